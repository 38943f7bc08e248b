/*
 * Keeps visibility-tracking flags for a fragment. initVariable resets them to first-visible true,
 * visible false and reuse true, both in onCreate and again in onDestroy. The two protected hooks
 * are empty. setUserVisibleHint only calls the superclass and returns early while rootView is
 * null.
 */
package com.fenroren.dajiebao.base

import android.app.Fragment
import android.os.Bundle
import android.view.View

/**
 *
 *         描述：Fragment基类
 */

class BaseFragment : Fragment() {

    /**
     * These nullable flags are assigned only by initVariable.
     */
    private var isFirstVisible: Boolean? = null
    private var isFragmentVisible: Boolean? = null
    private var isReuseView: Boolean? = null
    private var rootView: View? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initVariable()
    }

    /**
     * 初始化变量

     */

    private fun initVariable() {
        isFirstVisible = true
        isFragmentVisible = false
        isReuseView = true
    }

    /**
     * fragment第一次可视

     */

    protected fun onFragmentFirstVisible() {

    }

    /**
     * fragment可见性变化

     * @param isVisible 是否可见

     */

    protected fun onFragmentVisibleChange(isVisible: Boolean) {

    }


    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }

    override fun onDestroy() {
        super.onDestroy()

        initVariable()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (rootView == null) {
            return
        }

    }

    companion object {
        private var TAG = BaseFragment.javaClass.simpleName
    }


}
