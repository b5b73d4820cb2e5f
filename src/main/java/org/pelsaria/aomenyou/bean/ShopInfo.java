/*
 * Models a two-level list: each top entry holds only a list of subclasses, and each subclass has
 * an icon, a name and a URL, all strings.
 */
package org.pelsaria.aomenyou.bean;

import java.util.List;

/**
 * description：商城分类
 */
public class ShopInfo {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * ListBean carries no name or id of its own, so a group is known only by its position in list.
     */
    public static class ListBean {

        /**
         * Null until set, so check it before iterating.
         */
        private List<SubclassBean> subclass;

        public List<SubclassBean> getSubclass() {
            return subclass;
        }

        public void setSubclass(List<SubclassBean> subclass) {
            this.subclass = subclass;
        }

        public static class SubclassBean {

            private String tc_icon;
            private String tc_name;
            private String url;

            public String getTc_icon() {
                return tc_icon;
            }

            public void setTc_icon(String tc_icon) {
                this.tc_icon = tc_icon;
            }

            public String getTc_name() {
                return tc_name;
            }

            public void setTc_name(String tc_name) {
                this.tc_name = tc_name;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
