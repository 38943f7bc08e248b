/*
 * Project list response; id is an int, while name, address and image are text.
 */
package com.fenroren.dajiebao.bean;

import java.util.List;

public class ProjectListBean extends BaseBean {
    public List<DataBean> data;

    public static class DataBean {
        public int id;
        public String project_name;
        public String address;
        public String image;
    }
}
