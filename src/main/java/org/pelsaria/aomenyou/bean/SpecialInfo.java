/*
 * Bundles a header and a nested wrapper. The header holds a name, one thumb_t string and a thumbs
 * list; the wrapper holds a list of NewsInfo.ListEntity items.
 */
package org.pelsaria.aomenyou.bean;

import java.util.List;

/**
 * description：专题
 */
public class SpecialInfo {

    private InfoEntity info;
    /**
     * An object holding a list, not a list, so items are reached by getNews_list().getList(), and
     * either step can return null.
     */
    private NewsListEntity news_list;

    public InfoEntity getInfo() {
        return info;
    }

    public void setInfo(InfoEntity info) {
        this.info = info;
    }

    public NewsListEntity getNews_list() {
        return news_list;
    }

    public void setNews_list(NewsListEntity news_list) {
        this.news_list = news_list;
    }

    public static class InfoEntity {

        private String name;
        /**
         * A single string kept apart from the thumbs list; neither is derived from the other.
         */
        private String thumb_t;
        private List<String> thumbs;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getThumb_t() {
            return thumb_t;
        }

        public void setThumb_t(String thumb_t) {
            this.thumb_t = thumb_t;
        }

        public List<String> getThumbs() {
            return thumbs;
        }

        public void setThumbs(List<String> thumbs) {
            this.thumbs = thumbs;
        }
    }

    public static class NewsListEntity {

        private List<NewsInfo.ListEntity> list;

        public List<NewsInfo.ListEntity> getList() {
            return list;
        }

        public void setList(List<NewsInfo.ListEntity> list) {
            this.list = list;
        }
    }
}
