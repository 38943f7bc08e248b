/*
 * Response listing deviceCondition strings, one per item.
 */
package com.fenroren.dajiebao.bean;

import java.util.List;

public class OnlineBean extends BaseBean {
    public List<DataBean> data;

    public static class DataBean {
        public String deviceCondition;
    }
}
