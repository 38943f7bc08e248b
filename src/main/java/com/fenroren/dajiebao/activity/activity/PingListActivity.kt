/*
 * Lists the user's evaluations and links to adding one or opening one. First a token is obtained,
 * either by username/password or by user_id depending on the stored user type. setList then uses
 * that token to fetch the evaluation list into a PingAdapter. Tapping a row opens
 * PingDetilActivity with that row's evaluat_id, and the plus icon opens AddPingActivity. getToken
 * runs from startAction and again from onResume, so the list is refetched whenever the screen
 * comes back into view.
 */
package com.fenroren.dajiebao.activity.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView

import com.jude.easyrecyclerview.EasyRecyclerView
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.jude.easyrecyclerview.decoration.DividerDecoration
import com.fenroren.dajiebao.R
import com.fenroren.dajiebao.base.BaseApplication
import com.fenroren.dajiebao.bean.PingListBean
import com.fenroren.dajiebao.bean.TokenBean
import com.fenroren.dajiebao.utils.dip2px
import com.fenroren.dajiebao.utils.httpcomponent.OkGoStringCallBack

import npay.npay.yinmengyuan.base.BaseActivity
import npay.npay.yinmengyuan.fragment.adapter.PingAdapter
import npay.npay.yinmengyuan.mapper.UserInfoMapper

class PingListActivity : BaseActivity(){
    override fun setLayoutId(): Int{
        return R.layout.activity_ping_list
    }

    override fun startAction() {
        setTitleCenter("评估列表")
        showLeftBackButton()
        // The shared title bar's right icon is hidden by default, so it is made visible and turned
        // into a plus button that opens AddPingActivity.
        findViewById<ImageView>(R.id.right_icon).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.right_icon).setImageResource(R.mipmap.plus)
        findViewById<ImageView>(R.id.right_icon).setOnClickListener(object : View.OnClickListener{
            override fun onClick(it: View) {
                var inn = Intent(applicationContext,AddPingActivity::class.java)
                startActivity(inn)


            }
        })
        getToken()
    }

    private fun getToken() {
        // User type "0" fetches the token with the stored username and password, and any other
        // type uses the stored user_id. The !! throws if no matching user object is stored.
        if (BaseApplication.getUserType(this).equals("0")) {
            UserInfoMapper.getTokenLong(BaseApplication.getUserLong(this)!!.username,
                BaseApplication.getUserLong(this)!!.password,object : OkGoStringCallBack<TokenBean>(this,TokenBean::class.java,false){
                    override fun onSuccess2Bean(bean: TokenBean) {
                        setList(bean.data.token)
                    }

                })
        } else {
            UserInfoMapper.getTokenLei(BaseApplication.getUserLei(this)!!.user_id,object : OkGoStringCallBack<TokenBean>(this,TokenBean::class.java,false){
                override fun onSuccess2Bean(bean: TokenBean) {
                    setList(bean.data.token)
                }

            })
        }
    }

    /**
     * Refetching on resume makes a record added in AddPingActivity appear after the user returns,
     * without a manual refresh.
     */
    override fun onResume() {
        super.onResume()
        getToken()
    }

    /**
     * Replaced with a new PingAdapter on every setList call, so it only holds the most recent
     * fetch.
     */
    lateinit var adapter: PingAdapter

    private fun setList(token: String) {
        adapter = PingAdapter(this@PingListActivity)
        findViewById<EasyRecyclerView>(R.id.ping_list_recyclerView).setAdapter(adapter)
        val linearLayoutManager = LinearLayoutManager(this@PingListActivity)
        findViewById<EasyRecyclerView>(R.id.ping_list_recyclerView).setRefreshingColorResources(R.color.color4)
        findViewById<EasyRecyclerView>(R.id.ping_list_recyclerView).setLayoutManager(linearLayoutManager)
        val itemDecoration = DividerDecoration(resources.getColor(R.color.color3), dip2px(this, 0.5f), dip2px(this, 0f), dip2px(this, 0f))
        itemDecoration.setDrawLastItem(true)
        itemDecoration.setDrawHeaderFooter(false)
        findViewById<EasyRecyclerView>(R.id.ping_list_recyclerView).addItemDecoration(itemDecoration)
        UserInfoMapper.getEvaluatList(token,object : OkGoStringCallBack<PingListBean>(this,PingListBean::class.java,false){
            override fun onSuccess2Bean(bean: PingListBean) {
                // Clearing before addAll keeps rows from piling up if the same adapter receives
                // more than one response.
                adapter.clear()
                adapter.addAll(bean.data)
                // The listener captures this response's bean, so position indexes directly into
                // bean.data. This is valid because the adapter was just filled from that same list
                // in the same order.
                adapter.setOnItemClickListener(object : RecyclerArrayAdapter.OnItemClickListener{
                    override fun onItemClick(position: Int) {
                        var inn = Intent(applicationContext,PingDetilActivity::class.java)
                        // PingDetilActivity reads this value back with getStringExtra("id").
                        inn.putExtra("id",bean.data.get(position).evaluat_id)
                        startActivity(inn)
                    }

                })
                adapter.notifyDataSetChanged()

            }

        })
    }
}
