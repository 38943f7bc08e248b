package com.fenroren.dajiebao

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.fenroren.dajiebao.activity.activity.BaoListActivity
import com.fenroren.dajiebao.activity.activity.FenLeiActivity
import com.fenroren.dajiebao.activity.activity.HisListActivity
import com.fenroren.dajiebao.activity.activity.SbActivity
import com.fenroren.dajiebao.activity.activity.WeiDetilActivity
import com.fenroren.dajiebao.activity.activity.WeiXiuListActivity
import com.github.mikephil.charting.charts.LineChart
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class DeviceDetailTest : AppTest() {
    private fun sb() = open(SbActivity::class.java, SbActivity.newInstance(app, "token", "k7d01a,1001"))
    private fun LineChart.vals() = data?.dataSets?.get(0)?.yVals?.map { it.`val` }

    @Test
    fun deviceDetailShowsChartsAlarmsAndItsLinks() {
        phoneUser("1")
        val sb = sb()
        val chart1 = sb.findViewById<LineChart>(R.id.chart1)
        val chart2 = sb.findViewById<LineChart>(R.id.chart2)
        val alarms = sb.findViewById<ViewGroup>(R.id.container2)
        waitFor("charts and alarms") { chart1.data != null && chart2.data != null && alarms.childCount == 7 }
        assertEquals(12, chart1.data.xVals.size)
        assertEquals(listOf("1月", "2月", "3月", "4月", "5月"), chart2.data.xVals)
        assertEquals(listOf(3f, 5f, 2f, 6f, 4f), chart2.vals())
        assertEquals(listOf("时间", "报警名称", "级别", "数据项", "数值"), alarms.getChildAt(0).texts())
        assertEquals(listOf("2024-05-20 09:12", "温度过高", "通知", "温度", "41.2"), alarms.getChildAt(1).texts())
        val levels = (1..5).map { alarms.getChildAt(it).findViewById<TextView>(R.id.renwu_yuedu) }
        assertEquals(listOf("通知", "四级", "三级", "二级", "一级"), levels.map { it.text.toString() })
        assertEquals(listOf("#659be0", "#ebbf0d", "#cc9933", "#cc6600", "#ed6b75").map { Color.parseColor(it) }, levels.map { it.currentTextColor })
        sb.click(R.id.btn_xuan)
        waitFor("the picker") { shownList() != null }
        pick("湿度")
        assertEquals("湿度", sb.text(R.id.btn_xuan))
        waitFor("chart 1 of 湿度") { chart1.data.xVals.size == 8 }
        assertEquals("4", server.posted("Work/getTemList1").last()["itemId"])
        for ((id, cls) in listOf(R.id.xiangqing to WeiXiuListActivity::class.java, R.id.gengduo to FenLeiActivity::class.java, R.id.gengduo1 to HisListActivity::class.java)) {
            sb.click(id)
            assertEquals(cls.name, started(sb).component!!.className)
        }
    }

    @Test
    fun emptyFirstChartKeepsLoadingTextAndAnUnboundUserIsRefused() {
        (server.db().getAsJsonArray("devices")[0] as JsonObject).getAsJsonArray("items")[0].asJsonObject.addProperty("n", 0)
        phoneUser("1")
        val sb = sb()
        val alarms = sb.findViewById<ViewGroup>(R.id.container2)
        waitFor("alarms") { alarms.childCount == 7 && server.posted("Work/getTemList1").isNotEmpty() }
        waitFor("chart 2") { sb.findViewById<LineChart>(R.id.chart2).data != null }
        assertNull(sb.findViewById<LineChart>(R.id.chart1).data)
        phoneUser("2")
        sb()
        waitToast("未绑定设备账号")
    }

    @Test
    fun repairOrdersOpenTheirDetail() {
        val list = open(WeiXiuListActivity::class.java)
        val rv = list.findViewById<View>(R.id.weixiu_list_recyclerView)
        waitFor("orders") { rv.texts() == listOf("1号设备传感器更换", "温度读数异常", "2号设备网关维修", "网络中断") }
        rv.tap("2号设备网关维修")
        val detail = follow(list, WeiDetilActivity::class.java)
        assertEquals("2号设备网关维修", detail.text(R.id.title_text))
        waitFor("the order") { detail.text(R.id.weixiubujian) == "通讯模块" }
        assertEquals("2024-05-15", detail.text(R.id.weixiushijian))
        assertEquals("网络中断", detail.text(R.id.guzhangyuanyin))
        assertEquals("http://203.0.113.10/app/uploads/work2.png", detail.findViewById<SimpleDraweeView>(R.id.img_wei).imageUrl)
        open(WeiDetilActivity::class.java, Intent(app, WeiDetilActivity::class.java).putExtra("id", "99").putExtra("name", "x"))
        waitToast("工单不存在")
    }

    @Test
    fun alarmCategoriesToastTheirDescAndOpenTheHistory() {
        deviceUser()
        val fen = open(FenLeiActivity::class.java)
        val grid = fen.findViewById<GridView>(R.id.rule_gridview)
        waitFor("categories") { grid.adapter?.count == 4 }
        val cells = (0 until 4).map { grid.adapter.getView(it, null, grid) }
        assertEquals(listOf("高温报警", "湿度报警", "电压报警", "离线报警"), cells.map { it.texts().last() })
        val icons = cells.map { shadowOf((it.findViewById<ImageView>(R.id.grid_img)).drawable).createdFromResId }
        assertEquals(listOf(R.mipmap.bao_hong, R.mipmap.bao_lv, R.mipmap.bao_hong, R.mipmap.bao_lv), icons)
        grid.performItemClick(cells[2], 2, 2)
        waitToast("电压波动过大")
        fen.click(R.id.btn_lishi)
        val bao = follow(fen, BaoListActivity::class.java)
        val rv = bao.findViewById<View>(R.id.bao_list_recyclerView)
        waitFor("alarms") { rv.texts().count { it.startsWith("2024-") } == 6 }
        assertEquals(listOf("温度过高", "2024-05-20 09:12", "温度：41.2"), rv.texts().take(3))
    }

    @Test
    fun historyPagesUntilEmptyRefreshesAndFilters() {
        phoneUser("1")
        val his = open(HisListActivity::class.java)
        val rv = his.findViewById<View>(R.id.his_list_recyclerView)
        val pages = { server.posted("Work/getTemInfo").map { it["itemId"] + "/" + it["page"] } }
        waitFor("all pages") { pages().size == 4 && rv.texts().size == 46 }
        assertEquals(listOf("0/1", "0/2", "0/3", "0/4"), pages())
        assertEquals(listOf("05-01 08:00", "23.20"), rv.texts().take(2))
        pull(rv)
        waitFor("page 1 again") { pages().size == 8 && rv.texts().size == 46 }
        assertEquals(listOf("0/1", "0/2", "0/3", "0/4"), pages().drop(4))
        his.click(R.id.btn_xuan2)
        waitFor("the picker") { shownList() != null }
        pick("湿度")
        assertEquals("湿度", his.text(R.id.btn_xuan2))
        waitFor("湿度 rows") { pages().size == 10 && rv.texts().size == 16 }
        assertEquals(listOf("4/1", "4/2"), pages().drop(8))
        assertEquals(listOf("05-01 08:00", "58.20"), rv.texts().take(2))
    }
}
