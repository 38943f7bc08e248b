/*
 * Links the signed-in user to a second credential set; which form appears depends on
 * BaseApplication.userType. When the type is "1", the screen asks the server whether a binding
 * exists, then shows either an unbind panel or an account-and-password bind form. For any other
 * type, it shows a phone form that sends a verification code and runs a countdown on the resend
 * button. Each successful server call updates the user data stored in BaseApplication and then
 * closes the screen. The countdown uses a background Timer that posts ticks through the handler
 * field, so the Timer must be cancelled before a new send and when the screen is destroyed.
 */
package com.fenroren.dajiebao.activity.activity

import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.Toast
import com.fenroren.dajiebao.R
import com.fenroren.dajiebao.base.BaseApplication
import com.fenroren.dajiebao.bean.BaseBean
import com.fenroren.dajiebao.bean.BangBean
import com.fenroren.dajiebao.bean.LoginBean
import com.fenroren.dajiebao.bean.LongUserBean
import com.fenroren.dajiebao.utils.httpcomponent.OkGoStringCallBack
import kotlinx.android.synthetic.main.activity_bind_user.*
import npay.npay.yinmengyuan.base.BaseActivity
import npay.npay.yinmengyuan.mapper.UserInfoMapper
import java.util.Timer
import java.util.TimerTask

class BindUserActivity : BaseActivity() {

    /**
     * Countdown seconds for the resend button. It is reset to 60 only once it reaches 0; a new
     * send cancels the timer before it, so one timer counts it down.
     */
    private var time = 60

