/*
 * Collects a purchase inquiry and submits it. The radio group sets order_type to "0" or "1" and
 * swaps the name and phone labels between personal and company wording. Tapping the right-hand
 * title text validates the three fields, then sends them through CMapper.postOrder with
 * order_type, the stored user_id and the good_id intent extra. The screen closes only on success.
 */
package com.fenroren.dajiebao.activity.activity

import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import com.fenroren.dajiebao.R
import com.fenroren.dajiebao.base.BaseApplication
import com.fenroren.dajiebao.bean.BaseBean
import com.fenroren.dajiebao.utils.httpcomponent.OkGoStringCallBack
import npay.npay.yinmengyuan.base.BaseActivity
import npay.npay.yinmengyuan.mapper.CMapper

class AskActivity : BaseActivity() {


    override fun setLayoutId(): Int {
        return R.layout.activity_ask
    }

    /**
     * Defaults to "0" to match the nan button checked below, and only the radio group listener
     * changes it afterwards.
     */
    var order_type: String = "0"
    override fun startAction() {

        setTitleCenter("询价")
        showLeftBackButton()

        // Checked before the listener is attached, so the listener does not run for this default
        // and the initial labels come from the layout.
        findViewById<RadioButton>(R.id.nan).
                isChecked = true

        findViewById<RadioGroup>(R.id.type_radio)
                .setOnCheckedChangeListener { _, checkedId ->
                    when {
                        // A checkedId that matches neither button leaves order_type and the labels
                        // unchanged.
                        findViewById<RadioButton>(R.id.nan).id == checkedId -> {
                            order_type = "0"
                            findViewById<TextView>(R.id.name_text).text = "姓名"
                            findViewById<TextView>(R.id.text_phone).text = "手机号"
                        }
                        findViewById<RadioButton>(R.id.nv).id == checkedId -> {
                            order_type = "1"
                            findViewById<TextView>(R.id.name_text).text = "公司名称"
                            findViewById<TextView>(R.id.text_phone).text = "座机号"
                        }
                    }
                }

        setRightText("发送")
        findViewById<TextView>(R.id.right_text).setOnClickListener({
            // The fields are checked in the order name, phone, detil, and only the first empty one
            // is reported. Whitespace-only text passes the check.
            if (findViewById<EditText>(R.id.name)
                            .text.toString().isEmpty()) {
                Toast.makeText(this@AskActivity, "请输入姓名或公司名", Toast.LENGTH_SHORT).show()
            } else if (findViewById<EditText>(R.id.phone)
                            .text.toString().isEmpty()) {
                Toast.makeText(this@AskActivity, "请输入电话", Toast.LENGTH_SHORT).show()
            } else if (findViewById<EditText>(R.id.detil)
                            .text.toString().isEmpty()) {
                Toast.makeText(this@AskActivity, "请输入求购信息", Toast.LENGTH_SHORT).show()
            } else {
                // The !! throws if getUserLei returns null. good_id is null if the launching
                // intent lacks that extra.
                CMapper.postOrder(order_type,
                        findViewById<EditText>(R.id.name)
                                .text.toString(),
                        findViewById<EditText>(R.id.phone)
                                .text.toString(),
                        findViewById<EditText>(R.id.detil)
                                .text.toString(),
                        BaseApplication.getUserLei(this@AskActivity)!!.user_id,
                        intent.getStringExtra("good_id"),
                        object : OkGoStringCallBack<BaseBean>(this@AskActivity,
                                BaseBean::class.java, true) {
                    override fun onSuccess2Bean(bean: BaseBean) {
                        Toast.makeText(this@AskActivity, "提交成功", Toast.LENGTH_SHORT).show()
                        // finish is called only from this success callback, so on any other
                        // outcome the entered text stays on screen.
                        finish()

                    }
                })
            }
        })
    }
}
