/*
 * Single-article response reusing NewsBean's item type, read by NewDetilActivity.
 */
package com.fenroren.dajiebao.bean;

public class NewInfoBean extends BaseBean {
    public NewsBean.DataBean data;
}
