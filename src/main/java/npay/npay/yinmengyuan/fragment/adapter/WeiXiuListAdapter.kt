/*
 * Binds WeiXiuListBean.DataBean items to rows, and each row is drawn by a WeiXiuListHolder.
 */
package npay.npay.yinmengyuan.fragment.adapter

import android.content.Context
import android.view.ViewGroup

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.fenroren.dajiebao.bean.WeiXiuListBean

class WeiXiuListAdapter(context: Context) : RecyclerArrayAdapter<WeiXiuListBean.DataBean>(context){
    /**
     * Returns the same holder for every viewType, so all rows share one layout.
     */
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<WeiXiuListBean.DataBean> {
        return  WeiXiuListHolder(parent)
    }
}
