/*
 * Shows a static about screen with two fixed paragraphs whose first five characters, the label and
 * its colon, are tinted with the hint colour, plus a control that asks the Bugly upgrade module to
 * check for a newer version.
 */
package com.fenroren.dajiebao.activity.activity

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.fenroren.dajiebao.R
import com.tencent.bugly.beta.Beta
import npay.npay.yinmengyuan.base.BaseActivity

class AboutActivity : BaseActivity() {

    override fun setLayoutId(): Int {
        return R.layout.activity_about
    }

    override fun startAction() {
        setTitleCenter("关于")
        showLeftBackButton()
        val spannableString = SpannableString("公司信息: 蓝海示例实业有限公司（简称：蓝海示例）于2013年1月注册成立，注册资本1.6亿元人民币，是远山示例股份有限公司（简称：“远山示例”，股票代码：000000）的全资子公司，是国家级高新技术企业。公司位于示例市中心核心地段，距示例机场、示例火车站仅10分钟车程。")
        // The span runs from index 0 up to, but not including, 5. That is the four-character label
        // plus the colon. SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text
        // inserted at either edge.
        spannableString.setSpan(ForegroundColorSpan(resources.getColor(R.color.texthintcolor)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.about_t1).setText(spannableString)
        val spannableString2 = SpannableString("软件信息: 蓝海示例实业有限公司（简称：蓝海示例）于2013年1月注册成立，注册资本1.6亿元人民币，是远山示例股份有限公司（简称：“远山示例”，股票代码：000000）的全资子公司，是国家级高新技术企业。公司位于示例市中心核心地段，距示例机场、示例火车站仅10分钟车程。")
        spannableString2.setSpan(ForegroundColorSpan(resources.getColor(R.color.texthintcolor)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.about_t2).setText(spannableString2)
        findViewById<TextView>(R.id.check_beta).setOnClickListener {
            Beta.checkUpgrade()
        }
    }

}
