/*
 * Pairs a type string with a list of channel Children, forming one group.
 */
package org.pelsaria.aomenyou.bean;

import java.util.List;

/**
 * description：更多频道中的一组（客户端构造）
 */
public class MoreChannelInfo {

    private String type;
    private List<NewsChannelInfo.CategoryListEntity.Children> list;

    /**
     * The only constructor, so no no-argument way to build one exists; it stores the given list
     * itself, not a copy.
     */
    public MoreChannelInfo(String type, List<NewsChannelInfo.CategoryListEntity.Children> list) {
        this.type = type;
        this.list = list;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<NewsChannelInfo.CategoryListEntity.Children> getList() {
        return list;
    }

    public void setList(List<NewsChannelInfo.CategoryListEntity.Children> list) {
        this.list = list;
    }
}
