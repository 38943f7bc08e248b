/*
 * List response of named entries with a description; is_red arrives as a string, not a boolean.
 */
package com.fenroren.dajiebao.bean;

import java.util.List;

public class DunBean extends BaseBean {
    public List<DataBean> data;

    public static class DataBean {
        public String name;
        public String is_red;
        public String desc;
    }
}
