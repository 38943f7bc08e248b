/*
 * News list response. NewInfoBean reuses its item type, and new_image is a path that
 * NewDetilActivity joins to the backend base address.
 */
package com.fenroren.dajiebao.bean;

import java.util.List;

public class NewsBean extends BaseBean {
    public List<DataBean> data;

    public static class DataBean {
        public String new_id;
        public String new_title;
        public String createtime;
        public String new_heat;
        public String new_image;
        public String new_content;
    }
}
