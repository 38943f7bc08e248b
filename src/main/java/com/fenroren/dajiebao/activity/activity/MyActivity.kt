/*
 * Runs the app's main screen: five fragments in a ViewPager, kept in step with a bottom
 * RadioGroup, with the toolbar, title and search views switched per page. startAction builds the
 * fragment list, wires the pager and tabs, opens the centre page and stores a phone number from
 * the server under "tel" in SPUtils. On each onResume, when BaseApplication.userType is "1", it
 * registers a RongIM receive listener, connects with the stored token and calls upType. The avatar
 * change runs in a fixed order: PhotoPicker selection, the system crop into imageUri, Luban
 * compression, a local preview, then upload and an update of the cached user.
 */
package com.fenroren.dajiebao.activity.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.facebook.drawee.view.SimpleDraweeView
import com.fenroren.dajiebao.R
import com.fenroren.dajiebao.activity.adapter.MyFragmentPagerAdapter
import com.fenroren.dajiebao.base.BaseApplication
import com.fenroren.dajiebao.bean.BaseBean
import com.fenroren.dajiebao.bean.TelBean
import com.fenroren.dajiebao.bean.UploadBean
import com.fenroren.dajiebao.fragment.fragment.CenterFragment
import com.fenroren.dajiebao.utils.ImageUtils
import com.fenroren.dajiebao.utils.NotifyUtil
import com.fenroren.dajiebao.utils.SPUtils
import com.fenroren.dajiebao.utils.httpcomponent.OkGoStringCallBack

import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message
import io.rong.message.TextMessage

import java.io.File

import me.iwf.photopicker.PhotoPicker

