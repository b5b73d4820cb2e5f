/*
 * Same shape as AddComemntInfo, but comment_info holds the nested ReplyInfoEntity from
 * CommentInfo.CommentListEntity instead of a whole comment entry.
 */
package org.pelsaria.aomenyou.bean;

/**
 * description：添加回复
 */
public class AddReplyinfo {

    private CommentInfo.CommentListEntity.ReplyInfoEntity comment_info;

    public CommentInfo.CommentListEntity.ReplyInfoEntity getComment_info() {
        return comment_info;
    }

    public void setComment_info(CommentInfo.CommentListEntity.ReplyInfoEntity comment_info) {
        this.comment_info = comment_info;
    }
}
