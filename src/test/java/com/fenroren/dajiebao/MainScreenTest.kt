/*
 * Drives the main screen's pager pages, the goods and search screens, the inquiry form and the
 * chat entry under Robolectric. Each test checks both what the screens show and which requests
 * reached the test server through server.posted. A test first stores a user with phoneUser or
 * deviceUser and opens a screen. It then clicks, types or swipes, and uses waitFor to let
 * asynchronous loading settle before it asserts. The intent a click produced is read with started,
 * or followed into a live screen with follow, so one test can walk a chain such as list, detail
 * and photo pager.
 */
package com.fenroren.dajiebao

import android.os.Looper
import android.os.SystemClock
import android.support.v4.view.ViewPager
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import com.facebook.drawee.view.SimpleDraweeView
import com.fenroren.dajiebao.activity.activity.*
import com.fenroren.dajiebao.utils.SPUtils
import com.hejunlin.superindicatorlibray.CircleIndicator
import com.hejunlin.superindicatorlibray.LoopViewPager
import me.iwf.photopicker.PhotoPagerActivity
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Fakes a leftward drag: down at x 300, move to 200, up at 50, all at y 100 with one timestamp.
 * That is a 250 pixel drag, which the tests expect to turn the pager one page.
 */
private fun View.swipeLeft() {
    val t = SystemClock.uptimeMillis()
    for ((a, x) in listOf(MotionEvent.ACTION_DOWN to 300f, MotionEvent.ACTION_MOVE to 200f, MotionEvent.ACTION_UP to 50f))
        dispatchTouchEvent(MotionEvent.obtain(t, t, a, x, 100f, 0))
}

