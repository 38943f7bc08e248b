package npay.npay.yinmengyuan.fragment.adapter

import android.content.Context
import android.view.ViewGroup

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.fenroren.dajiebao.bean.GoodsBean

/**
 * Lists GoodsBean.DataBean rows; viewType is ignored, so every row is a GoodsHolder.
 */
class GoodsAdapter(context: Context?) : RecyclerArrayAdapter<GoodsBean.DataBean>(context) {
    /**
     * Every row becomes a GoodsHolder; recycled holders are reused and get their new row through
     * setData.
     */
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<GoodsBean.DataBean> {
        return GoodsHolder(parent)
    }
}