import npay.npay.yinmengyuan.base.BaseActivity
import npay.npay.yinmengyuan.fragment.fragment.AFragment
import npay.npay.yinmengyuan.fragment.fragment.BFragment
import npay.npay.yinmengyuan.fragment.fragment.CFragment
import npay.npay.yinmengyuan.fragment.fragment.DFragment
import npay.npay.yinmengyuan.mapper.UserInfoMapper

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class MyActivity : BaseActivity() {

    /**
     * 上次第二次点击退出时间
     */
    private var exitTime: Long = 0
    /**
     * Fixed crop destination: the crop intent writes here through EXTRA_OUTPUT and
     * onActivityResult reads it back through imageUri.getPath(), so both steps must use this one
     * Uri.
     */
    val IMAGE_FILE_LOCATION = "file:///sdcard/temp.png"//temp file
    val imageUri = Uri.parse(IMAGE_FILE_LOCATION)//The Uri to store the big bitmap
    /**
     * The list index is both the pager position and the tab index; index 4 must hold a DFragment
     * because doSomeThings casts it.
     */
    private val fragmentList = ArrayList <Fragment>()
    /**
     * Five pages have at most four neighbours, so a limit of 5 keeps every page alive once it has
     * been created.
     */
    private val fragment_num = 5//设置预加载屏数

    /**
     * 顶部title
     */
    private val topViewTitles = listOf("资讯", "项目", "设备名称", "发现", "我的")

    /**
     * 底部title
     */
    private val tabbarTitles = listOf("资讯", "项目", "", "发现", "我的")
    override fun setLayoutId(): Int {
        return R.layout.activity_my2
    }

    override fun startAction() {



        // The list must be filled before setSlidingTabsAndViewPager builds the adapter from it;
        // setTabbarSelect(2) then opens the centre page once the listeners are in place.
        initFragmentList()
        setSlidingTabsAndViewPager()
        setTabbarSelect(2)

        getKefu()

    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, so the listener is set again and connect is
        // called again each time.
        setClick()

    }

    private fun setClick() {
        if (BaseApplication.userType.equals("1")) {
            RongIM.setOnReceiveMessageListener(MyReceiveMessageListener())
            // The !! throws if no user is stored in BaseApplication.
            val token = BaseApplication.getUserLei(applicationContext)!!.token
            connect(token)
            upType()
        }
    }

    private fun initFragmentList() {
        val aFragment = AFragment()
        val bFragment = BFragment()
        val cFragment = CFragment()
        val dFragment = DFragment()
        val xFragment = CenterFragment()

        fragmentList.add(aFragment)
        fragmentList.add(bFragment)
        // CenterFragment is added third so it sits at position 2 under tab_mid, which moves
        // cFragment and dFragment to positions 3 and 4.
        fragmentList.add(xFragment)
        fragmentList.add(cFragment)
        fragmentList.add(dFragment)
    }


    private fun setSlidingTabsAndViewPager() {

        (findViewById<RadioGroup>(R.id.RadioG_Bottem).getChildAt(0) as RadioButton).setChecked(true)


        val pagerAdapter = MyFragmentPagerAdapter(supportFragmentManager, fragmentList)
        findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = fragment_num
        findViewById<ViewPager>(R.id.viewpager).adapter = pagerAdapter


        // Maps each radio button id to its page index; an id that matches none is ignored.
        findViewById<RadioGroup>(R.id.RadioG_Bottem).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                if (findViewById<RadioButton>(R.id.tab_1).id == checkedId) {
                    setTabbarSelect(0)
                } else if (findViewById<RadioButton>(R.id.tab_2).id == checkedId) {

                    setTabbarSelect(1)
                } else if (findViewById<RadioButton>(R.id.tab_mid).id == checkedId) {

                    setTabbarSelect(2)
                } else if (findViewById<RadioButton>(R.id.tab_3).id == checkedId) {

                    setTabbarSelect(3)
                } else if (findViewById<RadioButton>(R.id.tab_4).id == checkedId) {

                    setTabbarSelect(4)
                }
            }
        })


        findViewById<ViewPager>(R.id.viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageScrollStateChanged(state: Int) {

            }

            // Swipes arrive here: the views are switched and the matching radio button is checked.
            // That check fires onCheckedChanged and calls setTabbarSelect again with the same
            // index. The cycle stops there because ViewPager does not report selecting the page it
            // already shows.
            override fun onPageSelected(position: Int) {
                setTabbarSelect(position)
                slidingtabscurrentTab(position)
            }
        })


    }

    /**
     * 根据页码选中底部对应的RadioButton
     */
    fun slidingtabscurrentTab(i: Int) {
        // Checking a button fires the RadioGroup listener, which routes back into setTabbarSelect;
        // an index outside 0–4 changes nothing.
        when (i) {
            0 -> {
                findViewById<RadioButton>(R.id.tab_1).setChecked(true)
            }
            1 -> {
                findViewById<RadioButton>(R.id.tab_2).setChecked(true)
            }
            2 -> {
                findViewById<RadioButton>(R.id.tab_mid).setChecked(true)
            }
            3 -> {
                findViewById<RadioButton>(R.id.tab_3).setChecked(true)
            }
            4 -> {
                findViewById<RadioButton>(R.id.tab_4).setChecked(true)
            }
        }
    }

    /**
     * 设置底部Table选项卡
     */
    fun setTabbarSelect(position: Int) {
        // Switches pages without animation and sets chrome per page: page 0 shows the image title,
        // pages 1 and 2 set a text title, and page 3 shows the fragment_3 search area. Page 4 only
        // hides the toolbar and leaves the title views as the last page set them.
        when (position) {
            0 ->{
                findViewById<Toolbar>(R.id.toolbar).setVisibility(View.VISIBLE)
                findViewById<ViewPager>(R.id.viewpager).setCurrentItem(0, false)
                findViewById<ImageView>(R.id.title_mid).setVisibility(View.VISIBLE)
                findViewById<TextView>(R.id.title_text).setVisibility(View.GONE)
                findViewById<RelativeLayout>(R.id.fragment_3).setVisibility(View.GONE)}
            1 -> {
                findViewById<Toolbar>(R.id.toolbar).setVisibility(View.VISIBLE)
                findViewById<ViewPager>(R.id.viewpager).setCurrentItem(1, false)
                setTitleCenter(topViewTitles[1])
                findViewById<RelativeLayout>(R.id.fragment_3).setVisibility(View.GONE)
                findViewById<ImageView>(R.id.title_mid).setVisibility(View.GONE)
            }
            2 -> {
                findViewById<Toolbar>(R.id.toolbar).setVisibility(View.GONE)
                findViewById<ViewPager>(R.id.viewpager).setCurrentItem(2, false)
                setTitleCenter(topViewTitles[2])
                findViewById<RelativeLayout>(R.id.fragment_3).setVisibility(View.GONE)
                findViewById<ImageView>(R.id.title_mid).setVisibility(View.GONE)

            }

            3 -> {
                findViewById<Toolbar>(R.id.toolbar).setVisibility(View.VISIBLE)
                findViewById<ViewPager>(R.id.viewpager).setCurrentItem(3, false)
                findViewById<TextView>(R.id.title_text).setVisibility(View.GONE)
                findViewById<RelativeLayout>(R.id.fragment_3).setVisibility(View.VISIBLE)
                // This is attached each time page 3 is chosen; setOnClickListener replaces the
                // earlier listener, so a tap opens SearchActivity only once.
                findViewById<RelativeLayout>(R.id.food_search_bar).setOnClickListener(object:View.OnClickListener{
                    override fun onClick(v: View?) {
                        val intent = Intent(this@MyActivity, SearchActivity::class.java)
                        startActivity(intent)
                    }


                })
                findViewById<ImageView>(R.id.title_mid).setVisibility(View.GONE)

            }
            4 -> {
                findViewById<ViewPager>(R.id.viewpager).setCurrentItem(4, false)
                findViewById<Toolbar>(R.id.toolbar).setVisibility(View.GONE)
            }
            else -> {
            }
        }
    }
    private fun getKefu(){
        // On success, bean.data.tel is saved under "tel"; the result is not used elsewhere in this
        // class.
        UserInfoMapper.getTel(object : OkGoStringCallBack<TelBean>(this@MyActivity, TelBean::class.java,false){
            override fun onSuccess2Bean(bean: TelBean) {
                SPUtils.put(context,"tel",bean.data.tel)
            }

        } )
    }

    private fun connect(token: String) {


        // Every outcome is only logged or shown as a toast; nothing here retries or disconnects.
        RongIM.connect(token, object : RongIMClient.ConnectCallback() {

            override fun onTokenIncorrect() {

                Toast.makeText(this@MyActivity, "onTokenIncorrect", Toast.LENGTH_SHORT).show()
            }

            override fun onSuccess(userid: String) {
                Log.d("LoginActivity", "--onSuccess" + userid)
                Log.e("asd", "777777")
            }

            override fun onError(errorCode: RongIMClient.ErrorCode) {
                Log.d("LoginActivity", "--onerr" + errorCode)
            }
        })
    }


    /**
     * 111 opens the photo picker; 122 calls daCall on the DFragment at index 4 of fragmentList.
     */
    override fun doSomeThings(requestCode: Int) {
        super.doSomeThings(requestCode)
        if (requestCode == 111) {
            getPicture()
        } else if (requestCode == 122) {
            (fragmentList[4] as DFragment).daCall()
        }

    }

    private fun getPicture() {
        // One photo at most, camera allowed, GIFs hidden and no preview; the choice returns
        // through onActivityResult under PhotoPicker.REQUEST_CODE.
        PhotoPicker.builder()
                .setPhotoCount(1)
                .setShowCamera(true)
                .setShowGif(false)
                .setPreviewEnabled(false)
                .start(this@MyActivity, PhotoPicker.REQUEST_CODE)
    }


    /**
     * A back press on ACTION_DOWN asks for confirmation. Because exitTime starts at 0, the first
     * press always shows the toast. For example, a press at 5000 ms stores 5000, and a press at
     * 5600 finishes the activity since 600 ≤ 1000. A press at 6200 instead shows the toast again.
     * Returning true consumes the press; other keys and actions go to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event?.getAction() == KeyEvent.ACTION_DOWN) {
                if (System.currentTimeMillis() - exitTime > 1000) {
                    Toast.makeText(getApplicationContext(), "再按一次关闭应用", Toast.LENGTH_SHORT).show()
                    exitTime = System.currentTimeMillis()
                } else {
                    finish()
                }
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // PhotoPicker.REQUEST_CODE is the picker request from getPicture. setPhotoCount(1) means
        // photos[0] is the only selection. The crop output goes to imageUri, and "return-data" is
        // false, so the result is read from that file rather than from the returned intent.
        if (resultCode == Activity.RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE && data != null) {
            val photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS)
            val file = File(photos[0])
            // Square 1:1 crop; request code 999 chains the second step below.
            val intent = Intent("com.android.camera.action.CROP")
            intent.setDataAndType(ImageUtils.getImageContentUri(this, file), "image/*")
            intent.putExtra("crop", "true")
            intent.putExtra("aspectX", 1)
            intent.putExtra("aspectY", 1)
            intent.putExtra("scale", true)
            intent.putExtra("return-data", false)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
            intent.putExtra("noFaceDetection", true)
            startActivityForResult(intent, 999)
        }
        // Second step: the cropped image is read from the imageUri path and compressed.
        if (resultCode == Activity.RESULT_OK && requestCode == 999) {
            luBanYaSuo(File(imageUri.getPath()))
        }
    }

    private fun luBanYaSuo(file: File?) {
        // Luban compresses asynchronously and reports through the listener below; launch() starts
        // it.
        Luban.with(this).load(file).setCompressListener(object : OnCompressListener {
            override fun onStart() {

            }

            override fun onSuccess(file: File?) {
                // The compressed local file is shown at once, before the upload finishes.
                val uri = Uri.parse("file://" + file!!.path)
                findViewById<SimpleDraweeView>(R.id.head_img).setImageURI(uri)
                val user_id = BaseApplication.getUserLei(applicationContext)!!.user_id
                val path = file.path
                // After the upload, the returned avatar path is stored on the cached user, and the
                // image is reloaded from the server URL prefix joined with that path.
                UserInfoMapper.updateAvatar(user_id, path, object : OkGoStringCallBack<UploadBean>(this@MyActivity, UploadBean::class.java) {
                    override fun onSuccess2Bean(bean: UploadBean) {
                        val user = BaseApplication.getUserLei(context)
                        if (user != null) {
                            user.avatar = bean.data.avatar
                        }
                        // setUserLei is called even when getUserLei returned null.
                        BaseApplication.setUserLei(context, user)
                        findViewById<SimpleDraweeView>(R.id.head_img).setImageURI("http://203.0.113.10/app" + user?.avatar)
                    }
                })
            }

            // Compression failure is logged with its stack trace and the user is asked to retry.
            override fun onError(e: Throwable?) {
                Log.e("asd", Log.getStackTraceString(e))
                Toast.makeText(this@MyActivity, "图片处理出现错误，请重试", Toast.LENGTH_SHORT).show()
            }
        }).launch()//启动压缩

    }

    /**
     * The server response is ignored; the !! throws if no user is stored.
     */
    fun upType(){
      val  user_id = BaseApplication.getUserLei(applicationContext)!!.user_id
        UserInfoMapper.updateteltype(user_id  ,object : OkGoStringCallBack<BaseBean>(this@MyActivity,BaseBean::class.java,false){
            override fun onSuccess2Bean(bean: BaseBean) {
            }
        })
    }
    /**
     * Inner so that the activity can serve as the notification context. It returns true for every
     * message. A notification is sent only for a TextMessage whose content exactly equals the
     * fixed string below.
     */
    private inner class MyReceiveMessageListener :RongIMClient.OnReceiveMessageListener{
        override fun onReceived(message: Message?, left: Int): Boolean {
            val content = message?.content
            if (content is TextMessage) {
                Log.e("asd",content.content)
                if (content.content.equals("longjingjejiepush1234567891")){
                    NotifyUtil.sendNotifiction(this@MyActivity, "您有新的消息")
                }
            }
            return true

        }

    }
}
