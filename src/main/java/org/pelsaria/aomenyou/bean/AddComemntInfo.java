/*
 * Holds one CommentInfo.CommentListEntity in comment_info; LPSApiService.postAsk delivers it
 * wrapped in HttpResult.
 */
package org.pelsaria.aomenyou.bean;

/**
 * description：评论对象
 */
public class AddComemntInfo {

    private CommentInfo.CommentListEntity comment_info;

    public CommentInfo.CommentListEntity getComment_info() {
        return comment_info;
    }

    public void setComment_info(CommentInfo.CommentListEntity comment_info) {
        this.comment_info = comment_info;
    }
}
