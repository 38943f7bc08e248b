/*
 * Runs the launcher under Robolectric against the AppServer and follows the chain of activities
 * that each screen starts. Each screen gets about two seconds of main-looper idling before its
 * class name and visible texts are printed. The loop stops at the first screen that starts
 * nothing, and then the server is stopped.
 */
package com.fenroren.dajiebao

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.AppServer
import jiaoshiduan.activity.activity.SplashActivity
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The start command: the backend replacement on a free port, the launcher in Robolectric, each screen printed. */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun run() {
        val server = AppServer.start(0)
        System.setProperty("appserver", server.url())
        println("backend replacement on ${server.url()}")
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        while (true) {
            // Idling every 50 ms for 2 s lets posted tasks, and replies that arrive within that
            // window, reach the screen before it is printed.
            val end = System.currentTimeMillis() + 2000
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
            println("== ${activity.javaClass.simpleName}")
            texts(activity.window.decorView).forEach { println("   $it") }
            // Robolectric removes the intent it returns here from its queue, so each started
            // activity is followed once.
            val next = shadowOf(activity).nextStartedActivity ?: break
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        }
        server.stop()
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        // An empty text falls back to the hint, and a blank result is dropped, so empty fields
        // print nothing.
        view is TextView -> listOf(view.text.ifEmpty { view.hint ?: "" }.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) = JUnitCore.main(Start::class.java.name)
    }
}
