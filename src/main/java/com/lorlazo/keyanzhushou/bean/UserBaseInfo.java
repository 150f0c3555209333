/*
 * Gson target for a user's profile reply, with every value kept as a string, including points and
 * follower and following counts. Shopnc.getUserInfo copies each getter into the shared preferences
 * under its own key, for example levelName under "lv" and memberCollege under "collage". Renaming
 * a getter therefore means updating that copy too.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserBaseInfo {

    @SerializedName("member_name")
    @Expose
    private String memberName;
    @SerializedName("member_avatar")
    @Expose
    private String memberAvatar;
    /**
     * Points arrive as a string and are stored unparsed under the "points" preference.
     */
    @SerializedName("member_points")
    @Expose
    private String memberPoints;
    @SerializedName("member_email")
    @Expose
    private String memberEmail;
    /**
     * The follower and following counts are strings; anything that sums or compares them must
     * parse them first.
     */
    @SerializedName("follower_count")
    @Expose
    private String followerCount;
    @SerializedName("following_count")
    @Expose
    private String followingCount;
    @SerializedName("level_name")
    @Expose
    private String levelName;
    @SerializedName("member_school")
    @Expose
    private String memberSchool;
    @SerializedName("member_class")
    @Expose
    private String memberClass;
    @SerializedName("member_college")
    @Expose
    private String memberCollege;
    @SerializedName("member_major")
    @Expose
    private String memberMajor;

    public String getMemberName() {
        return memberName;
    }

    public String getMemberAvatar() {
        return memberAvatar;
    }

    public String getMemberPoints() {
        return memberPoints;
    }

    public String getMemberEmail() {
        return memberEmail;
    }

    public String getFollowerCount() {
        return followerCount;
    }

    public String getFollowingCount() {
        return followingCount;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getMemberSchool() {
        return memberSchool;
    }

    public String getMemberClass() {
        return memberClass;
    }

    public String getMemberCollege() {
        return memberCollege;
    }

    public String getMemberMajor() {
        return memberMajor;
    }
}
