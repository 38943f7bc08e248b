/*
 * Series response of time and value pairs, both as text.
 */
package com.fenroren.dajiebao.bean;

import java.util.List;

public class WeiXiuBean extends BaseBean {
    public List<DataBean> data;

    public static class DataBean {
        public String time;
        public String value;
    }
}
