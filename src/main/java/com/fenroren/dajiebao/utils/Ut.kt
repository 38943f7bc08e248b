package com.fenroren.dajiebao.utils

import android.content.Context
import android.widget.Toast

/** Shows a toast; long only when duration is Toast.LENGTH_LONG. */
fun T(context: Context, msg: String, duration: Int) {
    // Any other value, including invalid ones, gives a short toast.
    Toast.makeText(context, msg, if (duration == Toast.LENGTH_LONG) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
}

/**
 * Adds 0.5 to round to nearest: 1dp at density 1.5 gives 2px.
 */
fun dip2px(context: Context, dp: Float): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()
