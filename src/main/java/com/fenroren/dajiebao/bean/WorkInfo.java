/*
 * Single work response with info, time, cause and image as text; it has no id field.
 */
package com.fenroren.dajiebao.bean;

public class WorkInfo extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String work_info;
        public String time;
        public String work_cause;
        public String work_image;
    }
}
