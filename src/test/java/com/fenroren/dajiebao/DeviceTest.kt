/*
 * Robolectric tests of the device screens, run against AppServer. DeviceTest covers MyActivity's
 * pager: one tab per device, values and header, refresh on pull and by timer, pages built again on
 * resume, leaving before the device list arrives, and a single or refused device. DeviceDetailTest
 * covers SbActivity's charts, alarm table, picker and links, and also repair orders, alarm
 * categories and paged history. The file's helpers read the visible text of a view tree, fake a
 * downward drag, pick from the list of the dialog shown last, and move the main looper's clock
 * forward. Requests are counted from server.posted, and server records are changed through
 * server.db() before a screen loads them.
 */
package com.fenroren.dajiebao

import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.support.v4.view.ViewPager
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.fenroren.dajiebao.activity.activity.BaoListActivity
import com.fenroren.dajiebao.activity.activity.FenLeiActivity
import com.fenroren.dajiebao.activity.activity.HisListActivity
import com.fenroren.dajiebao.activity.activity.MyActivity
import com.fenroren.dajiebao.activity.activity.SbActivity
import com.fenroren.dajiebao.activity.activity.WeiDetilActivity
import com.fenroren.dajiebao.activity.activity.WeiXiuListActivity
import com.github.mikephil.charting.charts.LineChart
import com.google.gson.JsonObject
import com.lzy.okgo.OkGo
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit.SECONDS
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Depth-first list of the texts the user can see. A view that is not VISIBLE hides its whole
 * subtree, even children that are visible themselves.
 */
private fun View.texts(): List<String> = when {
    visibility != View.VISIBLE -> emptyList()
    this is TextView -> listOf(text.toString())
    this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}

/** Drags a finger 300 px down the view, as a pull to refresh. */
private fun pull(v: View) = listOf(MotionEvent.ACTION_DOWN to 5f, MotionEvent.ACTION_MOVE to 305f, MotionEvent.ACTION_UP to 305f)
        .forEach { (a, y) -> v.dispatchTouchEvent(MotionEvent.obtain(0, 0, a, 20f, y, 0)) }

/** The item list of the dialog shown last, if it shows one. */
private fun shownList(): ListView? =
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.views()?.firstOrNull { it is ListView } as ListView?

private fun pick(name: String) {
    // The !! fails the test when no dialog with a list is showing.
    val l = shownList()!!
    // Items are matched by toString(); first throws if no item has that name.
    val i = (0 until l.count).first { l.adapter.getItem(it).toString() == name }
    // Builds the row's view from the adapter and fires the list's item click, as a tap on that row
    // would.
    l.performItemClick(l.adapter.getView(i, null, l), i, 0)
}

/**
 * Moves the main looper's clock forward by s seconds and runs the delayed tasks that fall due,
 * without waiting in real time.
 */
private fun idleFor(s: Long) = shadowOf(Looper.getMainLooper()).idleFor(s, SECONDS)

class DeviceTest : AppTest() {
    // The server's device record. Changing it affects what the app loads next.
    private fun device(id: String) = server.db().getAsJsonArray("devices").map { it as JsonObject }.first { it["deviceId"].asString == id }
    // Counts Work/getIndexList posts for one device by the end of the token. For example, the
    // token "k7d01a,1001" counts for 1001.
    private fun loads(id: String) = server.posted("Work/getIndexList").count { it["token"]!!.endsWith(",$id") }
    // Null until the pager has attached that page, which is why callers use ?. while waiting.
    private fun page(my: MyActivity, i: Int) = my.findViewById<ViewPager>(R.id.center_viewpager).getChildAt(i)
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun devicesPageHasOneTabPerDevice() {
        deviceUser()
        val tabs = open(MyActivity::class.java).findViewById<ViewGroup>(R.id.center_table)
        // The tabs are added only after the device list arrives.
        waitFor("tabs") { tabs.childCount == 2 }
        assertEquals(View.VISIBLE, tabs.visibility)
        assertEquals(listOf("1号设备", "2号设备"), tabs.texts())
        // Each page loads once, with the prefix and its own device id as the token.
        waitFor("both pages") { loads("1001") == 1 && loads("1002") == 1 }
        assertEquals(setOf("k7d01a,1001", "k7d01a,1002"), server.posted("Work/getIndexList").map { it["token"] }.toSet())
    }

