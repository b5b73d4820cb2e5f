/*
 * Models a two-level channel tree: a list of categories, each with an id, a name and a list of
 * Children carrying id, name, image, link and keyword. Both nested levels are Serializable and
 * hold only Strings or a List of Children, so a category and its children can be serialized
 * together when its list implementation is serializable. The outer holder is not Serializable.
 */
package org.pelsaria.aomenyou.bean;

import java.io.Serializable;
import java.util.List;

/**
 * description：栏目
 */
public class NewsChannelInfo {

    private List<CategoryListEntity> category_list;

    public List<CategoryListEntity> getCategory_list() {
        return category_list;
    }

    public void setCategory_list(List<CategoryListEntity> category_list) {
        this.category_list = category_list;
    }

    /**
     * Serializable: travels as the "info" extra.
     */
    public static class CategoryListEntity implements Serializable {

        private String id;
        private String name;
        /**
         * Null until set, so check it before iterating.
         */
        private List<Children> children;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<Children> getChildren() {
            return children;
        }

        public void setChildren(List<Children> children) {
            this.children = children;
        }

        /**
         * The five-argument constructor fills every field in the order id, name, img_l, link,
         * keyword, e.g. new Children("3", "Sports", null, null, null).
         */
        public static class Children implements Serializable {

            private String id;
            private String name;
            private String img_l;
            private String link;
            private String keyword;

            /**
             * Declaring the five-argument constructor removes Java's implicit default one, so this
             * empty constructor is what keeps Children creatable without arguments.
             */
            public Children() {
            }

            public Children(String id, String name, String img_l, String link, String keyword) {
                this.id = id;
                this.name = name;
                this.img_l = img_l;
                this.link = link;
                this.keyword = keyword;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImg_l() {
                return img_l;
            }

            public void setImg_l(String img_l) {
                this.img_l = img_l;
            }

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public String getKeyword() {
                return keyword;
            }

            public void setKeyword(String keyword) {
                this.keyword = keyword;
            }
        }
    }
}
