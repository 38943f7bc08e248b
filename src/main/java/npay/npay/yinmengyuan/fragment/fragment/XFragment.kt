/*
 * Shows a device status screen: a list of entries under a header card that holds a three-digit
 * counter, a progress bar, two timestamps and an online label. Pull-to-refresh, onResume and a
 * Handler tick all call getToken, which fetches a token for the current account type and then
 * sends four requests with it. getShishi rebuilds the list and the header, while getlastTime,
 * getTime and getOnline only store their results in fields. The header reads those fields each
 * time it is bound, so it shows whatever the other callbacks have stored by then. flag, set by
 * shifou, decides whether the tick keeps repeating.
 */
package npay.npay.yinmengyuan.fragment.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.fenroren.dajiebao.R
import com.fenroren.dajiebao.activity.activity.SbActivity
import com.fenroren.dajiebao.base.BaseApplication
import com.fenroren.dajiebao.bean.BangBean
import com.fenroren.dajiebao.bean.DayBean
import com.fenroren.dajiebao.bean.LastTimeBean
import com.fenroren.dajiebao.bean.OnlineBean
import com.fenroren.dajiebao.bean.ShishiBean
import com.fenroren.dajiebao.bean.TokenBean
import com.fenroren.dajiebao.utils.FrescoUtils
import com.fenroren.dajiebao.utils.dip2px
import com.fenroren.dajiebao.utils.httpcomponent.OkGoStringCallBack

import kotlinx.android.synthetic.main.fragment_x.*

import npay.npay.yinmengyuan.fragment.adapter.XAdapter
import npay.npay.yinmengyuan.mapper.UserInfoMapper
import npay.npay.yinmengyuan.mapper.XMapper

class XFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {

    lateinit var adapter: XAdapter
    /**
     * Created in onViewCreated and emptied in onDestroyView, so no queued tick is left once the
     * view is gone.
     */
    lateinit var handler: Handler

    /**
     * Set to true only when the binding check for userType "1" reports isBinding 1. For every
     * other user type it stays false, so the timed refresh runs once and then stops.
     */
    var flag = false
    var time1 = ""
    var time2 = ""
    /**
     * Raw counter text from getlastTime. t1, t2 and t3 hold its digits, and the header also uses
     * it to size the progress bar. It stays empty until the first response arrives.
     */
    var timelast = ""
    var t1 = ""
    var t2 = ""
    var t3 = ""
    /**
     * Device condition from getOnline. "0" shows the grey offline label, and any other value shows
     * online.
     */
    var condation = ""

