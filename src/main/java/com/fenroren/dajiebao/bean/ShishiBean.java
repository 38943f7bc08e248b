/*
 * List response of value strings, each with its alias.
 */
package com.fenroren.dajiebao.bean;

import java.util.List;

public class ShishiBean extends BaseBean {
    public List<DataBean> data;

    public static class DataBean {
        public String value;
        public String alias;
    }
}