    @Test
    fun aDevicePageShowsValuesAndHeaderAndReloadsOnPullAndEverySecondWhileBound() {
        phoneUser("1")
        val my = open(MyActivity::class.java)
        waitFor("values") { page(my, 0)?.texts()?.containsAll(listOf("温度", "25.30", "湿度", "61.25", "电压", "220.40")) == true }
        // The timed reload is checked only after the binding request has been made.
        waitFor("binding") { server.posted("Binding/isBinding").isNotEmpty() }
        val n = loads("1001")
        pull(my.findViewById(R.id.center_viewpager))
        // A pull adds exactly one load.
        waitFor("pull to refresh") { loads("1001") == n + 1 }
        // The first timed load falls within these 10 s of looper time.
        idleFor(10)
        waitFor("the first tick") { loads("1001") == n + 2 }
        // Each pass moves the clock one second, until the header shows 8 and at least two more
        // loads have come in.
        waitFor("a tick a second") { idleFor(1); page(my, 0).text(R.id.num3) == "8" && loads("1001") >= n + 4 }
        val p = page(my, 0)
        assertEquals(listOf("1", "2", "8"), listOf(p.text(R.id.num1), p.text(R.id.num2), p.text(R.id.num3)))
        assertEquals("在线", p.text(R.id.online))
        assertEquals("联系时间: 2024-05-20 09:30:12", p.text(R.id.lianxishijian))
        assertEquals("注册时间: 2024-05-01 08:00:00", p.text(R.id.zhuceshijian))
        // (1 - 128/300) * (320 px screen - 50 dp)
        assertEquals(154, p.findViewById<View>(R.id.progress_lin).layoutParams.width)
        // The page's link starts SbActivity and passes the page's device token as the "token"
        // extra.
        p.findViewById<View>(R.id.go_check).performClick()
        val sb = started(my)
        assertEquals(SbActivity::class.java.name, sb.component!!.className)
        assertEquals("k7d01a,1001", sb.getStringExtra("token"))
    }

    @Test
    fun deviceAccountStopsPollingAfterTheFirstTickAndTheHeaderShowsEachRefreshsValues() {
        // With info set to 1234, device 1001's page is expected to show "——" in all three counters
        // and a zero-width bar; the end of this test checks that.
        device("1001").addProperty("info", 1234)
        deviceUser()
        val my = open(MyActivity::class.java)
        val tabs = my.findViewById<ViewGroup>(R.id.center_table)
        waitFor("tabs") { tabs.childCount == 2 }
        tabs.tap("2号设备")
        waitFor("values and header") { page(my, 1).texts().contains("1.02") && page(my, 1).text(R.id.online) == "离线" }
        val off = page(my, 1)
        assertEquals(listOf("0", "4", "5"), listOf(off.text(R.id.num1), off.text(R.id.num2), off.text(R.id.num3)))
        val online = off.findViewById<TextView>(R.id.online).text as Spanned
        // The grey colour covers the first two characters of the offline label.
        assertEquals(Color.rgb(169, 172, 173), online.getSpans(0, 2, ForegroundColorSpan::class.java)[0].foregroundColor)
        val n = loads("1002")
        idleFor(10)
        waitFor("the single tick") { loads("1002") == n + 1 }
        // Five more seconds must add no timed load: after the pull below, the count is only n + 2.
        idleFor(5)
        // The server data are changed, and only the pull makes the page show them.
        device("1002").addProperty("info", 7)
        device("1002").addProperty("condition", "1")
        device("1002").addProperty("lastContact", "2024-05-21 07:00:00")
        pull(my.findViewById(R.id.center_viewpager))
        waitFor("the header of this refresh") { off.text(R.id.num3) == "7" && off.text(R.id.online) == "在线" && off.text(R.id.lianxishijian) == "联系时间: 2024-05-21 07:00:00" }
        assertEquals(n + 2, loads("1002"))
        assertEquals(listOf("0", "0"), listOf(off.text(R.id.num1), off.text(R.id.num2)))
        tabs.tap("1号设备")
        val big = page(my, 0)
        // After a tap, page 0's header is read without waiting, because it has already loaded.
        assertEquals(listOf("——", "——", "——"), listOf(big.text(R.id.num1), big.text(R.id.num2), big.text(R.id.num3)))
        assertEquals(0, big.findViewById<View>(R.id.progress_lin).layoutParams.width)
    }

