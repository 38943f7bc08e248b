/*
 * Series response of time and val pairs, both kept as text.
 */
package com.fenroren.dajiebao.bean;

import java.util.List;

public class WenDuBean extends BaseBean {
    public List<DataBean> data;

    public static class DataBean {
        public String time;
        public String val;
    }
}
