/*
 * Server answer holding one page of messages: the payload is a PageRes of MessInfo, each message
 * with its text, creation time and replies. Each Replay has its own text and time.
 * MessListActivity copies the page's list into its screen.
 */
package com.telnono.iis.pojo;

import java.io.Serializable;
import java.util.List;

public class MessageListRes extends JbootRes<PageRes<MessageListRes.MessInfo>> {
    public static class MessInfo implements Serializable {
        private String content;
        /**
         * Milliseconds since the epoch.
         */
        private long createTime;
        /**
         * Null until set, so code reading the replies has to check for it.
         */
        private List<Replay> replays;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public List<Replay> getReplays() {
            return replays;
        }

        public void setReplays(List<Replay> replays) {
            this.replays = replays;
        }
    }

    /**
     * A reply holds only its text and time; replies do not nest further.
     */
    public static class Replay implements Serializable {
        private String content;
        /**
         * Milliseconds since the epoch.
         */
        private long createTime;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }
    }
}
