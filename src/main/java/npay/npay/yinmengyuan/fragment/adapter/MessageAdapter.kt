/*
 * Binds MessageBean.DataBean items to message rows, and each row is drawn by a MeassageHolder that
 * also sets its tap action.
 */
package npay.npay.yinmengyuan.fragment.adapter

import android.content.Context
import android.view.ViewGroup

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.fenroren.dajiebao.bean.MessageBean

class MessageAdapter(context: Context) :RecyclerArrayAdapter<MessageBean.DataBean>(context) {

    /**
     * viewType is not used, so all rows share one holder type.
     */
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<MessageBean.DataBean> {
        return MeassageHolder(parent)
    }

}
