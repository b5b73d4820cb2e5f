/*
 * Maps a comment list to nested beans. Each top-level comment holds its author, content and
 * counters, the reader's own like and down flags, a list of replies and a list of thumbnails. Each
 * reply repeats a subset of those fields and adds the name it answers. Counters are strings, flags
 * are ints, and every field is null or 0 until set; getters hand back the stored list objects, so
 * changing a returned list changes the bean.
 */
package org.pelsaria.aomenyou.bean;

import java.util.List;

/**
 * description：评论列表
 */
public class CommentInfo {

    private List<CommentListEntity> comment_list;

    public List<CommentListEntity> getComment_list() {
        return comment_list;
    }

    public void setComment_list(List<CommentListEntity> comment_list) {
        this.comment_list = comment_list;
    }

    public static class CommentListEntity {

        /**
         * Ids are strings, so compare them with equals rather than ==.
         */
        private String nc_id;
        private String nc_newsId;
        private String nc_memberId;
        private String nc_memberName;
        private String member_icon;
        private String nc_content;
        private String time;
        /**
         * A count held as text, like down and reply_count below: turning "12" into "13" takes
         * Integer.parseInt, adding 1 and String.valueOf, with a guard for null or non-numeric
         * text.
         */
        private String nc_dings;
        private String down;
        /**
         * Int flags read 0 when unset, so 0 cannot be told apart from a missing value.
         */
        private int if_like;
        private int if_down;
        /**
         * Nothing in this class keeps reply_count in step with the size of reply_info; updating
         * one leaves the other unchanged.
         */
        private String reply_count;
        /**
         * Null until set, so callers iterating it must check for null first.
         */
        private List<ReplyInfoEntity> reply_info;
        /**
         * Thumbnail URLs as plain strings, with the same null rule as reply_info.
         */
        private List<String> thumbs;

        public String getNc_id() {
            return nc_id;
        }

        public void setNc_id(String nc_id) {
            this.nc_id = nc_id;
        }

        public String getNc_newsId() {
            return nc_newsId;
        }

        public void setNc_newsId(String nc_newsId) {
            this.nc_newsId = nc_newsId;
        }

        public String getNc_memberId() {
            return nc_memberId;
        }

        public void setNc_memberId(String nc_memberId) {
            this.nc_memberId = nc_memberId;
        }

        public String getNc_memberName() {
            return nc_memberName;
        }

        public void setNc_memberName(String nc_memberName) {
            this.nc_memberName = nc_memberName;
        }

        public String getMember_icon() {
            return member_icon;
        }

        public void setMember_icon(String member_icon) {
            this.member_icon = member_icon;
        }

        public String getNc_content() {
            return nc_content;
        }

        public void setNc_content(String nc_content) {
            this.nc_content = nc_content;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getNc_dings() {
            return nc_dings;
        }

        public void setNc_dings(String nc_dings) {
            this.nc_dings = nc_dings;
        }

        public String getDown() {
            return down;
        }

        public void setDown(String down) {
            this.down = down;
        }

        public int getIf_like() {
            return if_like;
        }

        public void setIf_like(int if_like) {
            this.if_like = if_like;
        }

        public int getIf_down() {
            return if_down;
        }

        public void setIf_down(int if_down) {
            this.if_down = if_down;
        }

        public String getReply_count() {
            return reply_count;
        }

        public void setReply_count(String reply_count) {
            this.reply_count = reply_count;
        }

        public List<ReplyInfoEntity> getReply_info() {
            return reply_info;
        }

        /**
         * Stores the given list itself, so later changes the caller makes to that list show
         * through this bean.
         */
        public void setReply_info(List<ReplyInfoEntity> reply_info) {
            this.reply_info = reply_info;
        }

        public List<String> getThumbs() {
            return thumbs;
        }

        public void setThumbs(List<String> thumbs) {
            this.thumbs = thumbs;
        }

        /**
         * A reply shares the id, author, content, time, count and like-flag fields of a top-level
         * comment but has no down flag, no replies and no thumbnails; reply_name is its only extra
         * field.
         */
        public static class ReplyInfoEntity {

            private String nc_id;
            private String nc_memberId;
            private String nc_memberName;
            private String member_icon;
            private String nc_content;
            private String time;
            private String nc_dings;
            /**
             * Same int rule as the parent's if_like: 0 when unset.
             */
            private int if_like;
            private String reply_name;

            public String getNc_id() {
                return nc_id;
            }

            public void setNc_id(String nc_id) {
                this.nc_id = nc_id;
            }

            public String getNc_memberId() {
                return nc_memberId;
            }

            public void setNc_memberId(String nc_memberId) {
                this.nc_memberId = nc_memberId;
            }

            public String getNc_memberName() {
                return nc_memberName;
            }

            public void setNc_memberName(String nc_memberName) {
                this.nc_memberName = nc_memberName;
            }

            public String getMember_icon() {
                return member_icon;
            }

            public void setMember_icon(String member_icon) {
                this.member_icon = member_icon;
            }

            public String getNc_content() {
                return nc_content;
            }

            public void setNc_content(String nc_content) {
                this.nc_content = nc_content;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getNc_dings() {
                return nc_dings;
            }

            public void setNc_dings(String nc_dings) {
                this.nc_dings = nc_dings;
            }

            public int getIf_like() {
                return if_like;
            }

            public void setIf_like(int if_like) {
                this.if_like = if_like;
            }

            public String getReply_name() {
                return reply_name;
            }

            public void setReply_name(String reply_name) {
                this.reply_name = reply_name;
            }
        }
    }
}
