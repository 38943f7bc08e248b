/*
 * Collects a repair work order (name, part, date, reason and an optional photo) and posts it
 * through UserInfoMapper.postWork. The date picker writes into the shared calendar, and
 * updateTimeShow turns that into both the shown date text and ptime in seconds. For the photo,
 * tapping the image asks for camera and storage permissions under request code 111. doSomeThings
 * then opens PhotoPicker. The picked file goes to a crop activity that writes to imageUri, and
 * result 999 sends the cropped file to Luban. The compressed path lands in filepath, which the
 * send button uploads and the delete button clears.
 */
package com.fenroren.dajiebao.activity.activity

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.Toast
import com.fenroren.dajiebao.R
import com.fenroren.dajiebao.base.BaseApplication
import com.fenroren.dajiebao.bean.BaseBean
import com.fenroren.dajiebao.utils.ImageUtils
import com.fenroren.dajiebao.utils.httpcomponent.OkGoStringCallBack
import kotlinx.android.synthetic.main.activity_up.*
import me.iwf.photopicker.PhotoPicker
import npay.npay.yinmengyuan.base.BaseActivity
import npay.npay.yinmengyuan.mapper.UserInfoMapper
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class UpActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_up
    }

    /**
     * Empty until a compression succeeds, and reset to empty by shanchu. postWork is sent whatever
     * this holds at that moment, so an empty value means no photo.
     */
    var filepath = ""
    /**
     * Holds the picked date as Unix seconds. It stays empty until the date picker is used.
     */
    var ptime = ""
    /**
     * Holds the last picked date, starting at the current time. The picker reads it for its
     * opening values and updateTimeShow reads it for output.
     */
    var calendar = Calendar.getInstance(Locale.CHINA)
    /**
     * Formats as a four-digit year, two-digit month and two-digit day, joined by hyphens.
     */
    var format = SimpleDateFormat("yyyy-MM-dd")

    override fun startAction() {
        setTitleCenter("上传维修工单")
        showLeftBackButton()
        setRightText("发送")
        ma_time.setOnClickListener {
            // The dialog opens at the calendar's current date. Month is zero-based in both
            // Calendar and the listener, so it is passed through unchanged.
            var d = DatePickerDialog(
                this, DatePickerDialog.OnDateSetListener { view, year, month, day ->
                    calendar.set(Calendar.YEAR, year)
                    calendar.set(Calendar.MONTH, month)
                    calendar.set(Calendar.DAY_OF_MONTH, day)
                    updateTimeShow()
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
            )
            d.show()

        }
        right_text.setOnClickListener {
            // Fields are checked in the order name, part, time, reason. The first empty one shows
            // the same toast and stops the send. The time check reads the text, which
            // updateTimeShow always sets together with ptime.
            if (ma_name.text.toString().isEmpty()) {
                Toast.makeText(this@UpActivity, "参数不能为空", Toast.LENGTH_SHORT).show()
            } else {
                if (ma_part.text.toString().isEmpty()) {
                    Toast.makeText(this@UpActivity, "参数不能为空", Toast.LENGTH_SHORT).show()
                } else {
                    if (ma_time.text.toString().isEmpty()) {
                        Toast.makeText(this@UpActivity, "参数不能为空", Toast.LENGTH_SHORT).show()

                    } else {
                        if (ma_reason.text.toString().isEmpty()) {
                            Toast.makeText(this@UpActivity, "参数不能为空", Toast.LENGTH_SHORT).show()

                        } else {

                            // The !! throws NullPointerException if getUserLei returns null.
                            UserInfoMapper.postWork(
                                BaseApplication.getUserLei(this)!!.user_id,
                                ma_name.text.toString(),
                                ma_part.text.toString(),
                                ptime,
                                ma_reason.text.toString(),
                                filepath,
                                object :
                                    OkGoStringCallBack<BaseBean>(this@UpActivity, BaseBean::class.java) {
                                    override fun onSuccess2Bean(bean: BaseBean) {
                                        // The screen closes only after the response parses as a
                                        // BaseBean.
                                        finish()
                                    }
                                })
                        }
                    }
                }
            }
        }
        shanchu.setOnClickListener {
            // Clearing the path means the next send goes out with an empty file path.
            filepath = ""
            shanchu.visibility = View.GONE
            img_up.setImageResource(R.mipmap.upload)
        }
        img_up.setOnClickListener {
            //检测权限，获取权限，同意之后执行操作
            var list = ArrayList<String>()
            list.add(android.Manifest.permission.CAMERA)
            list.add(android.Manifest.permission.READ_EXTERNAL_STORAGE)
            // 111 is the request code that comes back through doSomeThings once permissions are
            // handled.
            getPermissions(111, list)
        }
    }

    fun updateTimeShow() {
        ma_time.text= format.format(calendar.time)
         // Milliseconds are divided by 1000 with integer division. For example, 1700000000123 ms
         // becomes "1700000000".
         ptime = (calendar.timeInMillis / 1000).toString()
    }
    override fun doSomeThings(requestCode: Int) {
        super.doSomeThings(requestCode)
        // Only code 111 acts. Any other code does nothing here.
        when (requestCode) {
            111 -> {
                getPicture()
            }
            else -> {
            }
        }
    }

    private fun getPicture() {
        // Allows one photo, shows a camera tile, excludes GIFs and skips the preview.
        PhotoPicker.builder().setPhotoCount(1).setShowCamera(true).setShowGif(false).setPreviewEnabled(false)
            .start(
                this,
                PhotoPicker.REQUEST_CODE
            )
    }

    /**
     * Fixed crop output target, so each crop overwrites the previous file.
     */
    val IMAGE_FILE_LOCATION = "file:///sdcard/up.png"
    val imageUri = Uri.parse(IMAGE_FILE_LOCATION)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both branches require RESULT_OK, so a cancelled pick or crop does nothing.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PhotoPicker.REQUEST_CODE -> if (data != null) {
                    var picPaths = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS)
                    // Only the first selected path is used, which matches the photo count of 1 set
                    // in getPicture.
                    val file = File(picPaths[0])
                    val intent = Intent("com.android.camera.action.CROP")
                    // The crop extras below ask for a square 1:1 JPEG written to imageUri, not
                    // returned in the result intent.
                    intent.setDataAndType(ImageUtils.getImageContentUri(this, file)  , "image/*")
                    intent.putExtra("crop", "true")
                    intent.putExtra("aspectX", 1)
                    intent.putExtra("aspectY", 1)
                    intent.putExtra("scale", true)
                    intent.putExtra("return-data", false)
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                    intent.putExtra(
                        "outputFormat",
                        Bitmap.CompressFormat.JPEG.toString()
                    )
                    intent.putExtra("noFaceDetection", true)
                    // 999 marks the crop result, which is handled after the when block below.
                    startActivityForResult(intent, 999)
                }
            }
        }
        // This check sits outside the when block because 999 matches none of its cases.
        if (resultCode == Activity.RESULT_OK && requestCode == 999
        ) {
            // Reads the cropped image back from the fixed imageUri path.
            luBanYaSuo(File(imageUri.path))
        }
    }





    private fun luBanYaSuo(file: File) {
        // Luban compresses in the background and reports through these callbacks. Only onSuccess
        // changes the screen.
        Luban.with(this).load(file)
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {}
                override fun onSuccess(file: File?) {
                    // file!! throws if Luban passes null. The file path is wrapped as a file URI
                    // for the ImageView.
                    val uri = Uri.parse("file://" + file!!.path)
                    img_up.setImageURI(uri)
                    // The compressed file's path, not the crop output's, is what the send button
                    // uploads.
                    filepath = file.path
                    Log.e("asd", filepath)
                    Log.e("asd", uri.toString())
                    // The delete button appears only once an image is shown.
                    shanchu.visibility = View.VISIBLE
                }
                override fun onError(e: Throwable?) {
                    Log.e("asd", Log.getStackTraceString(e))
                }
            }).launch()
    }
}
