/*
 * Dialog button handler that ticks the register screen's protocol_agree checkbox through the
 * activity held by the owning ProtocolClickListener.
 */
package com.fenroren.dajiebao.activity.activity

import android.content.DialogInterface
import kotlinx.android.synthetic.main.activity_register.*

class CheckProtocolListener(private val outer: ProtocolClickListener) : DialogInterface.OnClickListener{

    override fun onClick(dialog: DialogInterface?, which: Int) {
        outer.activity.protocol_agree.isChecked = true

    }

}
