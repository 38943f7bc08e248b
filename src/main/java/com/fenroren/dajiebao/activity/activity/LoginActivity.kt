/*
 * Signs a user in by one of two routes, picked by the phone radio button, records which kind of
 * user is active, and opens MyActivity. Each branch stores its own user object and sets the other
 * to null. That way the stored type matches the one user that SplashActivity reads back.
 */
package com.fenroren.dajiebao.activity.activity

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.Toast
import com.fenroren.dajiebao.R
import com.fenroren.dajiebao.base.BaseApplication
import com.fenroren.dajiebao.bean.LoginBean
import com.fenroren.dajiebao.bean.LongUserBean
import com.fenroren.dajiebao.bean.TokenBean
import com.fenroren.dajiebao.utils.httpcomponent.OkGoStringCallBack
import npay.npay.yinmengyuan.base.BaseActivity
import npay.npay.yinmengyuan.mapper.UserInfoMapper

/**
 * Logs in either a phone user (type "1") or a device account (type "0"), stores the user and opens
 * MyActivity.
 */
class LoginActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun startAction() {
        setTitleCenter("登录")
        findViewById<View>(R.id.login_btn).setOnClickListener { login() }
        findViewById<View>(R.id.login_register).setOnClickListener {
            startActivity(Intent(this, RegisterActivity::class.java))
        }
        findViewById<View>(R.id.login_find).setOnClickListener {
            startActivity(Intent(this, FindActivity::class.java))
        }
    }

    private fun login() {
        // The name is trimmed but the password is sent as typed, so its spaces count.
        val name = findViewById<EditText>(R.id.login_name).text.toString().trim()
        val pwd = findViewById<EditText>(R.id.login_pwd).text.toString()
        // If either field is empty, a toast is shown and no request is made.
        if (name.isEmpty() || pwd.isEmpty()) {
            Toast.makeText(this, "请输入账号和密码", Toast.LENGTH_SHORT).show()
        } else if (findViewById<RadioButton>(R.id.login_phone).isChecked) {
            UserInfoMapper.login(name, pwd, object : OkGoStringCallBack<LoginBean>(this, LoginBean::class.java) {
                override fun onSuccess2Bean(bean: LoginBean) {
                    BaseApplication.setUserType(context, "1")
                    BaseApplication.setUserLei(context, bean.data)
                    BaseApplication.setUserLong(context, null)
                    toMain()
                }
            })
        } else {
            // Device account route: only the success of the token request is checked. The name and
            // password themselves are saved, not the returned token.
            UserInfoMapper.getTokenLong(name, pwd, object : OkGoStringCallBack<TokenBean>(this, TokenBean::class.java) {
                override fun onSuccess2Bean(bean: TokenBean) {
                    BaseApplication.setUserType(context, "0")
                    BaseApplication.setUserLong(context, LongUserBean(name, pwd))
                    BaseApplication.setUserLei(context, null)
                    toMain()
                }
            })
        }
    }

    /**
     * finish removes the login screen, so Back from MyActivity does not return to it.
     */
    private fun toMain() {
        startActivity(Intent(this, MyActivity::class.java))
        finish()
    }
}
