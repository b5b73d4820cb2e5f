/*
 * Holds a list of entries that inherit every field of NewsInfo.ListEntity and add none, so code
 * written for news list items reads them unchanged.
 */
package org.pelsaria.aomenyou.bean;

import java.util.List;

/**
 * description：猜你喜欢（键名即 comment_list）
 */
public class LikeListInfo {

    private List<LikeEntity> comment_list;

    public List<LikeEntity> getComment_list() {
        return comment_list;
    }

    public void setComment_list(List<LikeEntity> comment_list) {
        this.comment_list = comment_list;
    }

    /**
     * 猜你喜欢的一条即列表里的一条文章
     */
    public static class LikeEntity extends NewsInfo.ListEntity {
    }
}