    @Test
    fun aResumeAttachesTheDevicePagesAgainWithOneTickASecond() {
        phoneUser("1")
        // The controller is kept so that the activity can be paused and resumed.
        val c = Robolectric.buildActivity(MyActivity::class.java).setup()
        // There are two isBinding posts, one for each device page.
        waitFor("binding") { server.posted("Binding/isBinding").size == 2 }
        val before = page(c.get(), 0)
        c.pause().resume()
        // One load at each resume of the page and one as it is attached again.
        waitFor("the pages again") { page(c.get(), 0).let { it != null && it !== before } && loads("1001") == 3 }
        // 9 s, then three single seconds: each of these seconds must bring one timed load.
        idleFor(9)
        for (tick in 1..3) {
            idleFor(1)
            waitFor("tick $tick") { loads("1001") >= 3 + tick }
        }
        // After a short real pause, the count must be exactly 6. An extra timer left by the old
        // pages would push it higher.
        Thread.sleep(300)
        assertEquals(6, loads("1001"))
    }

    @Test
    fun leavingBeforeTheDeviceListArrivesEndsQuietly() {
        phoneUser("1")
        // asked signals that the device-list request has reached the interceptor; held blocks that
        // request until the test releases it.
        val (asked, held) = CountDownLatch(1) to CountDownLatch(1)
        // Replaces OkGo's client with one that holds only the getDeviceList call; every other
        // request passes straight through.
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().okHttpClient.newBuilder().addInterceptor { chain ->
            if (chain.request().url().toString().endsWith("getDeviceList")) { asked.countDown(); held.await() }
            chain.proceed(chain.request())
        }.build())
        val c = Robolectric.buildActivity(MyActivity::class.java).setup()
        waitFor("the device list asked") { asked.count == 0L }
        // The activity is destroyed while its device-list request is still blocked.
        c.pause().stop().destroy()
        // The request is released. Once it has finished, the last idle delivers its answer to the
        // destroyed screen, and the test passes if nothing throws.
        held.countDown()
        waitFor("the device list") { server.posted("Device/getDeviceList").size == 1 && calls.runningCallsCount() == 0 }
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun oneDeviceHidesTheTabRowAndARefusedTokenShowsNoDevice() {
        deviceUser("dev02")
        val my = open(MyActivity::class.java)
        waitFor("the page") { page(my, 0)?.texts()?.contains("12.50") == true }
        // dev02 has one device, so the tab row is GONE.
        assertEquals(View.GONE, my.findViewById<View>(R.id.center_table).visibility)
        // A wrong password gets the device token refused: a toast appears and no pages are built.
        deviceUser("dev01", "wrong")
        val other = open(MyActivity::class.java)
        waitToast("密码错误")
        assertEquals(0, other.findViewById<ViewPager>(R.id.center_viewpager).childCount)
    }
}

class DeviceDetailTest : AppTest() {
    /**
     * Opens SbActivity for device 1001 through newInstance, passing "token" and the device token.
     */
    private fun sb() = open(SbActivity::class.java, SbActivity.newInstance(app, "token", "k7d01a,1001"))
    /**
     * The y values of the first data set, or null while the chart has no data.
     */
    private fun LineChart.vals() = data?.dataSets?.get(0)?.yVals?.map { it.`val` }

