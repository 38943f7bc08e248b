package com.fenroren.dajiebao.activity.activity

import android.content.Intent
import android.view.View
import kotlinx.android.synthetic.main.activity_cmessage.*
import npay.npay.dajiebao.R
import npay.npay.yinmengyuan.base.BaseActivity

/**
 * Message category menu. Each of the four rows opens MessageListActivity with a "type" extra of
 * "1" to "4".
 */
class CMessageActivity : BaseActivity(),View.OnClickListener {

    override fun setLayoutId(): Int {
        return com.fenroren.dajiebao.R.layout.activity_cmessage
    }

    override fun startAction() {
        setTitleCenter("消息")
        showLeftBackButton()
        lin1.setOnClickListener(this)
        lin2.setOnClickListener(this)
        lin3.setOnClickListener(this)
        lin4.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Only the four rows register this listener, so v is non-null here and any other id is
        // ignored.
        when(v!!.id) {

            // These ids resolve from npay.npay.dajiebao.R, while the layout is taken from
            // com.fenroren.dajiebao.R. Both must define the same view ids for the matches to fire.
            R.id.lin1 -> {
                val inn = Intent(getApplicationContext(), MessageListActivity::class.java)
                inn.putExtra("type", "1")
                startActivity(inn)
            }
            R.id.lin2 -> {
                val inn = Intent(getApplicationContext(), MessageListActivity::class.java)
                inn.putExtra("type", "2")
                startActivity(inn)
            }
            R.id.lin3 -> {
                val inn = Intent(getApplicationContext(), MessageListActivity::class.java)
                inn.putExtra("type", "3")
                startActivity(inn)
            }
            R.id.lin4 -> {
                val inn = Intent(getApplicationContext(), MessageListActivity::class.java)
                inn.putExtra("type", "4")
                startActivity(inn)
            }

        }
    }
}
