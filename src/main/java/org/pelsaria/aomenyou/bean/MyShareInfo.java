/*
 * Same shape as MyHistoryInfo: field list is exposed as getData/setData, and the stored reference
 * is returned unchanged.
 */
package org.pelsaria.aomenyou.bean;

import java.util.List;

public class MyShareInfo {
    private List<NewsInfo.ListEntity> list;

    public List<NewsInfo.ListEntity> getData() {
        return list;
    }

    public void setData(List<NewsInfo.ListEntity> data) {
        this.list = data;
    }
}
