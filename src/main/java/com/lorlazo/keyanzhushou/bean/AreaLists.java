package com.lorlazo.keyanzhushou.bean;

/**
 * The "datas" of the area list (AreaListData); no caller reads its fields.
 */
public class AreaLists {
}