    /**
     * Holds the running countdown timer; it is null until the first successful code send.
     */
    var timer: Timer? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_bind_user
    }


    /**
     * The no-argument Handler is built while the activity is being constructed, on the main
     * thread, so its messages run there. Timer ticks arrive on a background thread and are routed
     * through it to touch views.
     */
    var handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            bind_fasong.text=time.toString()+"秒"
            time--
            if (time<=0) {
                timer?.cancel()
                bind_fasong.text="免费获取"
                time=60
                bind_fasong.isEnabled=true
            }

        }
    }


    override fun startAction() {
        setTitleCenter("账号绑定")
        showLeftBackButton()

        // Type "1" goes to the account bind or unbind flow; any other value goes to phone binding.
        if (BaseApplication.userType.equals("1")) {
            UserInfoMapper.isBinding(BaseApplication.getUserLei(this)!!.user_id,object : OkGoStringCallBack<BangBean>(this,BangBean::class.java){
                override fun onSuccess2Bean(bean: BangBean) {
                    // Only a value of exactly 1 counts as bound; any other value shows the bind
                    // form.
                    if (bean.data.isBinding == 1) {
                        jiebang1.visibility=View.VISIBLE
                        unbind_btn1.setOnClickListener {
                            UserInfoMapper.delBinding(BaseApplication.getUserLei(this@BindUserActivity)!!.user_id, object : OkGoStringCallBack<BaseBean>(this@BindUserActivity,BaseBean::class.java){
                                override fun onSuccess2Bean(bean: BaseBean) {
                                    Toast.makeText(context,"解绑成功",Toast.LENGTH_SHORT).show()
                                    // Overwrites the stored account with empty username and
                                    // password once the unbind succeeds.
                                    BaseApplication.setUserLong(this@BindUserActivity, LongUserBean("", ""))
                                    finish()
                                }
                            })
                        }
                    } else {
                        bangzhanghu.visibility=View.VISIBLE
                        bind_btn.setOnClickListener {
                            // The pair is captured when the button is clicked but is stored only
                            // after the server accepts it.
                            var longUser= LongUserBean(bind_name2.text.toString(),bind_pass2.text.toString())
                            if(bind_name2.getText().toString() .isEmpty()){
                                Toast.makeText(this@BindUserActivity, "请输入账号", Toast.LENGTH_SHORT).show()
                            }else if(bind_pass2.getText().toString() .isEmpty()) {
                                Toast.makeText(this@BindUserActivity, "请输入密码", Toast.LENGTH_SHORT).show()
                            }else{

                                UserInfoMapper.telTodevice(BaseApplication.getUserLei(this@BindUserActivity)!!.user_id,bind_name2.text.toString(),bind_pass2.text.toString(),object : OkGoStringCallBack<BaseBean>(this@BindUserActivity,BaseBean::class.java){
                                    override fun onSuccess2Bean(bean: BaseBean) {
                                        Toast.makeText(context,"绑定成功",Toast.LENGTH_SHORT).show()
                                        BaseApplication.setUserLong(this@BindUserActivity, longUser)
                                        finish()
                                    }
                                })
                            }

                        }

                    }
                }
            })
        } else {
            // Sending requires a non-empty phone number; the field is not checked further before
            // the request.
            bind_fasong.setOnClickListener {
                if(bind_phone.getText().toString() .isEmpty()){
                    Toast.makeText(this@BindUserActivity, "请输入手机号", Toast.LENGTH_SHORT).show()
                }else{

                    UserInfoMapper.sendVaild(bind_phone.text.toString(),object : OkGoStringCallBack<BaseBean>(this,BaseBean::class.java) {
                        override fun onSuccess2Bean(bean: BaseBean) {
                            Toast.makeText(context,"验证码已发送",Toast.LENGTH_SHORT).show()
                            // Stays disabled until the handler's countdown reaches 0 and
                            // re-enables it.
                            bind_fasong.isEnabled=false
                            // A new Timer is created on every successful send, after the one
                            // before it is cancelled.
                            timer?.cancel()
                            timer= Timer()
                            // A delay of 0 makes the first tick fire immediately, then one tick
                            // fires each second.
                            timer?.schedule(object : TimerTask() {//定时任务 千万不能在主线程
                                override fun run() {
                                    handler.sendEmptyMessage(1)
                                }
                            },0,1000)
                        }
                    })
                }



            }



            bangshouji.visibility=View.VISIBLE

            // The checks run in order and only the first failure is shown: phone, code, either
            // password empty, then a mismatch between the two passwords.
            bindphone_btn.setOnClickListener {

                if (bind_phone.getText().toString().isEmpty()) {
                    Toast.makeText(this@BindUserActivity, "请输入手机号", Toast.LENGTH_SHORT).show()
                }else if (bind_code.getText().toString().isEmpty()) {
                    Toast.makeText(this@BindUserActivity, "请输入验证码", Toast.LENGTH_SHORT).show()
                }else if (bind_pwd1.getText().toString().isEmpty()||bind_pwd2.getText().toString().isEmpty()) {
                    Toast.makeText(this@BindUserActivity, "请输入密码", Toast.LENGTH_SHORT).show()
                } else if (bind_pwd1.text.toString() != bind_pwd2.getText().toString()) {
                    Toast.makeText(this@BindUserActivity, "两次输入密码不一致", Toast.LENGTH_SHORT).show()
                }
                else{
                    // Sends the stored account username and password together with the phone form
                    // values. A stored account is required here, because the !! throws if
                    // getUserLong returns null.
                    UserInfoMapper.deviceTotel(BaseApplication.getUserLong(this@BindUserActivity)!!.username,BaseApplication.getUserLong(this@BindUserActivity)!!.password,bind_phone.text.toString(),bind_pwd1.text.toString(),bind_pwd2.text.toString(),bind_code.text.toString(),object :OkGoStringCallBack<LoginBean>(this@BindUserActivity,LoginBean::class.java) {
                        override fun onSuccess2Bean(bean: LoginBean) {
                            Toast.makeText(this@BindUserActivity,"绑定成功",Toast.LENGTH_SHORT).show()
                            // Switches the user to type "1", clears the stored account and saves
                            // the returned user data, so later visits take the account branch.
                            BaseApplication.setUserType(this@BindUserActivity,"1")
                            BaseApplication.setUserLong(this@BindUserActivity, null)
                            BaseApplication.setUserLei(this@BindUserActivity, bean.data)
                            Log.e("asd",bean.data.toString())
                            finish()

                        }
                    })
                }

            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so no ticks are posted after the screen is gone.
        timer?.cancel()
    }
}
