/*
 * Holds a list of notices, each made of a time string and a body string.
 */
package org.pelsaria.aomenyou.bean;

import java.util.List;

/**
 * description：消息列表
 */
public class MessageInfo {

    private List<NoticeListEntity> list;

    public List<NoticeListEntity> getList() {
        return list;
    }

    public void setList(List<NoticeListEntity> list) {
        this.list = list;
    }

    public static class NoticeListEntity {

        /**
         * Time is plain text and this class parses nothing, so ordering notices by it needs a
         * parse first.
         */
        private String time;
        private String body;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }
    }
}
