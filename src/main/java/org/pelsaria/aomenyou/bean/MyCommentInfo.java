/*
 * Holds a list of the user's entries. Each one has an id, author name and icon, time, an up value,
 * content text, a type string and commentable_id, all kept as strings.
 */
package org.pelsaria.aomenyou.bean;

import java.util.List;

/**
 * description：我的评论 / 我的点赞
 */
public class MyCommentInfo {

    private List<CommentListEntity> comment_list;

    public List<CommentListEntity> getComment_list() {
        return comment_list;
    }

    public void setComment_list(List<CommentListEntity> comment_list) {
        this.comment_list = comment_list;
    }

    public static class CommentListEntity {

        /**
         * This entry's own id, separate from commentable_id.
         */
        private String id;
        private String user_icon;
        private String user_name;
        private String time;
        /**
         * Up is a string: turning "7" into 8 takes Integer.parseInt and adding 1, then
         * String.valueOf to store it back, with a guard for null or non-numeric text.
         */
        private String up;
        private String content;
        /**
         * This class ties no type value to any meaning; type and commentable_id are read side by
         * side as given.
         */
        private String type;
        private String commentable_id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUser_icon() {
            return user_icon;
        }

        public void setUser_icon(String user_icon) {
            this.user_icon = user_icon;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getUp() {
            return up;
        }

        public void setUp(String up) {
            this.up = up;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getCommentable_id() {
            return commentable_id;
        }

        public void setCommentable_id(String commentable_id) {
            this.commentable_id = commentable_id;
        }
    }
}
