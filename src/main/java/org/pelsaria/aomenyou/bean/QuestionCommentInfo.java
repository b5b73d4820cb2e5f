/*
 * Holds one page of comment entries together with paging data: comment_list carries the entries
 * and page carries pageSize, pageIndex and totalPage. Every member is a plain field behind a
 * getter and setter with no validation, copying or defaults beyond Java's own, so object fields
 * start null and int fields start 0. Each CommentListEntity can carry a list of Strings in atlas
 * and two int fields, if_like and if_antilog, alongside its String fields.
 */
package org.pelsaria.aomenyou.bean;

import java.util.List;

public class QuestionCommentInfo {

    /**
     * Null until setComment_list runs. The getter hands back the same List instance, so edits made
     * through it change this object.
     */
    private List<CommentListEntity> comment_list;
    private PageEntity page;

    public PageEntity getPage() {
        return page;
    }

    public void setPage(PageEntity page) {
        this.page = page;
    }

    public List<CommentListEntity> getComment_list() {
        return comment_list;
    }

    public void setComment_list(List<CommentListEntity> comment_list) {
        this.comment_list = comment_list;
    }

    public static class PageEntity {
        private int pageSize;
        /**
         * pageIndex is a String while pageSize and totalPage are ints, so deciding whether more
         * pages remain means parsing it first. For example, Integer.parseInt("3") < 5 means more
         * pages remain, and a non-numeric value makes parseInt throw NumberFormatException.
         */
        private String pageIndex;
        /**
         * An int that is 0 when never set, which a caller cannot tell apart from an explicit zero.
         */
        private int totalPage;

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public String getPageIndex() {
            return pageIndex;
        }

        public void setPageIndex(String pageIndex) {
            this.pageIndex = pageIndex;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }
    }

    /**
     * Mixes text and int fields: the ints if_like and if_antilog are 0 when never set, whereas
     * every String field is null.
     */
    public static class CommentListEntity {
        private String member_icon;
        private String nc_antilog;
        private String nc_id;
        private String nc_newsId;
        private String nc_newsTitle;
        private String nc_memberId;
        private String nc_memberName;
        private String nc_content;
        private String nc_addtime;
        private String nc_memberIp;
        private String nc_status;
        private String nc_dings;
        /**
         * is_ask and is_bbs are Strings, so they are tested by comparing text rather than as
         * booleans.
         */
        private String is_ask;
        private String is_bbs;
        /**
         * pid and reply_name are plain Strings, not references to other CommentListEntity objects,
         * so this type holds no links between entries; every entry in comment_list is a flat
         * sibling here.
         */
        private String pid;
        private String reply_name;
        /**
         * Stored by reference and null when never set, so iterating over atlas needs a null check
         * first.
         */
        private List<String> atlas;
        /**
         * Held as an int rather than a boolean, so a caller tests it numerically; an unset value
         * reads as 0.
         */
        private int if_like;
        private int if_antilog;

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

        public String getNc_newsTitle() {
            return nc_newsTitle;
        }

        public void setNc_newsTitle(String nc_newsTitle) {
            this.nc_newsTitle = nc_newsTitle;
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

        public String getNc_content() {
            return nc_content;
        }

        public void setNc_content(String nc_content) {
            this.nc_content = nc_content;
        }

        public String getNc_addtime() {
            return nc_addtime;
        }

        public void setNc_addtime(String nc_addtime) {
            this.nc_addtime = nc_addtime;
        }

        public String getNc_memberIp() {
            return nc_memberIp;
        }

        public void setNc_memberIp(String nc_memberIp) {
            this.nc_memberIp = nc_memberIp;
        }

        public String getNc_status() {
            return nc_status;
        }

        public void setNc_status(String nc_status) {
            this.nc_status = nc_status;
        }

        public String getNc_dings() {
            return nc_dings;
        }

        public void setNc_dings(String nc_dings) {
            this.nc_dings = nc_dings;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getReply_name() {
            return reply_name;
        }

        public void setReply_name(String reply_name) {
            this.reply_name = reply_name;
        }

        public String getMember_icon() {
            return member_icon;
        }

        public void setMember_icon(String member_icon) {
            this.member_icon = member_icon;
        }

        public String getNc_antilog() {
            return nc_antilog;
        }

        public void setNc_antilog(String nc_antilog) {
            this.nc_antilog = nc_antilog;
        }

        public String getIs_bbs() {
            return is_bbs;
        }

        public void setIs_bbs(String is_bbs) {
            this.is_bbs = is_bbs;
        }

        public String getIs_ask() {
            return is_ask;
        }

        public void setIs_ask(String is_ask) {
            this.is_ask = is_ask;
        }

        public int getIf_like() {
            return if_like;
        }

        public void setIf_like(int if_like) {
            this.if_like = if_like;
        }

        public int getIf_antilog() {
            return if_antilog;
        }

        public void setIf_antilog(int if_antilog) {
            this.if_antilog = if_antilog;
        }

        public List<String> getAtlas() {
            return atlas;
        }

        public void setAtlas(List<String> atlas) {
            this.atlas = atlas;
        }
    }
}
