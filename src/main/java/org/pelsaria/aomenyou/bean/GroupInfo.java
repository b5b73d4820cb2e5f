package org.pelsaria.aomenyou.bean;

/**
 * description：频道分组，与二级标签同为 type_list
 */
public class GroupInfo extends SecondTagInfo {
}
