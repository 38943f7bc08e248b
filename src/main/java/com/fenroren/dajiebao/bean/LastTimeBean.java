/*
 * Response holding the last contact and last register times as text.
 */
package com.fenroren.dajiebao.bean;

public class LastTimeBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String lastContact;
        public String lastRegister;
    }
}
