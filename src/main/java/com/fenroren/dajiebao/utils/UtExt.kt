@file:JvmName("UtExt")

package com.fenroren.dajiebao.utils

import android.content.Context
import android.content.res.Resources

/** dp to px; a null context uses the system display metrics. */
fun Context?.dip2px(dp: Float): Int =
        (dp * (this?.resources ?: Resources.getSystem()).displayMetrics.density + 0.5f).toInt()
