package npay.npay.yinmengyuan.fragment.adapter

import android.content.Context
import android.view.ViewGroup

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.fenroren.dajiebao.bean.JingGaoBean

/**
 * Lists JingGaoBean.DataBean rows; viewType is ignored, so every row is a BaoJingHolder.
 */
class BaoJingAdapter(context: Context) : RecyclerArrayAdapter<JingGaoBean.DataBean>(context) {
    /**
     * Single row type: each new holder is a BaoJingHolder, and recycled holders are only rebound
     * with setData.
     */
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<JingGaoBean.DataBean> {
        return BaoJingHolder(parent)
    }
}
