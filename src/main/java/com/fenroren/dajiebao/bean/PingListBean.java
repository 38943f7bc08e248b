/*
 * Evaluation list response; each item carries names, an image address, is_evaluat as text and an
 * evaluat_id.
 */
package com.fenroren.dajiebao.bean;

import java.util.List;

public class PingListBean extends BaseBean {
    public List<DataBean> data;

    public static class DataBean {
        public String device_name;
        public String itemIdsname;
        public String image_url;
        public String is_evaluat;
        public String evaluat_id;
    }
}
