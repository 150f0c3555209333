/*
 * Mutable holder that the caller fills with setters. icon_res and bg_res hold Android resource ids
 * for the icon and the count background, while num is the count already as display text.
 */
package com.lorlazo.keyanzhushou.model;

/**
 * One entrance cell of a research unit's page: its name, icon, count background and count.
 */
public class ExploreMessage {

    private String explore_name;
    private int icon_res;
    private int bg_res;
    private String num;

    public String getExplore_name() {
        return explore_name;
    }

    public void setExplore_name(String explore_name) {
        this.explore_name = explore_name;
    }

    public int getIcon_res() {
        return icon_res;
    }

    public void setIcon_res(int icon_res) {
        this.icon_res = icon_res;
    }

    public int getBg_res() {
        return bg_res;
    }

    public void setBg_res(int bg_res) {
        this.bg_res = bg_res;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