class MainPagesTest : AppTest() {
    /**
     * Each call opens a fresh main screen, so a later call reloads its lists, as the reading-count
     * check relies on.
     */
    private fun main(): MyActivity = open(MyActivity::class.java)
    /**
     * Sends only the key-down half of a back press; the tests show that two such presses close
     * together finish the activity.
     */
    private fun MyActivity.back() = dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))

    @Test
    fun tabsAndPagerStayInStepAndBackTwiceCloses() {
        phoneUser()
        val my = main()
        val pager = my.findViewById<ViewPager>(R.id.viewpager)
        // Waits until the service number from the server is stored, so the checks below run after
        // that start-up request.
        waitFor("tel") { SPUtils.getString(app, "tel", "") == "400-820-8820" }
        // Item 2 is the middle page, matched by the checked tab_mid button; the toolbar is hidden
        // there.
        assertEquals(2, pager.currentItem)
        assertTrue(my.findViewById<RadioButton>(R.id.tab_mid).isChecked)
        assertFalse(my.shown(R.id.toolbar))
        my.click(R.id.tab_1)
        assertEquals(0, pager.currentItem)
        assertTrue(my.shown(R.id.toolbar) && my.shown(R.id.title_mid) && !my.shown(R.id.title_text))
        // Page 0 shows the toolbar with title_mid, while page 1 swaps that for title_text.
        my.click(R.id.tab_2)
        assertEquals(1, pager.currentItem)
        assertEquals("项目", my.text(R.id.title_text))
        assertTrue(my.shown(R.id.title_text) && !my.shown(R.id.title_mid))
        // Two swipes from page 1 reach page 3 and check tab_3, so the tabs follow the pager as
        // well as the pager following the tabs.
        pager.swipeLeft()
        pager.swipeLeft()
        assertEquals(3, pager.currentItem)
        assertTrue(my.findViewById<RadioButton>(R.id.tab_3).isChecked)
        assertTrue(my.shown(R.id.fragment_3) && !my.shown(R.id.title_text))
        my.click(R.id.food_search_bar)
        assertEquals(SearchActivity::class.java.name, started(my).component!!.className)
        pager.swipeLeft()
        assertEquals(4, pager.currentItem)
        assertFalse(my.findViewById<View>(R.id.fragment_3).isShown)
        // The first back press only warns with a toast and keeps the screen; a second press right
        // after finishes it.
        my.back()
        assertEquals("再按一次关闭应用", ShadowToast.getTextOfLatestToast())
        assertFalse(my.isFinishing)
        my.back()
        assertTrue(my.isFinishing)
    }

    @Test
    fun backPressesMoreThanASecondApartOnlyWarn() {
        phoneUser()
        val my = main()
        my.back()
        // Clears the first press's toast so the assertion sees only what the second press showed.
        ShadowToast.reset()
        // 1100 ms is just over one second, so the second press counts as a fresh first press and
        // only warns again.
        Thread.sleep(1100)
        my.back()
        assertEquals("再按一次关闭应用", ShadowToast.getTextOfLatestToast())
        assertFalse(my.isFinishing)
    }

    @Test
    fun newsBannerListAndATapThatCountsAReading() {
        phoneUser()
        val my = main()
        val banner = my.findViewById<LoopViewPager>(R.id.viewpager2)
        waitFor("banner") { banner.adapter?.count == 3 }
        assertEquals("http://203.0.113.10/site/uploads/banner1.png", (banner.getChildAt(0) as SimpleDraweeView).imageUrl)
        val dots = my.findViewById<CircleIndicator>(R.id.indicator)
        // A measure spec of 0 is UNSPECIFIED, so a positive width shows the indicator laid out its
        // dots.
        dots.measure(0, 0)
        assertTrue(banner.isLooperPic && dots.measuredWidth > 0)
        // Moves the main looper's clock three seconds, enough for one timed auto-scroll from item
        // 0 to item 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(1, banner.currentItem)
        val list = my.findViewById<View>(R.id.new_recyclerView)
        waitFor("news") { list.texts(R.id.new_title).size == 3 }
        // The time row joins the date and the reading count; item 1 starts at 30 readings.
        assertEquals("2024-05-10     阅读量： 30", list.texts(R.id.new_time)[1])
        assertEquals("http://203.0.113.10/app/uploads/news2.png",
                (list.views().filter { it.id == R.id.img_mz }[1] as SimpleDraweeView).imageUrl)
        // Tapping an item opens its detail and posts its new_id to Index/setNewHeat, so a reloaded
        // list shows 31.
        list.tap("夏季设备维护指南")
        val detail = follow(my, NewDetilActivity::class.java)
        waitFor("detail") { detail.text(R.id.new_detil_content) == "高温季节请定期检查散热与供电。" }
        assertEquals("夏季设备维护指南", detail.text(R.id.new_detil_title))
        assertEquals("2", server.posted("Index/setNewHeat")[0]["new_id"])
        // getOrNull keeps the wait from throwing while the new list is still empty.
        val next = main().findViewById<View>(R.id.new_recyclerView)
        waitFor("next list") { next.texts(R.id.new_time).getOrNull(1) == "2024-05-10     阅读量： 31" }
    }

    @Test
    fun projectOpensItsDetailPicturesAndPosition() {
        phoneUser()
        val my = main()
        val list = my.findViewById<View>(R.id.project_recyclerView)
        waitFor("projects") { list.texts(R.id.project_name).size == 2 }
        assertEquals("k7d01a,1001", server.posted("Project/getProjectList")[0]["token"])
        list.tap("城东水厂改造项目")
        val xm = follow(my, XiangMuActivity::class.java)
        waitFor("project") { xm.text(R.id.jiafangdanwei) == "城东水务集团" }
        // Eight detail fields are read in this id order and compared pairwise with the expected
        // values.
        assertEquals(listOf("杭州市上城区东河路8号", "2024-02-01", "2024-04-30", "暂无", "李工", "13900000022", "政府", "水质监测"),
                listOf(R.id.dizhi, R.id.caigou, R.id.jungong, R.id.anzhuang, R.id.lianxiren, R.id.lianxirendianhua,
                        R.id.kehuleixing, R.id.xiangmuleixing).map { xm.text(it) })
        val pics = xm.findViewById<LinearLayout>(R.id.pic_l)
        // Each project picture becomes one child of pic_l; tapping the second opens the photo
        // pager on its large image.
        assertEquals(2, pics.childCount)
        pics.getChildAt(1).findViewById<View>(R.id.img_project).performClick()
        val pp = follow(xm, PhotoPagerActivity::class.java)
        assertEquals("http://203.0.113.10/appserver/uploads/project2_b.png",
                (pp.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as SimpleDraweeView).imageUrl)
        xm.click(R.id.right_text)
        val sign = follow(xm, SignActivity::class.java)
        assertEquals("纬度：30.2590 经度：120.1880", sign.text(R.id.sign_lat) + " " + sign.text(R.id.sign_lon))
    }

    @Test
    fun aDeviceAccountSeesProjectsAndGoodsButMayNotAskOrPublish() {
        deviceUser()
        val my = main()
        val list = my.findViewById<View>(R.id.project_recyclerView)
        waitFor("projects") { list.texts(R.id.project_name).size == 2 }
        // The device account signs in through My/getToken with its name before the project list
        // loads.
        assertEquals("dev01", server.posted("My/getToken")[0]["name"])
        list.tap("滨江花园监测项目")
        val xm = follow(my, XiangMuActivity::class.java)
        waitFor("project") { xm.text(R.id.anzhuang) == "2023-11-20" }
        my.click(R.id.tab_3)
        // For both buttons, open the plus popup, tap, and expect the bind-phone toast with the
        // popup closed; the null check after the loop shows that neither button started a screen.
        for (btn in listOf(R.id.fabu_btn, R.id.ask_btn)) {
            my.click(R.id.plus)
            ShadowToast.reset()
            my.click(btn)
            assertEquals("请绑定手机用户", ShadowToast.getTextOfLatestToast())
            assertFalse(my.shown(R.id.plus_space))
        }
        assertNull(shadowOf(my).nextStartedActivity)
        val goods = my.findViewById<View>(R.id.goods_recyclerView)
        waitFor("goods") { goods.texts(R.id.goods_item_name).size == 3 }
        goods.tap("压力传感器")
        val good = follow(my, GoodsDetilActivity::class.java)
        ShadowToast.reset()
        // The goods detail's inquiry button refuses a device account in the same way.
        good.click(R.id.goods_ask_btn)
        assertEquals("请绑定手机用户", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(good).nextStartedActivity)
    }
}

