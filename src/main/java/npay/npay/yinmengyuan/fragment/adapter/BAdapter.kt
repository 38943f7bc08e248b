package npay.npay.yinmengyuan.fragment.adapter

import android.content.Context
import android.view.ViewGroup

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.fenroren.dajiebao.bean.ProjectListBean

/**
 * Lists ProjectListBean.DataBean rows; viewType is ignored, so every row is a BHolder.
 */
class BAdapter(context: Context) : RecyclerArrayAdapter<ProjectListBean.DataBean>(context) {
    /**
     * One holder type for every row; a recycled holder is rebound through setData rather than
     * built again.
     */
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ProjectListBean.DataBean> {
        return BHolder(parent)
    }
}
