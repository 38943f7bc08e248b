/*
 * Shows the alarm list for the current user. setList configures the EasyRecyclerView, then obtains
 * a token along one of two paths chosen by user type. Both paths hand the token to getUp, which
 * requests XMapper.getAlarmList and refills the shared adapter with the result. setList assigns
 * the adapter before either request goes out, so it is set when the response arrives.
 */
package com.fenroren.dajiebao.activity.activity

import android.support.v7.widget.LinearLayoutManager
import com.jude.easyrecyclerview.EasyRecyclerView
import com.jude.easyrecyclerview.decoration.DividerDecoration
import com.fenroren.dajiebao.R
import com.fenroren.dajiebao.base.BaseApplication
import com.fenroren.dajiebao.bean.JingGaoBean
import com.fenroren.dajiebao.bean.TokenBean
import com.fenroren.dajiebao.utils.dip2px
import com.fenroren.dajiebao.utils.httpcomponent.OkGoStringCallBack
import npay.npay.yinmengyuan.base.BaseActivity
import npay.npay.yinmengyuan.fragment.adapter.BaoJingAdapter
import npay.npay.yinmengyuan.mapper.UserInfoMapper
import npay.npay.yinmengyuan.mapper.XMapper

class BaoListActivity : BaseActivity() {

    override fun setLayoutId(): Int {
        return R.layout.activity_bao_list
    }

    override fun startAction() {

        setTitleCenter("报警数据详情")
        showLeftBackButton()
        setList()
    }

    private fun setList() {
        adapter = BaoJingAdapter(this)
        findViewById<EasyRecyclerView>(R.id.bao_list_recyclerView).adapter = adapter
        val layoutManager = LinearLayoutManager(this)
        findViewById<EasyRecyclerView>(R.id.bao_list_recyclerView)
                .setRefreshingColorResources(R.color.color4)
        findViewById<EasyRecyclerView>(R.id.bao_list_recyclerView)
                .layoutManager = layoutManager
        // Puts 4 dp gaps in the jiange colour between rows, with both remaining offsets at 0.
        val itemDecoration = DividerDecoration(resources.getColor(R.color.jiange),
                dip2px(this, 4f), dip2px(this, 0f), dip2px(this, 0f))
        itemDecoration.setDrawLastItem(true)
        itemDecoration.setDrawHeaderFooter(false)

        findViewById<EasyRecyclerView>(R.id.bao_list_recyclerView).addItemDecoration(itemDecoration)

        // Only the exact string "0" takes the getUserLong path; any other value, null included,
        // falls to the getUserLei branch.
        if (BaseApplication.getUserType(this) == "0") {


            // Requires stored getUserLong data with a username and password; each !! throws if
            // getUserLong returns null.
            UserInfoMapper.getTokenLong(BaseApplication.getUserLong(this)!!.username,
                    BaseApplication.getUserLong(this)!!.password,
                    object : OkGoStringCallBack<TokenBean>(this, TokenBean::class.java, false) {
                        override fun onSuccess2Bean(bean: TokenBean) {

                            getUp(bean.data.token)
                        }

                    })
        } else {
            // This path needs only user_id from getUserLei, which must likewise be non-null.
            UserInfoMapper.getTokenLei(BaseApplication.getUserLei(this)!!.user_id,
                    object : OkGoStringCallBack<TokenBean>(this, TokenBean::class.java, false) {
                        override fun onSuccess2Bean(bean: TokenBean) {

                            getUp(bean.data.token)

                        }

                    })
        }


    }

    /**
     * Must not run before setList has assigned adapter, or the lateinit access throws.
     */
    fun getUp(token: String) {
        XMapper.getAlarmList(token,
                object : OkGoStringCallBack<JingGaoBean>(this, JingGaoBean::class.java
                        , false) {
                    override fun onSuccess2Bean(bean: JingGaoBean) {
                        // Clearing and then calling addAll replaces any earlier rows with this
                        // response's data.
                        adapter.clear()
                        adapter.addAll(bean.data)
                        adapter.setOnItemClickListener { position ->

                        }

                        adapter.notifyDataSetChanged()
                    }
                })
    }

    lateinit var adapter: BaoJingAdapter
}
