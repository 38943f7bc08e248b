/*
 * Shows a goods list in an EasyRecyclerView and a pop-up panel with two actions. setList loads the
 * list through CMapper.getGoodList and fills the shared adapter on success. Tapping a row opens
 * the detail screen for that item. setClick wires a plus button from the host activity to toggle
 * the panel and its overlay together. Both run from onViewCreated, because they read the
 * fragment's view.
 */
package npay.npay.yinmengyuan.fragment.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.jude.easyrecyclerview.EasyRecyclerView
import com.jude.easyrecyclerview.decoration.DividerDecoration
import com.fenroren.dajiebao.R
import com.fenroren.dajiebao.activity.activity.AskActivity
import com.fenroren.dajiebao.activity.activity.AskListActivity
import com.fenroren.dajiebao.activity.activity.GoodsDetilActivity
import com.fenroren.dajiebao.base.BaseApplication
import com.fenroren.dajiebao.bean.GoodsBean
import com.fenroren.dajiebao.utils.dip2px
import com.fenroren.dajiebao.utils.httpcomponent.OkGoStringCallBack

import npay.npay.yinmengyuan.fragment.adapter.GoodsAdapter
import npay.npay.yinmengyuan.mapper.CMapper

class CFragment : Fragment() {
    /**
     * Assigned in setList before the request is sent, so the success callback can always use it;
     * reading it before setList runs throws.
     */
    lateinit var adapter: GoodsAdapter
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater!!.inflate(R.layout.fragment_c, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both calls read the fragment's view property, which is only set once onCreateView has
        // returned, so they cannot move into onCreateView.
        setList()
        setClick()
    }

    private fun setClick() {
        // The plus button is looked up in the activity's layout, not this fragment's, so the host
        // must contain it. Each tap flips plus_space and space_extra together, so the two always
        // share one visibility.
        activity.findViewById<View>(R.id.plus).setOnClickListener {
            if (view.findViewById<LinearLayout>(R.id.plus_space).visibility == View.VISIBLE) {
                view.findViewById<LinearLayout>(R.id.plus_space).visibility = View.GONE
                view.findViewById<View>(R.id.space_extra).visibility = View.GONE
            } else {
                view.findViewById<LinearLayout>(R.id.plus_space).visibility = View.VISIBLE
                view.findViewById<View>(R.id.space_extra).visibility = View.VISIBLE
            }
        }
        // A tap on the overlay outside the panel closes both views.
        view.findViewById<View>(R.id.space_extra).setOnClickListener {
            view.findViewById<LinearLayout>(R.id.plus_space).visibility = View.GONE
            view.findViewById<View>(R.id.space_extra).visibility = View.GONE
        }
        view.findViewById<TextView>(R.id.fabu_btn).setOnClickListener {
            view.findViewById<LinearLayout>(R.id.plus_space).visibility = View.GONE
            view.findViewById<View>(R.id.space_extra).visibility = View.GONE
            // The panel is closed before the check, so a user with userType "0" sees the toast
            // with the panel already hidden; any other value goes on to the next screen.
            if (BaseApplication.userType.equals("0")) {
                Toast.makeText(context, "请绑定手机用户", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            val intent = Intent(context, AskActivity::class.java)
            // good_id is sent as the literal "0" here, while row taps send a real good_id from the
            // response.
            intent.putExtra("good_id", "0")
            startActivity(intent)
        }
        view.findViewById<TextView>(R.id.ask_btn).setOnClickListener {
            view.findViewById<LinearLayout>(R.id.plus_space).visibility = View.GONE
            view.findViewById<View>(R.id.space_extra).visibility = View.GONE
            if (BaseApplication.userType.equals("0")) {
                Toast.makeText(context, "请绑定手机用户", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            val intent = Intent(context, AskListActivity::class.java)
            startActivity(intent)
        }
    }

    private fun setList() {
        adapter = GoodsAdapter(context)
        view.findViewById<EasyRecyclerView>(R.id.goods_recyclerView).adapter = adapter
        val linearLayoutManager = LinearLayoutManager(context)
        view.findViewById<EasyRecyclerView>(R.id.goods_recyclerView).setRefreshingColorResources(R.color.color4)
        view.findViewById<EasyRecyclerView>(R.id.goods_recyclerView).layoutManager = linearLayoutManager
        val itemDecoration = DividerDecoration(resources.getColor(R.color.color3), context.dip2px(0.5f), context.dip2px(0f), context.dip2px(0f))//第一个参数是分割线颜色，第二个参数是分割线高度，最后两个参数是与左边和右边的距离
        itemDecoration.setDrawLastItem(true)//最后一项也绘制分割线
        itemDecoration.setDrawHeaderFooter(false) //去除 头 尾
        view.findViewById<EasyRecyclerView>(R.id.goods_recyclerView).addItemDecoration(itemDecoration)
        // The empty string is passed through as the request argument. On success the adapter is
        // cleared before addAll, so a repeated response replaces the rows rather than duplicating
        // them.
        CMapper.getGoodList("", object : OkGoStringCallBack<GoodsBean>(context, GoodsBean::class.java, false) {
            override fun onSuccess2Bean(bean: GoodsBean) {
                adapter.clear()
                adapter.addAll(bean.data)
                // The listener captures this response's bean and indexes it by position. Tapping
                // the row at position 2 sends bean.data[2].good_id. It is set again on each
                // success, so it always matches the rows just loaded.
                adapter.setOnItemClickListener {
                    val intent = Intent(context, GoodsDetilActivity::class.java)
                    intent.putExtra("good_id", bean.data[it].good_id)
                    startActivity(intent)
                }
                adapter.notifyDataSetChanged()
            }
        })
    }
}
