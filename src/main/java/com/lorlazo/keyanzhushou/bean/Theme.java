/*
 * Gson maps one circle post or question from the server's JSON onto these fields. Being
 * Serializable, it can be put whole into an Intent or Bundle extra. Every value but theme_state
 * stays a string, including ids, times and counts, so callers parse numbers themselves.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A post (or question) in a circle.
 */
public class Theme implements Serializable {

    @SerializedName("theme_id")
    @Expose
    private String themeId;
    @SerializedName("thclass_id")
    @Expose
    private String thclassId;
    @SerializedName("theme_name")
    @Expose
    private String themeName;
    @SerializedName("theme_content")
    @Expose
    private String themeContent;
    @SerializedName("theme_addtime")
    @Expose
    private String themeAddtime;
    @SerializedName("member_id")
    @Expose
    private String memberId;
    @SerializedName("member_name")
    @Expose
    private String memberName;
    @SerializedName("member_avatar")
    @Expose
    private String memberAvatar;
    @SerializedName("circle_id")
    @Expose
    private String circleId;
    @SerializedName("circle_name")
    @Expose
    private String circleName;
    /**
     * themeState is a primitive int, so a reply without theme_state leaves it at 0 rather than
     * null.
     */
    @SerializedName("theme_state")
    @Expose
    private int themeState;
    /**
     * The comment count arrives as a string; callers must parse it before any arithmetic.
     */
    @SerializedName("theme_commentcount")
    @Expose
    private String themeCommentcount;
    /**
     * isStick is kept as the raw string from the server; compare it as text, not as a boolean.
     */
    @SerializedName("is_stick")
    @Expose
    private String isStick;

    public String getThemeId() {
        return themeId;
    }

    public String getThclassId() {
        return thclassId;
    }

    public String getThemeName() {
        return themeName;
    }

    public String getThemeContent() {
        return themeContent;
    }

    public String getThemeAddtime() {
        return themeAddtime;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getMemberAvatar() {
        return memberAvatar;
    }

    public String getCircleId() {
        return circleId;
    }

    public String getCircleName() {
        return circleName;
    }

    public int getThemeState() {
        return themeState;
    }

    public String getThemeCommentcount() {
        return themeCommentcount;
    }

    public String getIsStick() {
        return isStick;
    }
}
