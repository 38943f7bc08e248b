/*
 * Goods list response. GoodsInfoBean reuses its item type, and good_image is a path that
 * GoodsDetilActivity joins to the backend base address.
 */
package com.fenroren.dajiebao.bean;

import java.util.List;

public class GoodsBean extends BaseBean {
    public List<DataBean> data;

    public static class DataBean {
        public String good_id;
        public String good_name;
        public String good_price;
        public String good_image;
        public String good_info;
    }
}
