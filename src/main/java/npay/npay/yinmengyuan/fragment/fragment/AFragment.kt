/*
 * Shows an image carousel and a news list, each filled by its own asynchronous request through
 * AMapper once the view exists. The picture callback turns returned paths into full addresses for
 * a looping pager and binds the indicator to it. The news callback replaces the adapter's contents
 * and installs a click handler that reports the item through setNewHeat, then opens
 * NewDetilActivity with the item's new_id. Both callbacks reach views through synthetic
 * properties, so the requests are started only from onViewCreated. A nested layout manager can
 * switch vertical scrolling off through a flag.
 */
package npay.npay.yinmengyuan.fragment.fragment

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.jude.easyrecyclerview.decoration.DividerDecoration
import com.fenroren.dajiebao.R
import com.fenroren.dajiebao.activity.activity.NewDetilActivity
import com.fenroren.dajiebao.bean.LunboBean
import com.fenroren.dajiebao.bean.NewsBean
import com.fenroren.dajiebao.utils.dip2px
import com.fenroren.dajiebao.utils.httpcomponent.OkGoStringCallBack

import five.npay.com.fivelines.adapter.PicAdapter

import kotlinx.android.synthetic.main.fragment_a.*

import npay.npay.yinmengyuan.fragment.adapter.NewsAdapter
import npay.npay.yinmengyuan.mapper.AMapper

class AFragment : Fragment() {
    /**
     * Assigned in setList before the news request is sent, so the success callback always finds it
     * set.
     */
    lateinit var adapter:NewsAdapter

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The non-null assertion throws if no inflater is passed, and the returned view is what
        // the synthetic view properties in onViewCreated resolve against.
        return inflater!!.inflate(R.layout.fragment_a, container, false)
    }

    /**
     * Carries the same API-level annotation as setList, which it calls.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The two requests run independently, so either the carousel or the list may be filled
        // first.
        setLunBo()
        setList()
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun setList(){
        // Stops the list from taking part in nested scrolling with an enclosing scrolling view.
        new_recyclerView.isNestedScrollingEnabled = false
        adapter = NewsAdapter(requireContext())
        new_recyclerView.adapter = adapter


        // Divider in color3, 0.5dp high converted to pixels, with zero left and right padding.
        var space = DividerDecoration(resources.getColor(R.color.color3), dip2px(context!!,0.5f), dip2px(context!!,0f), dip2px(context!!,0f))
        val linearLayoutManager = LinearLayoutManager(context)
        new_recyclerView.setRefreshingColorResources(R.color.color4)
        new_recyclerView.layoutManager = linearLayoutManager
        // A divider is also drawn under the last item but not around header or footer views.
        space.setDrawLastItem(true)
        space.setDrawHeaderFooter(false)
        new_recyclerView.addItemDecoration(space)
        AMapper.getNewList(object : OkGoStringCallBack<NewsBean>(requireContext(), NewsBean::class.java,false) {
            override fun onSuccess2Bean(bean: NewsBean) {
                // Clearing before addAll makes a repeated load replace the rows instead of
                // appending to them.
                adapter.clear()
                adapter.addAll(bean.data)
                // The click position indexes into bean.data, the same list just added, so row and
                // data stay in step.
                adapter.onItemClickListener= RecyclerArrayAdapter.OnItemClickListener {
                    // The heat report is sent and the detail screen opens without waiting for its
                    // reply.
                    setNewHeat(bean.data[it].new_id)
                    val intent = Intent(context,NewDetilActivity::class.java)
                    intent.putExtra("new_id",bean.data[it].new_id)
                    startActivity(intent)
                }
                adapter.notifyDataSetChanged()
            }

        })

    }

    /**
     * Posts the news id, and the success callback is empty, so the reply is parsed as NewsBean and
     * then discarded.
     */
    fun setNewHeat(new_id: String) {
        AMapper.setNewHeat(new_id,object : OkGoStringCallBack<NewsBean>(requireContext(), NewsBean::class.java,false) {
            override fun onSuccess2Bean(bean: NewsBean) {

            }
        })
    }

    private fun setLunBo() {
        AMapper.getPic(object : OkGoStringCallBack<LunboBean>(requireContext(), LunboBean::class.java,false) {
            override fun onSuccess2Bean(bean: LunboBean) {
                val list = ArrayList<String>()

                // Each returned path is appended to a fixed base address with no separator added,
                // so the path has to carry its own leading slash.
                for (s in bean.data) {
                    list.add("http://203.0.113.10/site"+s)
                }
                // Looping is switched on and the indicator bound only after the adapter is set, so
                // both see the full picture list.
                viewpager2.adapter = PicAdapter(context, list)
                //设置是否轮播图片
                viewpager2.isLooperPic = true
                //设置指示器
                indicator.setViewPager(viewpager2)
            }

        })


    }
    /**
     * Layout manager whose vertical scrolling can be switched off. The flag starts true, so it
     * behaves like a plain LinearLayoutManager until setScrollEnabled(false) is called.
     */
    inner class ScrollLinearLayoutManager : LinearLayoutManager {
        private var isScrollEnabled = true

        constructor(context: Context) : super(context) {}

        constructor(context: Context, orientation: Int, reverseLayout: Boolean) : super(
            context,
            orientation,
            reverseLayout
        ) {
        }

        constructor(
            context: Context,
            attrs: AttributeSet,
            defStyleAttr: Int,
            defStyleRes: Int
        ) : super(context, attrs, defStyleAttr, defStyleRes) {
        }

        fun setScrollEnabled(flag: Boolean) {
            this.isScrollEnabled = flag
        }

        /**
         * Both must hold: with the flag false this returns false even for a vertical layout, and
         * with the flag true it defers to the base class.
         */
        override fun canScrollVertically(): Boolean {
            return isScrollEnabled && super.canScrollVertically()
        }
    }
}
