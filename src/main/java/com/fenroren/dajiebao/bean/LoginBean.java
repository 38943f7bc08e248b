/*
 * Phone login response; LoginActivity stores data through BaseApplication.setUserLei, and other
 * screens read user_id from it.
 */
package com.fenroren.dajiebao.bean;

import java.io.Serializable;

public class LoginBean extends BaseBean {
    public DataBean data;

    public static class DataBean implements Serializable {
        /**
         * A fixed serialVersionUID keeps stored copies readable while the fields stay compatible.
         */
        private static final long serialVersionUID = 1L;
        public String user_id;
        public String token;
        public String avatar;

        public String getUserId() {
            return user_id;
        }
    }
}
