/*
 * Answer to an update check whose payload describes one build: its version code, version name and
 * notes, the APK's size and file path, and two flags. All of these are plain fields with getters
 * and setters, so until set the numbers stay 0, the strings null and both flags false.
 */
package com.telnono.iis.pojo;

import java.io.Serializable;

public class UpdateRes extends JbootRes<UpdateRes.Update> {
    public static class Update implements Serializable {
        private int versionCode;
        private String versionName;
        private String versionInfo;
        /**
         * Size of the APK in bytes.
         */
        private long fileSize;
        private String upgradeFile;
        /**
         * must and needUpgrade are separate fields; nothing in this class links one to the other.
         */
        private boolean must;
        private boolean needUpgrade;

        public int getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public String getVersionInfo() {
            return versionInfo;
        }

        public void setVersionInfo(String versionInfo) {
            this.versionInfo = versionInfo;
        }

        public long getFileSize() {
            return fileSize;
        }

        public void setFileSize(long fileSize) {
            this.fileSize = fileSize;
        }

        public String getUpgradeFile() {
            return upgradeFile;
        }

        public void setUpgradeFile(String upgradeFile) {
            this.upgradeFile = upgradeFile;
        }

        public boolean isMust() {
            return must;
        }

        public void setMust(boolean must) {
            this.must = must;
        }

        public boolean isNeedUpgrade() {
            return needUpgrade;
        }

        public void setNeedUpgrade(boolean needUpgrade) {
            this.needUpgrade = needUpgrade;
        }
    }
}
