/*
 * Fills one device row with its name, its linked data items, a picture from the server and a
 * corner icon chosen by is_evaluat.
 */
package npay.npay.yinmengyuan.fragment.adapter

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.fenroren.dajiebao.R
import com.fenroren.dajiebao.bean.PingListBean

class PingHolder(parent: ViewGroup) : BaseViewHolder<PingListBean.DataBean>(parent, R.layout.ping_item) {
    override fun setData(data: PingListBean.DataBean) {
        super.setData(data)
        val shebei_name=itemView.findViewById<TextView>(R.id.shebei_name)
        val shebei_xiang=itemView.findViewById<TextView>(R.id.shebei_xiang)
        val img_shebei=itemView.findViewById<SimpleDraweeView>(R.id.img_shebei)
        val img=itemView.findViewById<ImageView>(R.id.jiao)
        shebei_name.setText("设备名称:    "+data.device_name)
        shebei_xiang.setText("关联数据项:   "+data.itemIdsname)
        // image_url is appended to a fixed server base, so it has to be a relative path.
        img_shebei.setImageURI("http://203.0.113.10/app"+data.image_url)
        // Only the exact string "0" picks weipinggu, and any other value, null included, picks
        // yipinggu. Both branches set the icon, so a recycled row never keeps its old one.
        if(data.is_evaluat=="0")
            img.setImageResource(R.mipmap.weipinggu)
        else img.setImageResource(R.mipmap.yipinggu)
    }
}
