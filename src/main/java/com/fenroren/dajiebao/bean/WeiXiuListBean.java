/*
 * Work list response: id, name, cause and image, all as text.
 */
package com.fenroren.dajiebao.bean;

import java.util.List;

public class WeiXiuListBean extends BaseBean {
    public List<DataBean> data;

    public static class DataBean {
        public String work_id;
        public String work_name;
        public String work_cause;
        public String work_image;
    }
}
