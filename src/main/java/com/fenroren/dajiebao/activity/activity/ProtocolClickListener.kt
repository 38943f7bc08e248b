/*
 * Clicking the protocol text opens a dialog. Its OK button ticks the activity's protocol_agree
 * checkbox and its cancel button clears it, through the two listeners this instance passes in.
 */
package com.fenroren.dajiebao.activity.activity

import android.app.AlertDialog
import android.view.View

// 弹出协议对话框，按选择勾选或取消勾选协议
class ProtocolClickListener(val activity: RegisterActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        val alert = AlertDialog.Builder(activity)
                .setPositiveButton(android.R.string.ok, CheckProtocolListener(this))
                .setNegativeButton(android.R.string.cancel, UncheckProtocolListener(this))
                .create()
        alert.show()
    }

}
