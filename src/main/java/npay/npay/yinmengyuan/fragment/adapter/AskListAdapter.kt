package npay.npay.yinmengyuan.fragment.adapter

import android.content.Context
import android.view.ViewGroup

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.fenroren.dajiebao.bean.AskListBean

/**
 * Lists AskListBean.DataBean rows; viewType is ignored, so every row is a AskListHolder.
 */
class AskListAdapter(context: Context) : RecyclerArrayAdapter<AskListBean.DataBean>(context) {
    /**
     * Every viewType gets a new AskListHolder; a recycled holder is rebound through setData, never
     * rebuilt.
     */
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<AskListBean.DataBean> {
        return AskListHolder(parent)
    }
}
