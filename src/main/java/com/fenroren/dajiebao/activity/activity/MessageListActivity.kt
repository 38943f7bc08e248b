/*
 * Lists the messages of one category for the current phone user. The type extra both chooses the
 * title and is sent to the server as the category. The adapter is created and attached before the
 * request, and a successful answer replaces its contents.
 */
package com.fenroren.dajiebao.activity.activity

import android.support.v7.widget.LinearLayoutManager
import com.fenroren.dajiebao.R
import com.fenroren.dajiebao.base.BaseApplication
import com.fenroren.dajiebao.bean.MessageBean
import com.fenroren.dajiebao.utils.dip2px
import com.fenroren.dajiebao.utils.httpcomponent.OkGoStringCallBack
import com.jude.easyrecyclerview.EasyRecyclerView
import com.jude.easyrecyclerview.decoration.DividerDecoration
import npay.npay.yinmengyuan.base.BaseActivity
import npay.npay.yinmengyuan.fragment.adapter.MessageAdapter
import npay.npay.yinmengyuan.mapper.UserInfoMapper

/**
 * Messages of one kind, chosen by the "type" extra: 1 notices, 2 chats, 3 devices, 4 expiry reminders.
 */
class MessageListActivity : BaseActivity() {
    lateinit var adapter: MessageAdapter
    override fun setLayoutId(): Int {
        return R.layout.activity_message_list
    }

    override fun startAction() {
        // Without the extra, the list opens as notices. Any value other than "1" to "3" gets the
        // expiry title but is still sent unchanged.
        val type = intent.getStringExtra("type") ?: "1"
        setTitleCenter(when (type) {
            "1" -> "公告信息"
            "2" -> "聊天信息"
            "3" -> "设备信息"
            else -> "到期提醒"
        })
        showLeftBackButton()
        adapter = MessageAdapter(this)
        val list = findViewById<EasyRecyclerView>(R.id.message_list_recyclerView)
        list.setLayoutManager(LinearLayoutManager(this))
        list.setAdapter(adapter)
        // The divider is 0.5dp: at density 2.0, 0.5 × 2 + 0.5 = 1.5, which truncates to 1 px.
        list.addItemDecoration(DividerDecoration(resources.getColor(R.color.color3), dip2px(this, 0.5f), 0, 0))
        val userId = BaseApplication.getUserLei(this)?.user_id ?: ""
        UserInfoMapper.MyList(userId, type, object : OkGoStringCallBack<MessageBean>(this, MessageBean::class.java, false) {
            override fun onSuccess2Bean(bean: MessageBean) {
                // Clearing first keeps repeated loads from stacking duplicate rows.
                adapter.clear()
                adapter.addAll(bean.data)
                adapter.notifyDataSetChanged()
            }
        })
    }
}
