/*
 * Project detail response. Parties, contacts, types and dates are all text, latitude and longitude
 * stay strings rather than numbers, and url1 is a list of strings.
 */
package com.fenroren.dajiebao.bean;

import java.util.List;

public class ProjectInfoBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String firstparty;
        public String address;
        public String contactName;
        public String contactPhone;
        public String customerType;
        public String projectType;
        public String purchaseDate;
        public String completionDate;
        public String installDate;
        public String latitude;
        public String longitude;
        public List<String> url1;
    }
}
