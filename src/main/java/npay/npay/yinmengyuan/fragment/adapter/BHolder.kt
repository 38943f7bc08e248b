/*
 * Shows one ProjectListBean.DataBean in project_item: each setData call looks up the two TextViews
 * in itemView again, after the base setData runs, and writes project_name and address into them
 * unchanged.
 */
package npay.npay.yinmengyuan.fragment.adapter

import android.view.ViewGroup
import android.widget.TextView

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.fenroren.dajiebao.R
import com.fenroren.dajiebao.bean.ProjectListBean

class BHolder(parent: ViewGroup) : BaseViewHolder<ProjectListBean.DataBean>(parent, R.layout.project_item) {
    override fun setData(data: ProjectListBean.DataBean) {
        super.setData(data)
        val name = itemView.findViewById<TextView>(R.id.project_name)
        val address = itemView.findViewById<TextView>(R.id.project_address)
        name.setText(data.project_name)
        address.setText(data.address)
    }
}
