/*
 * Device-account name and password that LoginActivity stores after a successful token request;
 * Serializable with a fixed serialVersionUID.
 */
package com.fenroren.dajiebao.bean;

import java.io.Serializable;

public class LongUserBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public String username;
    public String password;

    public LongUserBean(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
