/*
 * Message list response, whose item type AdvInfoBean also reuses for one notice. createtime is
 * epoch milliseconds as text, parsed by MessageDetilActivity with toLong. Getters expose
 * createtime, tel and userId.
 */
package com.fenroren.dajiebao.bean;

import java.util.List;

public class MessageBean extends BaseBean {
    public List<DataBean> data;

    public static class DataBean {
        public String id;
        public String type;
        public String title;
        public String content;
        public String createtime;
        public String tel;
        public String userId;

        public String getCreatetime() {
            return createtime;
        }

        public String getTel() {
            return tel;
        }

        public String getUserId() {
            return userId;
        }
    }
}
