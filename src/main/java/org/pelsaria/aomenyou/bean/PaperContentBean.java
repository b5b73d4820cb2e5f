/*
 * Public-field holder for one article's full content: titles, author, body text, a formatted
 * creation time, an isSuccess string and a list of images.
 */
package org.pelsaria.aomenyou.bean;

import java.util.List;

public class PaperContentBean {

    public String main_title;
    public String side_title;
    public String head_title;
    public String author;
    public String main_content;
    public String isSuccess;
    public String id;
    public String create_time_format;
   public List<Article_ImagesBean> article_images;

    /**
     * Each image points back to its article through page_article_id and carries its width and
     * height as Strings.
     */
    public static class Article_ImagesBean {
      public  String id;
     public   String page_article_id;
     public   String image_sha1;
     public   String original_name;
     public   String main_content;
       public String image_width;
       public String image_height;

    }
}
