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

    public static class LikeEntity {

        private String id;
        private String title;
        private String type;
        private List<String> thumbs;
        private String views;
        private String time;
        private List<NewsInfo.TagInfo> tags;
        private String is_special;
        private String link;
        private String playurl;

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

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public List<NewsInfo.TagInfo> getTags() {
            return tags;
        }

        public void setTags(List<NewsInfo.TagInfo> tags) {
            this.tags = tags;
        }

        public String getIs_special() {
            return is_special;
        }

        public void setIs_special(String is_special) {
            this.is_special = is_special;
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
    }
}
