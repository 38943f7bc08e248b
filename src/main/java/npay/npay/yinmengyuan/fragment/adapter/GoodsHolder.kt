/*
 * Shows one GoodsBean.DataBean in goods_item: the name as it is, the price with a yen sign in
 * front, and the picture loaded by Fresco's SimpleDraweeView from a URL.
 */
package npay.npay.yinmengyuan.fragment.adapter

import android.view.ViewGroup
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.fenroren.dajiebao.R
import com.fenroren.dajiebao.bean.GoodsBean

class GoodsHolder(parent: ViewGroup) : BaseViewHolder<GoodsBean.DataBean>(parent, R.layout.goods_item) {
    override fun setData(data: GoodsBean.DataBean) {
        super.setData(data)
        val name = itemView.findViewById<TextView>(R.id.goods_item_name)
        val price = itemView.findViewById<TextView>(R.id.goods_item_price)
        val img = itemView.findViewById<SimpleDraweeView>(R.id.img_goods)
        name.setText(data.good_name)
        price.setText("¥" + data.good_price)
        // good_image is appended to a fixed server base with no separator added, so the stored
        // path must begin with a slash to form a valid URL.
        img.setImageURI("http://203.0.113.10/app" + data.good_image)
    }
}
