/*
 * Shows the user's project list, reloaded each time the fragment resumes. onResume first requests
 * a token, using stored credentials or a stored user id depending on BaseApplication.userType, and
 * the token callback passes the token to getList. getList replaces the adapter's rows and opens
 * XiangMuActivity with the clicked project's id. onViewCreated builds the adapter and list layout,
 * and it runs before onResume, so the adapter exists before any reply arrives. setProjectFun
 * separately fills a grid with four fixed entries.
 */
package npay.npay.yinmengyuan.fragment.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.jude.easyrecyclerview.decoration.DividerDecoration
import com.fenroren.dajiebao.R
import com.fenroren.dajiebao.activity.adapter.ProjectFunAdapter
import com.fenroren.dajiebao.activity.activity.XiangMuActivity
import com.fenroren.dajiebao.base.BaseApplication
import com.fenroren.dajiebao.bean.ProjectListBean
import com.fenroren.dajiebao.bean.TokenBean
import com.fenroren.dajiebao.utils.dip2px
import com.fenroren.dajiebao.utils.httpcomponent.OkGoStringCallBack

import kotlinx.android.synthetic.main.fragment_b.*

import npay.npay.yinmengyuan.fragment.adapter.BAdapter
import npay.npay.yinmengyuan.mapper.AMapper
import npay.npay.yinmengyuan.mapper.UserInfoMapper

class BFragment : Fragment() {
    /**
     * Assigned in onViewCreated, before onResume starts the request whose callback fills it.
     */
    lateinit var adapter: BAdapter
    /**
     * Assigned only when setProjectFun runs.
     */
    lateinit var funAdapter: ProjectFunAdapter

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater!!.inflate(R.layout.fragment_b, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Only view setup happens here; loading waits for onResume.
        adapter = BAdapter(requireContext())
        project_recyclerView.adapter = adapter


        var space = DividerDecoration(resources.getColor(R.color.color3), dip2px(context!!, 0.5f),
                dip2px(context!!, 0f), dip2px(context!!, 0f))
        val linearLayoutManager = LinearLayoutManager(context)
        project_recyclerView.setRefreshingColorResources(R.color.color4)
        project_recyclerView.layoutManager = linearLayoutManager
        space.setDrawLastItem(true)
        space.setDrawHeaderFooter(false)
        project_recyclerView.addItemDecoration(space)
    }

    /**
     * The token and list are fetched again on every resume, so returning to this fragment reloads
     * the projects.
     */
    override fun onResume() {
        super.onResume()
        getToken()
    }

    private fun getToken() {
        // A userType of "0" logs in with the stored username and password, and any other value
        // uses the stored user id. The non-null assertions throw if the matching stored user is
        // absent.
        if (BaseApplication.userType=="0"){
            // getUserLong is called twice, once for each field.
            UserInfoMapper.getTokenLong(BaseApplication.getUserLong(requireContext())!!.username,
                    BaseApplication.getUserLong(requireContext())!!.password,
                    object : OkGoStringCallBack<TokenBean>(requireContext(), TokenBean::class.java, false) {
                        override fun onSuccess2Bean(bean: TokenBean) {
                            // The token is handed straight to getList and is not kept anywhere.
                            getList(bean.data.token)
                        }

                    })
        }else{
            UserInfoMapper.getTokenLei(BaseApplication.getUserLei(requireContext())!!.user_id
                    ,object : OkGoStringCallBack<TokenBean>(requireContext(), TokenBean::class.java, false) {
                        override fun onSuccess2Bean(bean: TokenBean) {
                            getList(bean.data.token)

                        }

                    })
        }


    }

    private fun getList(token: String) {
        AMapper.getProjectList(token,object :OkGoStringCallBack<ProjectListBean>(requireContext(), ProjectListBean::class.java, false) {
            override fun onSuccess2Bean(bean: ProjectListBean) {
                // Clearing first makes each resume replace the rows rather than append a duplicate
                // set.
                adapter.clear()
                adapter.addAll(bean.data)
                // The listener is replaced on each load and captures that load's bean, so
                // positions index the rows currently shown.
                adapter.onItemClickListener= RecyclerArrayAdapter.OnItemClickListener {
                    val intent = Intent(context,XiangMuActivity::class.java)
                    // The clicked project's id reaches XiangMuActivity under the "pid" extra.
                    intent.putExtra("pid",bean.data[it].id)
                    // Logs the id at error level under the tag "asd".
                    Log.e("asd","sss"+bean.data[it].id)
                    startActivity(intent)
                }
                adapter.notifyDataSetChanged()
            }

        })
    }

    fun setProjectFun(token: String) {
        val funName = ArrayList<String>()
        val funImg = ArrayList<Int>()
        // The range 0..3 is inclusive, giving four entries that share one icon, and the else
        // branch is never reached.
        for (i in 0..3) {
            when (i) {
                0 -> {
                    funImg.add(R.mipmap.bao_lv)
                    funName.add("能耗")
                }
                1 -> {
                    funImg.add(R.mipmap.bao_lv)
                    funName.add("工艺")
                }
                2 -> {
                    funImg.add(R.mipmap.bao_lv)
                    funName.add("时事")
                }
                3 -> {
                    funImg.add(R.mipmap.bao_lv)
                    funName.add("环保")
                }
                else -> {
                }
            }
        }

        // Images and names are filled in step, so position i pairs image i with name i.
        funAdapter = ProjectFunAdapter(funImg, funName, requireContext())
        project_fun_grid.adapter = funAdapter

        // The click handler body is empty, so tapping a grid item does nothing.
        project_fun_grid.setOnItemClickListener { parent, view, position, id ->

        }

    }
}
