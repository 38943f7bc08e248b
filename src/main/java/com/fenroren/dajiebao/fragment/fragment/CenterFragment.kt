/*
 * Shows one DeviceFragment tab per device owned by the logged-in account. Each onResume runs a
 * callback chain: getToken fetches a token, getDeviceList requests the devices with it, and
 * initData rebuilds the pager. BaseApplication.userType picks the token request: "0" logs in with
 * the stored long user's username and password, and any other value uses the stored LoginBean
 * user_id. The three lists are cleared and refilled on every load, and a new adapter replaces the
 * old one.
 */
package com.fenroren.dajiebao.fragment.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenroren.dajiebao.R
import com.fenroren.dajiebao.activity.adapter.DeviceFragmentPagerAdapter
import com.fenroren.dajiebao.base.BaseApplication
import com.fenroren.dajiebao.bean.DevicesBean
import com.fenroren.dajiebao.bean.TokenBean
import com.fenroren.dajiebao.utils.httpcomponent.OkGoStringCallBack
import kotlinx.android.synthetic.main.fragment_center.*
import npay.npay.yinmengyuan.fragment.fragment.DeviceFragment
import npay.npay.yinmengyuan.mapper.UserInfoMapper
import npay.npay.yinmengyuan.mapper.XMapper

/**
 * 设备页：每个设备一个标签页
 */
class CenterFragment : Fragment() {

    lateinit var  pagerAdapter:DeviceFragmentPagerAdapter
    /**
     * fragmentList, listTitles and tokens are index-aligned, so entry i of each belongs to the
     * i-th device.
     */
    private val fragmentList: MutableList<Fragment> = ArrayList<Fragment>()
    private val listTitles: MutableList<String> = ArrayList<String>()
    private val tokens: MutableList<String> = ArrayList<String>()



    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater!!.inflate(R.layout.fragment_center, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
            getToken()
    }

    override fun onPause() {
        super.onPause()
    }




    /**
     * Any exception thrown while starting the request is caught and dropped, leaving the page
     * without tabs. This includes the NullPointerException from !! when no user record is stored.
     */
    private fun getToken(){
        try{
            // Reads the cached type rather than storage, so the type must already have been loaded
            // by initUser or set through setUserType.
            if (BaseApplication.userType == "0") {
                //获取token
                UserInfoMapper.getTokenLong(
                        BaseApplication.getUserLong(context)!!.username,
                        BaseApplication.getUserLong(context)!!.password,
                        object : OkGoStringCallBack<TokenBean>(context, TokenBean::class.java, false) {
                            override fun onSuccess2Bean(bean: TokenBean) {
                                getDeviceList(bean.data.token)
                            }
                        })
            } else {
                //获取token
                UserInfoMapper.getTokenLei(
                        BaseApplication.getUserLei(context)!!.user_id,
                        object : OkGoStringCallBack<TokenBean>(context, TokenBean::class.java, false) {
                            override fun onSuccess2Bean(bean: TokenBean) {
                                getDeviceList(bean.data.token)
                            }
                        })
            }
        }catch (e:Exception){

        }
    }

    private fun getDeviceList( token:String){
        XMapper.getDeviceList(token,
                object : OkGoStringCallBack<DevicesBean>(context, DevicesBean::class.java, false) {
                    override fun onSuccess2Bean(bean: DevicesBean) {
                        // The view is gone when the page was left before the list arrived.
                        if (view != null) initData(bean.data,token)
                    }
                })
    }
    private fun initData(mData: List<DevicesBean.DataBean> , token: String) {
        // first is the index just after the first comma. For example, token "abc,xyz" gives first
        // 4 and last 7, so device "D9" yields "abc,D9". With no comma, first is 0 and the whole
        // token is replaced.
        val first = token.indexOf(",") + 1
        val last = token.length
        // Exactly one device hides the tab strip. Zero or several devices show it.
        if (mData.size == 1) {
            center_table.visibility = View.GONE
        } else {
            center_table.visibility = View.VISIBLE

        }
        // setupWithViewPager runs before the adapter is assigned, so the tabs take their titles
        // from the adapter set below.
        center_table.setupWithViewPager(center_viewpager)
        listTitles.clear()
        fragmentList.clear()
        tokens.clear()
        for (device in mData) {
            // 用设备ID替换token中逗号之后的部分
            val deviceToken=StringBuilder(token).replace(first,last,device.deviceId)
            listTitles.add(device.deviceName)
            tokens.add(deviceToken.toString())
            fragmentList.add(DeviceFragment.newInstance(
                  "token", deviceToken.toString()
            ))
        }
         // The child fragment manager makes the device pages belong to this fragment.
         pagerAdapter = DeviceFragmentPagerAdapter(childFragmentManager, fragmentList, listTitles)
        center_viewpager.adapter = pagerAdapter

        // Keeps one page on each side of the current page alive.
        center_viewpager.offscreenPageLimit = 1
    }


    override fun onDestroy() {
        super.onDestroy()
    }


}
