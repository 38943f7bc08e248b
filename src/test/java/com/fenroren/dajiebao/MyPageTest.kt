/*
 * Covers the account page and the screens it opens: message lists, work orders, device
 * evaluations, avatar upload, customer service calls, the about screen and IM push notices. Photo
 * flows go through pickPhoto, which answers the picker and then the crop request with real PNG
 * files. The crop targets are tracked in crops and deleted after each test. Dates are chosen
 * through the DatePickerDialog, and list choices through the latest dialog's ListView. The
 * assertions compare shown text and icon resources, the intents that clicks start, and the single
 * form posted to the test server.
 */
package com.fenroren.dajiebao

import android.Manifest.permission.*
import android.app.*
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.*
import com.facebook.drawee.view.SimpleDraweeView
import com.fenroren.dajiebao.activity.activity.*
import com.fenroren.dajiebao.base.BaseApplication
import com.fenroren.dajiebao.utils.SPUtils
import io.rong.imkit.RongIM
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import jiaoshiduan.activity.activity.SplashActivity
import me.iwf.photopicker.PhotoPickerActivity
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.*
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Native graphics makes bitmaps really encode and decode, which the photo compression and drawable
 * checks need.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MyPageTest : AppTest() {
    /**
     * Crop output files written during a test, removed by dropCrops afterwards.
     */
    private val crops = mutableListOf<File>()

    @After
    fun dropCrops() = crops.forEach { it.delete(); it.parentFile?.delete() }

    /**
     * Searches the whole window, so views inside list rows are found as well.
     */
    private fun Activity.views(id: Int) = window.decorView.views().filter { it.id == id }
    private fun Activity.texts(id: Int) = window.decorView.texts(id)
    /**
     * Returns the resource id the ImageView's drawable was created from, via its Robolectric
     * shadow.
     */
    private fun icon(v: View) = shadowOf((v as ImageView).drawable).createdFromResId
    /**
     * Counts filled stars: the star views whose drawable came from start_b, from 0 to 5.
     */
    private fun stars(a: Activity) = listOf(R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5).count { icon(a.findViewById(it)) == R.mipmap.start_b }
    private fun dialogViews() = ShadowDialog.getLatestDialog().window!!.decorView.views()

    /**
     * Waits for a ListView in the newest dialog and clicks position i; the view argument may be
     * null.
     */
    private fun pickItem(i: Int) {
        waitFor("the item list") { dialogViews().any { it is ListView } }
        (dialogViews().first { it is ListView } as ListView).performItemClick(null, i, 0)
    }

    /**
     * Writes a blank 40 by 40 PNG into filesDir and returns it, so the app gets a real decodable
     * image.
     */
    private fun image(name: String): File {
        val f = File(app.filesDir, name)
        f.outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return f
    }

    /** Tap [img] with permissions granted, pick a photo, answer the 1:1 crop as the device's crop app does. */
    private fun pickPhoto(a: Activity, img: Int, out: String) {
        // Permissions are granted first, so the tap goes straight to the picker instead of a
        // permission request.
        shadowOf(app).grantPermissions(CAMERA, READ_EXTERNAL_STORAGE)
        a.click(img)
        val pick = started(a)
        assertEquals(PhotoPickerActivity::class.java.name, pick.component!!.className)
        // Answers the picker with one selected photo path, as PhotoPickerActivity returns it.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
                Intent().putStringArrayListExtra("SELECTED_PHOTOS", arrayListOf(image("pick.png").path)))
        val crop = started(a)
        // The crop target comes from the EXTRA_OUTPUT Uri; its name distinguishes the flows, for
        // example up.png or temp.png.
        val file = File(crop.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.path!!)
        assertEquals(listOf("com.android.camera.action.CROP", 1, 1, out), listOf(crop.action, crop.getIntExtra("aspectX", 0), crop.getIntExtra("aspectY", 0), file.name))
        // The folder is created and the file filled here, standing in for the crop app before
        // RESULT_OK is returned with no data, so the app must read the file itself.
        file.parentFile!!.mkdirs()
        crops.add(file)
        image("crop.png").copyTo(file, true)
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null)
    }

    /**
     * DatePicker months count from zero, so month 4 shows as 05 in ma_time.
     */
    private fun pickDate(up: Activity) {
        up.click(R.id.ma_time)
        (ShadowDialog.getLatestDialog() as DatePickerDialog).run { updateDate(2024, 4, 20); getButton(BUTTON_POSITIVE).performClick() }
        waitFor { up.text(R.id.ma_time).isNotEmpty() }
    }

    /**
     * Opens the main screen and switches to the fourth tab, the account page.
     */
    private fun myPage(): MyActivity = open(MyActivity::class.java).also { it.click(R.id.tab_4) }

    @Test
    fun rowsOpenTheirScreensAndDeviceAccountsMustBindAPhone() {
        phoneUser()
        val my = myPage()
        mapOf(R.id.rl1 to CMessageActivity::class.java, R.id.rl2 to BindUserActivity::class.java, R.id.rl3 to ChangeActivity::class.java,
                R.id.rl4 to UpActivity::class.java, R.id.rl5 to AboutActivity::class.java, R.id.rl7 to PingListActivity::class.java)
                .forEach { (row, cls) -> my.click(row); assertEquals(cls.name, started(my).component!!.className) }
        // The same rows under a device account: rl1, rl3 and rl4 only show the bind-phone toast
        // and start nothing, while rl2, rl5 and rl7 still open.
        deviceUser()
        val dev = myPage()
        for (row in listOf(R.id.rl1, R.id.rl3, R.id.rl4)) {
            ShadowToast.reset()
            dev.click(row)
            assertEquals("请绑定手机", ShadowToast.getTextOfLatestToast())
            assertNull(shadowOf(dev).nextStartedActivity)
        }
        mapOf(R.id.rl2 to BindUserActivity::class.java, R.id.rl5 to AboutActivity::class.java, R.id.rl7 to PingListActivity::class.java)
                .forEach { (row, cls) -> dev.click(row); assertEquals(cls.name, started(dev).component!!.className) }
    }

    @Test
    fun messagesListedByTypeOpenTheNoticeOrTheChat() {
        phoneUser()
        val menu = open(CMessageActivity::class.java)
        // Opens the four rows in turn; row i starts MessageListActivity with type i + 1, and each
        // list is waited on until it has titles.
        val lists = listOf(R.id.lin1, R.id.lin2, R.id.lin3, R.id.lin4).mapIndexed { i, row ->
            menu.click(row)
            follow(menu, MessageListActivity::class.java).also {
                assertEquals("${i + 1}", it.intent.getStringExtra("type"))
                waitFor { it.texts(R.id.message_title).isNotEmpty() }
            }
        }
        assertEquals(mapOf("user_id" to "1", "type" to "4"), server.posted("My/MyList")[3])
        assertEquals(listOf("公告信息", "公告信息"), lists[0].texts(R.id.message_title))
        assertEquals(listOf("系统通知", "维护通知"), lists[0].texts(R.id.message_content))
        // The expected time is formatted with the same default zone as the app, so the check holds
        // in any time zone.
        assertEquals(SimpleDateFormat("HH:mm").format(Date(1716170000000)), lists[0].texts(R.id.message_time)[0])
        assertEquals(listOf("13800000002", "设备信息", "到期提醒"), lists.drop(1).map { it.texts(R.id.message_title).single() })
        // Each message type has its own icon, read from the first row of each list.
        assertEquals(listOf(R.mipmap.gonggao, R.mipmap.liaotian, R.mipmap.shebei, R.mipmap.dapqile), lists.map { icon(it.views(R.id.img_message)[0]) })
        lists[0].click(R.id.space_btn)
        val detail = follow(lists[0], MessageDetilActivity::class.java)
        waitFor { detail.text(R.id.detil_title) == "系统通知" }
        assertEquals("平台将于周六凌晨升级维护。", detail.text(R.id.detil_content))
        // A chat-type message starts a conversation with targetId 2 instead of the notice detail.
        lists[1].click(R.id.space_btn)
        val chat = started(lists[1])
        assertEquals("2", chat.data!!.getQueryParameter("targetId"))
        assertEquals(ConversationActivity::class.java.name, app.packageManager.resolveActivity(chat, 0)!!.activityInfo.name)
        // One holder is bound to a notice and then to an item from the third list. A click opening
        // nothing shows that the click follows the latest binding, not the notice bound first.
        val reused = lists[0].adapter.OnCreateViewHolder(FrameLayout(lists[0]), 0)
        reused.setData(lists[0].adapter.getItem(0))
        reused.setData(lists[2].adapter.getItem(0))
        reused.itemView.findViewById<View>(R.id.space_btn).performClick()
        assertNull(shadowOf(lists[0]).nextStartedActivity)
    }

    @Test
    fun aWorkOrderIsSentWithDateAndPhotoThenListed() {
        phoneUser()
        val up = open(UpActivity::class.java)
        up.type(R.id.ma_name, "3号设备检修")
        up.type(R.id.ma_part, "流量计")
        up.type(R.id.ma_reason, "读数跳变")
        pickDate(up)
        assertEquals("2024-05-20", up.text(R.id.ma_time))
        pickPhoto(up, R.id.img_up, "up.png")
        // The delete icon appearing marks the end of photo compression, after which the upload
        // placeholder is replaced.
        waitFor("the compressed photo") { up.findViewById<View>(R.id.shanchu).visibility == View.VISIBLE }
        assertNotEquals(R.mipmap.upload, icon(up.findViewById(R.id.img_up)))
        up.click(R.id.right_text)
        waitFor { up.isFinishing }
        val sent = server.posted("Work/postWork").single()
        assertEquals(listOf("1", "3号设备检修", "流量计", "读数跳变"), listOf("user_id", "work_name", "work_info", "work_cause").map { sent[it] })
        // The posted time is in seconds, so it is multiplied by 1000 before formatting it as the
        // picked day.
        assertEquals("2024-05-20", SimpleDateFormat("yyyy-MM-dd").format(Date(sent["time"]!!.toLong() * 1000)))
        // The image field holds the path returned by the upload, under /uploads/.
        assertTrue(sent["image"]!!.startsWith("/uploads/"))
        val list = open(WeiXiuListActivity::class.java)
        waitFor { "3号设备检修" in list.texts(R.id.weixiu_title) }
    }

    @Test
    fun evaluationsAreListedShownAndAdded() {
        phoneUser()
        // The controller is kept so pause and resume can later make the list reload.
        val ctl = Robolectric.buildActivity(PingListActivity::class.java).setup()
        val list = ctl.get()
        waitFor { list.texts(R.id.shebei_name).size == 2 }
        assertEquals(listOf("设备名称:    1号设备", "设备名称:    2号设备"), list.texts(R.id.shebei_name))
        // The jiao badge shows whether each device has been evaluated; clicking the parent of the
        // picture opens that row's detail.
        assertEquals(listOf(R.mipmap.yipinggu, R.mipmap.weipinggu), list.views(R.id.jiao).map { icon(it) })
        (list.views(R.id.img_shebei)[0].parent as View).performClick()
        val detail = follow(list, PingDetilActivity::class.java)
        waitFor { detail.text(R.id.weixiu) == "更换" }
        assertEquals(4, stars(detail))
        assertEquals("传感器老化，建议更换。", detail.text(R.id.shuoming))
        list.click(R.id.right_icon)
        val add = follow(list, AddPingActivity::class.java)
        // Waits for the token to load, since it is posted with the evaluation.
        waitFor { add.token.isNotEmpty() }
        add.click(R.id.guanlian_txt)
        // List position 1 is sent as item id 4, wrapped in a JSON array string.
        pickItem(1)
        assertEquals("湿度", add.text(R.id.guanlian_txt))
        add.type(R.id.shebei_txt, "4号设备")
        pickPhoto(add, R.id.img_up2, "up.png")
        waitFor("the compressed photo") { add.findViewById<View>(R.id.shanchu2).visibility == View.VISIBLE }
        add.click(R.id.addping_btn)
        waitToast("提交成功")
        assertTrue(add.isFinishing)
        val sent = server.posted("Evaluat/postEvaluat").single()
        assertEquals(listOf("[\"4\"]", "4号设备", "k7d01a,1001"), listOf(sent["itemIds"], sent["device_name"], sent["token"]))
        assertTrue(sent["image"]!!.startsWith("/uploads/"))
        // Pausing and resuming reloads the list, so the new device appears without reopening the
        // screen.
        ctl.pause().resume()
        waitFor { "设备名称:    4号设备" in list.texts(R.id.shebei_name) }
    }

    @Test
    fun aNewAvatarIsUploadedStoredAndShown() {
        phoneUser()
        val my = myPage()
        pickPhoto(my, R.id.head_img, "temp.png")
        // The upload result is stored on the user object; the server's user row and the head image
        // URL must both use that same path.
        waitFor("the stored avatar") { BaseApplication.getUserLei(app)!!.avatar?.startsWith("/uploads/") == true }
        val avatar = BaseApplication.getUserLei(app)!!.avatar
        assertEquals(avatar, server.db().getAsJsonArray("users")[0].asJsonObject["avatar"].asString)
        val head = my.findViewById<SimpleDraweeView>(R.id.head_img)
        // The shown URL is the server prefix with /app followed by the stored avatar path.
        assertEquals("http://203.0.113.10/app$avatar", head.imageUrl)
        waitFor("the avatar image") { head.drawable != null }
    }

    @Test
    fun customerServiceCallsTheStoredNumber() {
        phoneUser()
        val my = myPage()
        waitFor { SPUtils.getString(app, "tel", "") == "400-820-8820" }
        my.click(R.id.rl6)
        assertTrue(dialogViews().any { it is TextView && it.text.toString() == "400-820-8820" })
        // With CALL_PHONE granted, confirming the dialog starts the call directly, unlike the
        // refusal case, which must ask for the permission first.
        shadowOf(app).grantPermissions(CALL_PHONE)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(BUTTON_POSITIVE).performClick()
        val call = started(my)
        assertEquals(listOf(Intent.ACTION_CALL, "tel:400-820-8820"), listOf(call.action, call.dataString))
    }

    @Test
    fun aboutShowsGreyLabelsAndChecksForUpgrades() {
        val about = open(AboutActivity::class.java)
        for ((id, label) in listOf(R.id.about_t1 to "公司信息:", R.id.about_t2 to "软件信息:")) {
            // Each label must carry exactly one colour span, covering only the label text, in the
            // hint colour.
            val t = about.findViewById<TextView>(id).text as Spanned
            val span = t.getSpans(0, t.length, ForegroundColorSpan::class.java).single()
            assertEquals(label, t.substring(t.getSpanStart(span), t.getSpanEnd(span)))
            assertEquals(about.getColor(R.color.texthintcolor), span.foregroundColor)
        }
        about.click(R.id.check_beta)
        waitToast("已经是最新版本")
    }

    @Test
    fun onlyThePushTextPostsTheChatNotice() {
        phoneUser(token = "im-1")
        open(MyActivity::class.java)
        // Waits for the success log carrying the IM token before messages are delivered to RongIM.
        waitFor("the IM sign-in") { ShadowLog.getLogsForTag("LoginActivity").any { it.msg == "--onSuccessim-1" } }
        val nm = shadowOf(app.getSystemService(NotificationManager::class.java))
        // An ordinary text posts no notification; only the marked push text below posts one, and
        // it opens SplashActivity.
        RongIM.receive(Message.obtain("2", TextMessage.obtain("你好")))
        assertEquals(0, nm.size())
        RongIM.receive(Message.obtain("2", TextMessage.obtain("longjingjejiepush1234567891")))
        val n = nm.allNotifications.single()
        assertEquals(listOf(app.getString(R.string.app_name), "您有新的消息"),
                listOf(Notification.EXTRA_TITLE, Notification.EXTRA_TEXT).map { n.extras.getCharSequence(it).toString() })
        assertEquals(SplashActivity::class.java.name, shadowOf(n.contentIntent).savedIntent.component!!.className)
        // From target 26 on, Android drops a notice whose channel the app has not made
        assertTrue(app.applicationInfo.targetSdkVersion < 26 || n.channelId?.let { app.getSystemService(NotificationManager::class.java).getNotificationChannel(it) } != null)
    }

    @Test
    fun workOrderFieldsAreRequiredThePhotoIsNot() {
        phoneUser()
        val up = open(UpActivity::class.java)
        // 0 marks the date step. Each submit before all fields are filled shows the same toast, in
        // name, part, date, reason order.
        for (id in listOf(R.id.ma_name, R.id.ma_part, 0, R.id.ma_reason)) {
            ShadowToast.reset()
            up.click(R.id.right_text)
            assertEquals("参数不能为空", ShadowToast.getTextOfLatestToast())
            if (id == 0) pickDate(up) else up.type(id, "x")
        }
        assertTrue(server.posted("Work/postWork").isEmpty())
        up.click(R.id.right_text)
        waitFor { up.isFinishing }
        // A work order without a photo is still posted, with no image field.
        assertNull(server.posted("Work/postWork").single()["image"])
    }

    @Test
    fun anEvaluationNeedsADeviceNameAnItemAndAPhoto() {
        phoneUser()
        val add = open(AddPingActivity::class.java)
        waitFor { add.token.isNotEmpty() }
        // The checks run in order: empty fields, including the unchosen item, before the missing
        // photo.
        add.click(R.id.addping_btn)
        waitToast("参数不能为空")
        add.type(R.id.shebei_txt, "4号设备")
        ShadowToast.reset()
        add.click(R.id.addping_btn)
        waitToast("参数不能为空")
        add.click(R.id.guanlian_txt)
        pickItem(0)
        add.click(R.id.addping_btn)
        waitToast("图片不能为空")
        assertTrue(server.posted("Evaluat/postEvaluat").isEmpty())
    }

    @Test
    fun evaluationsForDeviceAccountsUnboundPhonesAndOtherStates() {
        deviceUser()
        val list = open(PingListActivity::class.java)
        waitFor { list.texts(R.id.shebei_name).size == 2 }
        // A device account fetches its token with name and password before the list loads.
        assertEquals(mapOf("name" to "dev01", "password" to "123456"), server.posted("My/getToken")[0])
        phoneUser("2")
        // A phone user without a bound device gets a toast instead of a list.
        open(PingListActivity::class.java)
        waitToast("未绑定设备账号")
        // Evaluation 2 has no repair word and no stars; evaluation 3 has one and three stars.
        for ((id, word, sum) in listOf(Triple("2", "", 0), Triple("3", "维修", 3))) {
            val detail = open(PingDetilActivity::class.java, Intent(app, PingDetilActivity::class.java).putExtra("id", id))
            waitFor { detail.text(R.id.shebeimingcheng).isNotEmpty() }
            assertEquals(word, detail.text(R.id.weixiu))
            assertEquals(sum, stars(detail))
        }
    }

    @Test
    fun customerServiceFallsBackTo400AndARefusalPlacesNoCall() {
        // With the server unreachable, the service number is never fetched and the dialog shows
        // 400.
        System.setProperty("appserver", "http://127.0.0.1:1")
        phoneUser()
        val my = myPage()
        waitToast("网络错误，请检查网络")
        my.click(R.id.rl6)
        assertTrue(dialogViews().any { it is TextView && it.text.toString() == "400" })
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(BUTTON_POSITIVE).performClick()
        // Without CALL_PHONE, confirming asks for that one permission; denying it shows a toast
        // and places no call.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started(my).action)
        val asked = shadowOf(my).lastRequestedPermission
        assertEquals(listOf(CALL_PHONE), asked.requestedPermissions.toList())
        my.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PERMISSION_DENIED))
        assertEquals("权限被拒绝", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(my).nextStartedActivity)
    }
}
