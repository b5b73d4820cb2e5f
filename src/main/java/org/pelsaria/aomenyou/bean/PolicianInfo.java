/*
 * Data holder for a reply with one item carrying two independent lists: people in politicians_list
 * and posts in post_list. Nothing here joins a person's post fields to the PostListEntity entries.
 * Every getter returns the stored reference, so an unset list is null and edits through a returned
 * list change this object. All person and post values are Strings, so numeric or date handling
 * needs parsing first.
 */
package org.pelsaria.aomenyou.bean;

import java.util.List;

/**
 * description：人员接口
 */
public class PolicianInfo {

    /**
     * Null until set; both lists are reached only through it.
     */
    private ItemEntity item;

    public ItemEntity getItem() {
        return item;
    }

    public void setItem(ItemEntity item) {
        this.item = item;
    }

    /**
     * Static nested class, so it can be created without a PolicianInfo instance.
     */
    public static class ItemEntity {
        /**
         * Each entry has the same seventeen fields as PolicianDeatail.ItemEntity.InfoEntity but is
         * a distinct type, so one can't be used where the other is expected.
         */
        private List<PoliticiansListEntity> politicians_list;
        /**
         * Separate from politicians_list; the two lists can differ in length and order, and no
         * index ties an entry in one to an entry in the other.
         */
        private List<PostListEntity> post_list;

        public List<PoliticiansListEntity> getPoliticians_list() {
            return politicians_list;
        }

        public void setPoliticians_list(List<PoliticiansListEntity> politicians_list) {
            this.politicians_list = politicians_list;
        }

        public List<PostListEntity> getPost_list() {
            return post_list;
        }

        public void setPost_list(List<PostListEntity> post_list) {
            this.post_list = post_list;
        }

        /**
         * Stores one person's fields exactly as received; no accessor trims, parses or defaults
         * anything, so an absent field reads as null.
         */
        public static class PoliticiansListEntity {
            private String p_id;
            private String p_name;
            /**
             * p_first_post_id is kept apart from p_post_ids, and nothing here checks that the
             * first one appears among the others.
             */
            private String p_first_post_id;
            private String p_first_post_name;
            /**
             * p_post_ids and p_post_names each pack plural-named data into one String; splitting
             * them is left to callers.
             */
            private String p_post_ids;
            private String p_post_names;
            private String p_intro;
            private String p_image;
            /**
             * p_addtime and p_updatetime stay raw Strings, so ordering by time needs parsing
             * first.
             */
            private String p_addtime;
            private String p_updatetime;
            private String p_types;
            /**
             * p_sort is a String, so sorting on it compares text: "10" sorts before "9" unless it
             * is parsed as a number first.
             */
            private String p_sort;
            private String place_name;
            private String native_place;
            private String sex;
            /**
             * is_show and is_main are Strings rather than booleans, so a test against them must
             * match the exact text.
             */
            private String is_show;
            private String is_main;

            public String getP_id() {
                return p_id;
            }

            public void setP_id(String p_id) {
                this.p_id = p_id;
            }

            public String getP_name() {
                return p_name;
            }

            public void setP_name(String p_name) {
                this.p_name = p_name;
            }

            public String getP_first_post_id() {
                return p_first_post_id;
            }

            public void setP_first_post_id(String p_first_post_id) {
                this.p_first_post_id = p_first_post_id;
            }

            public String getP_first_post_name() {
                return p_first_post_name;
            }

            public void setP_first_post_name(String p_first_post_name) {
                this.p_first_post_name = p_first_post_name;
            }

            public String getP_post_ids() {
                return p_post_ids;
            }

            public void setP_post_ids(String p_post_ids) {
                this.p_post_ids = p_post_ids;
            }

            public String getP_post_names() {
                return p_post_names;
            }

            public void setP_post_names(String p_post_names) {
                this.p_post_names = p_post_names;
            }

            public String getP_intro() {
                return p_intro;
            }

            public void setP_intro(String p_intro) {
                this.p_intro = p_intro;
            }

            public String getP_image() {
                return p_image;
            }

            public void setP_image(String p_image) {
                this.p_image = p_image;
            }

            public String getP_addtime() {
                return p_addtime;
            }

            public void setP_addtime(String p_addtime) {
                this.p_addtime = p_addtime;
            }

            public String getP_updatetime() {
                return p_updatetime;
            }

            public void setP_updatetime(String p_updatetime) {
                this.p_updatetime = p_updatetime;
            }

            public String getP_types() {
                return p_types;
            }

            public void setP_types(String p_types) {
                this.p_types = p_types;
            }

            public String getP_sort() {
                return p_sort;
            }

            public void setP_sort(String p_sort) {
                this.p_sort = p_sort;
            }

            public String getPlace_name() {
                return place_name;
            }

            public void setPlace_name(String place_name) {
                this.place_name = place_name;
            }

            public String getNative_place() {
                return native_place;
            }

            public void setNative_place(String native_place) {
                this.native_place = native_place;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public String getIs_show() {
                return is_show;
            }

            public void setIs_show(String is_show) {
                this.is_show = is_show;
            }

            public String getIs_main() {
                return is_main;
            }

            public void setIs_main(String is_main) {
                this.is_main = is_main;
            }
        }

        /**
         * One post entry; all six fields are Strings stored as received, and an absent field reads
         * as null.
         */
        public static class PostListEntity {
            /**
             * post_id is the only identifier on a post; the class does not enforce that it is
             * unique within post_list.
             */
            private String post_id;
            private String post_name;
            /**
             * post_state is a String with no meaning attached in this class.
             */
            private String post_state;
            private String post_addtime;
            private String post_updatetime;
            /**
             * post_sort is a String too, so it orders as text: "10" comes before "9".
             */
            private String post_sort;

            public String getPost_id() {
                return post_id;
            }

            public void setPost_id(String post_id) {
                this.post_id = post_id;
            }

            public String getPost_name() {
                return post_name;
            }

            public void setPost_name(String post_name) {
                this.post_name = post_name;
            }

            public String getPost_state() {
                return post_state;
            }

            public void setPost_state(String post_state) {
                this.post_state = post_state;
            }

            public String getPost_addtime() {
                return post_addtime;
            }

            public void setPost_addtime(String post_addtime) {
                this.post_addtime = post_addtime;
            }

            public String getPost_updatetime() {
                return post_updatetime;
            }

            public void setPost_updatetime(String post_updatetime) {
                this.post_updatetime = post_updatetime;
            }

            public String getPost_sort() {
                return post_sort;
            }

            public void setPost_sort(String post_sort) {
                this.post_sort = post_sort;
            }
        }
    }
}
