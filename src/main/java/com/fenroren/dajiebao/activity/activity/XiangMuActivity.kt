/*
 * Loads one project by its id and fills in its text fields, a location button and a row of
 * tappable photos. startAction reads the id and calls getToken. getToken gets a token in one of
 * two ways, depending on the user type, and passes it to getList. getList fills the views. For
 * each image path it calls addView1 and appends the full URL to imgPath. imgPath is shared with
 * showPhoto, which opens a photo pager at the tapped index.
 */
package com.fenroren.dajiebao.activity.activity

import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.fenroren.dajiebao.R
import com.fenroren.dajiebao.base.BaseApplication
import com.fenroren.dajiebao.bean.ProjectInfoBean
import com.fenroren.dajiebao.bean.TokenBean
import com.fenroren.dajiebao.utils.FrescoUtils
import com.fenroren.dajiebao.utils.dip2px
import com.fenroren.dajiebao.utils.httpcomponent.OkGoStringCallBack
import me.iwf.photopicker.PhotoPagerActivity
import npay.npay.yinmengyuan.base.BaseActivity
import npay.npay.yinmengyuan.mapper.AMapper
import npay.npay.yinmengyuan.mapper.UserInfoMapper
import java.text.SimpleDateFormat

class XiangMuActivity : BaseActivity() {
    var id = 0
    var format = SimpleDateFormat("yyyy-MM-dd")
    var imgPath = ArrayList<String>()
    override fun setLayoutId(): Int {
        return R.layout.activity_xiang_mu
    }

    override fun startAction() {
        setTitleCenter("项目详情")
        showLeftBackButton()
        // Uses 1 when the launching intent has no pid.
        id = intent.getIntExtra("pid", 1)
        setRightText("位置")
        getToken()
    }

    /**
     * Needs a token from getToken, and id must already be read from the intent.
     */
    fun getList(token: String) {
        AMapper.getProjectInfo(id.toString(), token, object : OkGoStringCallBack<ProjectInfoBean>(this@XiangMuActivity, ProjectInfoBean::class.java) {
            override fun onSuccess2Bean(bean: ProjectInfoBean) {
                val data = bean.data
                findViewById<TextView>(R.id.jiafangdanwei).text = data.firstparty
                findViewById<TextView>(R.id.dizhi).text = data.address
                // Date fields are set only when non-null and non-empty; otherwise the layout's own
                // text stays.
                if (data.purchaseDate != null && data.purchaseDate.length != 0) {
                    findViewById<TextView>(R.id.caigou).text = data.purchaseDate
                }
                if (data.completionDate != null && data.completionDate.length != 0) {
                    findViewById<TextView>(R.id.jungong).text = data.completionDate
                }
                if (data.installDate != null && data.installDate.length != 0) {
                    findViewById<TextView>(R.id.anzhuang).text = data.installDate
                }
                // Wired only after data arrives, so the right text does nothing until the project
                // has loaded.
                findViewById<TextView>(R.id.right_text).setOnClickListener {
                    val inn = Intent(this@XiangMuActivity, SignActivity::class.java)
                    inn.putExtra("lat", data.latitude)
                    inn.putExtra("lon", data.longitude)
                    startActivity(inn)
                }
                findViewById<TextView>(R.id.lianxiren).text = data.contactName
                findViewById<TextView>(R.id.lianxirendianhua).text = data.contactPhone
                findViewById<TextView>(R.id.kehuleixing).text = data.customerType
                findViewById<TextView>(R.id.xiangmuleixing).text = data.projectType
                // The index i goes to addView1 and matches this URL's position in imgPath. For
                // example, the third image passes 2, and tapping it opens the pager on imgPath[2].
                for (i in 0..bean.data.url1.size - 1) {
                    addView1(bean.data.url1[i], i)
                    imgPath.add("http://203.0.113.10/appserver" + bean.data.url1[i])
                }
            }
        })
    }

    private fun getToken() {
        // User type "0" requests a token with the stored username and password. Any other type
        // uses the stored user_id. Both paths continue with the same getList call.
        if (BaseApplication.getUserType(this) == "0") {
            UserInfoMapper.getTokenLong(BaseApplication.getUserLong(this)!!.username, BaseApplication.getUserLong(this)!!.password, object : OkGoStringCallBack<TokenBean>(this, TokenBean::class.java, false) {
                override fun onSuccess2Bean(bean: TokenBean) {
                    getList(bean.data.token)
                }
            })
        } else {
            UserInfoMapper.getTokenLei(BaseApplication.getUserLei(this)!!.user_id, object : OkGoStringCallBack<TokenBean>(this, TokenBean::class.java, false) {
                override fun onSuccess2Bean(bean: TokenBean) {
                    getList(bean.data.token)
                }
            })
        }
    }

    /**
     * count is the image's index in url1 and is used only to pick the pager's start page.
     */
    internal fun addView1(item: String, count: Int) {
        val fyLayout = layoutInflater.inflate(R.layout.image_layout, null)
        val simpleDraweeView = fyLayout.findViewById<SimpleDraweeView>(R.id.img_project)
        simpleDraweeView.setImageURI("http://203.0.113.10/appserver" + item)
        simpleDraweeView.setOnClickListener {
            showPhoto(count)
        }
        // The target width is the screen width minus 30dp. On a 1080px-wide screen at 3x density,
        // that is 1080 - 90 = 990px.
        FrescoUtils.setControllerListener(simpleDraweeView, "http://203.0.113.10/appserver" + item, FrescoUtils.getScreenWidth(this@XiangMuActivity) - dip2px(this, 30f))
        findViewById<LinearLayout>(R.id.pic_l).addView(fyLayout)
    }

    /**
     * The pager gets the full imgPath list and the start index, with deletion hidden. It is
     * started with request code 666.
     */
    fun showPhoto(position: Int) {
        val intent = Intent(this@XiangMuActivity, PhotoPagerActivity::class.java)
        intent.putExtra("current_item", position)
        intent.putExtra("photos", imgPath)
        intent.putExtra("show_delete", false)
        startActivityForResult(intent, 666)
    }
}
