/*
 * Pairs one CommentInfo.CommentListEntity in comment_info with a list of
 * CommentInfo.CommentListEntity.ReplyInfoEntity items in reply_list, reusing those types rather
 * than declaring its own; both fields are null until set.
 */
package org.pelsaria.aomenyou.bean;

import java.util.List;

public class ReplyListInfo {

    private CommentInfo.CommentListEntity comment_info;

    private List<CommentInfo.CommentListEntity.ReplyInfoEntity> reply_list;

    public CommentInfo.CommentListEntity getComment_info() {
        return comment_info;
    }

    public void setComment_info(CommentInfo.CommentListEntity comment_info) {
        this.comment_info = comment_info;
    }

    public List<CommentInfo.CommentListEntity.ReplyInfoEntity> getReply_list() {
        return reply_list;
    }

    public void setReply_list(List<CommentInfo.CommentListEntity.ReplyInfoEntity> reply_list) {
        this.reply_list = reply_list;
    }
}
