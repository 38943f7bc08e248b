/*
 * Registration screen that styles the protocol text, requests a verification code and submits the
 * sign-up through UserInfoMapper. A successful code request starts a Timer whose ticks go to
 * handler, which counts time down on the main thread. The fields timer and time are shared by the
 * send click handler, handler and onDestroy, and a successful registration closes the screen.
 */
package com.fenroren.dajiebao.activity.activity

import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.widget.Toast
import com.fenroren.dajiebao.R
import com.fenroren.dajiebao.bean.BaseBean
import com.fenroren.dajiebao.utils.httpcomponent.OkGoStringCallBack
import java.util.Timer
import java.util.TimerTask
import kotlinx.android.synthetic.main.activity_register.*
import npay.npay.yinmengyuan.base.BaseActivity
import npay.npay.yinmengyuan.mapper.UserInfoMapper

class RegisterActivity : BaseActivity() {
    override fun setLayoutId() = R.layout.activity_register

    override fun startAction() {
        setTitleCenter("注册")

        showLeftBackButton()
        setProtocolText()
        setClick()
    }


    /**
     * 设置协议字体
     */
    private fun setProtocolText() {

        // Underlines characters 0 to 8 (end exclusive) of the layout's protocol text and colours
        // them blue; the text must hold at least 8 characters or setSpan throws
        // IndexOutOfBoundsException.
        val msp = SpannableStringBuilder(protocol_context.text)

        val buleSpan = ForegroundColorSpan(Color.BLUE)
        val lineSpan = UnderlineSpan()

        msp.setSpan(lineSpan, 0, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        msp.setSpan(buleSpan, 0, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        protocol_context.text = msp

    }


    private fun setClick() {

        fasong.setOnClickListener {

            val phoneText = rgt_phone.text.toString()
            if (phoneText.isEmpty()) {

                Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show()
            } else {
                UserInfoMapper.sendVaild(rgt_phone.text.toString(), object : OkGoStringCallBack<BaseBean>(this, BaseBean::class.java) {
                    override fun onSuccess2Bean(bean: BaseBean) {

                        Toast.makeText(context, "验证码已发送", Toast.LENGTH_SHORT).show()

                        // Stays disabled until handler finishes the countdown, so no second
                        // request can start in the meantime.
                        fasong.isEnabled=false

                        // Cancels any earlier timer before replacing it, so only one timer sends
                        // ticks.
                        timer?.cancel()
                        timer = Timer()
                        // Fires at once and then every 1000 ms on the Timer's background thread,
                        // which is why the UI update is passed to handler.
                        timer?.schedule(object : TimerTask() {
                            override fun run() {
                                //                                  用handler修改ui
                                handler.sendEmptyMessage(1)
                            }
                        }, 0, 1000)//设置执行时间


                    }
                })

            }
        }


        // 设置点击提交按钮
        tijiao_btn.setOnClickListener {

            // The checks run in order and only the first failing one shows its toast. Registration
            // is sent only when all pass, including equal passwords and a ticked protocol box.
            if (rgt_phone.text.toString().isEmpty()) {
                Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show()
            } else if (rgt_code.text.toString().isEmpty()) {

                Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show()
            } else if (rgt_pwd1.text.toString().isEmpty() || rgt_pwd2.text.toString().isEmpty()) {

                Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show()
            } else if (rgt_pwd1.text.toString() != rgt_pwd2.text.toString()) {

                Toast.makeText(this, "两次输入密码不一致", Toast.LENGTH_SHORT).show()
            } else if (!protocol_agree.isChecked) {

                Toast.makeText(this, "请阅读用户协议", Toast.LENGTH_SHORT).show()
            } else {

                // 一切都ok以后  点击注册
                UserInfoMapper.register(rgt_phone.text.toString(),
                        rgt_pwd1.text.toString(),
                        rgt_pwd2.text.toString(),
                        rgt_code.text.toString(),
                        object : OkGoStringCallBack<BaseBean>(this, BaseBean::class.java) {
                    override fun onSuccess2Bean(bean: BaseBean) {
                        Toast.makeText(context, "注册成功", Toast.LENGTH_SHORT).show()
                        finish()

                    }

                })

            }


        }

        protocol_agree.setOnClickListener {

        }

        // 设置点击dialog
        protocol_context.setOnClickListener(ProtocolClickListener(this))


    }

    var timer: Timer? = null
    /**
     * Seconds left in the countdown; reset to 60 once it reaches zero.
     */
    private var time = 60
    //画面修改
    internal var handler: Handler = object : Handler() {
        // Each tick shows the current value and then decrements it. The first tick shows "60秒" and
        // the sixtieth shows "1秒" and brings time to 0, which stops the timer, restores the label
        // and re-enables fasong.
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            fasong.text=time.toString() + "秒"
            time--
            if (time <= 0) {
                timer?.cancel()
                fasong.text="免费获取"
                time = 60
                fasong.isEnabled = true
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown timer so it no longer posts to handler after the screen is
        // destroyed.
        timer?.cancel()
    }
}
