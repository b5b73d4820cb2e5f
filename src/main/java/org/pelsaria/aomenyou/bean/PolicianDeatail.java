/*
 * Data holder for a detail reply that pairs one item with paging data. The item holds one person's
 * info block and a list of NewsInfo.ListEntity entries. The page part holds three ints for page
 * size, page index and total pages. Every getter returns the stored reference, so changes made
 * through a returned list show up in this object. Nothing here validates or fills in fields: an
 * absent part stays null, and an absent int stays 0.
 */
package org.pelsaria.aomenyou.bean;

import java.util.List;

public class PolicianDeatail {

    /**
     * Null until set; callers reaching info or news_list through it must expect that.
     */
    private ItemEntity item;
    /**
     * Paging data kept apart from the item, so one page's item and its paging numbers travel
     * together in a single object.
     */
    private PageEntity page;

    public ItemEntity getItem() {
        return item;
    }

    public void setItem(ItemEntity item) {
        this.item = item;
    }

    public PageEntity getPage() {
        return page;
    }

    public void setPage(PageEntity page) {
        this.page = page;
    }

    /**
     * Static nested class, so it can be created without a PolicianDeatail instance.
     */
    public static class ItemEntity {
        private InfoEntity info;
        /**
         * Reuses NewsInfo.ListEntity, the element type MyHistoryInfo and MyShareInfo also hold, so
         * the same entry type appears in all three lists.
         */
        private List<NewsInfo.ListEntity> news_list;

        public InfoEntity getInfo() {
            return info;
        }

        public void setInfo(InfoEntity info) {
            this.info = info;
        }

        public List<NewsInfo.ListEntity> getNews_list() {
            return news_list;
        }

        public void setNews_list(List<NewsInfo.ListEntity> news_list) {
            this.news_list = news_list;
        }

        /**
         * Has the same seventeen fields, with the same names, as
         * PolicianInfo.ItemEntity.PoliticiansListEntity, but the two are separate types. An
         * instance of one can't be passed where the other is expected, and a field added to one
         * does not appear in the other.
         */
        public static class InfoEntity {
            private String p_id;
            private String p_name;
            /**
             * p_first_post_id and p_first_post_name are stored as given; nothing here checks them
             * against p_post_ids or p_post_names.
             */
            private String p_first_post_id;
            private String p_first_post_name;
            /**
             * p_post_ids and p_post_names each hold plural-named data in a single String; this
             * class does no splitting.
             */
            private String p_post_ids;
            private String p_post_names;
            private String p_intro;
            private String p_image;
            /**
             * p_addtime and p_updatetime are kept as raw Strings, with no date parsing or
             * comparison here.
             */
            private String p_addtime;
            private String p_updatetime;
            private String p_types;
            /**
             * p_sort is a String, so sorting on it compares text: "10" comes before "9".
             */
            private String p_sort;
            private String place_name;
            private String native_place;
            private String sex;
            /**
             * is_show and is_main are Strings rather than booleans, so callers must compare the
             * exact text they expect.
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

    /**
     * Three int fields, each 0 until set. A missing totalPage therefore reads the same as a reply
     * with zero pages.
     */
    public static class PageEntity {
        /**
         * No check here keeps pageIndex within totalPage or pageSize above zero; values are stored
         * as received.
         */
        private int pageSize;
        private int pageIndex;
        private int totalPage;

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }
    }
}
