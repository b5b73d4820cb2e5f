package org.pelsaria.aomenyou.bean;

import java.util.List;

/**
 * description：频道分组
 */
public class GroupInfo {

    private List<TypeListEntity> type_list;

    public List<TypeListEntity> getType_list() {
        return type_list;
    }

    public void setType_list(List<TypeListEntity> type_list) {
        this.type_list = type_list;
    }

    public static class TypeListEntity {

        private String id;
        private String type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
