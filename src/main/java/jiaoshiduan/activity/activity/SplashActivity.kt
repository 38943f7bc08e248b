package jiaoshiduan.activity.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.fenroren.dajiebao.activity.activity.LoginActivity
import com.fenroren.dajiebao.activity.activity.MyActivity
import com.fenroren.dajiebao.base.BaseApplication

/**
 * Launcher: a stored user ("0" device account, "1" phone user) goes straight to MyActivity,
 * anyone else to LoginActivity.
 */
class SplashActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val type = BaseApplication.getUserType(this)
        val next = if (type == "0" || type == "1") MyActivity::class.java else LoginActivity::class.java
        startActivity(Intent(this, next))
        finish()
    }
}
