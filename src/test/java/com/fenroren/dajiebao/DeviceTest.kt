package com.fenroren.dajiebao

import android.graphics.Color
import android.os.Looper
import android.support.v4.view.ViewPager
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.fenroren.dajiebao.activity.activity.MyActivity
import com.fenroren.dajiebao.activity.activity.SbActivity
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.TimeUnit.SECONDS

fun View.texts(): List<String> = when {
    visibility != View.VISIBLE -> emptyList()
    this is TextView -> listOf(text.toString())
    this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}

fun View.tap(text: String) {
    fun View.find(): View? = if (this is TextView && this.text.toString() == text) this
    else if (this is ViewGroup) (0 until childCount).asSequence().mapNotNull { getChildAt(it).find() }.firstOrNull() else null
    var v = find()!!
    while (!v.hasOnClickListeners()) v = v.parent as View
    v.performClick()
}

/** Drags a finger 300 px down the view, as a pull to refresh. */
fun pull(v: View) = listOf(MotionEvent.ACTION_DOWN to 5f, MotionEvent.ACTION_MOVE to 305f, MotionEvent.ACTION_UP to 305f)
        .forEach { (a, y) -> v.dispatchTouchEvent(MotionEvent.obtain(0, 0, a, 20f, y, 0)) }

/** The item list of the dialog shown last, if it shows one. */
fun shownList(): ListView? {
    fun View.list(): ListView? = if (this is ListView) this
    else if (this is ViewGroup) (0 until childCount).asSequence().mapNotNull { getChildAt(it).list() }.firstOrNull() else null
    return ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.list()
}

fun pick(name: String) {
    val l = shownList()!!
    val i = (0 until l.count).first { l.adapter.getItem(it).toString() == name }
    l.performItemClick(l.adapter.getView(i, null, l), i, 0)
}

fun idleFor(s: Long) = shadowOf(Looper.getMainLooper()).idleFor(s, SECONDS)

class DeviceTest : AppTest() {
    private fun device(id: String) = server.db().getAsJsonArray("devices").map { it as JsonObject }.first { it["deviceId"].asString == id }
    private fun loads(id: String) = server.posted("Work/getIndexList").count { it["token"]!!.endsWith(",$id") }
    private fun page(my: MyActivity, i: Int) = my.findViewById<ViewPager>(R.id.center_viewpager).getChildAt(i)
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun devicesPageHasOneTabPerDevice() {
        deviceUser()
        val tabs = open(MyActivity::class.java).findViewById<ViewGroup>(R.id.center_table)
        waitFor("tabs") { tabs.childCount == 2 }
        assertEquals(View.VISIBLE, tabs.visibility)
        assertEquals(listOf("1号设备", "2号设备"), tabs.texts())
        waitFor("both pages") { loads("1001") == 1 && loads("1002") == 1 }
        assertEquals(setOf("k7d01a,1001", "k7d01a,1002"), server.posted("Work/getIndexList").map { it["token"] }.toSet())
    }

    @Test
    fun aDevicePageShowsValuesAndHeaderAndReloadsEverySecondWhileBound() {
        phoneUser("1")
        val my = open(MyActivity::class.java)
        waitFor("values") { page(my, 0)?.texts()?.containsAll(listOf("温度", "25.30", "湿度", "61.25", "电压", "220.40")) == true }
        waitFor("binding") { server.posted("Binding/isBinding").isNotEmpty() }
        idleFor(9)
        val n = loads("1001")
        idleFor(1)
        waitFor("the first tick") { loads("1001") == n + 1 }
        waitFor("a tick a second") { idleFor(1); page(my, 0).text(R.id.num3) == "8" && loads("1001") >= n + 3 }
        val p = page(my, 0)
        assertEquals(listOf("1", "2", "8"), listOf(p.text(R.id.num1), p.text(R.id.num2), p.text(R.id.num3)))
        assertEquals("在线", p.text(R.id.online))
        assertEquals("联系时间: 2024-05-20 09:30:12", p.text(R.id.lianxishijian))
        assertEquals("注册时间: 2024-05-01 08:00:00", p.text(R.id.zhuceshijian))
        // (1 - 128/300) * (320 px screen - 50 dp)
        assertEquals(154, p.findViewById<View>(R.id.progress_lin).layoutParams.width)
        p.findViewById<View>(R.id.go_check).performClick()
        val sb = started(my)
        assertEquals(SbActivity::class.java.name, sb.component!!.className)
        assertEquals("k7d01a,1001", sb.getStringExtra("token"))
    }

    /** The header reads what the other calls of the last rounds set: pull until it shows [done]. */
    private fun settle(my: MyActivity, done: () -> Boolean) {
        var last = 0L
        waitFor("the header") {
            done() || false.also { if (System.currentTimeMillis() - last > 500) pull(my.findViewById(R.id.center_viewpager)).also { last = System.currentTimeMillis() } }
        }
    }

    @Test
    fun deviceAccountHeaderBranchesPullToRefreshAndNoPolling() {
        device("1001").addProperty("info", 1234)
        deviceUser()
        val my = open(MyActivity::class.java)
        val tabs = my.findViewById<ViewGroup>(R.id.center_table)
        waitFor("tabs") { tabs.childCount == 2 }
        tabs.tap("2号设备")
        waitFor("values") { page(my, 1).texts().contains("1.02") }
        val n = loads("1002")
        pull(my.findViewById(R.id.center_viewpager))
        waitFor("refresh") { loads("1002") == n + 1 }
        idleFor(10)
        waitFor("the single tick") { loads("1002") == n + 2 }
        idleFor(5)
        pull(my.findViewById(R.id.center_viewpager))
        waitFor("refresh") { loads("1002") >= n + 3 }
        assertEquals(n + 3, loads("1002"))
        val off = page(my, 1)
        settle(my) { off.text(R.id.num2) == "4" && off.text(R.id.online) == "离线" }
        assertEquals(listOf("0", "4", "5"), listOf(off.text(R.id.num1), off.text(R.id.num2), off.text(R.id.num3)))
        val online = off.findViewById<TextView>(R.id.online).text as Spanned
        assertEquals(Color.rgb(169, 172, 173), online.getSpans(0, 2, ForegroundColorSpan::class.java)[0].foregroundColor)
        tabs.tap("1号设备")
        val big = page(my, 0)
        settle(my) { big.text(R.id.num1) == "——" }
        assertEquals(listOf("——", "——"), listOf(big.text(R.id.num2), big.text(R.id.num3)))
        assertEquals(0, big.findViewById<View>(R.id.progress_lin).layoutParams.width)
    }

    @Test
    fun oneDeviceHidesTheTabRowAndARefusedTokenShowsNoDevice() {
        deviceUser("dev02")
        val my = open(MyActivity::class.java)
        waitFor("the page") { page(my, 0)?.texts()?.contains("12.50") == true }
        assertEquals(View.GONE, my.findViewById<View>(R.id.center_table).visibility)
        deviceUser("dev01", "wrong")
        val other = open(MyActivity::class.java)
        waitToast("密码错误")
        assertEquals(0, other.findViewById<ViewPager>(R.id.center_viewpager).childCount)
    }
}