class GoodsTest : AppTest() {
    @Test
    fun goodsListDetailAndThePlusPopup() {
        phoneUser()
        val my = open(MyActivity::class.java)
        my.click(R.id.tab_3)
        val list = my.findViewById<View>(R.id.goods_recyclerView)
        waitFor("goods") { list.texts(R.id.goods_item_name).size == 3 }
        // The first goods list request sends an empty txt filter.
        assertEquals("", server.posted("Good/getGoodList")[0]["txt"])
        // Each tap on plus toggles plus_space between VISIBLE and GONE.
        my.click(R.id.plus)
        assertEquals(View.VISIBLE, my.findViewById<View>(R.id.plus_space).visibility)
        my.click(R.id.plus)
        assertEquals(View.GONE, my.findViewById<View>(R.id.plus_space).visibility)
        my.click(R.id.plus)
        my.click(R.id.fabu_btn)
        // fabu_btn passes good_id 0 rather than the id of a listed good.
        assertEquals("0", started(my).getStringExtra("good_id"))
        my.click(R.id.plus)
        my.click(R.id.ask_btn)
        assertEquals(AskListActivity::class.java.name, started(my).component!!.className)
        list.tap("智能网关")
        val good = follow(my, GoodsDetilActivity::class.java)
        waitFor("good") { good.text(R.id.goods_name) == "智能网关" }
        assertEquals("¥899.00", good.text(R.id.goods_price))
        // Waits until both the detail picture and the first list item's picture have been decoded
        // into drawables.
        waitFor("the pictures") { good.findViewById<ImageView>(R.id.goods_img).drawable != null && (list.views().first { it.id == R.id.img_goods } as ImageView).drawable != null }
        good.click(R.id.goods_ask_btn)
        val ask = started(good)
        // Asking from the detail passes the shown good's id, 2, to AskActivity.
        assertEquals(AskActivity::class.java.name to "2", ask.component!!.className to ask.getStringExtra("good_id"))
    }

    @Test
    fun searchListsMatchingGoodsAndOpensOne() {
        val s = open(SearchActivity::class.java)
        val edit = s.findViewById<EditText>(R.id.edt_search)
        val list = s.findViewById<View>(R.id.search_recyclerView)
        edit.requestFocus()
        // Focus is set on the field and in the activity's shadow, so code that reads the current
        // focus finds the field.
        shadowOf(s).setCurrentFocus(edit)
        edit.setText("传感器")
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Only the two goods whose names contain the query are listed, in this order.
        waitFor("results") { list.texts(R.id.goods_item_name) == listOf("温湿度传感器", "压力传感器") }
        list.tap("压力传感器")
        val good = follow(s, GoodsDetilActivity::class.java)
        waitFor("good") { good.text(R.id.goods_name) == "压力传感器" }
        // A query with no match must empty the list rather than keep the earlier results.
        edit.setText("水泵")
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor("no results") { list.texts(R.id.goods_item_name).isEmpty() }
    }

