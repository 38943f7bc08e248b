/*
 * List response pairing an itemName with its itemId.
 */
package com.fenroren.dajiebao.bean;

import java.util.List;

public class XiangBean extends BaseBean {
    public List<DataBean> data;

    public static class DataBean {
        public String itemName;
        public String itemId;
    }
}
