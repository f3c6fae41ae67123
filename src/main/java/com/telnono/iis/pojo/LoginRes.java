/*
 * Answer to a login whose payload carries the user's token, user name and numeric user id, each a
 * plain field with a getter and setter. The strings stay null and the id 0 until set.
 */
package com.telnono.iis.pojo;

import java.io.Serializable;

public class LoginRes extends JbootRes<LoginRes.LoginInfo> {
    public static class LoginInfo implements Serializable {
        private String userToken;
        private String userName;
        private int userId;

        public String getUserToken() {
            return userToken;
        }

        public void setUserToken(String userToken) {
            this.userToken = userToken;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }
}
