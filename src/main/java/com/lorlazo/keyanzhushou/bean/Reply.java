/*
 * Gson target for one reply, linked to its theme and its author. Only the adoption state is an
 * int; every other field is a string.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A reply to a post or an answer to a question; adopt_state 1 = adopted.
 */
public class Reply {

    /**
     * reply_id identifies this reply, and theme_id links it to the post or question it belongs to.
     */
    @SerializedName("reply_id")
    @Expose
    private String replyId;
    @SerializedName("theme_id")
    @Expose
    private String themeId;
    @SerializedName("member_id")
    @Expose
    private String memberId;
    @SerializedName("member_name")
    @Expose
    private String memberName;
    @SerializedName("member_avatar")
    @Expose
    private String memberAvatar;
    @SerializedName("reply_content")
    @Expose
    private String replyContent;
    /**
     * The add time stays a string, exactly as sent.
     */
    @SerializedName("reply_addtime")
    @Expose
    private String replyAddtime;
    /**
     * Primitive int, so an absent or null adopt_state leaves 0 and the reply reads as not adopted.
     * Gson also parses a quoted "1" into 1.
     */
    @SerializedName("adopt_state")
    @Expose
    private int adoptState;

    public String getReplyId() {
        return replyId;
    }

    public String getThemeId() {
        return themeId;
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

    public String getReplyContent() {
        return replyContent;
    }

    public String getReplyAddtime() {
        return replyAddtime;
    }

    public int getAdoptState() {
        return adoptState;
    }
}
