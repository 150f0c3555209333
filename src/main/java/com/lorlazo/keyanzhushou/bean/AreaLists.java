package com.lorlazo.keyanzhushou.bean;

/**
 * The datas type of AreaListData; nothing in the tree reads it, so it has no fields.
 */
public class AreaLists {
}
