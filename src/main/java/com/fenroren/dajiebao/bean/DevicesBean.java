/*
 * Device list response; each item pairs a deviceId with its deviceName.
 */
package com.fenroren.dajiebao.bean;

import java.util.List;

public class DevicesBean extends BaseBean {
    public List<DataBean> data;

    public static class DataBean {
        public String deviceId;
        public String deviceName;
    }
}
