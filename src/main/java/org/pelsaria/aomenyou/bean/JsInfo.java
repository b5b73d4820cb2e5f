/*
 * Holds an image URL list and an int index into it.
 */
package org.pelsaria.aomenyou.bean;

import java.util.List;

/**
 * description：网页图片点击（JS 回调），this_ck 为点中的序号
 */
public class JsInfo {

    private List<String> img_url;
    /**
     * Not range-checked: test 0 <= this_ck < img_url.size() before calling get, or an
     * IndexOutOfBoundsException follows.
     */
    private int this_ck;

    public List<String> getImg_url() {
        return img_url;
    }

    public void setImg_url(List<String> img_url) {
        this.img_url = img_url;
    }

    public int getThis_ck() {
        return this_ck;
    }

    public void setThis_ck(int this_ck) {
        this.this_ck = this_ck;
    }
}
