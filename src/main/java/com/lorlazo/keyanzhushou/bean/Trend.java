/*
 * Gson fills one home feed entry, carrying the same keys as Theme but without state, comment count
 * or stick flag. Every value, including ids and the add time, stays a string. It is Serializable,
 * so an entry can be passed in an Intent extra.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of the home feed: a post or a question (thclass_id 5/6) by a followed user.
 */
public class Trend implements Serializable {

    @SerializedName("theme_id")
    @Expose
    private String themeId;
    /**
     * thclassId is a string, so checks for the question classes 5 and 6 must compare text, not
     * numbers.
     */
    @SerializedName("thclass_id")
    @Expose
    private String thclassId;
    @SerializedName("theme_name")
    @Expose
    private String themeName;
    @SerializedName("theme_content")
    @Expose
    private String themeContent;
    /**
     * The add time is kept exactly as the server sends it; any formatting or parsing is up to the
     * caller.
     */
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
}
