/*
 * Alarm list response; every field, including htime and item_value, is kept as text.
 */
package com.fenroren.dajiebao.bean;

import java.util.List;

public class JingGaoBean extends BaseBean {
    public List<DataBean> data;

    public static class DataBean {
        public String htime;
        public String alarm_name;
        public String severity;
        public String item_name;
        public String item_value;
    }
}
