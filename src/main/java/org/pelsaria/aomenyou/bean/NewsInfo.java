/*
 * Holds three lists of the same item type, so code that handles one item works for any of them.
 * ListEntity is the shared article item, holding ids, title, type, thumbnails, view counts, times,
 * tags, special-topic fields, URLs and play data as strings or lists. Several other beans here
 * extend it or list it directly.
 */
package org.pelsaria.aomenyou.bean;

import java.util.List;

/**
 * description：新闻列表，hdp 为轮播，scroll 为滚动公告
 */
public class NewsInfo {

    private List<ListEntity> hdp;
    private List<ListEntity> scroll;
    /**
     * Each of the three lists is null until set and independent of the others; nothing here stops
     * the same item appearing in more than one.
     */
    private List<ListEntity> list;

    public List<ListEntity> getHdp() {
        return hdp;
    }

    public void setHdp(List<ListEntity> hdp) {
        this.hdp = hdp;
    }

    public List<ListEntity> getScroll() {
        return scroll;
    }

    public void setScroll(List<ListEntity> scroll) {
        this.scroll = scroll;
    }

    public List<ListEntity> getList() {
        return list;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    /**
     * Base for LikeListInfo.LikeEntity, NewsDetailInfo.NewsInfoEntity and
     * MyCollectInfo.CollectEntity, so a field added or renamed here changes all of them.
     */
    public static class ListEntity {

        private String id;
        private String title;
        private String type;
        private List<String> thumbs;
        /**
         * Views and real_views are two separate strings; nothing here derives one from the other.
         */
        private String views;
        private String real_views;
        /**
         * Time and created_at are both kept as given; this class formats and compares neither.
         */
        private String time;
        private String created_at;
        /**
         * Each tag is a TagInfo wrapping one string, so reading the tag text takes getTag() on
         * each entry.
         */
        private List<TagInfo> tags;
        /**
         * Is_special is a string, not a boolean, so compare it with equals on the exact text.
         */
        private String is_special;
        private String special_id;
        private String shareurl;
        private String link;
        /**
         * Playurl and playtime are strings too, so a duration needs parsing before use.
         */
        private String playurl;
        private String playtime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<String> getThumbs() {
            return thumbs;
        }

        public void setThumbs(List<String> thumbs) {
            this.thumbs = thumbs;
        }

        public String getViews() {
            return views;
        }

        public void setViews(String views) {
            this.views = views;
        }

        public String getReal_views() {
            return real_views;
        }

        public void setReal_views(String real_views) {
            this.real_views = real_views;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public List<TagInfo> getTags() {
            return tags;
        }

        public void setTags(List<TagInfo> tags) {
            this.tags = tags;
        }

        public String getIs_special() {
            return is_special;
        }

        public void setIs_special(String is_special) {
            this.is_special = is_special;
        }

        public String getSpecial_id() {
            return special_id;
        }

        public void setSpecial_id(String special_id) {
            this.special_id = special_id;
        }

        public String getShareurl() {
            return shareurl;
        }

        public void setShareurl(String shareurl) {
            this.shareurl = shareurl;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getPlayurl() {
            return playurl;
        }

        public void setPlayurl(String playurl) {
            this.playurl = playurl;
        }

        public String getPlaytime() {
            return playtime;
        }

        public void setPlaytime(String playtime) {
            this.playtime = playtime;
        }
    }

    /**
     * A one-field wrapper, so tags map from a list of objects rather than a list of bare strings.
     */
    public static class TagInfo {

        private String tag;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
