package com.fenroren.dajiebao

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import backend.AppServer
import com.fenroren.dajiebao.base.BaseApplication
import com.fenroren.dajiebao.bean.LoginBean
import com.fenroren.dajiebao.bean.LongUserBean
import com.lzy.okgo.OkGo
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The view and every view under it. */
fun View.views(): List<View> =
        listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).views() } } ?: listOf())

/**
 * Throws if a view with this id is not a TextView.
 */
fun View.texts(id: Int) = views().filter { it.id == id }.map { (it as TextView).text.toString() }

/** Taps the row that shows [text]: the nearest view around it that takes clicks. */
fun View.tap(text: String) {
    // Throws if no text matches; the climb below fails with a cast error if no parent takes
    // clicks.
    var v = views().first { it is TextView && it.text.toString() == text }
    while (!v.hasOnClickListeners()) v = v.parent as View
    v.performClick()
}

/** Shared by the job tests: the backend replacement on a free port, and waiting for the app's calls. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: AppServer
    val app get() = RuntimeEnvironment.getApplication()
    /** The app's HTTP calls under way. */
    val calls get() = OkGo.getInstance().okHttpClient.dispatcher()

    @Before
    fun startServer() {
        // Port 0 lets the system choose a free port for each test.
        server = AppServer.start(0)
        // The app reads its base address from this property on each request, so a test can point
        // it elsewhere.
        System.setProperty("appserver", server.url())
    }

    /** Lets the calls still running finish on this test's looper, so that none answers into the next test. */
    @After
    fun stopServer() {
        // Five quiet rounds in a row, about 100 ms, are needed before stopping; after 5 s the
        // server is stopped anyway.
        var quiet = 0
        val end = System.currentTimeMillis() + 5000
        while (quiet < 5 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            quiet = if (calls.runningCallsCount() == 0) quiet + 1 else 0
            Thread.sleep(20)
        }
        server.stop()
    }

    /** Runs the main looper until [done] holds: the server's answers arrive on background threads. */
    fun waitFor(what: String = "the app", done: () -> Boolean) {
        // Ten seconds of real time before the wait fails.
        val end = System.currentTimeMillis() + 10000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) fail("waited in vain for $what")
            Thread.sleep(10)
        }
    }

    fun waitToast(text: String) = waitFor("toast $text") { ShadowToast.getTextOfLatestToast() == text }

    fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T =
            Robolectric.buildActivity(cls, intent ?: Intent(app, cls)).setup().get()

    /** Waits for [from] to start an activity and returns its intent. */
    fun started(from: Activity): Intent {
        var next: Intent? = null
        // nextStartedActivity removes the intent it returns, so each start can be read only once.
        waitFor("an activity started") { next = shadowOf(from).nextStartedActivity; next != null }
        return next!!
    }

    /** Opens the activity [from] started, with the intent it used. */
    fun <T : Activity> follow(from: Activity, cls: Class<T>): T {
        val intent = started(from)
        if (intent.component?.className != cls.name) fail("expected ${cls.name}, got ${intent.component}")
        return open(cls, intent)
    }

    fun phoneUser(id: String = "1", token: String = "im-1") {
        val user = LoginBean.DataBean()
        user.user_id = id
        user.token = token
        // Type "1" marks a phone user and "0" a device account, as the login tests check.
        BaseApplication.setUserType(app, "1")
        BaseApplication.setUserLei(app, user)
    }

    fun deviceUser(name: String = "dev01", pwd: String = "123456") {
        BaseApplication.setUserType(app, "0")
        BaseApplication.setUserLong(app, LongUserBean(name, pwd))
    }

    fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    fun Activity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
}
