/*
 * Response whose data is a plain list of strings.
 */
package com.fenroren.dajiebao.bean;

import java.util.List;

public class LunboBean extends BaseBean {
    public List<String> data;
}
