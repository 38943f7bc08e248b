/*
 * Checks where the splash screen leads: to the login screen when no user is stored, or to the main
 * screen's middle page for a stored phone user.
 */
package com.fenroren.dajiebao

import android.support.v4.view.ViewPager
import com.fenroren.dajiebao.activity.activity.LoginActivity
import com.fenroren.dajiebao.activity.activity.MyActivity
import jiaoshiduan.activity.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Test

class LaunchTest : AppTest() {
    @Test
    fun withoutUserTheLauncherOpensLogin() {
        follow(open(SplashActivity::class.java), LoginActivity::class.java)
    }

    @Test
    fun aStoredPhoneUserStartsOnTheMiddlePageEvenWithoutServer() {
        // Points the app at an unreachable port, so launch must still succeed and show the network
        // error toast.
        System.setProperty("appserver", "http://127.0.0.1:1")
        phoneUser()
        val my = follow(open(SplashActivity::class.java), MyActivity::class.java)
        assertEquals(2, my.findViewById<ViewPager>(R.id.viewpager).currentItem)
        waitToast("网络错误，请检查网络")
    }
}
