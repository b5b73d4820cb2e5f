/*
 * Holds a nested record: a root object with one ItemEntity, which pairs a single InfoEntity with a
 * list of ListEntity entries. Data moves in and out only through plain getters and setters. No
 * method validates, copies or derives anything, so each getter returns exactly the reference last
 * passed to its setter, or null if none was set. Nothing in the types links an InfoEntity to the
 * ListEntity entries beside it beyond sitting in the same ItemEntity, so any matching between them
 * is left to callers.
 */
package org.pelsaria.aomenyou.bean;

import java.util.List;

public class PolicianPersonInfo {

    /**
     * Null until setItem is called. A chained call such as getItem().getInfo() throws a
     * NullPointerException if item was never set, so callers must check each level.
     */
    private ItemEntity item;

    public ItemEntity getItem() {
        return item;
    }

    public void setItem(ItemEntity item) {
        this.item = item;
    }

    /**
     * Static nested class, so it can be created without an enclosing PolicianPersonInfo and holds
     * no reference to one.
     */
    public static class ItemEntity {
        private InfoEntity info;
        /**
         * The list is stored by reference: later changes to the List passed to setList, or to the
         * one returned by getList, show up in this object. A list that was never set stays null
         * rather than empty.
         */
        private List<ListEntity> list;

        public InfoEntity getInfo() {
            return info;
        }

        public void setInfo(InfoEntity info) {
            this.info = info;
        }

        public List<ListEntity> getList() {
            return list;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        /**
         * Every field here is a String, so values used for ordering or arithmetic have to be
         * parsed by the caller; compared as text, "10" sorts before "9".
         */
        public static class ListEntity {
            private String r_id;
            private String r_stime;
            private String r_etime;
            private String r_intro;
            private String r_addtime;
            private String r_updatetime;
            private String r_p_id;
            /**
             * time_section is a separate value kept beside r_stime and r_etime. No method derives
             * it from them, so the three can disagree if they are set separately.
             */
            private String time_section;

            public String getR_id() {
                return r_id;
            }

            public void setR_id(String r_id) {
                this.r_id = r_id;
            }

            public String getR_stime() {
                return r_stime;
            }

            public void setR_stime(String r_stime) {
                this.r_stime = r_stime;
            }

            public String getR_etime() {
                return r_etime;
            }

            public void setR_etime(String r_etime) {
                this.r_etime = r_etime;
            }

            public String getR_intro() {
                return r_intro;
            }

            public void setR_intro(String r_intro) {
                this.r_intro = r_intro;
            }

            public String getR_addtime() {
                return r_addtime;
            }

            public void setR_addtime(String r_addtime) {
                this.r_addtime = r_addtime;
            }

            public String getR_updatetime() {
                return r_updatetime;
            }

            public void setR_updatetime(String r_updatetime) {
                this.r_updatetime = r_updatetime;
            }

            public String getR_p_id() {
                return r_p_id;
            }

            public void setR_p_id(String r_p_id) {
                this.r_p_id = r_p_id;
            }

            public String getTime_section() {
                return time_section;
            }

            public void setTime_section(String time_section) {
                this.time_section = time_section;
            }
        }

        /**
         * Seventeen String fields and no other state; an object built with the no-argument
         * constructor has every field null.
         */
        public static class InfoEntity {
            private String p_id;
            private String p_name;
            /**
             * p_first_post_id and p_first_post_name are separate fields from p_post_ids and
             * p_post_names. Setting one pair does not update the other, so they stay consistent
             * only if the caller sets both.
             */
            private String p_first_post_id;
            private String p_first_post_name;
            /**
             * p_post_ids and p_post_names are each a single String rather than a list, so any
             * splitting into several values is up to the caller.
             */
            private String p_post_ids;
            private String p_post_names;
            private String p_intro;
            private String p_image;
            private String p_addtime;
            private String p_updatetime;
            private String p_types;
            /**
             * Held as text, so ordering by p_sort with String comparison puts "10" ahead of "9";
             * parse it first to get numeric order.
             */
            private String p_sort;
            private String place_name;
            private String native_place;
            private String sex;
            /**
             * is_show and is_main are Strings, not booleans, so a check has to compare against an
             * exact text value. Null and an empty string are both possible and are distinct from
             * each other.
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
    }
}
