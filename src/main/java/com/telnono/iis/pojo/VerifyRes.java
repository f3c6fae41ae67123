/*
 * Server answer whose payload carries a single verification code as a string.
 */
package com.telnono.iis.pojo;

import java.io.Serializable;

public class VerifyRes extends JbootRes<VerifyRes.Verify> {
    public static class Verify implements Serializable {
        private String verifyCode;

        public String getVerifyCode() {
            return verifyCode;
        }

        public void setVerifyCode(String verifyCode) {
            this.verifyCode = verifyCode;
        }
    }
}
