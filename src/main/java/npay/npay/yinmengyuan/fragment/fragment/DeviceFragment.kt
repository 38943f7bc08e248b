/*
 * Displays one device's record list in a pull-to-refresh list topped by a summary header, all
 * keyed by the token taken from the fragment arguments. Data refreshes come from a swipe, from
 * onResume and from a Handler loop, and each one runs getDeviceData. Only the list request
 * rebuilds the header and rows; the other three requests just store values in fields and call
 * notifyDataSetChanged. The header reads those fields each time it binds. The timed loop starts 10
 * seconds after the view is created and keeps going only while flag, set by the binding check in
 * shifou, is true.
 */
package npay.npay.yinmengyuan.fragment.fragment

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

import com.jude.easyrecyclerview.EasyRecyclerView
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.fenroren.dajiebao.R
import com.fenroren.dajiebao.activity.activity.SbActivity
import com.fenroren.dajiebao.base.BaseApplication
import com.fenroren.dajiebao.bean.BangBean
import com.fenroren.dajiebao.bean.DayBean
import com.fenroren.dajiebao.bean.LastTimeBean
import com.fenroren.dajiebao.bean.OnlineBean
import com.fenroren.dajiebao.bean.ShishiBean
import com.fenroren.dajiebao.utils.FrescoUtils
import com.fenroren.dajiebao.utils.dip2px
import com.fenroren.dajiebao.utils.httpcomponent.OkGoStringCallBack

import npay.npay.yinmengyuan.fragment.adapter.XAdapter
import npay.npay.yinmengyuan.mapper.UserInfoMapper
import npay.npay.yinmengyuan.mapper.XMapper

/**
 * Shows one device's records under a summary header. Each refresh fires four independent requests
 * that fill shared fields; each answer rebinds the header.
 */
class DeviceFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {

    lateinit var adapter: XAdapter
    lateinit var handler: Handler
    /**
     * Set by shifou from the binding answer and cleared in onDestroy; the timer queues its next
     * tick only while this is true.
     */
    var flag = false
    /**
     * Last contact and register times from getTime, shown unchanged after the header labels; empty
     * until that answer arrives.
     */
    var time1: String = ""
    var time2: String = ""
    /**
     * Raw number text from getlastTime; the header parses it with toInt/toFloat for the progress
     * bar, and getlastTime splits it into t1..t3 for three digit boxes.
     */
    var timelast: String = ""
    /**
     * One character each, padded on the left with "0", so a value of 45 gives "0", "4", "5".
     */
    var t1: String = ""
    var t2: String = ""
    var t3: String = ""
    /**
     * Device state from getOnline; "0" shows offline, and any other value, including the empty
     * start value, shows online.
     */
    var condation: String = ""
    var token: String = ""

