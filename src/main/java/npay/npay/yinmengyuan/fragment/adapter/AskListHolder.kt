/*
 * Shows one AskListBean.DataBean in the ask_item layout: each setData call, made by AskListAdapter
 * for a position, writes the row's tel and title into their two TextViews.
 */
package npay.npay.yinmengyuan.fragment.adapter

import android.view.ViewGroup
import android.widget.TextView

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.fenroren.dajiebao.R
import com.fenroren.dajiebao.bean.AskListBean

class AskListHolder(parent: ViewGroup) : BaseViewHolder<AskListBean.DataBean>(parent, R.layout.ask_item) {
    override fun setData(data: AskListBean.DataBean) {
        super.setData(data)
        val tel = itemView.findViewById<TextView>(R.id.ask_tel)
        val title = itemView.findViewById<TextView>(R.id.ask_title)
        tel.setText(data.tel)
        title.setText(data.title)
    }
}
