package com.fenroren.dajiebao.activity.adapter

import android.content.Context

/**
 * Alarm categories in FenLeiActivity's grid: the same icon-over-name cells as ProjectFunAdapter.
 */
class FenLeiAdapter(imgs: ArrayList<Int>, names: ArrayList<String>, ctx: Context) : ProjectFunAdapter(imgs, names, ctx)
