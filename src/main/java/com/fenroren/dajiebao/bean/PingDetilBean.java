/*
 * Single evaluation response: device and item names, change flag, image address, sum and
 * description, all as text.
 */
package com.fenroren.dajiebao.bean;

public class PingDetilBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String device_name;
        public String itemIdsname;
        public String is_change;
        public String image_url;
        public String evaluat_sum;
        public String des;
    }
}
