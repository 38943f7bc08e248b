/*
 * Single-notice response whose data reuses MessageBean's item shape; MessageDetilActivity reads
 * it.
 */
package com.fenroren.dajiebao.bean;

public class AdvInfoBean extends BaseBean {
    public MessageBean.DataBean data;
}
