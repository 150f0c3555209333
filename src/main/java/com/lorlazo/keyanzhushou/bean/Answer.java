/*
 * Holds one decoded record that mixes reply fields, theme fields, circle and class names and
 * member details, each filled by Gson from the JSON key named in its @SerializedName. Of the 38
 * fields, 33 are Strings kept exactly as sent, so counts, times and flags need parsing or text
 * comparison by the caller. adopt_state is the only primitive int, and four keys are typed Object.
 * Accessors are plain field reads and writes with no conversion, validation or copying, so any
 * setter can overwrite a decoded value, null included.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Answer {

    /**
     * Primitive int, so a record without adopt_state decodes as 0 and cannot be told apart from an
     * explicit 0. Gson's reader also accepts a quoted number here, such as "2", but non-numeric
     * text makes the whole decode fail.
     */
    @SerializedName("adopt_state")
    @Expose
    private int adoptState;
    /**
     * Identifiers are kept as text even when they look numeric; compare them with equals rather
     * than ==.
     */
    @SerializedName("theme_id")
    @Expose
    private String themeId;
    @SerializedName("reply_id")
    @Expose
    private String replyId;
    /**
     * Same key and String type as the circleId field in Circle, so the two values can be compared
     * directly with equals.
     */
    @SerializedName("circle_id")
    @Expose
    private String circleId;
    @SerializedName("member_id")
    @Expose
    private String memberId;
    @SerializedName("member_name")
    @Expose
    private String memberName;
    /**
     * Body text is stored unprocessed, and any markup or escaping in it reaches the caller
     * unchanged.
     */
    @SerializedName("reply_content")
    @Expose
    private String replyContent;
    /**
     * Time is kept as the raw string; nothing in this class parses or formats it.
     */
    @SerializedName("reply_addtime")
    @Expose
    private String replyAddtime;
    /**
     * Typed Object, so Gson stores whatever JSON type arrives: null, a String, a Double for any
     * number, or a map or list for nested data. Callers must check the runtime type before
     * casting.
     */
    @SerializedName("reply_replyid")
    @Expose
    private Object replyReplyid;
    /**
     * Same Object typing as reply_replyid, so a cast to String without an instanceof check can
     * throw ClassCastException.
     */
    @SerializedName("reply_replyname")
    @Expose
    private Object replyReplyname;
    /**
     * Flag kept as the exact string from the JSON rather than a boolean, so any test must compare
     * text.
     */
    @SerializedName("is_closed")
    @Expose
    private String isClosed;
    @SerializedName("reply_exp")
    @Expose
    private String replyExp;
    @SerializedName("theme_name")
    @Expose
    private String themeName;
    @SerializedName("theme_content")
    @Expose
    private String themeContent;
    @SerializedName("circle_name")
    @Expose
    private String circleName;
    /**
     * thclass_id and thclass_name are two independent strings, and nothing here keeps them
     * consistent when either setter is used.
     */
    @SerializedName("thclass_id")
    @Expose
    private String thclassId;
    @SerializedName("thclass_name")
    @Expose
    private String thclassName;
    /**
     * Another string flag; test it by comparing text, as with is_closed.
     */
    @SerializedName("is_identity")
    @Expose
    private String isIdentity;
    @SerializedName("theme_addtime")
    @Expose
    private String themeAddtime;
    /**
     * Object-typed like reply_replyid, so it may hold null, a String, a Double or a nested map or
     * list.
     */
    @SerializedName("theme_editname")
    @Expose
    private Object themeEditname;
    @SerializedName("theme_edittime")
    @Expose
    private Object themeEdittime;
    /**
     * Counters such as theme_likecount are Strings. Integer.parseInt throws NumberFormatException
     * on a null or non-numeric value, so guard before converting.
     */
    @SerializedName("theme_likecount")
    @Expose
    private String themeLikecount;
    @SerializedName("theme_commentcount")
    @Expose
    private String themeCommentcount;
    /**
     * Same text-counter rule as theme_likecount.
     */
    @SerializedName("theme_browsecount")
    @Expose
    private String themeBrowsecount;
    @SerializedName("theme_sharecount")
    @Expose
    private String themeSharecount;
    /**
     * is_stick and is_digest are string flags; compare them as text.
     */
    @SerializedName("is_stick")
    @Expose
    private String isStick;
    @SerializedName("is_digest")
    @Expose
    private String isDigest;
    /**
     * The three lastspeak fields are independent strings, so a decode may fill some and leave
     * others null when keys are missing.
     */
    @SerializedName("lastspeak_id")
    @Expose
    private String lastspeakId;
    @SerializedName("lastspeak_name")
    @Expose
    private String lastspeakName;
    @SerializedName("lastspeak_time")
    @Expose
    private String lastspeakTime;
    /**
     * has_goods and has_affix are text flags, not booleans.
     */
    @SerializedName("has_goods")
    @Expose
    private String hasGoods;
    @SerializedName("has_affix")
    @Expose
    private String hasAffix;
    @SerializedName("is_recommend")
    @Expose
    private String isRecommend;
    @SerializedName("is_shut")
    @Expose
    private String isShut;
    @SerializedName("theme_exp")
    @Expose
    private String themeExp;
    /**
     * Any check against theme_readperm has to convert or compare the text first.
     */
    @SerializedName("theme_readperm")
    @Expose
    private String themeReadperm;
    @SerializedName("theme_special")
    @Expose
    private String themeSpecial;
    /**
     * Kept exactly as sent; nothing here validates or rewrites the avatar value.
     */
    @SerializedName("member_avatar")
    @Expose
    private String memberAvatar;

    /**
     * Returns 0, not null, when adopt_state was missing from the JSON.
     */
    public int getAdoptState() {
        return adoptState;
    }

    /**
     * This is the only setter that takes a primitive; every other setter in the class accepts
     * null.
     */
    public void setAdoptState(int adoptState) {
        this.adoptState = adoptState;
    }

    /**
     * 
     * @return
     *     The themeId
     */
    public String getThemeId() {
        // May be null if theme_id was absent. Gson writes fields directly through reflection, so
        // setters play no part in decoding.
        return themeId;
    }

    /**
     * 
     * @param themeId
     *     The theme_id
     */
    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    /**
     * 
     * @return
     *     The replyId
     */
    public String getReplyId() {
        return replyId;
    }

    /**
     * 
     * @param replyId
     *     The reply_id
     */
    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    /**
     * 
     * @return
     *     The circleId
     */
    public String getCircleId() {
        return circleId;
    }

    /**
     * 
     * @param circleId
     *     The circle_id
     */
    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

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
     *     The replyContent
     */
    public String getReplyContent() {
        // Returns the stored reference as is, with no trimming or decoding.
        return replyContent;
    }

    /**
     * 
     * @param replyContent
     *     The reply_content
     */
    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    /**
     * 
     * @return
     *     The replyAddtime
     */
    public String getReplyAddtime() {
        return replyAddtime;
    }

    /**
     * 
     * @param replyAddtime
     *     The reply_addtime
     */
    public void setReplyAddtime(String replyAddtime) {
        this.replyAddtime = replyAddtime;
    }

    /**
     * 
     * @return
     *     The replyReplyid
     */
    public Object getReplyReplyid() {
        // Returns the raw Gson value; check its runtime type with instanceof before casting.
        return replyReplyid;
    }

    /**
     * 
     * @param replyReplyid
     *     The reply_replyid
     */
    public void setReplyReplyid(Object replyReplyid) {
        // Accepts any object, including types Gson itself would never produce for this key.
        this.replyReplyid = replyReplyid;
    }

    /**
     * 
     * @return
     *     The replyReplyname
     */
    public Object getReplyReplyname() {
        return replyReplyname;
    }

    /**
     * 
     * @param replyReplyname
     *     The reply_replyname
     */
    public void setReplyReplyname(Object replyReplyname) {
        this.replyReplyname = replyReplyname;
    }

    /**
     * 
     * @return
     *     The isClosed
     */
    public String getIsClosed() {
        // Returns the flag text, or null when is_closed was absent.
        return isClosed;
    }

    /**
     * 
     * @param isClosed
     *     The is_closed
     */
    public void setIsClosed(String isClosed) {
        this.isClosed = isClosed;
    }

    /**
     * 
     * @return
     *     The replyExp
     */
    public String getReplyExp() {
        return replyExp;
    }

    /**
     * 
     * @param replyExp
     *     The reply_exp
     */
    public void setReplyExp(String replyExp) {
        this.replyExp = replyExp;
    }

    /**
     * 
     * @return
     *     The themeName
     */
    public String getThemeName() {
        return themeName;
    }

    /**
     * 
     * @param themeName
     *     The theme_name
     */
    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    /**
     * 
     * @return
     *     The themeContent
     */
    public String getThemeContent() {
        return themeContent;
    }

    /**
     * 
     * @param themeContent
     *     The theme_content
     */
    public void setThemeContent(String themeContent) {
        this.themeContent = themeContent;
    }

    /**
     * 
     * @return
     *     The circleName
     */
    public String getCircleName() {
        return circleName;
    }

    /**
     * 
     * @param circleName
     *     The circle_name
     */
    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    /**
     * 
     * @return
     *     The thclassId
     */
    public String getThclassId() {
        return thclassId;
    }

    /**
     * 
     * @param thclassId
     *     The thclass_id
     */
    public void setThclassId(String thclassId) {
        this.thclassId = thclassId;
    }

    /**
     * 
     * @return
     *     The thclassName
     */
    public String getThclassName() {
        return thclassName;
    }

    /**
     * 
     * @param thclassName
     *     The thclass_name
     */
    public void setThclassName(String thclassName) {
        this.thclassName = thclassName;
    }

    /**
     * 
     * @return
     *     The isIdentity
     */
    public String getIsIdentity() {
        return isIdentity;
    }

    /**
     * 
     * @param isIdentity
     *     The is_identity
     */
    public void setIsIdentity(String isIdentity) {
        this.isIdentity = isIdentity;
    }

    /**
     * 
     * @return
     *     The themeAddtime
     */
    public String getThemeAddtime() {
        return themeAddtime;
    }

    /**
     * 
     * @param themeAddtime
     *     The theme_addtime
     */
    public void setThemeAddtime(String themeAddtime) {
        this.themeAddtime = themeAddtime;
    }

    /**
     * 
     * @return
     *     The themeEditname
     */
    public Object getThemeEditname() {
        // The result is an Object; see reply_replyid for the types it can hold.
        return themeEditname;
    }

    /**
     * 
     * @param themeEditname
     *     The theme_editname
     */
    public void setThemeEditname(Object themeEditname) {
        this.themeEditname = themeEditname;
    }

    /**
     * 
     * @return
     *     The themeEdittime
     */
    public Object getThemeEdittime() {
        return themeEdittime;
    }

    /**
     * 
     * @param themeEdittime
     *     The theme_edittime
     */
    public void setThemeEdittime(Object themeEdittime) {
        this.themeEdittime = themeEdittime;
    }

    /**
     * 
     * @return
     *     The themeLikecount
     */
    public String getThemeLikecount() {
        // Text counter: convert it before comparing numerically, because string order puts "10"
        // before "9".
        return themeLikecount;
    }

    /**
     * 
     * @param themeLikecount
     *     The theme_likecount
     */
    public void setThemeLikecount(String themeLikecount) {
        this.themeLikecount = themeLikecount;
    }

    /**
     * 
     * @return
     *     The themeCommentcount
     */
    public String getThemeCommentcount() {
        return themeCommentcount;
    }

    /**
     * 
     * @param themeCommentcount
     *     The theme_commentcount
     */
    public void setThemeCommentcount(String themeCommentcount) {
        this.themeCommentcount = themeCommentcount;
    }

    /**
     * 
     * @return
     *     The themeBrowsecount
     */
    public String getThemeBrowsecount() {
        return themeBrowsecount;
    }

    /**
     * 
     * @param themeBrowsecount
     *     The theme_browsecount
     */
    public void setThemeBrowsecount(String themeBrowsecount) {
        this.themeBrowsecount = themeBrowsecount;
    }

    /**
     * 
     * @return
     *     The themeSharecount
     */
    public String getThemeSharecount() {
        return themeSharecount;
    }

    /**
     * 
     * @param themeSharecount
     *     The theme_sharecount
     */
    public void setThemeSharecount(String themeSharecount) {
        this.themeSharecount = themeSharecount;
    }

    /**
     * 
     * @return
     *     The isStick
     */
    public String getIsStick() {
        // Returns the raw flag text; null means the key was missing from the reply.
        return isStick;
    }

    /**
     * 
     * @param isStick
     *     The is_stick
     */
    public void setIsStick(String isStick) {
        this.isStick = isStick;
    }

    /**
     * 
     * @return
     *     The isDigest
     */
    public String getIsDigest() {
        return isDigest;
    }

    /**
     * 
     * @param isDigest
     *     The is_digest
     */
    public void setIsDigest(String isDigest) {
        this.isDigest = isDigest;
    }

    /**
     * 
     * @return
     *     The lastspeakId
     */
    public String getLastspeakId() {
        return lastspeakId;
    }

    /**
     * 
     * @param lastspeakId
     *     The lastspeak_id
     */
    public void setLastspeakId(String lastspeakId) {
        this.lastspeakId = lastspeakId;
    }

    /**
     * 
     * @return
     *     The lastspeakName
     */
    public String getLastspeakName() {
        return lastspeakName;
    }

    /**
     * 
     * @param lastspeakName
     *     The lastspeak_name
     */
    public void setLastspeakName(String lastspeakName) {
        this.lastspeakName = lastspeakName;
    }

    /**
     * 
     * @return
     *     The lastspeakTime
     */
    public String getLastspeakTime() {
        return lastspeakTime;
    }

    /**
     * 
     * @param lastspeakTime
     *     The lastspeak_time
     */
    public void setLastspeakTime(String lastspeakTime) {
        this.lastspeakTime = lastspeakTime;
    }

    /**
     * 
     * @return
     *     The hasGoods
     */
    public String getHasGoods() {
        return hasGoods;
    }

    /**
     * 
     * @param hasGoods
     *     The has_goods
     */
    public void setHasGoods(String hasGoods) {
        this.hasGoods = hasGoods;
    }

    /**
     * 
     * @return
     *     The hasAffix
     */
    public String getHasAffix() {
        return hasAffix;
    }

    /**
     * 
     * @param hasAffix
     *     The has_affix
     */
    public void setHasAffix(String hasAffix) {
        this.hasAffix = hasAffix;
    }

    /**
     * 
     * @return
     *     The isRecommend
     */
    public String getIsRecommend() {
        return isRecommend;
    }

    /**
     * 
     * @param isRecommend
     *     The is_recommend
     */
    public void setIsRecommend(String isRecommend) {
        this.isRecommend = isRecommend;
    }

    /**
     * 
     * @return
     *     The isShut
     */
    public String getIsShut() {
        return isShut;
    }

    /**
     * 
     * @param isShut
     *     The is_shut
     */
    public void setIsShut(String isShut) {
        this.isShut = isShut;
    }

    /**
     * 
     * @return
     *     The themeExp
     */
    public String getThemeExp() {
        return themeExp;
    }

    /**
     * 
     * @param themeExp
     *     The theme_exp
     */
    public void setThemeExp(String themeExp) {
        this.themeExp = themeExp;
    }

    /**
     * 
     * @return
     *     The themeReadperm
     */
    public String getThemeReadperm() {
        return themeReadperm;
    }

    /**
     * 
     * @param themeReadperm
     *     The theme_readperm
     */
    public void setThemeReadperm(String themeReadperm) {
        this.themeReadperm = themeReadperm;
    }

    /**
     * 
     * @return
     *     The themeSpecial
     */
    public String getThemeSpecial() {
        return themeSpecial;
    }

    /**
     * 
     * @param themeSpecial
     *     The theme_special
     */
    public void setThemeSpecial(String themeSpecial) {
        this.themeSpecial = themeSpecial;
    }

    /**
     * 
     * @return
     *     The memberAvatar
     */
    public String getMemberAvatar() {
        // Returns the stored avatar value unchanged, possibly null.
        return memberAvatar;
    }

    /**
     * 
     * @param memberAvatar
     *     The member_avatar
     */
    public void setMemberAvatar(String memberAvatar) {
        // Overwrites the decoded value; no other field in this object depends on it.
        this.memberAvatar = memberAvatar;
    }

}
