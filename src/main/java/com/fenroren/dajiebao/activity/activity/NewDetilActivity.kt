/*
 * Fetches one news article by the new_id extra, with no progress dialog. It fills the title, a
 * line with time and read count, the body text and the picture. A missing extra sends an empty id.
 */
package com.fenroren.dajiebao.activity.activity

import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.fenroren.dajiebao.R
import com.fenroren.dajiebao.bean.NewInfoBean
import com.fenroren.dajiebao.utils.httpcomponent.OkGoStringCallBack
import npay.npay.yinmengyuan.base.BaseActivity
import npay.npay.yinmengyuan.mapper.AMapper

/**
 * One news article, looked up by the "new_id" extra.
 */
class NewDetilActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_new_detil
    }

    override fun startAction() {
        setTitleCenter("新闻详情")
        showLeftBackButton()
        AMapper.getNewInfo(intent.getStringExtra("new_id") ?: "", object : OkGoStringCallBack<NewInfoBean>(this, NewInfoBean::class.java, false) {
            override fun onSuccess2Bean(bean: NewInfoBean) {
                findViewById<TextView>(R.id.new_detil_title).text = bean.data.new_title
                findViewById<TextView>(R.id.new_detil_time).text = "${bean.data.createtime}     阅读量： ${bean.data.new_heat}"
                findViewById<TextView>(R.id.new_detil_content).text = bean.data.new_content
                // new_image is a path that is appended to the backend base address before loading.
                findViewById<SimpleDraweeView>(R.id.new_detil_img).setImageURI("http://203.0.113.10/app" + bean.data.new_image)
            }
        })
    }
}
