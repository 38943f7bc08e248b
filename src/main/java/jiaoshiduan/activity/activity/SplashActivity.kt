package jiaoshiduan.activity.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.fenroren.dajiebao.activity.activity.LoginActivity
import com.fenroren.dajiebao.activity.activity.MyActivity
import com.fenroren.dajiebao.base.BaseApplication

/**
 * Launcher: a stored user ("0" device account, "1" phone user) goes straight to MyActivity,
 * anyone else to LoginActivity. Logout clears the stored user but not the stored type.
 */
class SplashActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val type = BaseApplication.getUserType(this)
        // A type other than "0" or "1", or a type with no stored user, leads to login.
        val user = if (type == "1") BaseApplication.getUserLei(this) else if (type == "0") BaseApplication.getUserLong(this) else null
        val next = if (user != null) MyActivity::class.java else LoginActivity::class.java
        startActivity(Intent(this, next))
        // finish() so Back from the next screen leaves the app instead of reopening this one.
        finish()
    }
}
