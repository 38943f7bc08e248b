package npay.npay.yinmengyuan.fragment.adapter

import android.view.ViewGroup
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.fenroren.dajiebao.R
import com.fenroren.dajiebao.bean.WeiXiuListBean

/**
 * Shows work_name and work_cause, and loads work_image as a path under the fixed server base.
 */
class WeiXiuListHolder(parent: ViewGroup) :BaseViewHolder<WeiXiuListBean.DataBean>(parent, R.layout.weixiu_item){
    override fun setData(data: WeiXiuListBean.DataBean) {
        super.setData(data)
        val new_title=itemView.findViewById(R.id.weixiu_title) as TextView
        val new_time=itemView.findViewById(R.id.weixiu_detil) as TextView
        val fengmian = itemView.findViewById(R.id.img_weixiu) as SimpleDraweeView
        new_title.setText(data.work_name)
        new_time.setText(data.work_cause)
        fengmian.setImageURI("http://203.0.113.10/app"+data.work_image)
    }

}
