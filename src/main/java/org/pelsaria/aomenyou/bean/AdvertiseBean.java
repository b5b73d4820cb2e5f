/*
 * Wraps a list of advertisement entries, each carrying image, link, title and time as strings. The
 * outer holder is not Serializable, so only the entry list can be passed on by itself, not the
 * wrapper.
 */
package org.pelsaria.aomenyou.bean;

import java.util.List;
import java.io.Serializable;

/**
 * description：广告
 */
public class AdvertiseBean {

    private List<AdsListBean> ads_list;

    public List<AdsListBean> getAds_list() {
        return ads_list;
    }

    public void setAds_list(List<AdsListBean> ads_list) {
        this.ads_list = ads_list;
    }

    /**
     * Serializable: the list travels as the "ads_list" extra. time is the seconds to show.
     */
    public static class AdsListBean implements Serializable {

        private String image;
        private String link;
        private String title;
        /**
         * Kept as a String, so a caller needing seconds must parse it, e.g. "5" to 5, and handle a
         * null or non-numeric value itself.
         */
        private String time;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