    override fun onRefresh() {
        getToken()
    }


    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater!!.inflate(R.layout.fragment_x, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pull-to-refresh goes to onRefresh, which reruns the whole getToken round.
        x_recyclerView.setRefreshListener(this)
        adapter = XAdapter(context)
        x_recyclerView.adapter = adapter
        val layoutManager = LinearLayoutManager(context)
        x_recyclerView.layoutManager = layoutManager

        // Refreshes every second while the device is bound; the first refresh comes after 10 s
        handler = object : Handler() {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    1 -> {
                        getToken()
                        val handlerMsg = obtainMessage(1)
                        // flag is read after getToken has been sent, so this uses the result of
                        // the last shifou response. Once a tick sees false, the chain ends and
                        // nothing restarts it until onViewCreated runs again.
                        if (flag) {
                        sendMessageDelayed(handlerMsg, 1000)
                    }
                    }
                }
                super.handleMessage(msg)
            }
        }

        val handlerMsg = handler.obtainMessage(1)
        handler.sendMessageDelayed(handlerMsg, 10000)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        handler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        // Both requests go out together. flag changes only when the binding response arrives, not
        // before getToken runs.
        getToken()
        shifou()
    }

    fun shifou() {
        if (BaseApplication.userType == "1") {
            UserInfoMapper.isBinding(BaseApplication.getUserLei(context)!!.user_id, object : OkGoStringCallBack<BangBean>(context, BangBean::class.java, false) {
                override fun onSuccess2Bean(bean: BangBean) {
                    if (bean.data.isBinding == 1) {
                        flag = true
                    } else {
                        flag = false
                    }
                }
            })
        }
    }

    override fun onPause() {
        super.onPause()
    }

    private fun getToken() {
        // If no user is stored, a !! throws here, and the empty catch ends this refresh with no
        // request sent.
        try {
            // userType "0" logs in with the stored username and password. Any other value, "1"
            // included, uses the stored user_id.
            if (BaseApplication.userType == "0") {
                UserInfoMapper.getTokenLong(BaseApplication.getUserLong(context)!!.username, BaseApplication.getUserLong(context)!!.password, object : OkGoStringCallBack<TokenBean>(context, TokenBean::class.java, false) {
                    override fun onSuccess2Bean(bean: TokenBean) {
                        // The four requests do not depend on each other. Only getShishi redraws,
                        // so values from the other three appear whenever the header is next bound.
                        getShishi(bean.data.token)
                        getlastTime(bean.data.token)
                        getTime(bean.data.token)
                        getOnline(bean.data.token)
                    }
                })
            } else {
                UserInfoMapper.getTokenLei(BaseApplication.getUserLei(context)!!.user_id, object : OkGoStringCallBack<TokenBean>(context, TokenBean::class.java, false) {
                    override fun onSuccess2Bean(bean: TokenBean) {
                        getShishi(bean.data.token)
                        getlastTime(bean.data.token)
                        getTime(bean.data.token)
                        getOnline(bean.data.token)
                    }
                })
            }

        } catch (e: Exception) {

        }

    }

    private fun getlastTime(token: String) {
        XMapper.getDeviceInfo(token, object : OkGoStringCallBack<DayBean>(context, DayBean::class.java, false) {
            override fun onSuccess2Bean(bean: DayBean) {
                // Example: data 42 gives "42", so t1 is "0", t2 is "4" and t3 is "2". Data 7 gives
                // "0", "0", "7", and 1234 gives three dashes. An empty string matches no branch
                // and keeps the previous digits.
                timelast = bean.data.toString()
                // Split the value into three digits, padded with leading zeros
                if (timelast.length == 3) {
                    t1 = timelast.substring(0, 1)
                    t2 = timelast.substring(1, 2)
                    t3 = timelast.substring(2)
                    Log.e("asd", t1 + t2 + t3)
                } else if (timelast.length == 2) {
                    t1 = "0"
                    t2 = timelast.substring(0, 1)
                    t3 = timelast.substring(1)
                } else if (timelast.length == 1) {
                    t1 = "0"
                    t2 = "0"
                    t3 = timelast
                } else if (timelast.length > 3) {
                    t1 = "——"
                    t2 = "——"
                    t3 = "——"
                }
            }

        })
    }

    private fun getTime(token: String) {
        XMapper.getDeviceTime(token, object : OkGoStringCallBack<LastTimeBean>(context, LastTimeBean::class.java, false) {
            override fun onSuccess2Bean(bean: LastTimeBean) {
                // Kept for the header's two time labels and shown on the next header bind.
                time1 = bean.data.lastContact
                time2 = bean.data.lastRegister
            }
        })
    }

    private fun getShishi(token: String) {
        XMapper.getIndexList(token, object : OkGoStringCallBack<ShishiBean>(context, ShishiBean::class.java, false) {
            override fun onSuccess2Bean(bean: ShishiBean) {
                // Headers and rows are cleared first so that repeated refreshes do not stack extra
                // headers or duplicate rows.
                adapter.removeAllHeader()
                adapter.removeAll()
                adapter.addAll(bean.data)
                adapter.addHeader(object : RecyclerArrayAdapter.ItemView {
                    override fun onBindView(headerView: View?) {
                        val lianxishijian = headerView!!.findViewById<TextView>(R.id.lianxishijian)
                        val zhuceshijian = headerView.findViewById<TextView>(R.id.zhuceshijian)
                        val progress = headerView.findViewById<View>(R.id.progress_lin)
                        val go_check = headerView.findViewById<TextView>(R.id.go_check)
                        val tt1 = headerView.findViewById<TextView>(R.id.num1)
                        val tt2 = headerView.findViewById<TextView>(R.id.num2)
                        val tt3 = headerView.findViewById<TextView>(R.id.num3)
                        val onlinestate = headerView.findViewById<TextView>(R.id.online)
                        // The span covers indices 0 to 2, which is the whole two-character label,
                        // so all of it turns grey.
                        if (condation == "0") {
                            onlinestate.text = "离线"
                            val style = SpannableStringBuilder("离线")
                            val colorSpan = ForegroundColorSpan(Color.rgb(169, 172, 173))
                            style.setSpan(colorSpan, 0, 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                            onlinestate.text = style
                        } else {
                            onlinestate.text = "在线"
                        }
                        tt1.text = t1
                        tt2.text = t2
                        tt3.text = t3
                        lianxishijian.text = time1
                        zhuceshijian.text = time2
                        // The bar width scales down linearly as the counter rises toward 300.
                        // Example: a 1080 px screen where 50 dp converts to 150 px, with timelast
                        // "150", gives d = 0.5 and a width of 465 px.
                        if (timelast.isNotEmpty()) {
                            // Values over 300 shrink the bar to zero width. Longer strings such as
                            // "1234" land here too.
                            if (timelast.toInt() > 300) {
                                setViewSize(progress, 0, context.dip2px(20f))
                            } else {
                                // At 0 the bar fills the whole available width, and at 300 it is
                                // empty.
                                val d = 1 - (timelast.toFloat() / 300)
                                val k = (FrescoUtils.getScreenWidth(context) - context.dip2px(50f)) * d
                                setViewSize(progress, k.toInt(), context.dip2px(20f))
                            }

                        }

                        go_check.setOnClickListener {
                            val intent = Intent(context, SbActivity::class.java)
                            startActivity(intent)
                        }
                    }

                    override fun onCreateView(parent: ViewGroup?): View {
                        // The header layout is inflated with no parent. RecyclerArrayAdapter calls
                        // this method when it needs the header view.
                        return LayoutInflater.from(context).inflate(R.layout.top_layout, null)
                    }

                })

                // Tells the list that both the header and the rows changed, so all of it rebinds.
                // That is also when the stored fields are read again.
                adapter.notifyDataSetChanged()
            }
        })
    }

    private fun getOnline(token: String) {
        XMapper.getDeviceCondition(token, object : OkGoStringCallBack<OnlineBean>(context, OnlineBean::class.java, false) {
            override fun onSuccess2Bean(bean: OnlineBean) {
                // Only the first entry is used. An empty list keeps the previous condation.
                if (bean.data.size > 0) {
                    condation = bean.data[0].deviceCondition
                }
            }
        })
    }

    /**
     * Changes the view's existing layout params, so the view must already have them. Setting them
     * back makes the view lay out again with the new size.
     */
    fun setViewSize(view: View, width: Int, height: Int) {
        val params = view.layoutParams
        params.width = width
        params.height = height
        view.layoutParams = params
    }

    override fun onDestroy() {
        super.onDestroy()
        // onDestroyView has already dropped the queued tick; flag only keeps it from being queued
        // again.
        flag = false
    }
}
