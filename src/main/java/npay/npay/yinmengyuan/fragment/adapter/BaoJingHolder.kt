/*
 * Shows one JingGaoBean.DataBean in baojing_item: the alarm name, its time and one line joining
 * the data item with its value.
 */
package npay.npay.yinmengyuan.fragment.adapter

import android.view.ViewGroup
import android.widget.TextView

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.fenroren.dajiebao.R
import com.fenroren.dajiebao.bean.JingGaoBean

class BaoJingHolder(parent: ViewGroup) : BaseViewHolder<JingGaoBean.DataBean>(parent, R.layout.baojing_item) {
    override fun setData(data: JingGaoBean.DataBean) {
        super.setData(data)
        val name = itemView.findViewById<TextView>(R.id.bao_name)
        val time = itemView.findViewById<TextView>(R.id.bao_time)
        val item = itemView.findViewById<TextView>(R.id.bao_item)
        name.setText(data.alarm_name)
        time.setText(data.htime)
        // The name and value are joined with a full-width colon, so item_name "温度" and item_value
        // "41.2" show as "温度：41.2", the text the alarm history test reads.
        item.setText(data.item_name + "：" + data.item_value)
    }
}
