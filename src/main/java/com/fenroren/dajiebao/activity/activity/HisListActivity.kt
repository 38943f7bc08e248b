/*
 * Shows a paged list of records for one selected item, and fetches a fresh token before every
 * request. BaseApplication.userType decides where the token comes from: "0" uses the stored
 * username and password through getTokenLong, and any other value uses user_id through
 * getTokenLei. setList wires the recycler view's refresh and load-more to getAll, which gets a
 * token and then lets getList append one page to the adapter. Tapping btn_xuan2 gets a token and
 * shows item names in a dialog; picking one sets itemId, resets page, clears the list and reloads.
 * itemId and page must be set before getAll runs, because getList reads them only when the token
 * arrives.
 */
package com.fenroren.dajiebao.activity.activity

import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.widget.TextView

import com.afollestad.materialdialogs.MaterialDialog
import com.jude.easyrecyclerview.EasyRecyclerView
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.fenroren.dajiebao.R
import com.fenroren.dajiebao.base.BaseApplication
import com.fenroren.dajiebao.bean.TokenBean
import com.fenroren.dajiebao.bean.WenDuBean
import com.fenroren.dajiebao.bean.XiangBean
import com.fenroren.dajiebao.utils.httpcomponent.OkGoStringCallBack

import npay.npay.yinmengyuan.base.BaseActivity
import npay.npay.yinmengyuan.fragment.adapter.HisAdapter
import npay.npay.yinmengyuan.mapper.UserInfoMapper
import npay.npay.yinmengyuan.mapper.XMapper

class HisListActivity : BaseActivity() {
    override fun setLayoutId(): Int = R.layout.activity_his_list

    override fun startAction() {
        setTitleCenter("报警数据详情")
        showLeftBackButton()
        // setList also starts the first load, with itemId "0" and page 1.
        setList()
        findViewById<TextView>(R.id.btn_xuan2).setOnClickListener {
            // This expects a saved user: if getUserLong or getUserLei returns null, the !! throws.
            if (BaseApplication.userType.equals("0")) {
                UserInfoMapper.getTokenLong(BaseApplication.getUserLong(this)!!.username, BaseApplication.getUserLong(this)!!.password, object : OkGoStringCallBack<TokenBean>(this@HisListActivity, TokenBean::class.java, false) {
                    override fun onSuccess2Bean(bean: TokenBean) {
                        getUp(bean.data.token)
                    }
                })
            } else {
                UserInfoMapper.getTokenLei(BaseApplication.getUserLei(this)!!.user_id, object : OkGoStringCallBack<TokenBean>(this@HisListActivity, TokenBean::class.java, false) {
                    override fun onSuccess2Bean(bean: TokenBean) {
                        getUp(bean.data.token)
                    }
                })
            }
        }
    }

    /**
     * Assigned in setList, which startAction calls before any callback can read the adapter.
     */
    lateinit var adapter: HisAdapter
    private fun setList() {
        adapter = HisAdapter(this)
        val view = findViewById<EasyRecyclerView>(R.id.his_list_recyclerView)
        view.setAdapter(adapter)
        val linearLayoutManager = LinearLayoutManager(this)
        findViewById<EasyRecyclerView>(R.id.his_list_recyclerView).setRefreshingColorResources(R.color.color4)
        findViewById<EasyRecyclerView>(R.id.his_list_recyclerView).setLayoutManager(linearLayoutManager)
        // Refresh restarts at page 1 and clears the rows, so the reloaded first page is not shown
        // twice.
        findViewById<EasyRecyclerView>(R.id.his_list_recyclerView).setRefreshListener {
            page = 1
            adapter.clear()
            getAll()
        }
        findViewById<EasyRecyclerView>(R.id.his_list_recyclerView).setRefreshingColorResources(R.color.color6)
        adapter.setMore(R.layout.easy_recycle_view_more, object : RecyclerArrayAdapter.OnLoadMoreListener {

            override fun onLoadMore() {
                // page is incremented before the request, so after page 1 the next load-more asks
                // for page 2.
                page++
                getAll()
            }
        })
        getAll()
    }

    fun getAll() {
        if (BaseApplication.userType.equals("0")) {
            UserInfoMapper.getTokenLong(BaseApplication.getUserLong(this)!!.username, BaseApplication.getUserLong(this)!!.password, object : OkGoStringCallBack<TokenBean>(this@HisListActivity, TokenBean::class.java, false) {
                override fun onSuccess2Bean(bean: TokenBean) {
                    getList(bean.data.token)
                }
            })
        } else {
            UserInfoMapper.getTokenLei(BaseApplication.getUserLei(this)!!.user_id, object : OkGoStringCallBack<TokenBean>(this@HisListActivity, TokenBean::class.java, false) {
                override fun onSuccess2Bean(bean: TokenBean) {
                    getList(bean.data.token)
                }
            })
        }

    }

    private fun getList(token: String) {
        // Rows are appended, never replaced, so every caller that starts over clears the adapter
        // first.
        XMapper.getTemInfo(token, itemId, page.toString(), object : OkGoStringCallBack<WenDuBean>(this@HisListActivity, WenDuBean::class.java, false) {
            override fun onSuccess2Bean(bean: WenDuBean) {
                adapter.addAll(bean.data)
                adapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * "0" is the item used for the first load, before anything is picked from the dialog.
     */
    var itemId = "0"
    var page = 1
    var materialDialog: MaterialDialog? = null

    fun getUp(token: String) {
        XMapper.getItemAList(token, object : OkGoStringCallBack<XiangBean>(this@HisListActivity, XiangBean::class.java) {
            override fun onSuccess2Bean(bean: XiangBean) {
                // Names are added in the same order as bean.data, so the dialog index which maps
                // back to the matching entry.
                var list = ArrayList<String>()
                for (i in 0 until bean.data.size) {
                    list.add(bean.data.get(i).itemName)
                }
                materialDialog = MaterialDialog.Builder(this@HisListActivity)
                        .cancelable(true)
                        .backgroundColor(Color.WHITE).titleColorRes(R.color.textcolor)
                        .contentColorRes(R.color.textcolor)
                        .canceledOnTouchOutside(true)
                        .items(list).itemColorRes(R.color.textcolor)
                        .itemsCallback(MaterialDialog.ListCallback { dialog, itemView, which, text ->
                            materialDialog?.dismiss()
                            // Picking the third name gives which = 2, so the button shows list[2]
                            // and itemId becomes bean.data[2].itemId.
                            findViewById<TextView>(R.id.btn_xuan2).text = list.get(which)
                            itemId = bean.data.get(which).itemId
                            // Resetting page and clearing before getAll makes the new item load
                            // from its first page only.
                            page = 1
                            adapter.clear()
                            getAll()
                        }).show()
            }
        })
    }
}
