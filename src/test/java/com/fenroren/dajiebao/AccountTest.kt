/*
 * Robolectric tests of the account flows: phone and device login, registration, password recovery
 * and change, logout, binding in both directions, restart and the refusals on each screen. Each
 * test drives real activities by view id against the AppServer that AppTest starts. It then checks
 * three things: what the app stored through BaseApplication, which requests the server recorded in
 * server.posted, and the server's user records in server.db(). A stored user must be set with
 * phoneUser or deviceUser before opening a screen that reads it.
 */
package com.fenroren.dajiebao

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import com.fenroren.dajiebao.activity.activity.BindUserActivity
import com.fenroren.dajiebao.activity.activity.ChangeActivity
import com.fenroren.dajiebao.activity.activity.FindActivity
import com.fenroren.dajiebao.activity.activity.LoginActivity
import com.fenroren.dajiebao.activity.activity.MyActivity
import com.fenroren.dajiebao.activity.activity.RegisterActivity
import com.fenroren.dajiebao.base.BaseApplication
import jiaoshiduan.activity.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Timer

class AccountTest : AppTest() {
    /**
     * Opens a fresh LoginActivity. When device is true, it switches to device login before typing.
     * It returns the screen after the tap, so callers can follow it or keep typing into it.
     */
    private fun login(name: String, pwd: String, device: Boolean = false) = open(LoginActivity::class.java).apply {
        if (device) click(R.id.login_device)
        type(R.id.login_name, name)
        type(R.id.login_pwd, pwd)
        click(R.id.login_btn)
    }

