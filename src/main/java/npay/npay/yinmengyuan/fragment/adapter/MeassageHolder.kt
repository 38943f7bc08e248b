/*
 * Draws one message row and sets its tap action by message type. On each bind it looks up the
 * views, then fills the title, text, time and icon from the branch matching type. Only types 1 and
 * 2 get a tap: type 1 opens MessageDetilActivity with the message id, and type 2 starts a RongIM
 * private chat with the sender's user id.
 */
package npay.npay.yinmengyuan.fragment.adapter

import android.content.Intent
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.fenroren.dajiebao.R
import com.fenroren.dajiebao.activity.activity.MessageDetilActivity
import com.fenroren.dajiebao.bean.MessageBean

import io.rong.imkit.RongIM

import java.text.SimpleDateFormat
import java.util.Date

class MeassageHolder(parent: ViewGroup) :BaseViewHolder<MessageBean.DataBean>(parent, R.layout.message_item) {
    override fun setData(data: MessageBean.DataBean) {
        super.setData(data)
        val message_title=itemView.findViewById<TextView>(R.id.message_title)
        val content=itemView.findViewById<TextView>(R.id.message_content)
        val message_time=itemView.findViewById<TextView>(R.id.message_time)
        val img_message=itemView.findViewById<ImageView>(R.id.img_message)
        val space_btn=itemView.findViewById<LinearLayout>(R.id.space_btn)
        // Shows only the hour and minute in the device's time zone, so messages from different
        // days at the same clock time look alike.
        val dateTimeFormat1 = SimpleDateFormat("HH:mm")
        // A recycled row drops the click of the message it showed before.
        space_btn.setOnClickListener(null)

        // type: 1 notice, 2 chat, 3 device, 4 expiry reminder
        if(data.type=="1"){
            message_title.setText("公告信息")
            content.setText(data.title)
            // The value from getCreatetime() is read as milliseconds since the epoch.
            message_time.setText(dateTimeFormat1.format(Date(data.getCreatetime().toLong())))
            img_message.setImageResource(R.mipmap.gonggao)
            // The listener captures this bind's data, and a later bind of the same row replaces
            // it.
            space_btn.setOnClickListener {
                val intent=Intent(context,MessageDetilActivity::class.java)
                intent.putExtra("id",data.id)
                context.startActivity(intent)
            }
        }
        // These are separate ifs that compare type by content. The values differ, so at most one
        // branch runs per bind.
        if(data.type=="2"){
            message_title.setText(data.getTel())
            content.setText(data.title)
            message_time.setText(dateTimeFormat1.format(Date(data.getCreatetime().toLong())))
            img_message.setImageResource(R.mipmap.liaotian)
            space_btn.setOnClickListener {
                RongIM.getInstance()
                        .startPrivateChat(context, data.getUserId() , "资讯")

            }

        }
        // Device and expiry rows set no listener, so the click cleared above stays off.
        if(data.type=="3"){
            message_title.setText("设备信息")
            content.setText(data.title)
            img_message.setImageResource(R.mipmap.shebei)
            message_time.setText(dateTimeFormat1.format(Date(data.getCreatetime().toLong())))

        }
        if(data.type=="4"){
            message_title.setText("到期提醒")
            content.setText(data.title)
            img_message.setImageResource(R.mipmap.dapqile)
            message_time.setText(dateTimeFormat1.format(Date(data.getCreatetime().toLong())))

        }
     }
}
