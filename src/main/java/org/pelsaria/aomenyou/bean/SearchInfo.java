/*
 * Holds search results as a plain list of NewsInfo.ListEntity, so results use the same item type
 * as news lists.
 */
package org.pelsaria.aomenyou.bean;

import java.util.List;

/**
 * description：搜索结果
 */
public class SearchInfo {

    private List<NewsInfo.ListEntity> list;

    public List<NewsInfo.ListEntity> getList() {
        return list;
    }

    public void setList(List<NewsInfo.ListEntity> list) {
        this.list = list;
    }
}
