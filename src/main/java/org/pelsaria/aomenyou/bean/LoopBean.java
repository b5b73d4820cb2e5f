/*
 * Public text, url and int res fields with no accessors; res defaults to 0 when unset.
 */
package org.pelsaria.aomenyou.bean;

/**
 * description：开机启动图片
 */
public class LoopBean {
    public String text;
    public int res;
    public String url;
}
