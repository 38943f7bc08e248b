/*
 * Shows one good fetched by its id and lets a phone user ask about it. startAction reads the id,
 * wires the ask button to AskActivity with that same id, then requests the good's details and
 * fills the views once the callback succeeds. No progress dialog is shown while the request runs.
 */
package com.fenroren.dajiebao.activity.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.facebook.drawee.view.SimpleDraweeView
import com.fenroren.dajiebao.R
import com.fenroren.dajiebao.base.BaseApplication
import com.fenroren.dajiebao.bean.GoodsInfoBean
import com.fenroren.dajiebao.utils.httpcomponent.OkGoStringCallBack
import npay.npay.yinmengyuan.base.BaseActivity
import npay.npay.yinmengyuan.mapper.CMapper

/**
 * One good, looked up by the "good_id" extra; the button opens the inquiry form for it.
 */
class GoodsDetilActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_goods_detil
    }

    override fun startAction() {
        setTitleCenter("商品详情")
        showLeftBackButton()
        // A missing extra becomes an empty id, which is still sent to the server and passed on to
        // AskActivity.
        val goodId = intent.getStringExtra("good_id") ?: ""
        findViewById<View>(R.id.goods_ask_btn).setOnClickListener {
            // Type "0" is the device account that LoginActivity stores; such users get a toast
            // instead of the form.
            if (BaseApplication.userType.equals("0")) {
                Toast.makeText(this, "请绑定手机用户", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val inn = Intent(this, AskActivity::class.java)
            inn.putExtra("good_id", goodId)
            startActivity(inn)
        }
        CMapper.getGoodInfo(goodId, object : OkGoStringCallBack<GoodsInfoBean>(this, GoodsInfoBean::class.java, false) {
            override fun onSuccess2Bean(bean: GoodsInfoBean) {
                findViewById<TextView>(R.id.goods_name).text = bean.data.good_name
                findViewById<TextView>(R.id.goods_price).text = "¥${bean.data.good_price}"
                findViewById<TextView>(R.id.goods_info).text = bean.data.good_info
                // good_image is a path, joined to the backend base address before loading.
                findViewById<SimpleDraweeView>(R.id.goods_img).setImageURI("http://203.0.113.10/app" + bean.data.good_image)
            }
        })
    }
}
