/*
 * Plain data holder for a member profile with a getter and setter for each field. Profile details
 * and the count fields are Strings, while the three if_ fields are ints. An unset String field is
 * null and an unset int field is 0, except is_merchant, which starts as "0".
 */
package org.pelsaria.aomenyou.bean;

/**
 *  个人中心对象
 */

public class MemberInfo {

    private String nickname;
    private String sex;
    private String birthday;
    private String address;
    private String icon;
    /**
     * Starting at "0" means an object that never receives a value reads as not a merchant rather
     * than null.
     */
    private String is_merchant = "0";//0不是商家,1是商家
    private String share_count;

    /**
     * comment_count, comment_like, collect_count and the share_count above are Strings, so summing
     * or comparing them numerically needs parsing first, and an unset one is null.
     */
    private String comment_count;
    private String comment_like;
    private String collect_count;
    /**
     * if_weixin, if_sina and if_qq are ints that read as 0 until set; the class gives no meaning
     * to other values.
     */
    private int if_weixin;
    private int if_sina;
    private int if_qq;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIs_merchant() {
        return is_merchant;
    }

    public void setIs_merchant(String is_merchant) {
        this.is_merchant = is_merchant;
    }

    public String getShare_count() {
        return share_count;
    }

    public void setShare_count(String share_count) {
        this.share_count = share_count;
    }

    /**
     * A second accessor pair over the same icon field, so a value set through either name shows
     * through both: setMember_icon("a.png") makes getIcon() return "a.png".
     */
    public String getMember_icon() {
        return icon;
    }

    public void setMember_icon(String member_icon) {
        this.icon = member_icon;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getComment_like() {
        return comment_like;
    }

    public void setComment_like(String comment_like) {
        this.comment_like = comment_like;
    }

    public String getCollect_count() {
        return collect_count;
    }

    public void setCollect_count(String collect_count) {
        this.collect_count = collect_count;
    }

    public int getIf_weixin() {
        return if_weixin;
    }

    public void setIf_weixin(int if_weixin) {
        this.if_weixin = if_weixin;
    }

    public int getIf_sina() {
        return if_sina;
    }

    public void setIf_sina(int if_sina) {
        this.if_sina = if_sina;
    }

    public int getIf_qq() {
        return if_qq;
    }

    public void setIf_qq(int if_qq) {
        this.if_qq = if_qq;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

}