    companion object {
        /**
         * onCreateView reads the argument under the key "token" with a non-null assertion, so
         * callers pass "token" as key.
         */
        fun newInstance(key: String, text: String): DeviceFragment {
            val fragment = DeviceFragment()
            val bundle = Bundle()
            bundle.putString(key, text)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onRefresh() {
        getDeviceData()
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (arguments != null) {
            token = arguments!!.getString("token")!!
        }
        return inflater!!.inflate(R.layout.fragment_x, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view!!.findViewById<EasyRecyclerView>(R.id.x_recyclerView).setRefreshListener(this)
        val context = context!!
        adapter = XAdapter(context)
        view.findViewById<EasyRecyclerView>(R.id.x_recyclerView).adapter = adapter
        view.findViewById<EasyRecyclerView>(R.id.x_recyclerView).setLayoutManager(LinearLayoutManager(context))

        // Refreshes the device data every second while the device is bound
        handler = object : Handler() {
            // Each tick fetches once, then queues the next tick only if flag is true at that
            // moment. Once a tick finds flag false the loop ends, because only onViewCreated posts
            // a first message. A tick with no context returns without fetching or rescheduling.
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    1 -> {

                        if (getContext() != null) {
                            getDeviceData()
                            val message = obtainMessage(1)
                            if (flag) {
                                sendMessageDelayed(message, 1000)
                            }
                        } else {
                            return
                        }


                    }
                }
                super.handleMessage(msg)
            }
        }

        val message = handler.obtainMessage(1)

        // The first tick waits 10 seconds; later ticks are 1 second apart.
        handler.sendMessageDelayed(message, 10000)

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops pending ticks so the loop cannot call getDeviceData after this fragment's view is
        // gone.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onHiddenChanged(hidden: Boolean) {}

    override fun onResume() {
        super.onResume()
        // Fetches on every resume, then reruns the binding check so that later ticks see the
        // current binding.
        getDeviceData()
        shifou()
    }


    fun shifou() {
        // Only user type "1" is checked. For other types flag keeps its value, which starts false,
        // so the loop stops after its first tick.
        if (BaseApplication.userType == "1") {

            UserInfoMapper.isBinding(BaseApplication.getUserLei(context!!)!!.user_id, object : OkGoStringCallBack<BangBean>(context!!, BangBean::class.java, false) {
                override fun onSuccess2Bean(bean: BangBean) {

                    // isBinding equal to 1 enables the loop; any other value disables it at the
                    // next tick.
                    if(bean.data.isBinding==1){
                        flag = true
                    }else{
                        flag = false
                    }
                }

            })

        }
    }

    override fun onPause() {
        super.onPause()
    }

    private fun getDeviceData() {
        // All four requests go out back to back without waiting. The header shows whichever fields
        // have arrived so far and empty strings for the rest.
        getShishi(token)
        getlastTime(token)
        getTime(token)
        getOnline(token)
    }

    private fun getlastTime(token: String) {
        XMapper.getDeviceInfo(token, object : OkGoStringCallBack<DayBean>(context!!, DayBean::class.java, false) {
            override fun onSuccess2Bean(bean: DayBean) {
                timelast = "${bean.data}"
                if (timelast.length == 3) {
                    t1 = timelast.substring(0, 1);
                    t2 = timelast.substring(1, 2);
                    t3 = timelast.substring(2);
                    Log.e("asd", t1 + t2 + t3)

                } else if (timelast.length == 2) {
                    t1 = "0";
                    t2 = timelast.substring(0, 1);
                    t3 = timelast.substring(1);
                } else if (timelast.length == 1) {
                    t1 = "0";
                    t2 = "0";
                    t3 = timelast;
                } else if (timelast.length > 3) {
                    t1 = "——";
                    t2 = "——";
                    t3 = "——";
                }
                adapter.notifyDataSetChanged()
             }
        })

    }

    private fun getTime(token: String) {
        XMapper.getDeviceTime(token, object : OkGoStringCallBack<LastTimeBean>(context!!, LastTimeBean::class.java, false) {
            override fun onSuccess2Bean(bean: LastTimeBean) {
                time1 = bean.data.lastContact
                time2 = bean.data.lastRegister
                adapter.notifyDataSetChanged()

            }

        })
    }


    private fun getShishi(token: String) {
        XMapper.getIndexList(token, object : OkGoStringCallBack<ShishiBean>(context!!, ShishiBean::class.java, false) {
            override fun onSuccess2Bean(bean: ShishiBean) {
                // Clearing headers and rows before adding keeps repeated refreshes from stacking
                // headers or duplicating rows.
                adapter.removeAllHeader()
                adapter.removeAll()
                adapter.addAll(bean.data)



                // onBindView reads the shared fields when it runs, so a notifyDataSetChanged from
                // any other callback redraws the header with the latest values.
                adapter.addHeader(object : RecyclerArrayAdapter.ItemView {
                    override fun onBindView(headerView: View?) {
                        val lianxishijian: TextView = headerView!!.findViewById(R.id.lianxishijian)
                        val zhuceshijian: TextView = headerView.findViewById(R.id.zhuceshijian)

                        val progress: View = headerView.findViewById(R.id.progress_lin)
                        val go_check: TextView = headerView.findViewById(R.id.go_check)

                        val tt1: TextView = headerView.findViewById(R.id.num1)
                        val tt2: TextView = headerView.findViewById(R.id.num2)
                        val tt3: TextView = headerView.findViewById(R.id.num3)

                        val onlinestate: TextView = headerView.findViewById(R.id.online)

                        // These fields come from the other three requests, which rebind the header
                        // when they answer.
                        if (condation == "0") {
                            onlinestate.setText("离线");
                            val style = SpannableStringBuilder("离线");
                            val greySpan = ForegroundColorSpan(Color.rgb(169, 172, 173));
                            // The span covers indices 0 to 2, which is both characters, painting
                            // the whole word grey.
                            style.setSpan(greySpan, 0, 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            onlinestate.setText(style);
                        } else {
                            onlinestate.setText("在线");
                        }


                        tt1.setText(t1)
                        tt2.setText(t2)
                        tt3.setText(t3)

                        lianxishijian.setText("联系时间: " + time1);
                        zhuceshijian.setText("注册时间: " + time2);

                        // timelast is empty before the first getlastTime answer, so until then the
                        // bar keeps the size from its layout.
                        if (timelast.isNotEmpty()){
                            // Above 300 the bar collapses to width 0 at a height of 20dp.
                            if (timelast.toInt() > 300){
                                setViewSize(progress,0, dip2px(getContext()!!, 20f))
                            }else{
                                // The bar shrinks linearly from full width at 0 to none at 300.
                                // For example, 150 gives 1 - 150/300 = 0.5, so the width is half
                                // of (screen width minus 50dp).
                                val progressPresent: Float = (1-(timelast.toFloat()/300))
                                setViewSize(progress,(progressPresent*(FrescoUtils.getScreenWidth(getContext())-dip2px(getContext()!!, 50f))).toInt(),
                                        dip2px(getContext()!!, 20f))
                            }
                        }



                        go_check.setOnClickListener {
                            // Passes the same token to SbActivity under the key "token".
                            startActivity(SbActivity.newInstance(getContext(),"token",token))
                        }

                    }

                    override fun onCreateView(parent: ViewGroup?): View {
                        return LayoutInflater.from(context).inflate(R.layout.top_layout, null);
                    }
                })

                adapter.notifyDataSetChanged()

            }

        })
    }


    private fun getOnline(token: String) {
        XMapper.getDeviceCondition(token, object : OkGoStringCallBack<OnlineBean>(context!!, OnlineBean::class.java, false) {
            override fun onSuccess2Bean(bean: OnlineBean) {


                if (bean.data.size > 0) {
                    // Only the first entry is used; an empty list leaves the previous state shown.
                    condation = bean.data[0].deviceCondition
                }
                adapter.notifyDataSetChanged()


            }
        })
    }

    /**
     * Writes both sizes into the view's existing layout params and reassigns them so the view lays
     * out again; this needs the view to already have layout params.
     */
    fun setViewSize(view: View, width: Int,height: Int){
        val layoutParams = view.layoutParams
        layoutParams.width = width
        layoutParams.height = height
        view.layoutParams = layoutParams
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing flag here means any tick still delivered fetches once but does not reschedule.
        flag =false
    }


}
