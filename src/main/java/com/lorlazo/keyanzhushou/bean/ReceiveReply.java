/*
 * Gson target for one received reply, carrying the replying member and the theme replied to, all
 * as strings. Its keys match ReceiveAnswer field for field.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A reply someone gave to one of the user's posts.
 */
public class ReceiveReply {

    /**
     * reply_id identifies this reply, while theme_id further down identifies the post it was
     * written under.
     */
    @SerializedName("reply_id")
    @Expose
    private String replyId;
    @SerializedName("reply_content")
    @Expose
    private String replyContent;
    /**
     * The add time is kept as the string sent.
     */
    @SerializedName("reply_addtime")
    @Expose
    private String replyAddtime;
    /**
     * The member fields describe the person who replied.
     */
    @SerializedName("member_id")
    @Expose
    private String memberId;
    @SerializedName("member_name")
    @Expose
    private String memberName;
    @SerializedName("member_avatar")
    @Expose
    private String memberAvatar;
    /**
     * The theme id and name identify the post that was replied to.
     */
    @SerializedName("theme_id")
    @Expose
    private String themeId;
    @SerializedName("theme_name")
    @Expose
    private String themeName;
    /**
     * There is a circle id here but no circle name field.
     */
    @SerializedName("circle_id")
    @Expose
    private String circleId;

    public String getReplyId() {
        return replyId;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public String getReplyAddtime() {
        return replyAddtime;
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

    public String getThemeId() {
        return themeId;
    }

    public String getThemeName() {
        return themeName;
    }

    public String getCircleId() {
        return circleId;
    }
}
