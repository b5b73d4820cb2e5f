/*
 * Bundles one article's detail: a URL, the article itself, the reader's like and collect flags as
 * ints, and two counts as strings. The article type inherits every list-item field from
 * NewsInfo.ListEntity and adds a list of images, each an image URL with its text, so it can be
 * handed to code that expects a list item.
 */
package org.pelsaria.aomenyou.bean;

import java.util.List;

/**
 * description：新闻详情
 */
public class NewsDetailInfo {

    private String news_url;
    private NewsInfoEntity news_info;
    /**
     * Int flags read 0 when unset, so 0 and missing look the same.
     */
    private int if_like;
    private int if_collect;
    /**
     * Counts are strings: "9" becomes "10" only through Integer.parseInt, adding 1 and
     * String.valueOf.
     */
    private String comm_count;
    private String like_count;

    public String getNews_url() {
        return news_url;
    }

    public void setNews_url(String news_url) {
        this.news_url = news_url;
    }

    public NewsInfoEntity getNews_info() {
        return news_info;
    }

    public void setNews_info(NewsInfoEntity news_info) {
        this.news_info = news_info;
    }

    public int getIf_like() {
        return if_like;
    }

    public void setIf_like(int if_like) {
        this.if_like = if_like;
    }

    public int getIf_collect() {
        return if_collect;
    }

    public void setIf_collect(int if_collect) {
        this.if_collect = if_collect;
    }

    public String getComm_count() {
        return comm_count;
    }

    public void setComm_count(String comm_count) {
        this.comm_count = comm_count;
    }

    public String getLike_count() {
        return like_count;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }

    public static class NewsInfoEntity extends NewsInfo.ListEntity {
        /**
         * Null until set; each entry keeps its URL and its text together.
         */
        private List<ImagesEntity> images;

        public List<ImagesEntity> getImages() {
            return images;
        }

        public void setImages(List<ImagesEntity> images) {
            this.images = images;
        }

        public static class ImagesEntity {

            private String img_url;
            private String content;

            public String getImg_url() {
                return img_url;
            }

            public void setImg_url(String img_url) {
                this.img_url = img_url;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
