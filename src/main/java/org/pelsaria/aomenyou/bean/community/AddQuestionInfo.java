/*
 * Wraps a single QuestionCommentInfo.CommentListEntity in comment_info, so it shares that entity's
 * fields; the field is null until set.
 */
package org.pelsaria.aomenyou.bean.community;

import org.pelsaria.aomenyou.bean.QuestionCommentInfo;

public class AddQuestionInfo {

    private QuestionCommentInfo.CommentListEntity comment_info;

    public QuestionCommentInfo.CommentListEntity getComment_info() {
        return comment_info;
    }

    public void setComment_info(QuestionCommentInfo.CommentListEntity comment_info) {
        this.comment_info = comment_info;
    }
}
