/*
 * Holds a two-level category tree: ChannelInfo keeps a list of CategoryListBean entries, and each
 * of those keeps its own list of Class2Bean children. Class2Bean repeats the CategoryListBean
 * fields but has no child list, so the tree stops at two levels. All three classes implement
 * Serializable, so a whole ChannelInfo can be written with Java serialization in one call. Every
 * accessor stores or returns the given reference with no validation or copying.
 */
package org.pelsaria.aomenyou.bean.community;

import java.io.Serializable;
import java.util.List;

/**
 * 社区列表
 */
public class ChannelInfo implements Serializable {

    /**
     * Serializing a ChannelInfo also serializes this List and each element in it. The List
     * instance itself must therefore be serializable, as java.util.ArrayList is; an implementation
     * that is not makes writeObject throw NotSerializableException.
     */
    private List<CategoryListBean> category_list;

    public List<CategoryListBean> getCategory_list() {
        return category_list;
    }

    public void setCategory_list(List<CategoryListBean> category_list) {
        this.category_list = category_list;
    }

    /**
     * Must stay Serializable because it is reached from ChannelInfo's list. No serialVersionUID is
     * declared, so the JVM derives one from the class shape; adding or removing a field changes
     * it, and data serialized before the change then fails to read back with
     * InvalidClassException.
     */
    public static class CategoryListBean implements Serializable {
        /**
         * Every field here except class2 is a String, including cate_id and cate_parent_id, so
         * matching them means comparing text with equals, not ==.
         */
        private String cate_id;
        private String cate_name;
        private String cate_status;
        /**
         * Nothing in this code ties the cate_parent_id of a Class2Bean to the cate_id of the
         * CategoryListBean that holds it in class2, so the two can differ. The actual nesting
         * comes only from the class2 list.
         */
        private String cate_parent_id;
        /**
         * Held as text, so sorting categories by cate_sort with String comparison puts "10" before
         * "9"; parse it to get numeric order.
         */
        private String cate_sort;
        private String cate_icon;
        private String cate_info;
        private String cate_type;
        private String cate_addtime;
        private String cate_updatetime;
        /**
         * hdp_status, client_status and web_status are three separate String fields with no
         * combined accessor, so each is read and compared on its own.
         */
        private String hdp_status;
        private String client_status;
        private String web_status;
        /**
         * The four image fields img_s, img_l, img_top_s and img_top_l are independent Strings;
         * none falls back to another when it is null.
         */
        private String img_s;
        private String img_l;
        private String img_top_s;
        private String img_top_l;
        /**
         * cate_style and cate_fixed, like the status fields, are plain text that no method here
         * reads or interprets, so their meaning is set by whatever consumes the bean.
         */
        private String cate_style;
        private String cate_fixed;
        /**
         * Null until setClass2 runs, and returned by reference. An entry with no children may have
         * this null or empty, so iterate over it only after a null check.
         */
        private List<Class2Bean> class2;

        public String getCate_id() {
            return cate_id;
        }

        public void setCate_id(String cate_id) {
            this.cate_id = cate_id;
        }

        public String getCate_name() {
            return cate_name;
        }

        public void setCate_name(String cate_name) {
            this.cate_name = cate_name;
        }

        public String getCate_status() {
            return cate_status;
        }

        public void setCate_status(String cate_status) {
            this.cate_status = cate_status;
        }

        public String getCate_parent_id() {
            return cate_parent_id;
        }

        public void setCate_parent_id(String cate_parent_id) {
            this.cate_parent_id = cate_parent_id;
        }

        public String getCate_sort() {
            return cate_sort;
        }

        public void setCate_sort(String cate_sort) {
            this.cate_sort = cate_sort;
        }

        public String getCate_icon() {
            return cate_icon;
        }

        public void setCate_icon(String cate_icon) {
            this.cate_icon = cate_icon;
        }

        public String getCate_info() {
            return cate_info;
        }

        public void setCate_info(String cate_info) {
            this.cate_info = cate_info;
        }

        public String getCate_type() {
            return cate_type;
        }

        public void setCate_type(String cate_type) {
            this.cate_type = cate_type;
        }

        public String getCate_addtime() {
            return cate_addtime;
        }

        public void setCate_addtime(String cate_addtime) {
            this.cate_addtime = cate_addtime;
        }

        public String getCate_updatetime() {
            return cate_updatetime;
        }

        public void setCate_updatetime(String cate_updatetime) {
            this.cate_updatetime = cate_updatetime;
        }

        public String getHdp_status() {
            return hdp_status;
        }

        public void setHdp_status(String hdp_status) {
            this.hdp_status = hdp_status;
        }

        public String getClient_status() {
            return client_status;
        }

        public void setClient_status(String client_status) {
            this.client_status = client_status;
        }

        public String getWeb_status() {
            return web_status;
        }

        public void setWeb_status(String web_status) {
            this.web_status = web_status;
        }

