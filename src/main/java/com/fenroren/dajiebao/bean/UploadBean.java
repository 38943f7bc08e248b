/*
 * Upload response whose data carries the avatar string.
 */
package com.fenroren.dajiebao.bean;

public class UploadBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String avatar;
    }
}
