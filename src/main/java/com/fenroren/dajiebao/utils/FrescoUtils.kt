package com.fenroren.dajiebao.utils

import android.content.Context
import android.content.res.Resources
import android.view.ViewGroup
import com.facebook.drawee.view.SimpleDraweeView

/**
 * Screen size and image view sizing helpers.
 */
object FrescoUtils {

    /**
     * A null context falls back to the system display metrics.
     */
    fun getScreenWidth(context: Context?): Int =
            (context?.resources ?: Resources.getSystem()).displayMetrics.widthPixels

    /** Sizes the view to the given width at a 4:3 ratio and loads the image. */
    fun setControllerListener(view: SimpleDraweeView, url: String, width: Int) {
        // Integer math rounds down: width 1080 gives 810, width 1001 gives 750.
        val height = width * 3 / 4
        // A view not yet attached may have no layout params, so new ones are made.
        val params = view.layoutParams ?: ViewGroup.LayoutParams(width, height)
        params.width = width
        params.height = height
        view.layoutParams = params
        view.setImageURI(url)
    }
}
