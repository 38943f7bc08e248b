/*
 * Sets up the HTTP client, Fresco, RongIM and Bugly upgrade prompts when the process starts, then
 * reloads the saved login record. The companion object stores the account type under "USERTYPE"
 * through SPUtils and keeps a static copy in userType. Type "0" selects the LongUserBean stored
 * under USERENTITY2, and type "1" selects the LoginBean.DataBean stored under USERENTITY. Other
 * screens read these records through the static getters.
 */
package com.fenroren.dajiebao.base

import android.app.Application
import android.content.Context
import android.support.multidex.MultiDex
import android.util.Log
import com.facebook.drawee.backends.pipeline.Fresco
import com.fenroren.dajiebao.activity.activity.LoginActivity
import com.fenroren.dajiebao.activity.activity.MyActivity
import com.fenroren.dajiebao.bean.LoginBean
import com.fenroren.dajiebao.bean.LongUserBean
import com.fenroren.dajiebao.config.USERENTITY
import com.fenroren.dajiebao.config.USERENTITY2
import com.fenroren.dajiebao.utils.SPUtils
import com.fenroren.dajiebao.utils.httpcomponent.AppClient
import com.tencent.bugly.beta.Beta
import io.rong.imkit.RongIM
import java.io.Serializable

/**
 * 描述：应用入口，初始化第三方库并恢复用户信息
 */

class BaseApplication : Application() {
    /**
     * MultiDex.install runs here, before onCreate, so that classes in secondary dex files can load
     * before any other application code needs them.
     */
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        //修复65535问题
        MultiDex.install(base)
    }

    override fun onCreate() {
        super.onCreate()
        // Each library is initialised once per process here, before any activity can use it.
        AppClient.initOkGo(this)
        Fresco.initialize(this)//初始化
        //初始化融云
        RongIM.init(this)
        // These are the only activities on which Bugly's upgrade dialog is allowed to appear.
        Beta.canShowUpgradeActs.add(LoginActivity::class.java)
        Beta.canShowUpgradeActs.add(MyActivity::class.java)
        initUser()//恢复已保存的用户信息

    }


    /**
     * Writes back only the record that matches the stored type and leaves the other key untouched.
     * For example, type "0" with a saved LongUserBean rewrites it unchanged. Any type other than
     * "0" or "1", including the default "-1", stores null under both keys.
     */
    fun initUser() {
        // 0长传1类人
        val userLei = SPUtils.getSerializable(this, USERENTITY)
        val userLong = SPUtils.getSerializable(this, USERENTITY2)
        // Refreshes the static cache from storage. It falls back to "-1" when nothing has been
        // saved.
        userType = SPUtils.getString(this, "USERTYPE", "-1")
        if (userType.equals("0")) {
            if (userLong == null) {
                setUserLong(applicationContext, null)
            } else {
                setUserLong(applicationContext, userLong as LongUserBean?)
            }
        } else if (userType.equals("1")) {
            if (userLei == null) {
                setUserLei(applicationContext, null)
            } else {
                setUserLei(applicationContext, userLei as LoginBean.DataBean?)
            }
        } else {
            setUserLong(applicationContext, null)
            setUserLei(applicationContext, null)
        }
    }


    companion object {
        /**
         * Only setUserType and initUser update this copy, so it matches storage only if type
         * changes go through setUserType.
         */
        var userType = "-1"

        /**
         * Reads storage directly instead of the cached userType.
         */
        fun getUserType(context: Context): String {
            return SPUtils.getString(context, "USERTYPE", "-1")
        }

        fun setUserType(context: Context, usertype: String) {
            SPUtils.put(context, "USERTYPE", usertype)
            userType = usertype
        }

        /**
         * A null argument stores null in place of the saved record. The log line only shows
         * whether a value was passed.
         */
        fun setUserLei(context: Context, userEntityy: LoginBean.DataBean?) {
            Log.e("asd", "wasd" + if (userEntityy != null) "xxxx" else "kong")
            if (userEntityy != null)
                SPUtils.putSerializable(context, USERENTITY, userEntityy)
            else
                SPUtils.putSerializable(context, USERENTITY, null)
        }

        /**
         * Returns null when nothing is stored. The cast throws if a different type was saved under
         * USERENTITY.
         */
        fun getUserLei(context: Context): LoginBean.DataBean? {
            return SPUtils.getSerializable(context, USERENTITY) as LoginBean.DataBean?
        }


        fun setUserLong(context: Context, userEntityy: LongUserBean?) {
            if (userEntityy != null)
                SPUtils.putSerializable(context, USERENTITY2, userEntityy)
            else
                SPUtils.putSerializable(context, USERENTITY2, null)
        }

        fun getUserLong(context: Context): LongUserBean? {
            return SPUtils.getSerializable(context, USERENTITY2) as LongUserBean?
        }
    }

}
