package org.pelsaria.aomenyou.bean;

import java.util.List;

/**
 * description：我的收藏（文章）
 */
public class MyCollectInfo {

    private List<CollectEntity> list;

    public List<CollectEntity> getList() {
        return list;
    }

    public void setList(List<CollectEntity> list) {
        this.list = list;
    }

    /**
     * xid is the collected target id; checked is edit-mode state of the list, not JSON.
     */
    public static class CollectEntity extends NewsInfo.ListEntity {
        private String xid;
        private boolean checked;

        public String getXid() {
            return xid;
        }

        public void setXid(String xid) {
            this.xid = xid;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
