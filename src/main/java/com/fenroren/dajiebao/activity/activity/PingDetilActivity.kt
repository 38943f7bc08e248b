/*
 * Shows the details of one evaluation: it reads the "id" extra from the launching intent and
 * fetches that record through UserInfoMapper.getEvaluatInfo. When the callback succeeds, it fills
 * the device, data-item, repair/replace and description text views, loads the picture, and lights
 * up the rating stars through showStar. Nothing is shown until that single request returns
 * successfully.
 */
package com.fenroren.dajiebao.activity.activity

import android.widget.ImageView
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.fenroren.dajiebao.R
import com.fenroren.dajiebao.bean.PingDetilBean
import com.fenroren.dajiebao.utils.httpcomponent.OkGoStringCallBack

import npay.npay.yinmengyuan.base.BaseActivity
import npay.npay.yinmengyuan.mapper.UserInfoMapper

class PingDetilActivity : BaseActivity(){
    override fun setLayoutId(): Int{
        return R.layout.activity_ping_detil
    }


    override fun startAction() {
        setTitleCenter("详情")
        showLeftBackButton()
        // The "id" extra is the evaluat_id that PingListActivity puts on the intent when a list
        // row is tapped. All view updates happen inside onSuccess2Bean, so a failed request leaves
        // the layout's default contents.
        UserInfoMapper.getEvaluatInfo(intent.getStringExtra("id"),object : OkGoStringCallBack<PingDetilBean>(this,PingDetilBean::class.java,false){
            override fun onSuccess2Bean(bean: PingDetilBean) {
                findViewById<TextView>(R.id.shebeimingcheng).text = bean.data.device_name
                findViewById<TextView>(R.id.xiangguangshujuxiang).text = bean.data.itemIdsname
                // is_change maps "0" to 维修 (repair), "1" to 更换 (replace) and "2" to an empty
                // label. Any other value, including null, leaves the weixiu text as it was.
                if (bean.data.is_change.equals("0")) {
                    findViewById<TextView>(R.id.weixiu).text = "维修"
                }else if (bean.data.is_change.equals("1")) {
                    findViewById<TextView>(R.id.weixiu).text = "更换"
                }else if (bean.data.is_change.equals("2")) {
                    findViewById<TextView>(R.id.weixiu).text = ""
                }
                // image_url is treated as a path and appended to a fixed server base, so it is
                // expected to start with "/".
                findViewById<SimpleDraweeView>(R.id.img_ping_d).setImageURI("http://203.0.113.10/app" + bean.data.image_url)
                // A non-numeric or null evaluat_sum makes Integer.parseInt throw inside the
                // callback.
                showStar(Integer.parseInt(bean.data.evaluat_sum))
                findViewById<TextView>(R.id.shuoming).text = bean.data.des
            }

        })
    }

    /**
     * Sets the first toInt star views to the start_b image and leaves the rest with their layout
     * image. For example, 3 fills star1 to star3 while star4 and star5 stay unchanged. Values
     * below 1 or above 5 match no branch and change nothing.
     */
    private fun showStar(toInt: Int) {
        when(toInt) {
            1-> {
                findViewById<ImageView>(R.id.star1).setImageResource(R.mipmap.start_b)
            }
            2-> {
                findViewById<ImageView>(R.id.star1).setImageResource(R.mipmap.start_b)
                findViewById<ImageView>(R.id.star2).setImageResource(R.mipmap.start_b)
            }
            3-> {
                findViewById<ImageView>(R.id.star1).setImageResource(R.mipmap.start_b)
                findViewById<ImageView>(R.id.star2).setImageResource(R.mipmap.start_b)
                findViewById<ImageView>(R.id.star3).setImageResource(R.mipmap.start_b)
            }
            4-> {
                findViewById<ImageView>(R.id.star1).setImageResource(R.mipmap.start_b)
                findViewById<ImageView>(R.id.star2).setImageResource(R.mipmap.start_b)
                findViewById<ImageView>(R.id.star3).setImageResource(R.mipmap.start_b)
                findViewById<ImageView>(R.id.star4).setImageResource(R.mipmap.start_b)
            }
            5-> {
                findViewById<ImageView>(R.id.star1).setImageResource(R.mipmap.start_b)
                findViewById<ImageView>(R.id.star2).setImageResource(R.mipmap.start_b)
                findViewById<ImageView>(R.id.star3).setImageResource(R.mipmap.start_b)
                findViewById<ImageView>(R.id.star4).setImageResource(R.mipmap.start_b)
                findViewById<ImageView>(R.id.star5).setImageResource(R.mipmap.start_b)
            }

        }
    }

}
