/*
 * Fills one row with an item's alias and its value, rounded to two decimals.
 */
package npay.npay.yinmengyuan.fragment.adapter

import android.view.ViewGroup
import android.widget.TextView

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.fenroren.dajiebao.R
import com.fenroren.dajiebao.bean.ShishiBean

import java.math.BigDecimal

class XHolder(parent: ViewGroup) : BaseViewHolder<ShishiBean.DataBean>(parent, R.layout.shishi_layout) {
    override fun setData(data: ShishiBean.DataBean) {
        super.setData(data)
     val txt_wen=itemView.findViewById<TextView>(R.id.txt_wen)
        val txt_num=itemView.findViewById<TextView>(R.id.txt_num)
        txt_wen.setText(data.alias)
        // Rounds half up to two places, the same format HisHolder uses: 0.126 shows as 0.13 and 5
        // as 5.00.
        txt_num.setText(BigDecimal(data.value).setScale(2,BigDecimal.ROUND_HALF_UP).toString())
    }
}
