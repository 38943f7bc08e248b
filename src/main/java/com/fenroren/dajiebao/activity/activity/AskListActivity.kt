/*
 * Lists consultation entries and opens a chat with the chosen entry's user. setList wires up the
 * EasyRecyclerView with its adapter, layout manager, refresh colour and divider, then requests the
 * list from CMapper.getAskList. The success callback refills the shared adapter. It also installs
 * a click handler that calls CMapper.openChat for the current and chosen user ids and then starts
 * a RongIM private chat with the chosen user.
 */
package com.fenroren.dajiebao.activity.activity

import android.support.v7.widget.LinearLayoutManager
import com.jude.easyrecyclerview.EasyRecyclerView
import com.jude.easyrecyclerview.decoration.DividerDecoration
import com.fenroren.dajiebao.R
import com.fenroren.dajiebao.base.BaseApplication
import com.fenroren.dajiebao.bean.AskListBean
import com.fenroren.dajiebao.bean.BaseBean
import com.fenroren.dajiebao.utils.dip2px
import com.fenroren.dajiebao.utils.httpcomponent.OkGoStringCallBack
import io.rong.imkit.RongIM
import npay.npay.yinmengyuan.base.BaseActivity
import npay.npay.yinmengyuan.fragment.adapter.AskListAdapter
import npay.npay.yinmengyuan.mapper.CMapper

class AskListActivity : BaseActivity() {

    override fun setLayoutId(): Int {
        return R.layout.activity_ask_list
    }

    override fun startAction() {
        setTitleCenter("咨询列表")
        showLeftBackButton()

        setList()

    }

    private fun setList() {
        // Assigned before the request is sent, so the lateinit adapter is initialized by the time
        // the callback uses it.
        adapter = AskListAdapter(this)
        findViewById<EasyRecyclerView>(R.id.ask_list_recyclerView).adapter = adapter
        val layoutManager = LinearLayoutManager(this)

        findViewById<EasyRecyclerView>(R.id.ask_list_recyclerView)
                .setRefreshingColorResources(R.color.color4)
        findViewById<EasyRecyclerView>(R.id.ask_list_recyclerView)
                .layoutManager = layoutManager
        // Draws a 0.5 dp divider line in color3, with both remaining offsets set to 0.
        val itemDecoration = DividerDecoration(resources.getColor(R.color.color3),
                dip2px(this, 0.5f), dip2px(this, 0f), dip2px(this, 0f))
        itemDecoration.setDrawLastItem(true)
        itemDecoration.setDrawHeaderFooter(false)

        findViewById<EasyRecyclerView>(R.id.ask_list_recyclerView).addItemDecoration(itemDecoration)

        CMapper.getAskList(object : OkGoStringCallBack<AskListBean>(this, AskListBean::class.java,
                false) {
            override fun onSuccess2Bean(bean: AskListBean) {
                // Clearing before addAll makes each response replace the list rather than append
                // to it.
                adapter.clear()
                adapter.addAll(bean.data)
                // The listener captures this response's bean, so position indexes into the same
                // data the adapter was filled with.
                adapter.setOnItemClickListener { position ->
                    CMapper.openChat(BaseApplication.getUserLei(this@AskListActivity)!!.userId,
                            bean.data[position].userId, object : OkGoStringCallBack<BaseBean>(
                            this@AskListActivity, BaseBean::class.java, false) {
                        override fun onSuccess2Bean(bean: BaseBean) {

                        }
                    })

                    // Started right after openChat is sent, without waiting for its response; the
                    // empty callback ignores that result.
                    RongIM.getInstance().startPrivateChat(this@AskListActivity,
                            bean.data[position].userId, "咨询")

                }

                adapter.notifyDataSetChanged()
            }

        })

    }

    lateinit var adapter: AskListAdapter
}
