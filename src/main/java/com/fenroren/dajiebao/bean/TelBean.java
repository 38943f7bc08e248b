/*
 * Response whose data holds one tel string.
 */
package com.fenroren.dajiebao.bean;

public class TelBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String tel;
    }
}