    @Test
    fun deviceDetailShowsChartsAlarmsAndItsLinks() {
        phoneUser("1")
        val sb = sb()
        val chart1 = sb.findViewById<LineChart>(R.id.chart1)
        val chart2 = sb.findViewById<LineChart>(R.id.chart2)
        val alarms = sb.findViewById<ViewGroup>(R.id.container2)
        // Seven rows are expected: the header, then one row per alarm.
        waitFor("charts and alarms") { chart1.data != null && chart2.data != null && alarms.childCount == 7 }
        assertEquals(12, chart1.data.xVals.size)
        assertEquals(listOf("1月", "2月", "3月", "4月", "5月"), chart2.data.xVals)
        assertEquals(listOf(3f, 5f, 2f, 6f, 4f), chart2.vals())
        assertEquals(listOf("时间", "报警名称", "级别", "数据项", "数值"), alarms.getChildAt(0).texts())
        assertEquals(listOf("2024-05-20 09:12", "温度过高", "通知", "温度", "41.2"), alarms.getChildAt(1).texts())
        // Rows 1 to 5 each show a different level, and each level has its own text colour.
        val levels = (1..5).map { alarms.getChildAt(it).findViewById<TextView>(R.id.renwu_yuedu) }
        assertEquals(listOf("通知", "四级", "三级", "二级", "一级"), levels.map { it.text.toString() })
        assertEquals(listOf("#659be0", "#ebbf0d", "#cc9933", "#cc6600", "#ed6b75").map { Color.parseColor(it) }, levels.map { it.currentTextColor })
        // Picking an item sets the button's text and reloads chart 1 for that item: itemId "4", 8
        // points.
        sb.click(R.id.btn_xuan)
        waitFor("the picker") { shownList() != null }
        pick("湿度")
        assertEquals("湿度", sb.text(R.id.btn_xuan))
        waitFor("chart 1 of 湿度") { chart1.data.xVals.size == 8 }
        assertEquals("4", server.posted("Work/getTemList1").last()["itemId"])
        // Each link is checked only by the class of the activity it starts.
        for ((id, cls) in listOf(R.id.xiangqing to WeiXiuListActivity::class.java, R.id.gengduo to FenLeiActivity::class.java, R.id.gengduo1 to HisListActivity::class.java)) {
            sb.click(id)
            assertEquals(cls.name, started(sb).component!!.className)
        }
    }

    /**
     * Setting n to 0 on the first item of device 1001 gives chart 1 nothing to draw, so its data
     * stays null.
     */
    @Test
    fun emptyFirstChartKeepsLoadingTextAndTheSecondDeviceShowsItsOwn() {
        (server.db().getAsJsonArray("devices")[0] as JsonObject).getAsJsonArray("items")[0].asJsonObject.addProperty("n", 0)
        phoneUser("1")
        val sb = sb()
        val alarms = sb.findViewById<ViewGroup>(R.id.container2)
        // The getTemList1 post shows that chart 1's request has been made before its null data is
        // checked.
        waitFor("alarms") { alarms.childCount == 7 && server.posted("Work/getTemList1").isNotEmpty() }
        waitFor("chart 2") { sb.findViewById<LineChart>(R.id.chart2).data != null }
        assertNull(sb.findViewById<LineChart>(R.id.chart1).data)
        deviceUser()
        val second = open(SbActivity::class.java, SbActivity.newInstance(app, "token", "k7d01a,1002"))
        val chart1 = second.findViewById<LineChart>(R.id.chart1)
        val rows = second.findViewById<ViewGroup>(R.id.container2)
        // Device 1002 has three alarms, so there are four rows with the header.
        waitFor("chart 1 and alarms") { chart1.data != null && rows.childCount == 4 }
        assertEquals(listOf(16.2f, 19.0f), chart1.vals()!!.take(2))
        assertEquals(listOf("2024-05-19 12:00", "压力过低", "三级", "压力", "0.61"), rows.getChildAt(1).texts())
    }

