/*
 * Describes one member record read from JSON by Gson, with each field bound to the key in its
 * @SerializedName and public accessors that read or overwrite the field unchanged. Every value,
 * including the identifier, is kept as a String exactly as the payload sent it, and any key the
 * payload omits leaves its field null.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Expert {
    /**
     * memberId is a String, so comparing two experts needs equals rather than ==, and an id such
     * as "007" keeps its leading zeros.
     */
    @Expose
    @SerializedName("member_id")
    private String memberId;
    @Expose
    @SerializedName("member_name")
    private String memberName;
    /**
     * memberAvatar holds whatever text the member_avatar key carried; nothing here parses or
     * validates it, so callers that load it must handle null or empty values.
     */
    @Expose
    @SerializedName("member_avatar")
    private String memberAvatar;
    @Expose
    @SerializedName("member_truename")
    private String memberTruename;
    @Expose
    @SerializedName("member_sex")
    private String memberSex;
    /**
     * memberYjfx and memberZhuanye are filled from member_yjfx and member_zhuanye; if those keys
     * are renamed in the payload, only the annotation strings need to change, not the Java names.
     */
    @Expose
    @SerializedName("member_yjfx")
    private String memberYjfx;
    @Expose
    @SerializedName("member_zhuanye")
    private String memberZhuanye;
    @Expose
    @SerializedName("member_introduce")
    private String memberIntroduce;

    /**
     * 
     * @return
     *     The memberId
     */
    public String getMemberId() {
        return memberId;
    }

    /**
     * 
     * @param memberId
     *     The member_id
     */
    public void setMemberId(String memberId) {
        // Setters store the argument as is, including null; nothing here keeps the fields
        // consistent with one another.
        this.memberId = memberId;
    }

    /**
     * 
     * @return
     *     The memberName
     */
    public String getMemberName() {
        return memberName;
    }

    /**
     * 
     * @param memberName
     *     The member_name
     */
    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    /**
     * 
     * @return
     *     The memberAvatar
     */
    public String getMemberAvatar() {
        return memberAvatar;
    }

    /**
     * 
     * @param memberAvatar
     *     The member_avatar
     */
    public void setMemberAvatar(String memberAvatar) {
        this.memberAvatar = memberAvatar;
    }

    /**
     * 
     * @return
     *     The memberTruename
     */
    public String getMemberTruename() {
        return memberTruename;
    }

    /**
     * 
     * @param memberTruename
     *     The member_truename
     */
    public void setMemberTruename(String memberTruename) {
        this.memberTruename = memberTruename;
    }

    /**
     * 
     * @return
     *     The memberSex
     */
    public String getMemberSex() {
        return memberSex;
    }

    /**
     * 
     * @param memberSex
     *     The member_sex
     */
    public void setMemberSex(String memberSex) {
        this.memberSex = memberSex;
    }

    /**
     * 
     * @return
     *     The memberYjfx
     */
    public String getMemberYjfx() {
        return memberYjfx;
    }

    /**
     * 
     * @param memberYjfx
     *     The member_yjfx
     */
    public void setMemberYjfx(String memberYjfx) {
        this.memberYjfx = memberYjfx;
    }

    /**
     * 
     * @return
     *     The memberZhuanye
     */
    public String getMemberZhuanye() {
        return memberZhuanye;
    }

    /**
     * 
     * @param memberZhuanye
     *     The member_zhuanye
     */
    public void setMemberZhuanye(String memberZhuanye) {
        this.memberZhuanye = memberZhuanye;
    }

    /**
     * 
     * @return
     *     The memberIntroduce
     */
    public String getMemberIntroduce() {
        return memberIntroduce;
    }

    /**
     * 
     * @param memberIntroduce
     *     The member_introduce
     */
    public void setMemberIntroduce(String memberIntroduce) {
        this.memberIntroduce = memberIntroduce;
    }

}
