/*
 * Parses each string response into a bean for onSuccess2Bean, with toasts for server, parse and
 * network failures. OkGo calls onStart, then onSuccess or onError, then onFinish. The dialog field
 * carries the progress dialog between those calls.
 */
package com.fenroren.dajiebao.utils.httpcomponent

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.widget.Toast
import com.fenroren.dajiebao.bean.BaseBean
import com.google.gson.Gson
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response

/**
 * Parses a backend answer {"code", "msg", "data"} into [clazz]: code 200 goes to
 * [onSuccess2Bean], any other code shows its msg. With [showDialog] a progress dialog is shown
 * while the call runs.
 */
abstract class OkGoStringCallBack<T> @JvmOverloads constructor(
        context: Context?,
        private val clazz: Class<T>,
        private val showDialog: Boolean = true
) : StringCallback() {

    /**
     * A null context fails here, when the callback is built.
     */
    val context: Context = context!!

    private var dialog: ProgressDialog? = null

    abstract fun onSuccess2Bean(bean: T)

    override fun onStart() {
        if (showDialog && context is Activity && !context.isFinishing) {
            val d = ProgressDialog(context)
            d.setMessage("加载中...")
            d.setCancelable(false)
            d.show()
            dialog = d
        }
    }

    override fun onSuccess(response: Response<String>) {
        val body = response.body()
        val bean: T? = try {
            // The body is parsed twice: first for code and msg only, then into clazz once code is
            // 200.
            val base = Gson().fromJson(body, BaseBean::class.java)
            when {
                base == null -> null
                base.code != 200 -> {
                    toast(base.msg ?: "")
                    // This returns from onSuccess: {"code":401,"msg":"x"} shows x and skips
                    // onSuccess2Bean.
                    return
                }
                else -> Gson().fromJson(body, clazz)
            }
        } catch (e: Exception) {
            null
        }
        // An empty body, malformed JSON or a failed second parse all arrive here as null.
        if (bean == null) {
            toast("数据解析错误")
        } else {
            // This runs outside the try, so exceptions from the subclass are not caught.
            onSuccess2Bean(bean)
        }
    }

    override fun onError(response: Response<String>) {
        toast("网络错误，请检查网络")
    }

    override fun onFinish() {
        val d = dialog
        dialog = null
        if (d != null && d.isShowing) {
            try {
                // The ignored IllegalArgumentException covers a window that is already gone.
                d.dismiss()
            } catch (e: IllegalArgumentException) {
            }
        }
    }

    private fun toast(msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}
