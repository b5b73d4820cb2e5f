/*
 * Bundles one community post's detail: the post itself, the reader's like and collect flags as
 * ints, and two counts as strings. The post type is its own class with a title, content, an image
 * list, the author's icon and nickname, an add time and a share URL. It does not extend
 * NewsInfo.ListEntity, so code typed to that item cannot take it.
 */
package org.pelsaria.aomenyou.bean.community;

import java.util.List;

/**
 * 社区帖子详情
 */
public class ChannelDetailInfo {

    private NewsInfoEntity news_info;
    /**
     * Flags default to 0 when unset, so a missing flag reads the same as 0.
     */
    private int if_like;
    private int if_collect;
    /**
     * Named comment_count here but comm_count in NewsDetailInfo, so code shared between the two
     * must map the names by hand.
     */
    private String comment_count;
    private String like_count;

    public NewsInfoEntity getNews_info() {
        return news_info;
    }

    public void setNews_info(NewsInfoEntity news_info) {
        this.news_info = news_info;
    }

    public int getIf_like() {
        return if_like;
    }

    public void setIf_like(int if_like) {
        this.if_like = if_like;
    }

    public int getIf_collect() {
        return if_collect;
    }

    public void setIf_collect(int if_collect) {
        this.if_collect = if_collect;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getLike_count() {
        return like_count;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }

    public static class NewsInfoEntity {

        private String news_title;
        private String content;
        /**
         * A list of URL strings, null until set, so check it before iterating.
         */
        private List<String> news_thumb2;
        private String member_icon;
        private String member_nickname;
        /**
         * Kept as text; this class parses no date.
         */
        private String news_addtime;
        private String shareurl;

        public String getNews_title() {
            return news_title;
        }

        public void setNews_title(String news_title) {
            this.news_title = news_title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<String> getNews_thumb2() {
            return news_thumb2;
        }

        public void setNews_thumb2(List<String> news_thumb2) {
            this.news_thumb2 = news_thumb2;
        }

        public String getMember_icon() {
            return member_icon;
        }

        public void setMember_icon(String member_icon) {
            this.member_icon = member_icon;
        }

        public String getMember_nickname() {
            return member_nickname;
        }

        public void setMember_nickname(String member_nickname) {
            this.member_nickname = member_nickname;
        }

        public String getNews_addtime() {
            return news_addtime;
        }

        public void setNews_addtime(String news_addtime) {
            this.news_addtime = news_addtime;
        }

        public String getShareurl() {
            return shareurl;
        }

        public void setShareurl(String shareurl) {
            this.shareurl = shareurl;
        }
    }
}
