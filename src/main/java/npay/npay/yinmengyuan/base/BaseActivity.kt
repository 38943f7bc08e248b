/*
 * Base class for screens: onCreate sets the layout from setLayoutId and then runs startAction, so
 * subclasses can look up views there. The title helpers fill title_bar views. The permission flow
 * ends in doSomeThings with the caller's request code.
 */
package npay.npay.yinmengyuan.base

import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.fenroren.dajiebao.R

/**
 * Base of every screen: sets the layout from setLayoutId(), then calls startAction(). The layout
 * includes title_bar, whose views the title helpers below fill in.
 */
abstract class BaseActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before startAction, whose findViewById calls need the layout.
        setContentView(setLayoutId())
        startAction()
    }

    abstract fun setLayoutId(): Int

    abstract fun startAction()

    fun setTitleCenter(title: String?) {
        // Returns quietly when the layout has no such view; the other title helpers do the same.
        val text = findViewById<TextView>(R.id.title_text) ?: return
        text.text = title
        text.visibility = View.VISIBLE
    }

    fun showLeftBackButton() {
        val back = findViewById<View>(R.id.title_back) ?: return
        back.visibility = View.VISIBLE
        // Back closes only this screen.
        back.setOnClickListener { finish() }
    }

    fun setRightText(text: String) {
        val right = findViewById<TextView>(R.id.right_text) ?: return
        right.visibility = View.VISIBLE
        right.text = text
    }

    /**
     * Asks for the permissions not yet granted; once all are granted, doSomeThings(requestCode) runs.
     */
    fun getPermissions(requestCode: Int, permissions: MutableList<String>) {
        // Below API 23, permissions are granted at install, so the list stays empty and
        // doSomeThings runs at once. For example, with CAMERA granted and storage not, only
        // storage is requested.
        val missing = if (Build.VERSION.SDK_INT >= 23)
            permissions.filter { checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED }
        else emptyList()
        if (missing.isEmpty()) doSomeThings(requestCode)
        else requestPermissions(missing.toTypedArray(), requestCode)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result, as from a cancelled request, counts as denied. Any single refusal also
        // shows the toast and skips doSomeThings.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            doSomeThings(requestCode)
        } else {
            Toast.makeText(this, "权限被拒绝", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Empty by default; screens that ask for permissions override it and switch on requestCode.
     */
    open fun doSomeThings(requestCode: Int) {
    }
}
