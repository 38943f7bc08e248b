/*
 * Collects an evaluation request made of a typed device code, one linked project picked from a
 * server list and one photo, then posts them with a token. On start, a token is fetched in the
 * background through one of two login routes, chosen by BaseApplication.userType. The project list
 * and the final post both read that token field, so they carry a real token only after that
 * request has returned. The photo goes through a permission request, a single-photo picker, the
 * system crop activity writing to a fixed file, and Luban compression. The compressed file's path
 * becomes filepath, which the delete icon clears again.
 */
package com.fenroren.dajiebao.activity.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import com.fenroren.dajiebao.R
import com.fenroren.dajiebao.base.BaseApplication
import com.fenroren.dajiebao.bean.BaseBean
import com.fenroren.dajiebao.bean.TokenBean
import com.fenroren.dajiebao.bean.XiangBean
import com.fenroren.dajiebao.utils.ImageUtils
import com.fenroren.dajiebao.utils.httpcomponent.OkGoStringCallBack
import java.io.File
import me.iwf.photopicker.PhotoPicker
import npay.npay.yinmengyuan.base.BaseActivity
import npay.npay.yinmengyuan.mapper.UserInfoMapper
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class AddPingActivity : BaseActivity() {

    /**
     * Kept as a field so the selection callback can dismiss the picker; each fetch replaces it
     * with a new dialog.
     */
    var materialDialog: MaterialDialog? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_add_ping
    }

    /**
     * Empty until getToken's callback sets it, so requests sent before then use an empty string.
     */
    var token = ""
    /**
     * Path of the compressed image to upload. Empty means no image, which blocks submission; the
     * delete icon resets it to empty.
     */
    var filepath = ""

    /**
     * itemId of the chosen project, later sent wrapped in a one-element JSON array; it stays empty
     * until a list row is picked.
     */
    var xiang = ""

    /**
     * 获取项目信息
     */
    fun getUp(token: String) {
        // Each call fetches a fresh list and builds a new dialog. List positions match bean.data,
        // so which indexes both: picking the second row shows data[1].itemName and stores
        // data[1].itemId.
        UserInfoMapper.getItemList(token, object : OkGoStringCallBack<XiangBean>(this, XiangBean::class.java) {
            override fun onSuccess2Bean(bean: XiangBean) {
                var list = ArrayList<String>()
                // With an empty data list the range 0..-1 is empty and the dialog opens with no
                // rows.
                for (i in 0..(bean.data.size - 1)) {
                    list.add(bean.data.get(i).itemName)
                }
                materialDialog = MaterialDialog
                        .Builder(this@AddPingActivity)
                        .cancelable(true)//是否点空白处隐藏
                        .backgroundColor(Color.WHITE)//背景颜色
                        .titleColorRes(R.color.textcolor)//标题颜色
                        .contentColorRes(R.color.textcolor)//内容颜色
                        .canceledOnTouchOutside(true)//点空白处dismiss
                        .items(list)
                        .itemColorRes(R.color.textcolor)
                        .itemsCallback(object : MaterialDialog.ListCallback {
                            override fun onSelection(dialog: MaterialDialog?, itemView: View?, which: Int, text: CharSequence?) {
                                if (materialDialog != null) {
                                    materialDialog!!.dismiss()
                                }
                                findViewById<TextView>(R.id.guanlian_txt).text = list.get(which)
                                xiang = bean.data.get(which).itemId
                            }

                        })
                        .show()

            }

        })
    }

    override fun startAction() {
        setTitleCenter("评估申请")
        showLeftBackButton()
        findViewById<ImageView>(R.id.shanchu2).setOnClickListener {
            filepath = ""
            findViewById<ImageView>(R.id.shanchu2).setVisibility(View.GONE)
            findViewById<ImageView>(R.id.img_up2).setImageResource(R.mipmap.upload)
        }
        /**
         * 添加图片
         */
        findViewById<ImageView>(R.id.img_up2).setOnClickListener {
            var permiss = ArrayList<String>()
            permiss.add(Manifest.permission.CAMERA)
            permiss.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            // Request code 111 is matched in doSomeThings, which then opens the photo picker.
            getPermissions(111, permiss)
        }

        //获取项目信息
        findViewById<TextView>(R.id.guanlian_txt).setOnClickListener {
            getUp(token)
        }

        /**
         * 提交评估
         */
        findViewById<TextView>(R.id.addping_btn).setOnClickListener {
            val eqpCode = findViewById<EditText>(R.id.shebei_txt).text.toString()
            // Checks run in order: device code, then the linked-project label, then the image. The
            // first failure shows a toast and nothing is sent.
            if (eqpCode.isEmpty()) {
                Toast.makeText(this, "参数不能为空", Toast.LENGTH_SHORT).show()
            } else {
                val itemId = findViewById<TextView>(R.id.guanlian_txt).text.toString()
                if (itemId.isEmpty()) {
                    Toast.makeText(this, "参数不能为空", Toast.LENGTH_SHORT).show()
                } else {
                    if (filepath.length == 0) {
                        Toast.makeText(this, "图片不能为空", Toast.LENGTH_SHORT).show()
                    } else {
                        // xiang is quoted into a JSON array string, so an itemId of abc is sent as
                        // ["abc"]. On success the screen closes.
                        UserInfoMapper.postEvaluat(token, filepath, findViewById<EditText>(R.id.shebei_txt).text.toString(), "[\"" + xiang + "\"]", object : OkGoStringCallBack<BaseBean>(this, BaseBean::class.java) {
                            override fun onSuccess2Bean(bean: BaseBean) {
                                Toast.makeText(this@AddPingActivity, "提交成功", Toast.LENGTH_SHORT).show()
                                finish()
                            }

                        })
                    }
                }
            }
        }
        // Called after all listeners are attached; the token arrives later, asynchronously.
        getToken()
    }


    private fun getToken() {

        // A userType of "0" logs in with the stored username and password; any other value uses
        // the stored user_id. Both branches assert that the stored user is non-null.
        if (BaseApplication.userType.equals("0")) {
            UserInfoMapper.getTokenLong(BaseApplication.getUserLong(this)!!.username, BaseApplication.getUserLong(this)!!.password, object : OkGoStringCallBack<TokenBean>(this, TokenBean::class.java, false) {


                override fun onSuccess2Bean(bean: TokenBean) {
                    token = bean.data.token

                }
            })
        } else {
            UserInfoMapper.getTokenLei(BaseApplication.getUserLei(this)!!.user_id, object : OkGoStringCallBack<TokenBean>(this, TokenBean::class.java, false) {

                override fun onSuccess2Bean(bean: TokenBean) {
                    token = bean.data.token
                }
            })
        }
    }

    override fun doSomeThings(requestCode: Int) {
        super.doSomeThings(requestCode)
        // Only request code 111 leads on to the photo picker.
        if (requestCode == 111) {
            getPicture()
        }
    }

    /**
     * 获取图片
     */
    private fun getPicture() {
        // Limits the picker to one non-GIF photo, with a camera option and no preview, so
        // onActivityResult reads just the first path.
        PhotoPicker.builder()
                .setPhotoCount(1)
                .setShowCamera(true)
                .setShowGif(false)
                .setPreviewEnabled(false)
                .start(this, PhotoPicker.REQUEST_CODE)
    }

    /**
     * Fixed output target for the crop step. The crop result is read back from this path, so each
     * new crop overwrites the previous one.
     */
    val IMAGE_FILE_LOCATION = "file:///sdcard/up.png"//temp file

    val imageUri = Uri.parse(IMAGE_FILE_LOCATION)


    /**
     * 获取图片
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // First stage. The picked photo is turned into a content URI and handed to the system crop
        // intent with a 1:1 frame. The crop writes JPEG to imageUri instead of returning data, and
        // request code 999 marks its return.
        if (resultCode == Activity.RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE && data != null) {
            val photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS)
            var filee = File(photos[0]);
            var intent = Intent("com.android.camera.action.CROP")
            intent.setDataAndType(ImageUtils.getImageContentUri(this, filee), "image/*")
            intent.putExtra("crop", "true")
            intent.putExtra("aspectX", 1)// 裁剪框比例
            intent.putExtra("aspectY", 1)
            intent.putExtra("scale", true)//黑边
            intent.putExtra("return-data", false)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
            intent.putExtra("noFaceDetection", true)// no face detection
            startActivityForResult(intent, 999)
        }
        // Second stage: a successful crop is compressed from the fixed file's path.
        if (resultCode == Activity.RESULT_OK && requestCode == 999) {
            luBanYaSuo(File(imageUri.path))
        }
    }
    /**
     * On success, the compressed file is shown in the upload slot, its path is stored in filepath
     * and the delete icon is revealed. Errors are only logged, leaving filepath unchanged.
     */
    private fun luBanYaSuo(file: File) {
        Luban.with(this)
                .load(file)
                .setCompressListener(object : OnCompressListener {
                    override fun onStart() {
                    }

                    override fun onSuccess(file: File?) {
                        var uri = Uri.parse("file://" + file!!.path)
                        findViewById<ImageView>(R.id.img_up2).setImageURI(uri)
                        filepath = file.path
                        Log.e("asd", filepath)
                        Log.e("asd", uri.toString())
                        findViewById<ImageView>(R.id.shanchu2).setVisibility(View.VISIBLE)
                    }

                    override fun onError(e: Throwable?) {
                        Log.e("asd", Log.getStackTraceString(e))
                    }
                }).launch()
    }

}
