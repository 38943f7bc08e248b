/*
 * Response whose data is one bare integer instead of an object.
 */
package com.fenroren.dajiebao.bean;

public class DayBean extends BaseBean {
    public int data;
}
