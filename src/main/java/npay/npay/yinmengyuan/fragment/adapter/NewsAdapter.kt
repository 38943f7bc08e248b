/*
 * Binds NewsBean.DataBean items to rows, and RecyclerArrayAdapter holds the items while each row
 * is drawn by a NewsHolder.
 */
package npay.npay.yinmengyuan.fragment.adapter

import android.content.Context
import android.view.ViewGroup

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.fenroren.dajiebao.bean.NewsBean

class NewsAdapter(context: Context) : RecyclerArrayAdapter<NewsBean.DataBean>(context){
    /**
     * Every row gets the same NewsHolder whatever the viewType.
     */
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<NewsBean.DataBean> {
       return NewsHolder(parent)
    }
}