    @Test
    fun repairOrdersOpenTheirDetail() {
        val list = open(WeiXiuListActivity::class.java)
        val rv = list.findViewById<View>(R.id.weixiu_list_recyclerView)
        // Two orders, each shown as its title followed by its fault text.
        waitFor("orders") { rv.texts() == listOf("1号设备传感器更换", "温度读数异常", "2号设备网关维修", "网络中断") }
        rv.tap("2号设备网关维修")
        // follow opens the intent that the tap built; the detail title comes from that intent.
        val detail = follow(list, WeiDetilActivity::class.java)
        assertEquals("2号设备网关维修", detail.text(R.id.title_text))
        waitFor("the order") { detail.text(R.id.weixiubujian) == "通讯模块" }
        assertEquals("2024-05-15", detail.text(R.id.weixiushijian))
        assertEquals("网络中断", detail.text(R.id.guzhangyuanyin))
        assertEquals("http://203.0.113.10/app/uploads/work2.png", detail.findViewById<SimpleDraweeView>(R.id.img_wei).imageUrl)
        // An unknown id is answered with a toast instead of any order fields.
        open(WeiDetilActivity::class.java, Intent(app, WeiDetilActivity::class.java).putExtra("id", "99").putExtra("name", "x"))
        waitToast("工单不存在")
    }

    @Test
    fun alarmCategoriesToastTheirDescAndOpenTheHistory() {
        deviceUser()
        val fen = open(FenLeiActivity::class.java)
        val grid = fen.findViewById<GridView>(R.id.rule_gridview)
        waitFor("categories") { grid.adapter?.count == 4 }
        // Each cell is built through the adapter's getView, so its views can be read directly.
        val cells = (0 until 4).map { grid.adapter.getView(it, null, grid) }
        assertEquals(listOf("高温报警", "湿度报警", "电压报警", "离线报警"), cells.map { it.texts().last() })
        // createdFromResId tells which mipmap each icon was loaded from.
        val icons = cells.map { shadowOf((it.findViewById<ImageView>(R.id.grid_img)).drawable).createdFromResId }
        assertEquals(listOf(R.mipmap.bao_hong, R.mipmap.bao_lv, R.mipmap.bao_hong, R.mipmap.bao_lv), icons)
        // A tap on the third cell shows that category's description as a toast.
        grid.performItemClick(cells[2], 2, 2)
        waitToast("电压波动过大")
        fen.click(R.id.btn_lishi)
        val bao = follow(fen, BaoListActivity::class.java)
        val rv = bao.findViewById<View>(R.id.bao_list_recyclerView)
        // Six alarm rows are expected. The first three texts come from BaoJingHolder: name, time,
        // and item with its value.
        waitFor("alarms") { rv.texts().count { it.startsWith("2024-") } == 6 }
        assertEquals(listOf("温度过高", "2024-05-20 09:12", "温度：41.2"), rv.texts().take(3))
    }

    @Test
    fun historyPagesUntilEmptyRefreshesAndFilters() {
        phoneUser("1")
        val his = open(HisListActivity::class.java)
        val rv = his.findViewById<View>(R.id.his_list_recyclerView)
        // One "itemId/page" entry per getTemInfo post, for example "0/3".
        val pages = { server.posted("Work/getTemInfo").map { it["itemId"] + "/" + it["page"] } }
        // Loading continues through page 4. The 46 texts are 23 rows of time and value.
        waitFor("all pages") { pages().size == 4 && rv.texts().size == 46 }
        assertEquals(listOf("0/1", "0/2", "0/3", "0/4"), pages())
        assertEquals(listOf("05-01 08:00", "23.20"), rv.texts().take(2))
        // A pull loads from page 1 again and replaces the rows instead of adding to them, so the
        // count stays 46.
        pull(rv)
        waitFor("page 1 again") { pages().size == 8 && rv.texts().size == 46 }
        assertEquals(listOf("0/1", "0/2", "0/3", "0/4"), pages().drop(4))
        his.click(R.id.btn_xuan2)
        waitFor("the picker") { shownList() != null }
        pick("湿度")
        assertEquals("湿度", his.text(R.id.btn_xuan2))
        // The filter restarts paging for itemId 4: two requests and 8 rows.
        waitFor("湿度 rows") { pages().size == 10 && rv.texts().size == 16 }
        assertEquals(listOf("4/1", "4/2"), pages().drop(8))
        assertEquals(listOf("05-01 08:00", "58.20"), rv.texts().take(2))
    }
}
