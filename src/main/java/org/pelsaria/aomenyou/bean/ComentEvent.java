/*
 * Same shape as AskEvent; as a separate class, it can be told apart from AskEvent by its type.
 */
package org.pelsaria.aomenyou.bean;

public class ComentEvent {
    CommentInfo.CommentListEntity value;

    public ComentEvent(CommentInfo.CommentListEntity s) {
        this.value=s;
    }

    public CommentInfo.CommentListEntity getValue() {
        return value;
    }
}
