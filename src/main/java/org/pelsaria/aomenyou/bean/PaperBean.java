/*
 * Public-field holder for one page: its number, id and name, image and icon data with sizes kept
 * as strings, and the article summaries listed in page_articles.
 */
package org.pelsaria.aomenyou.bean;

import java.util.List;

public class PaperBean {
   public String number;
   public String id;
   public String name;
   public String image;
   public String image_sha1;
   public String image_width;
   public String image_height;
   public String icon;
   public String icon_sha1;
   public String icon_width;
   public String icon_height;
   public List<Page_ArticlesBean> page_articles;

    /**
     * Static nested class, so its instances need no enclosing PaperBean; article_images and
     * point_list here are plain Strings, not lists.
     */
    public static class Page_ArticlesBean {
       public String id;
     public  String main_title;
     public  String side_title;
     public  String head_title;
     public  String article_images;
       public String author;
     public  String point_list;

    }
}
