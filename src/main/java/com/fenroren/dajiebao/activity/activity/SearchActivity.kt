/*
 * Shows a searchable goods list. startAction sets the title and back button, then setList builds
 * the adapter, layout manager and divider, and ties the keyboard's search action to getList.
 * getList sends the typed text to CMapper.getGoodList. On a parsed GoodsBean it replaces the
 * adapter's contents and sets a click listener that opens GoodsDetilActivity with the tapped
 * item's good_id. The adapter field is shared by both methods, so setList must run before any
 * search result arrives.
 */
package com.fenroren.dajiebao.activity.activity

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.jude.easyrecyclerview.decoration.DividerDecoration
import com.fenroren.dajiebao.R
import com.fenroren.dajiebao.bean.GoodsBean
import com.fenroren.dajiebao.utils.dip2px
import com.fenroren.dajiebao.utils.httpcomponent.OkGoStringCallBack
import kotlinx.android.synthetic.main.activity_search.*
import npay.npay.yinmengyuan.base.BaseActivity
import npay.npay.yinmengyuan.fragment.adapter.GoodsAdapter
import npay.npay.yinmengyuan.mapper.CMapper

class SearchActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_search
    }

    override fun startAction() {
        setTitleCenter("搜索")
        showLeftBackButton()
        setList()
    }


    /**
     * Assigned in setList. Because it is lateinit, reading it before startAction runs throws.
     */
    lateinit var   adapter: GoodsAdapter
    private fun setList() {
      adapter = GoodsAdapter(this)
        search_recyclerView.setAdapter(adapter)
        val lm = LinearLayoutManager(this)
        search_recyclerView.setRefreshingColorResources(R.color.color4)
        search_recyclerView.setLayoutManager(lm)
        // The divider is 0.5dp thick with zero left and right padding, each converted to pixels by
        // dip2px.
        val itemDecoration = DividerDecoration(resources.getColor(R.color.color3), dip2px(this, 0.5f), dip2px(this, 0f), dip2px(this, 0f))
        itemDecoration.setDrawLastItem(true)
        itemDecoration.setDrawHeaderFooter(false)
        search_recyclerView.addItemDecoration(itemDecoration)
        edt_search.setOnEditorActionListener { _, actionId, _ ->
            var handled = false
            // Only the keyboard's search action runs a query. Any other action returns false, so
            // the system handles it as usual.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // 收起键盘
                val imm = edt_search.context
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(
                    currentFocus
                        .windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
                getList()
                handled = true
            }
            // Returning true marks the editor action as consumed.
            handled
        }

    }

    fun  getList() {
        CMapper.getGoodList(edt_search.text.toString(),object : OkGoStringCallBack<GoodsBean>(this, GoodsBean::class.java, false) {
            override fun onSuccess2Bean(bean: GoodsBean) {
                // Clearing before addAll makes each search replace the earlier results instead of
                // adding to them.
                adapter.clear()
                adapter.addAll(bean.data)
                // The listener captures this response's bean, so tap positions index into the
                // latest result list. It is replaced on every successful search.
                adapter.setOnItemClickListener(object : RecyclerArrayAdapter.OnItemClickListener {
                    override fun onItemClick(position: Int) {
                        var intent = Intent(context, GoodsDetilActivity::class.java)
                        intent.putExtra("good_id",bean.data.get(position).good_id)
                        startActivity(intent)
                    }
                })
                adapter.notifyDataSetChanged()
            }
        })
    }
}