    @Test
    fun inquirySwitchesTypeAndPostsTheOrder() {
        // The user id given here returns as user_id in the stored order.
        phoneUser("2")
        val ask = open(AskActivity::class.java, android.content.Intent(app, AskActivity::class.java).putExtra("good_id", "3"))
        // nv relabels the fields as company name and landline and yields order_type 1; nan
        // switches the labels back.
        ask.click(R.id.nv)
        assertEquals("公司名称 座机号", ask.text(R.id.name_text) + " " + ask.text(R.id.text_phone))
        ask.click(R.id.nan)
        assertEquals("姓名 手机号", ask.text(R.id.name_text) + " " + ask.text(R.id.text_phone))
        ask.click(R.id.nv)
        ask.type(R.id.name, "城东水务")
        ask.type(R.id.phone, "0571-8888")
        ask.type(R.id.detil, "求购压力传感器10台")
        ask.click(R.id.right_text)
        waitToast("提交成功")
        assertTrue(ask.isFinishing)
        // Reads the order straight from the server's stored data, one field at a time.
        val order = server.db().getAsJsonArray("orders")[0].asJsonObject
        assertEquals(listOf("1", "城东水务", "0571-8888", "求购压力传感器10台", "2", "3"),
                listOf("order_type", "order_name", "order_tel", "order_info", "user_id", "good_id").map { order[it].asString })
    }

    @Test
    fun inquiryRefusesEmptyFieldsInOrderAndStaysOpenWhenThePostFails() {
        phoneUser()
        val ask = open(AskActivity::class.java, android.content.Intent(app, AskActivity::class.java).putExtra("good_id", "0"))
        // Each submit reports the first empty field in name, phone, detail order; filling that
        // field moves the check on to the next one.
        for ((field, msg) in listOf(R.id.name to "请输入姓名或公司名", R.id.phone to "请输入电话", R.id.detil to "请输入求购信息")) {
            ask.click(R.id.right_text)
            assertEquals(msg, ShadowToast.getTextOfLatestToast())
            ask.type(field, "x")
        }
        // With the server unreachable, the post fails: nothing is recorded, the screen stays open
        // and the typed text is kept.
        System.setProperty("appserver", "http://127.0.0.1:1")
        ask.click(R.id.right_text)
        waitToast("网络错误，请检查网络")
        assertTrue(server.posted("Good/postOrder").isEmpty() && !ask.isFinishing && ask.text(R.id.detil) == "x")
    }

    @Test
    fun consultEntryOpensAChatWhoseTextsArePosted() {
        phoneUser("1")
        val asks = open(AskListActivity::class.java)
        val list = asks.findViewById<View>(R.id.ask_list_recyclerView)
        waitFor("asks") { list.texts(R.id.ask_title).size == 2 }
        list.tap("智能网关的安装方式")
        val intent = started(asks)
        // The chat intent is a URI whose targetId is the other user's id; resolveActivity confirms
        // that the manifest routes it to ConversationActivity.
        assertEquals("2", intent.data!!.getQueryParameter("targetId"))
        assertEquals(ConversationActivity::class.java.name, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        // Opening the chat also posts Chat/openChat once with both user ids.
        waitFor("openChat") { server.posted("Chat/openChat").size == 1 }
        assertEquals(mapOf("fromUserId" to "1", "toUserId" to "2"), server.posted("Chat/openChat")[0])
        val chat = open(ConversationActivity::class.java, intent)
        // The conversation's input and send button are found by type and text, not by id.
        val root = chat.findViewById<View>(android.R.id.content)
        (root.views().first { it is EditText } as EditText).setText("网关支持吸顶吗")
        root.views().first { it is Button && it.text == "发送" }.performClick()
        waitFor("postChat") { server.posted("Chat/postChat").size == 1 }
        assertEquals(mapOf("fromUserId" to "1", "toUserId" to "2", "content" to "网关支持吸顶吗"), server.posted("Chat/postChat")[0])
    }
}