        public String getImg_s() {
            return img_s;
        }

        public void setImg_s(String img_s) {
            this.img_s = img_s;
        }

        public String getImg_l() {
            return img_l;
        }

        public void setImg_l(String img_l) {
            this.img_l = img_l;
        }

        public String getImg_top_s() {
            return img_top_s;
        }

        public void setImg_top_s(String img_top_s) {
            this.img_top_s = img_top_s;
        }

        public String getImg_top_l() {
            return img_top_l;
        }

        public void setImg_top_l(String img_top_l) {
            this.img_top_l = img_top_l;
        }

        public String getCate_style() {
            return cate_style;
        }

        public void setCate_style(String cate_style) {
            this.cate_style = cate_style;
        }

        public String getCate_fixed() {
            return cate_fixed;
        }

        public void setCate_fixed(String cate_fixed) {
            this.cate_fixed = cate_fixed;
        }

        public List<Class2Bean> getClass2() {
            return class2;
        }

        public void setClass2(List<Class2Bean> class2) {
            this.class2 = class2;
        }

        /**
         * Static nested inside CategoryListBean, so it holds no hidden reference to an enclosing
         * instance, and serializing one writes only its own fields. It has the same nineteen
         * fields as CategoryListBean but no class2 list, so a Class2Bean cannot hold children. The
         * two field sets are kept in step by hand when either class changes.
         */
        public static class Class2Bean implements Serializable {
        /**
         * Each field mirrors the CategoryListBean field of the same name, but the values are
         * independent; setting one does not touch the other.
         */
        private String cate_id;
        private String cate_name;
        private String cate_status;
        private String cate_parent_id;
        private String cate_sort;
        private String cate_icon;
        private String cate_info;
        private String cate_type;
        private String cate_addtime;
        private String cate_updatetime;
        private String hdp_status;
        private String client_status;
        private String web_status;
        private String img_s;
        private String img_l;
        private String img_top_s;
        private String img_top_l;
        private String cate_style;
        private String cate_fixed;

        public String getCate_id() {
            return cate_id;
        }

        public void setCate_id(String cate_id) {
            this.cate_id = cate_id;
        }

        public String getCate_name() {
            return cate_name;
        }

        public void setCate_name(String cate_name) {
            this.cate_name = cate_name;
        }

        public String getCate_status() {
            return cate_status;
        }

        public void setCate_status(String cate_status) {
            this.cate_status = cate_status;
        }

        public String getCate_parent_id() {
            return cate_parent_id;
        }

        public void setCate_parent_id(String cate_parent_id) {
            this.cate_parent_id = cate_parent_id;
        }

        public String getCate_sort() {
            return cate_sort;
        }

        public void setCate_sort(String cate_sort) {
            this.cate_sort = cate_sort;
        }

        public String getCate_icon() {
            return cate_icon;
        }

        public void setCate_icon(String cate_icon) {
            this.cate_icon = cate_icon;
        }

        public String getCate_info() {
            return cate_info;
        }

        public void setCate_info(String cate_info) {
            this.cate_info = cate_info;
        }

        public String getCate_type() {
            return cate_type;
        }

        public void setCate_type(String cate_type) {
            this.cate_type = cate_type;
        }

        public String getCate_addtime() {
            return cate_addtime;
        }

        public void setCate_addtime(String cate_addtime) {
            this.cate_addtime = cate_addtime;
        }

        public String getCate_updatetime() {
            return cate_updatetime;
        }

        public void setCate_updatetime(String cate_updatetime) {
            this.cate_updatetime = cate_updatetime;
        }

        public String getHdp_status() {
            return hdp_status;
        }

        public void setHdp_status(String hdp_status) {
            this.hdp_status = hdp_status;
        }

        public String getClient_status() {
            return client_status;
        }

        public void setClient_status(String client_status) {
            this.client_status = client_status;
        }

        public String getWeb_status() {
            return web_status;
        }

        public void setWeb_status(String web_status) {
            this.web_status = web_status;
        }

        public String getImg_s() {
            return img_s;
        }

        public void setImg_s(String img_s) {
            this.img_s = img_s;
        }

        public String getImg_l() {
            return img_l;
        }

        public void setImg_l(String img_l) {
            this.img_l = img_l;
        }

        public String getImg_top_s() {
            return img_top_s;
        }

        public void setImg_top_s(String img_top_s) {
            this.img_top_s = img_top_s;
        }

        public String getImg_top_l() {
            return img_top_l;
        }

        public void setImg_top_l(String img_top_l) {
            this.img_top_l = img_top_l;
        }

        public String getCate_style() {
            return cate_style;
        }

        public void setCate_style(String cate_style) {
            this.cate_style = cate_style;
        }

        public String getCate_fixed() {
            return cate_fixed;
        }

        public void setCate_fixed(String cate_fixed) {
            this.cate_fixed = cate_fixed;
        }
    }
}
}
