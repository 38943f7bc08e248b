/*
 * Fills one news row with its title, a line holding its time and read count, and a cover image
 * loaded from the server.
 */
package npay.npay.yinmengyuan.fragment.adapter

import android.view.ViewGroup
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.fenroren.dajiebao.R
import com.fenroren.dajiebao.bean.NewsBean

class NewsHolder(parent: ViewGroup) : BaseViewHolder<NewsBean.DataBean>(parent, R.layout.mz_item) {
    override fun setData(data: NewsBean.DataBean) {
        super.setData(data)
       val new_title=itemView.findViewById<TextView>(R.id.new_title)
       val new_time=itemView.findViewById<TextView>(R.id.new_time)
       val fengmian=itemView.findViewById<SimpleDraweeView>(R.id.img_mz)
        new_title.setText(data.new_title)
        // Joins createtime and new_heat into a single text, separated by a fixed gap and a label.
        new_time.setText(data.createtime+"     阅读量： "+data.new_heat)
        // new_image is a relative path appended to a fixed server base before Fresco loads it.
        fengmian.setImageURI("http://203.0.113.10/app"+data.new_image)
    }

}
