/*
 * Builds a device detail screen from a token read out of the launching intent. It starts three
 * independent requests: one for points that fill the first line chart, one for alarm records added
 * as rows to a container, and one for work records that fill the second chart. Each callback runs
 * whenever its own response arrives and writes only to its own views, so their order does not
 * matter. The item button fetches a list of names and shows them in a dialog. Picking one stores
 * its itemId and refetches the first chart's points with that id.
 */
package com.fenroren.dajiebao.activity.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.afollestad.materialdialogs.MaterialDialog
import com.github.mikephil.charting.data.LineData
import com.fenroren.dajiebao.R
import com.fenroren.dajiebao.bean.JingGaoBean
import com.fenroren.dajiebao.bean.WeiXiuBean
import com.fenroren.dajiebao.bean.WenDuBean
import com.fenroren.dajiebao.bean.XiangBean
import com.fenroren.dajiebao.utils.LineChartManager2
import com.fenroren.dajiebao.utils.httpcomponent.OkGoStringCallBack

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_sb.*

import npay.npay.yinmengyuan.base.BaseActivity
import npay.npay.yinmengyuan.mapper.XMapper

class SbActivity : BaseActivity() {
    companion object {
        /**
         * Stores text under the caller's key, but startAction reads only "token", so callers must
         * pass "token" as the key or startAction throws on the non-null assertion.
         */
        fun newInstance(context: Context, key: String, text: String): Intent {
            val intent = Intent(context, SbActivity::class.java)
            val bundle = Bundle()
            bundle.putString(key, text)
            intent.putExtras(bundle)
            return intent
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_sb
    }

    /**
     * Holds the LineData returned for chart1 and replaced on each successful getWen. It is only
     * handed to initDataStyle.
     */
    private var lineData: LineData? = null

    private var lineData2: LineData? = null

    var materialDialog: MaterialDialog? = null

    /**
     * Sent with every getTemList request. It stays "0" until the picker dialog replaces it with a
     * chosen item's itemId.
     */
    var itemId: String = "0"

    var token: String = ""

    override fun startAction() {
        // Both assertions throw if the activity was started with no extras or with no string under
        // "token".
        token = intent.extras!!.getString("token")!!
        setTitleCenter("设备详情")
        showLeftBackButton()

        // This text stays visible if a response never comes, and also when getWen receives an
        // empty list, because that case leaves chart1 untouched.
        chart1.setNoDataText("加载中...")
        chart2.setNoDataText("加载中...")
        btn_xuan.setOnClickListener {
            getUp(token)
        }
        xiangqing.setOnClickListener {
            val inn = Intent(applicationContext, WeiXiuListActivity::class.java)
            startActivity(inn)
        }
        gengduo.setOnClickListener {
            val inn = Intent(applicationContext, FenLeiActivity::class.java)
            startActivity(inn)
        }
        gengduo1.setOnClickListener {
            val inn = Intent(applicationContext, HisListActivity::class.java)
            startActivity(inn)
        }
        // The first chart and the alarm list load for the device the screen was opened with.
        getWen(token)
        getBiao(token)
        // Runs at once, so the second chart can fill before the first.
        getXiu()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Adds the record_item3 row at once, before the request, so it sits above every alarm row the
     * callback appends later.
     */
    private fun getBiao(token: String) {
        val view1 = layoutInflater.inflate(
            R.layout.record_item3, null
        )
        container2.addView(view1)
        XMapper.getAlarmList(token,
            object : OkGoStringCallBack<JingGaoBean>(this, JingGaoBean::class.java) {

                override fun onSuccess2Bean(bean: JingGaoBean) {
                    // Caps the list at five rows. With 8 alarms, indices 0 to 4 are added; with 3,
                    // all three are added. An empty list adds no rows but still adds the divider,
                    // and a null data list throws.
                    if (bean.data!!.size > 5) {
                        for (i in 0 until 5) {
                            addView1(bean.data!![i])
                        }
                    } else {
                        bean.data!!.forEach {
                            addView1(it)
                        }
                    }

                    // The divider goes last, after the alarm rows.
                    addView2()
                }
            })
    }

    private fun addView1(item: JingGaoBean.DataBean) {
        val view1 = layoutInflater.inflate(
            R.layout.record_item4, null
        )
        val class_name = view1.findViewById<TextView>(R.id.class_name)
        class_name.text = item.htime
        val renwu_score = view1.findViewById<TextView>(R.id.renwu_suitang)
        renwu_score.text = item.alarm_name.toString()
        val renwu_yuedu = view1.findViewById<TextView>(R.id.renwu_yuedu)
        // Maps severity codes "8" to "12" to a level label and colour. Any other value leaves the
        // label as the layout inflated it.
        when (item.severity) {
            "8" -> {
                renwu_yuedu.text = "一级"
                renwu_yuedu.setTextColor(Color.parseColor("#ed6b75"))
            }
            "9" -> {
                renwu_yuedu.text = "二级"
                renwu_yuedu.setTextColor(Color.parseColor("#cc6600"))
            }
            "10" -> {
                renwu_yuedu.text = "三级"
                renwu_yuedu.setTextColor(Color.parseColor("#cc9933"))
            }
            "11" -> {
                renwu_yuedu.text = "四级"
                renwu_yuedu.setTextColor(Color.parseColor("#ebbf0d"))
            }
            "12" -> {
                renwu_yuedu.text = "通知"
                renwu_yuedu.setTextColor(Color.parseColor("#659be0"))
            }
        }
        val chat_score = view1.findViewById<TextView>(R.id.chat_score)
        chat_score.text = item.item_name.toString()
        val point_score = view1.findViewById<TextView>(R.id.point_score)
        point_score.text = item.item_value.toString()
        container2.addView(view1)
    }

    private fun addView2() {
        val view: View = layoutInflater.inflate(R.layout.line_huise, null)
        container2.addView(view)
    }

    /**
     * Builds two index-aligned lists, time labels as x and values as y, turns them into LineData
     * for chart1 and then styles the chart. A null time or val throws inside the callback.
     */
    fun getWen(token: String) {
        XMapper.getTemList(token,itemId,
            object : OkGoStringCallBack<WenDuBean>(this, WenDuBean::class.java) {
                override fun onSuccess2Bean(bean: WenDuBean) {
                    val numX: Int = bean.data!!.size
                    // With no points, nothing is drawn and the chart keeps its loading text.
                    if (numX != 0) {
                        val x = ArrayList<String>()
                        val y = ArrayList<String>()
                        for (i in 0 until numX) {
                            x.add(bean.data!![i].time!!)
                            y.add(bean.data!![i].`val`!!)
                        }
                        lineData = LineChartManager2.initSingleLineChart(
                            this@SbActivity,
                            chart1,
                            x,
                            y
                        )
                        LineChartManager2.initDataStyle(chart1, lineData, this@SbActivity)
                    }
                }
            })

    }

    /**
     * Takes no token and does not check for an empty list, so zero records still go to
     * initSingleLineChart as two empty lists.
     */
    fun getXiu() {
        XMapper.getWorkList(
            object : OkGoStringCallBack<WeiXiuBean>(this, WeiXiuBean::class.java) {
                override fun onSuccess2Bean(bean: WeiXiuBean) {
                    val numX: Int = bean.data!!.size
                    val x = ArrayList<String>()
                    val y = ArrayList<String>()
                    // Reads value rather than val, but otherwise pairs time and value by index the
                    // same way getWen does.
                    for (i in 0 until numX) {
                        x.add(bean.data!![i].time!!)
                        y.add(bean.data!![i].value!!)
                    }
                    lineData2 = LineChartManager2.initSingleLineChart(
                        this@SbActivity,
                        chart2,
                        x,
                        y
                    )
                    LineChartManager2.initDataStyle(chart2, lineData2, this@SbActivity)
                }
            })

    }

    // Shows the item picker; choosing an entry reloads the first chart for that item
    fun getUp(token: String) {
        XMapper.getItemAList(token,
            object : OkGoStringCallBack<XiangBean>(this, XiangBean::class.java) {
                override fun onSuccess2Bean(bean: XiangBean) {
                    // The names keep the order of bean.data, so the dialog's which index points at
                    // the matching data entry.
                    val list = ArrayList<String>()
                    val size: Int = bean.data!!.size
                    for (i in 0 until size) {
                        list.add(bean.data!![i].itemName!!)
                    }
                    // Keeps a reference to the dialog so the selection callback can dismiss it.
                    materialDialog = MaterialDialog.Builder(this@SbActivity).cancelable(true)
                        .backgroundColor(Color.WHITE).titleColorRes(R.color.textcolor)
                        .contentColorRes(R.color.textcolor)
                        .canceledOnTouchOutside(true).items(list).itemColorRes(
                            R.color.textcolor
                        ).itemsCallback(object : MaterialDialog.ListCallback {
                            override fun onSelection(
                                dialog: MaterialDialog,
                                itemView: View,
                                which: Int,
                                text: CharSequence
                            ) {
                                materialDialog?.dismiss()
                                btn_xuan.text = list[which]
                                // which is used as an index into both list and the bean.data
                                // captured from this response. A null itemId throws.
                                itemId = bean.data!![which].itemId!!
                                // Reloads only the first chart; the alarm rows and second chart
                                // are not refreshed.
                                getWen(token)
                            }
                        })
                        .show()
                }
            })
    }
}
