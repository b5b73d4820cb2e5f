/*
 * Holds a list of collected community posts. Each entry is a ChannelListContentInfo with one extra
 * string, so it can go anywhere that type is expected.
 */
package org.pelsaria.aomenyou.bean;

import org.pelsaria.aomenyou.bean.community.ChannelListContentInfo;

import java.util.List;

/**
 * description：社区收藏
 */
public class CommunityCollect {

    /**
     * The only field; getList returns it as stored, possibly null.
     */
    private List<CollectEntity> list;

    public List<CollectEntity> getList() {
        return list;
    }

    public void setList(List<CollectEntity> list) {
        this.list = list;
    }

    /** A collected post: the post's fields, and xid, the collected post's id. */
    public static class CollectEntity extends ChannelListContentInfo {

        private String xid;

        public String getXid() {
            return xid;
        }

        public void setXid(String xid) {
            this.xid = xid;
        }
    }
}
