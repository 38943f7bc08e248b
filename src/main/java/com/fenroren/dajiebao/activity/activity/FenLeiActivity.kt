/*
 * Shows the alarm categories in a grid. startAction first gets a token, choosing the login path by
 * BaseApplication.userType, and hands it to getUp, which fetches all alarms with
 * XMapper.getAllAlarm and fills the grid. Each alarm becomes a name and an icon in two parallel
 * lists given to FenLeiAdapter, and tapping a cell shows that alarm's desc in a toast. A separate
 * button opens BaoListActivity.
 */
package com.fenroren.dajiebao.activity.activity

import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.Toast
import com.fenroren.dajiebao.R
import com.fenroren.dajiebao.activity.adapter.FenLeiAdapter
import com.fenroren.dajiebao.base.BaseApplication
import com.fenroren.dajiebao.bean.DunBean
import com.fenroren.dajiebao.bean.TokenBean
import com.fenroren.dajiebao.utils.httpcomponent.OkGoStringCallBack
import kotlinx.android.synthetic.main.activity_fen_lei.*
import npay.npay.yinmengyuan.base.BaseActivity
import npay.npay.yinmengyuan.mapper.UserInfoMapper
import npay.npay.yinmengyuan.mapper.XMapper

class FenLeiActivity : BaseActivity(){

    /**
     * Assigned only when getAllAlarm succeeds, so it is uninitialized until then, and reading it
     * earlier throws.
     */
    lateinit var adapter:FenLeiAdapter

    override fun setLayoutId(): Int {
        return R.layout.activity_fen_lei
    }

    override fun startAction() {
        setTitleCenter("报警分类")
        showLeftBackButton()
        btn_lishi.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                var inn = Intent(applicationContext, BaoListActivity::class.java)
                startActivity(inn)
            }
        })

        // A userType of "0" requests the token with the stored username and password from
        // getUserLong; any other value sends only the user_id from getUserLei. Both branches end
        // in getUp with the returned token, and the !! calls throw if the matching stored user is
        // missing.
        if (BaseApplication.userType == "0"){
            UserInfoMapper.getTokenLong(BaseApplication.getUserLong(this)!!.username,BaseApplication.getUserLong(this)!!.password,object: OkGoStringCallBack<TokenBean>(this,TokenBean::class.java,false){
                override fun onSuccess2Bean(bean: TokenBean) {
                    getUp(bean.data.token)
                }
            })
        }else{
            UserInfoMapper.getTokenLei(BaseApplication.getUserLei(this)!!.user_id,object: OkGoStringCallBack<TokenBean>(this,TokenBean::class.java,false){
                override fun onSuccess2Bean(bean: TokenBean) {
                    getUp(bean.data.token)
                }
            })
        }

    }

    /**
     * Needs a token from one of the two branches in startAction. The lists are local, so each call
     * builds a fresh adapter instead of adding to an old one.
     */
    fun getUp(token:String){
        var fen_list = arrayListOf<String>()
        var img_list = arrayListOf<Int>()

        XMapper.getAllAlarm(token,object:OkGoStringCallBack<DunBean>(this,DunBean::class.java){
            override fun onSuccess2Bean(bean: DunBean) {

                // Fills both lists in step, so index i is the same alarm in each. When data is
                // empty, the range 0..-1 has no values and the grid shows no cells.
                for(i in 0..(bean.data.size-1)){
                    fen_list.add(bean.data[i].name)

                    // Only the exact string "1" picks the red icon; any other value, null
                    // included, gets the green one.
                    if(bean.data[i].is_red=="1"){
                        img_list.add(R.mipmap.bao_hong)
                    }else{
                        img_list.add(R.mipmap.bao_lv)
                    }
                }

                adapter= FenLeiAdapter(img_list,fen_list,this@FenLeiActivity)
                rule_gridview.adapter = adapter
                rule_gridview.setOnItemClickListener(object : AdapterView.OnItemClickListener{
                    override fun onItemClick(
                        parent: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        // The grid position indexes bean.data directly, which holds because the
                        // adapter lists were built in the same order.
                        Toast.makeText(this@FenLeiActivity,bean.data[position].desc,Toast.LENGTH_SHORT).show()
                    }
                })

            }
        })
    }



}
