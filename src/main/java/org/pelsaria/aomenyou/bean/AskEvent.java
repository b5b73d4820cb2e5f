/*
 * Carries one comment entry set in the constructor; it has no setter, though the field is
 * package-private.
 */
package org.pelsaria.aomenyou.bean;

public class AskEvent {
    CommentInfo.CommentListEntity value;

    public AskEvent(CommentInfo.CommentListEntity s) {
        this.value=s;
    }

    public CommentInfo.CommentListEntity getValue() {
        return value;
    }
}
