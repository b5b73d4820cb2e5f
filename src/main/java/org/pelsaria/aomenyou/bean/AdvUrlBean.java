/*
 * Holds one launch-screen advertisement as plain mutable fields: two URL strings, a title and an
 * int display time, each read and written through its own getter and setter with no checking.
 */
package org.pelsaria.aomenyou.bean;

/**
 * description：启动页广告（客户端构造）：fileUrl 为点击链接，apdTime 为秒数
 */
public class AdvUrlBean {

    private String fileUrl;
    private String imgUrl;
    /**
     * Defaults to 0 until set, so an unset time reads as 0.
     */
    private int apdTime;
    private String title;

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getApdTime() {
        return apdTime;
    }

    public void setApdTime(int apdTime) {
        this.apdTime = apdTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
