/*
 * Shows one work order's details. The title comes from the "name" extra and the record is loaded
 * by XMapper.getWorkInfo using the "id" extra. On a parsed WorkInfo, three text fields and the
 * image are filled from bean.data.
 */
package com.fenroren.dajiebao.activity.activity

import com.fenroren.dajiebao.R
import com.fenroren.dajiebao.bean.WorkInfo
import com.fenroren.dajiebao.utils.httpcomponent.OkGoStringCallBack
import kotlinx.android.synthetic.main.activity_wei_detil.*
import npay.npay.yinmengyuan.base.BaseActivity
import npay.npay.yinmengyuan.mapper.XMapper

class WeiDetilActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_wei_detil
    }

    override fun startAction() {
        var name = intent.getStringExtra("name")

        setTitleCenter(name)
        showLeftBackButton()
        XMapper.getWorkInfo(intent.getStringExtra("id"), object :
            OkGoStringCallBack<WorkInfo>(this, WorkInfo::class.java, false) {
            override fun onSuccess2Bean(bean: WorkInfo) {
               weixiubujian.text=bean.data.work_info
                weixiushijian.text=bean.data.time
                guzhangyuanyin.text=bean.data.work_cause
                // The image address is a fixed prefix joined to the relative work_image path from
                // the response.
                img_wei.setImageURI("http://203.0.113.10/app" + bean.data.work_image)
            }
        })
    }
}
