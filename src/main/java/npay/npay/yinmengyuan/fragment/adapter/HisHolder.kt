/*
 * Fills one row with an entry's time and its value, rounded to two decimals.
 */
package npay.npay.yinmengyuan.fragment.adapter

import android.view.ViewGroup
import android.widget.TextView

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.fenroren.dajiebao.R
import com.fenroren.dajiebao.bean.WenDuBean

import java.math.BigDecimal

class HisHolder(parent: ViewGroup) :BaseViewHolder<WenDuBean.DataBean>(parent, R.layout.record_item2) {
    override fun setData(data: WenDuBean.DataBean) {
        super.setData(data)
        val his_name=itemView.findViewById<TextView>(R.id.his_name)
        val his_val=itemView.findViewById<TextView>(R.id.his_val)
        his_name.setText(data.time)
        // Rounds half up to exactly two places: 21.4 shows as 21.40, 7 as 7.00 and 0.126 as 0.13.
        his_val.setText(BigDecimal(data.`val`).setScale(2,BigDecimal.ROUND_HALF_UP).toString())
    }
}
