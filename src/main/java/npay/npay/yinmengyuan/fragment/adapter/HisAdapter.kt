/*
 * Binds a list of WenDuBean.DataBean items to rows, and each row is drawn by a HisHolder.
 */
package npay.npay.yinmengyuan.fragment.adapter

import android.content.Context
import android.view.ViewGroup

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.fenroren.dajiebao.bean.WenDuBean

class HisAdapter(context: Context) : RecyclerArrayAdapter<WenDuBean.DataBean>(context) {
    /**
     * Ignores viewType, so every row gets the same HisHolder and layout.
     */
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<WenDuBean.DataBean> {
       return HisHolder(parent)
    }
}
