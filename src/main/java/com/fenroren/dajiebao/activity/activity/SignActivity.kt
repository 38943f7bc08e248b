/*
 * Shows the latitude and longitude passed in as text, each after its label; a missing extra leaves
 * only the label.
 */
package com.fenroren.dajiebao.activity.activity

import android.widget.TextView
import com.fenroren.dajiebao.R
import npay.npay.yinmengyuan.base.BaseActivity

/**
 * Shows a project's position from the "lat" and "lon" extras.
 */
class SignActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_sign
    }

    override fun startAction() {
        setTitleCenter("位置")
        showLeftBackButton()
        findViewById<TextView>(R.id.sign_lat).text = "纬度：${intent.getStringExtra("lat") ?: ""}"
        findViewById<TextView>(R.id.sign_lon).text = "经度：${intent.getStringExtra("lon") ?: ""}"
    }
}
