/*
 * Binding response whose data holds isBinding as an integer rather than text.
 */
package com.fenroren.dajiebao.bean;

public class BangBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public int isBinding;
    }
}
