/*
 * Response whose data holds a token; LoginActivity checks only that the request succeeded.
 */
package com.fenroren.dajiebao.bean;

public class TokenBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String token;
    }
}