    /**
     * Taps a link on the login screen and opens the activity it started. follow fails the test if
     * that activity is of another class.
     */
    private fun <T : Activity> fromLogin(link: Int, cls: Class<T>) = open(LoginActivity::class.java).let { it.click(link); follow(it, cls) }
    /**
     * Only compares the class of the next started activity; it does not open it.
     */
    private fun opensMy(a: Activity) = assertEquals(MyActivity::class.java.name, started(a).component?.className)
    /**
     * Finds the server's user record by user_id. first throws if no such user exists.
     */
    private fun user(id: String) = server.db().getAsJsonArray("users").map { it.asJsonObject }.first { it["user_id"].asString == id }
    private fun agreement(button: Int) {
        // Presses one button of the most recent AlertDialog. Idling the main looper afterwards
        // lets the click's effects, such as ticking protocol_agree, land before the next
        // assertion.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** What the application does when the process starts again. */
    private fun restart() {
        // Clears the in-memory user type, so initUser has to read the user back from what was
        // stored, as a freshly started process would.
        BaseApplication.userType = "-1"
        (app as BaseApplication).initUser()
    }

    /** Taps [send] twice before the first answer, stops the screen's [timer], and checks that no other timer counts on. */
    private fun sendTwice(a: Activity, send: Int, timer: () -> Timer?) {
        // Counting from here, the wait below needs exactly two new toasts, one answer for each
        // tap.
        val toasts = ShadowToast.shownToastCount()
        a.click(send)
        a.click(send)
        waitFor("both answers") { ShadowToast.shownToastCount() == toasts + 2 }
        // With the screen's own timer cancelled, the label must stand still. The two readings are
        // taken 1.2 s apart, longer than one tick, so a second countdown started by the double tap
        // would show as, say, "58秒" then "57秒".
        timer()?.cancel()
        val shown = (1..2).map { Thread.sleep(1200); shadowOf(Looper.getMainLooper()).idle(); a.text(send) }
        assertEquals(shown[0], shown[1])
    }

    @Test
    fun phoneLoginStoresTheUserAndOpensMy() {
        follow(login("13800000001", "123456"), MyActivity::class.java)
        val u = BaseApplication.getUserLei(app)!!
        // Each value comes from user 1's record on the server: the type, the id, the token and the
        // avatar path.
        assertEquals(listOf("1", "1", "im-1", "/uploads/avatar1.png"), listOf(BaseApplication.getUserType(app), u.user_id, u.token, u.avatar))
        // A phone login leaves no device user stored.
        assertNull(BaseApplication.getUserLong(app))
    }

    @Test
    fun deviceLoginIsCheckedThroughGetToken() {
        follow(login("dev01", "123456", true), MyActivity::class.java)
        // The device name and password are first checked through My/getToken; [0] is the first
        // such request.
        assertEquals(mapOf("name" to "dev01", "password" to "123456"), server.posted("My/getToken")[0])
        assertEquals("0", BaseApplication.getUserType(app))
        assertEquals("dev01", BaseApplication.getUserLong(app)!!.username)
        // The two kinds of user are exclusive: a device login stores no phone user.
        assertNull(BaseApplication.getUserLei(app))
    }

    @Test
    fun registerWithTheSentCodeThenLogIn() {
        val r = fromLogin(R.id.login_register, RegisterActivity::class.java)
        r.type(R.id.rgt_phone, "13900000009")
        r.click(R.id.fasong)
        waitToast("验证码已发送")
        // The countdown starts at 60 and drops once a second, so seeing "59秒" proves that one tick
        // ran.
        for (s in listOf("60秒", "59秒")) waitFor(s) { r.text(R.id.fasong) == s }
        assertFalse(r.findViewById<View>(R.id.fasong).isEnabled)
        // Stopping the countdown keeps it from posting label updates into the later steps.
        r.timer?.cancel()
        // The code is whatever the server recorded as sent to this phone, not a fixed value.
        r.type(R.id.rgt_code, server.sentCode("13900000009"))
        r.type(R.id.rgt_pwd1, "abc123")
        r.type(R.id.rgt_pwd2, "abc123")
        // The agreement text opens a dialog whose positive button ticks the agreement box;
        // submitting is refused without it (see registerRefusals).
        r.click(R.id.protocol_context)
        agreement(AlertDialog.BUTTON_POSITIVE)
        r.click(R.id.tijiao_btn)
        waitToast("注册成功")
        // A successful registration finishes this screen instead of starting another one.
        assertTrue(r.isFinishing)
        opensMy(login("13900000009", "abc123"))
    }

    @Test
    fun forgottenPasswordIsReplaced() {
        val f = fromLogin(R.id.login_find, FindActivity::class.java)
        f.type(R.id.find_phone, "13800000002")
        sendTwice(f, R.id.fasong2) { f.timer }
        f.type(R.id.find_code, server.sentCode("13800000002"))
        f.type(R.id.find_pwd1, "n654321")
        f.type(R.id.find_pwd2, "n654321")
        f.click(R.id.dofind_btn)
        waitToast("密码找回成功")
        // The old password must now be refused before the new one is accepted.
        login("13800000002", "123456")
        waitToast("密码错误")
        opensMy(login("13800000002", "n654321"))
    }

    @Test
    fun changePasswordRefusesAWrongOldOne() {
        // User 2 is stored before the screen opens, so the change is made for that record.
        phoneUser("2")
        val c = open(ChangeActivity::class.java)
        c.type(R.id.old_pwd, "000000")
        c.type(R.id.new_pwd1, "p2")
        c.type(R.id.new_pwd2, "p2")
        c.click(R.id.change_btn)
        waitToast("原密码错误")
        // A wrong old password keeps the screen open; the retry reuses the new passwords already
        // typed.
        assertFalse(c.isFinishing)
        c.type(R.id.old_pwd, "123456")
        c.click(R.id.change_btn)
        waitToast("密码修改成功")
        assertTrue(c.isFinishing)
        assertEquals("p2", user("2")["pwd"].asString)
    }

    @Test
    fun logoutClearsBothUsersAndOpensLogin() {
        phoneUser()
        val my = open(MyActivity::class.java)
        // The device pages are in before the restart below, which the old screen would not outlive.
        waitFor("the device pages") { my.findViewById<ViewGroup>(R.id.center_viewpager).childCount == 2 }
        my.click(R.id.tab_4)
        my.click(R.id.out_btn)
        follow(my, LoginActivity::class.java)
        // The logout request is posted in the background after the switch to login, so the test
        // waits until exactly one arrives, made for user 1.
        waitFor("Login/loginout") { server.posted("Login/loginout").map { it["user_id"] } == listOf("1") }
        assertNull(BaseApplication.getUserLei(app))
        assertNull(BaseApplication.getUserLong(app))
        // With both users cleared, a restarted app must route the splash screen to login.
        restart()
        follow(open(SplashActivity::class.java), LoginActivity::class.java)
    }

    @Test
    fun aDeviceAccountLogsOutWithoutCallingTheServer() {
        deviceUser()
        val my = open(MyActivity::class.java)
        my.click(R.id.tab_4)
        my.click(R.id.out_btn)
        follow(my, LoginActivity::class.java)
        assertNull(BaseApplication.getUserLong(app))
        // A device user's logout sends no Login/loginout request.
        assertTrue(server.posted("Login/loginout").isEmpty())
    }

    @Test
    fun bindAndUnbindBothWays() {
        phoneUser("2")
        var b = open(BindUserActivity::class.java)
        // For a phone user with no bound account, the bind form appears only after the server
        // answers, hence the wait.
        waitFor("the bind form") { b.shown(R.id.bangzhanghu) }
        b.type(R.id.bind_name2, "dev02")
        b.type(R.id.bind_pass2, "123456")
        b.click(R.id.bind_btn)
        waitToast("绑定成功")
        assertEquals("dev02", user("2")["account"].asString)
        // Opening the screen again reads the binding anew, and it now shows the unbind panel.
        b = open(BindUserActivity::class.java)
        waitFor("the unbind panel") { b.shown(R.id.jiebang1) }
        b.click(R.id.unbind_btn1)
        waitToast("解绑成功")
        // Unbinding leaves account as an empty string rather than removing the field.
        assertEquals("", user("2")["account"].asString)

        // Second half: a device account binds a phone number.
        deviceUser("dev02")
        b = open(BindUserActivity::class.java)
        b.type(R.id.bind_phone, "13900000008")
        sendTwice(b, R.id.bind_fasong) { b.timer }
        b.type(R.id.bind_code, server.sentCode("13900000008"))
        b.type(R.id.bind_pwd1, "q1")
        b.type(R.id.bind_pwd2, "q1")
        b.click(R.id.bindphone_btn)
        waitToast("绑定成功")
        // Binding a phone turns the stored user into a phone user (type "1"), and that user's
        // server record carries the device account.
        assertEquals("1", BaseApplication.getUserType(app))
        assertEquals("dev02", user(BaseApplication.getUserLei(app)!!.user_id)["account"].asString)
    }

    @Test
    fun aRestartWithAStoredUserGoesStraightToMy() {
        phoneUser("2")
        restart()
        // A stored phone user skips login, and the start reports Login/updateTelType for that
        // user.
        follow(open(SplashActivity::class.java), MyActivity::class.java)
        waitFor("Login/updateTelType") { server.posted("Login/updateTelType").any { it["user_id"] == "2" } }
    }

    @Test
    fun loginRefusalsShowTheReasonAndTheScreenStays() {
        // Empty fields are refused locally, before any request is made.
        val a = login("", "")
        waitToast("请输入账号和密码")
        a.type(R.id.login_name, "13800000001")
        a.type(R.id.login_pwd, "bad")
        a.click(R.id.login_btn)
        // A progress dialog covers the request and is dismissed once the refusal arrives.
        val d = ShadowDialog.getLatestDialog()
        assertTrue(d is ProgressDialog && d.isShowing)
        waitToast("密码错误")
        assertFalse(d.isShowing)
        // The next login request must fail to connect, because nothing in the test listens on that
        // port.
        System.setProperty("appserver", "http://127.0.0.1:1")
        a.click(R.id.login_btn)
        waitToast("网络错误，请检查网络")
        // After both failures the screen stays, nothing is started, the type stays "-1", and only
        // the refused request reached the server.
        assertNull(shadowOf(a).nextStartedActivity)
        assertFalse(a.isFinishing)
        assertEquals("-1", BaseApplication.getUserType(app))
        assertEquals(1, server.posted("Login/login").size)
    }

    @Test
    fun registerRefusals() {
        val r = open(RegisterActivity::class.java)
        // Sending a code with no phone number is refused before any request.
        r.click(R.id.fasong)
        waitToast("请输入手机号")
        r.type(R.id.rgt_phone, "13900000007")
        r.type(R.id.rgt_code, "111111")
        r.type(R.id.rgt_pwd1, "a1")
        r.type(R.id.rgt_pwd2, "a2")
        r.click(R.id.tijiao_btn)
        // The passwords are compared before the agreement is checked, so this toast comes first.
        waitToast("两次输入密码不一致")
        r.type(R.id.rgt_pwd2, "a1")
        r.click(R.id.tijiao_btn)
        waitToast("请阅读用户协议")
        val agree = r.findViewById<CheckBox>(R.id.protocol_agree)
        r.click(R.id.protocol_context)
        agreement(AlertDialog.BUTTON_POSITIVE)
        // The positive button ticks the agreement box and the negative one clears it.
        assertTrue(agree.isChecked)
        r.click(R.id.protocol_context)
        agreement(AlertDialog.BUTTON_NEGATIVE)
        assertFalse(agree.isChecked)
        r.click(R.id.protocol_context)
        agreement(AlertDialog.BUTTON_POSITIVE)
        r.click(R.id.tijiao_btn)
        // No code was ever sent to this number, so the typed code is refused. The empty
        // Login/sendVaild list shows that the refused tap sent nothing.
        waitToast("验证码错误")
        assertFalse(r.isFinishing)
        assertTrue(server.posted("Login/sendVaild").isEmpty())
    }

    @Test
    fun bindingRefusals() {
        phoneUser("2")
        val b = open(BindUserActivity::class.java)
        waitFor("the bind form") { b.shown(R.id.bangzhanghu) }
        b.click(R.id.bind_btn)
        // An empty account is refused before any request.
        waitToast("请输入账号")
        b.type(R.id.bind_name2, "dev02")
        b.type(R.id.bind_pass2, "bad")
        b.click(R.id.bind_btn)
        waitToast("密码错误")
        assertFalse(b.isFinishing)
        // The same screen shows the phone-binding form to a device user.
        deviceUser("dev02")
        val d = open(BindUserActivity::class.java)
        d.type(R.id.bind_phone, "13900000008")
        d.type(R.id.bind_code, "111111")
        d.type(R.id.bind_pwd1, "q1")
        d.type(R.id.bind_pwd2, "q2")
        d.click(R.id.bindphone_btn)
        waitToast("两次输入密码不一致")
        d.type(R.id.bind_pwd2, "q1")
        d.click(R.id.bindphone_btn)
        waitToast("验证码错误")
        // Neither refusal changes the stored user type or user 2's account.
        assertEquals("0", BaseApplication.getUserType(app))
        assertEquals("", user("2")["account"].asString)
    }
}
