/*
 * Shows a divider-separated list of work items and opens a detail screen for the item tapped. The
 * base activity calls startAction, which sets the title and back button and then runs setList.
 * setList sets up the recycler view and its adapter before it requests the list. It fills the
 * adapter only when the response arrives. The click handler reads the same response object, so
 * list positions and data indexes line up.
 */
package com.fenroren.dajiebao.activity.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import com.jude.easyrecyclerview.EasyRecyclerView
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.jude.easyrecyclerview.decoration.DividerDecoration
import com.fenroren.dajiebao.R
import com.fenroren.dajiebao.bean.WeiXiuListBean
import com.fenroren.dajiebao.utils.dip2px
import com.fenroren.dajiebao.utils.httpcomponent.OkGoStringCallBack
import npay.npay.yinmengyuan.base.BaseActivity
import npay.npay.yinmengyuan.fragment.adapter.WeiXiuListAdapter
import npay.npay.yinmengyuan.mapper.XMapper

class WeiXiuListActivity : BaseActivity() {
    /**
     * Assigned in setList before the request is sent, so the success callback can always use it.
     */
    lateinit var adapter: WeiXiuListAdapter
    override fun setLayoutId(): Int {
        return R.layout.activity_wei_list
    }

    override fun startAction() {
        setTitleCenter("维修详情")
        showLeftBackButton()
        setList()
    }

    private fun setList() {
        adapter = WeiXiuListAdapter(this)
        findViewById<EasyRecyclerView>(R.id.weixiu_list_recyclerView).setAdapter(adapter)
        val manager = LinearLayoutManager(this)
        findViewById<EasyRecyclerView>(R.id.weixiu_list_recyclerView).setRefreshingColorResources(R.color.color4)
        findViewById<EasyRecyclerView>(R.id.weixiu_list_recyclerView).setLayoutManager(manager)
        // Draws a 0.5dp line in color3 with no left or right inset.
        val itemDecoration = DividerDecoration(resources.getColor(R.color.color3), dip2px(this@WeiXiuListActivity, 0.5f), dip2px(this@WeiXiuListActivity, 0f), dip2px(this@WeiXiuListActivity, 0f))
        itemDecoration.setDrawLastItem(true)
        itemDecoration.setDrawHeaderFooter(false)
        findViewById<EasyRecyclerView>(R.id.weixiu_list_recyclerView).addItemDecoration(itemDecoration)
        XMapper.getWorkList1(object : OkGoStringCallBack<WeiXiuListBean>(this, WeiXiuListBean::class.java, false) {
            override fun onSuccess2Bean(bean: WeiXiuListBean) {
                // Clearing first means a repeat response replaces the rows rather than appending
                // to them.
                adapter.clear()
                adapter.addAll(bean.data)
                // The listener closes over this response's bean.data, which holds the same items
                // just added, so position maps straight to the tapped entry.
                adapter.setOnItemClickListener(object : RecyclerArrayAdapter.OnItemClickListener {
                    override fun onItemClick(position: Int) {
                        val inn = Intent(applicationContext, WeiDetilActivity::class.java)
                        inn.putExtra("id", bean.data.get(position).work_id)
                        inn.putExtra("name", bean.data.get(position).work_name)
                        startActivity(inn)
                    }
                })
                adapter.notifyDataSetChanged()
            }
        })
    }
}
