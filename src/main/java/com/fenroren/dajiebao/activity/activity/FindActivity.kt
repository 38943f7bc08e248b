/*
 * Recovers a forgotten password by phone. One button asks the server to send a verification code
 * and then starts a 60-second countdown. Another checks the phone, code and two password fields
 * before calling UserInfoMapper.findPwd. The countdown runs on a java.util.Timer whose task fires
 * each second on a background thread and only posts a message; the Handler makes all view changes
 * on the thread that created it. The timer field is shared by the send click, the handler and
 * onDestroy, which cancels it.
 */
package com.fenroren.dajiebao.activity.activity

import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.Toast
import com.fenroren.dajiebao.R
import com.fenroren.dajiebao.bean.BaseBean
import com.fenroren.dajiebao.utils.httpcomponent.OkGoStringCallBack
import kotlinx.android.synthetic.main.activity_find.*
import npay.npay.yinmengyuan.base.BaseActivity
import npay.npay.yinmengyuan.mapper.UserInfoMapper
import java.util.Timer
import java.util.TimerTask

class FindActivity : BaseActivity() {

    /**
     * Null until the first code is sent, and replaced on each successful send.
     */
    var timer: Timer? = null
    /**
     * Seconds left in the countdown; reset to 60 when the count ends.
     */
    private var time = 60

    /**
     * Created while the activity is built on the main thread, so handleMessage runs there and may
     * change fasong2. Each tick shows the current value and then decrements it. The first tick
     * shows 60秒 and sets 59. The tick that shows 1秒 drops time to 0, which cancels the timer,
     * restores the button text, resets time to 60 and re-enables the button.
     */
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            fasong2.text = "$time" + "秒"
            time--
            if (time <= 0) {
                if (timer != null) {
                    timer!!.cancel()
                }
                fasong2.text = "免费获取"
                time = 60
                fasong2.isEnabled = true
            }
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_find
    }

    override fun startAction() {
        setTitleCenter("忘记密码")
        showLeftBackButton()

        setClick()
    }

    private fun setClick() {
        //发送验证码
        fasong2.setOnClickListener(object: View.OnClickListener {
            override fun onClick(p0: View?) {
                // Only an empty phone field is rejected before the request.
                if(find_phone.text.toString().isEmpty()){
                    Toast.makeText(this@FindActivity,"请输入手机号",Toast.LENGTH_SHORT).show()
                    return
                }
                UserInfoMapper.sendVaild(find_phone.text.toString(),object: OkGoStringCallBack<BaseBean>(this@FindActivity,BaseBean::class.java){
                    override fun onSuccess2Bean(bean: BaseBean) {
                        Toast.makeText(context,"验证码已发送",Toast.LENGTH_SHORT).show()
                        fasong2.isEnabled = false
                        // Each successful send cancels the Timer started before and makes a new
                        // one; the button stays disabled until the count ends.
                        timer?.cancel()
                        timer = Timer()
                        // A delay of 0 makes the first tick immediate, so the button shows 60秒 at
                        // once; the 1000 ms period gives one tick per second.
                        timer!!.schedule(object : TimerTask() {
                            override fun run() {
                                handler.sendEmptyMessage(1)
                            }
                        }, 0, 1000)
                    }
                })
            }
        })

        dofind_btn.setOnClickListener(object: View.OnClickListener {
            override fun onClick(p0: View?) {
                 // The checks run in order, and the first failure shows a toast and returns. Both
                 // password fields must be non-empty and equal before findPwd is called.
                 if(find_phone.text.toString().isEmpty()){
                     Toast.makeText(this@FindActivity,"请输入手机号",Toast.LENGTH_SHORT).show()
                     return
                 }
                 if(find_code.text.toString().isEmpty()){
                    Toast.makeText(this@FindActivity,"请输入验证码",Toast.LENGTH_SHORT).show()
                    return
                }
                if(find_pwd1.text.toString().isEmpty()||find_pwd2.text.toString().isEmpty()){
                    Toast.makeText(this@FindActivity,"请输入密码",Toast.LENGTH_SHORT).show()
                    return
                }
                if(find_pwd1.text.toString()!=find_pwd2.text.toString()){
                    Toast.makeText(this@FindActivity,"两次输入密码不一致",Toast.LENGTH_SHORT).show()
                    return
                }
                UserInfoMapper.findPwd(find_phone.text.toString(),find_pwd1.text.toString(),find_pwd2.text.toString(),find_code.text.toString(),object: OkGoStringCallBack<BaseBean>(this@FindActivity,BaseBean::class.java){
                    override fun onSuccess2Bean(bean: BaseBean) {
                        Toast.makeText(context,"密码找回成功",Toast.LENGTH_SHORT).show()
                        finish()
                    }
                })
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer thread so it no longer posts ticks to the handler after the screen is
        // gone; the ?. skips this when no code was ever sent.
        timer?.cancel()
    }
}
