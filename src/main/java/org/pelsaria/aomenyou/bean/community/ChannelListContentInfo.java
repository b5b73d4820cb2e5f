/*
 * Carries one community post list entry: post id and title, a thumbnail list, poster avatar and
 * nickname, view, comment and like counts, and a time. Every field is a String or a list of String
 * with a plain getter and setter. Nothing is checked or defaulted, so a field that was never set
 * reads as null.
 */
package org.pelsaria.aomenyou.bean.community;

import java.util.List;

/**
 * 社区帖子列表项
 */
public class ChannelListContentInfo {

    private String news_id;
    private String news_title;
    /**
     * May be null or empty, so readers must check it before taking the first entry.
     */
    private List<String> thumbs;
    private String member_icon;
    private String member_nickname;
    /**
     * The three counts are held as text, not numbers, and need parsing before any arithmetic.
     */
    private String views;
    private String comment_count;
    private String like_count;
    private String time;

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getNews_title() {
        return news_title;
    }

    public void setNews_title(String news_title) {
        this.news_title = news_title;
    }

    public List<String> getThumbs() {
        return thumbs;
    }

    public void setThumbs(List<String> thumbs) {
        this.thumbs = thumbs;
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

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
