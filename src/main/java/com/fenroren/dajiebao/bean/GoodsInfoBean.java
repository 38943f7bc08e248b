/*
 * Single-good response reusing GoodsBean's item type, read by GoodsDetilActivity.
 */
package com.fenroren.dajiebao.bean;

public class GoodsInfoBean extends BaseBean {
    public GoodsBean.DataBean data;
}
