/*
 * Binds ShishiBean.DataBean items to rows, and each row is drawn by an XHolder.
 */
package npay.npay.yinmengyuan.fragment.adapter

import android.content.Context
import android.view.ViewGroup

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.fenroren.dajiebao.bean.ShishiBean

class XAdapter (context: Context) : RecyclerArrayAdapter<ShishiBean.DataBean>(context){
    /**
     * viewType is ignored, so every row gets the same XHolder layout.
     */
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ShishiBean.DataBean> {
        return XHolder(parent)
    }
}
