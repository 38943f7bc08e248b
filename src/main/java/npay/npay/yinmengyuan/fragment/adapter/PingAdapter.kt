/*
 * Binds PingListBean.DataBean items to device rows, and each row is drawn by a PingHolder.
 */
package npay.npay.yinmengyuan.fragment.adapter

import android.content.Context
import android.view.ViewGroup

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.fenroren.dajiebao.bean.PingListBean

class PingAdapter(context: Context) :RecyclerArrayAdapter<PingListBean.DataBean>(context){
    /**
     * viewType is ignored, so all rows use one PingHolder layout.
     */
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<PingListBean.DataBean> {
        return PingHolder(parent)
    }
}
