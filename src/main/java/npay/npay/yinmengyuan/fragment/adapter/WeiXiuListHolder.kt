/*
 * Fills one row with work_name as the title, work_cause as the detail and a picture built from
 * work_image.
 */
package npay.npay.yinmengyuan.fragment.adapter

import android.view.ViewGroup
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.fenroren.dajiebao.R
import com.fenroren.dajiebao.bean.WeiXiuListBean

class WeiXiuListHolder(parent: ViewGroup) :BaseViewHolder<WeiXiuListBean.DataBean>(parent, R.layout.weixiu_item){
    override fun setData(data: WeiXiuListBean.DataBean) {
        super.setData(data)
        val weixiu_title=itemView.findViewById<TextView>(R.id.weixiu_title)
        val weixiu_detil=itemView.findViewById<TextView>(R.id.weixiu_detil)
        val img_weixiu = itemView.findViewById<SimpleDraweeView>(R.id.img_weixiu)
        weixiu_title.setText(data.work_name)
        weixiu_detil.setText(data.work_cause)
        // work_image is a relative path joined to a fixed server base. Fresco loads the result in
        // the background and shows it when it is ready.
        img_weixiu.setImageURI("http://203.0.113.10/app"+data.work_image)
    }

}
