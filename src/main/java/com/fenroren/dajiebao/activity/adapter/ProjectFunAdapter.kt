/*
 * Backs a grid where cell i shows imgs[i] above names[i]; FenLeiAdapter reuses it unchanged.
 */
package com.fenroren.dajiebao.activity.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.fenroren.dajiebao.R

/**
 * Grid cells of an icon over a name; imgs[i] and names[i] make cell i.
 */
open class ProjectFunAdapter(val imgs: ArrayList<Int>, val names: ArrayList<String>, val ctx: Context) : BaseAdapter() {
    /**
     * The count comes from names, so imgs must hold at least as many entries or getView fails on
     * the last cells.
     */
    override fun getCount(): Int = names.size

    override fun getItem(position: Int): Any = names[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled cell is reused when one is offered. Inflating with attachToRoot false lets
        // the grid add the view itself.
        val view = convertView ?: LayoutInflater.from(ctx).inflate(R.layout.grid_item, parent, false)
        view.findViewById<ImageView>(R.id.grid_img).setImageResource(imgs[position])
        view.findViewById<TextView>(R.id.grid_name).text = names[position]
        return view
    }
}
