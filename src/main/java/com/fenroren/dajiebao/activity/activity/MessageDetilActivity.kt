/*
 * Loads one notice by id for the current phone user and shows its title, formatted time and
 * content. Device accounts and signed-out users send an empty user id.
 */
package com.fenroren.dajiebao.activity.activity

import android.widget.TextView
import com.fenroren.dajiebao.R
import com.fenroren.dajiebao.base.BaseApplication
import com.fenroren.dajiebao.bean.AdvInfoBean
import com.fenroren.dajiebao.utils.httpcomponent.OkGoStringCallBack
import npay.npay.yinmengyuan.base.BaseActivity
import npay.npay.yinmengyuan.mapper.UserInfoMapper
import java.text.SimpleDateFormat
import java.util.Date

/**
 * One notice, looked up by the "id" extra; createtime is epoch milliseconds.
 */
class MessageDetilActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_message_detil
    }

    override fun startAction() {
        setTitleCenter("公告详情")
        showLeftBackButton()
        val id = intent.getStringExtra("id") ?: ""
        val userId = BaseApplication.getUserLei(this)?.user_id ?: ""
        UserInfoMapper.getAdvInfo(userId, id, object : OkGoStringCallBack<AdvInfoBean>(this, AdvInfoBean::class.java, false) {
            override fun onSuccess2Bean(bean: AdvInfoBean) {
                findViewById<TextView>(R.id.detil_title).text = bean.data.title
                findViewById<TextView>(R.id.detil_time).text =
                        SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date(bean.data.getCreatetime().toLong()))
                findViewById<TextView>(R.id.detil_content).text = bean.data.content
            }
        })
    }
}
