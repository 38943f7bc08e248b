/*
 * Fields every response bean inherits; OkGoStringCallBack treats code 200 as success and otherwise
 * toasts msg.
 */
package com.fenroren.dajiebao.bean;

public class BaseBean {
    public int code;
    public String msg;
}
