/*
 * List of inquiries; Gson fills each item's userId, tel, title and createtime from matching JSON
 * keys, all as text.
 */
package com.fenroren.dajiebao.bean;

import java.util.List;

public class AskListBean extends BaseBean {
    public List<DataBean> data;

    public static class DataBean {
        public String userId;
        public String tel;
        public String title;
        public String createtime;
    }
}
