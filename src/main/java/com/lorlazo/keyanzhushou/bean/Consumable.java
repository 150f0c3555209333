package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * All five fields are Strings. Match ids with equals, since == compares references.
 */
@SuppressWarnings("unused")
public class Consumable implements Serializable {

    /**
     * An absent key leaves the field null, so check before calling methods on it.
     */
    @Expose
    @SerializedName("tag_id")
    private String tagId;
    @Expose
    @SerializedName("tag_name")
    private String tagName;
    @Expose
    @SerializedName("experimental_id")
    private String experimentalId;
    /**
     * expertags_id and experimental_id are separate keys. Swapping the annotation strings would
     * silently cross the values.
     */
    @Expose
    @SerializedName("expertags_id")
    private String expertagsId;
    @Expose
    @SerializedName("method_id")
    private String methodId;

    /**
     * @return The tagId
     */
    public String getTagId() {
        return tagId;
    }

    /**
     * @param tagId The tag_id
     */
    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    /**
     * @return The tagName
     */
    public String getTagName() {
        return tagName;
    }

    /**
     * @param tagName The tag_name
     */
    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    /**
     * @return The experimentalId
     */
    public String getExperimentalId() {
        return experimentalId;
    }

    /**
     * @param experimentalId The experimental_id
     */
    public void setExperimentalId(String experimentalId) {
        this.experimentalId = experimentalId;
    }

    /**
     * @return The expertagsId
     */
    public String getExpertagsId() {
        return expertagsId;
    }

    /**
     * @param expertagsId The expertags_id
     */
    public void setExpertagsId(String expertagsId) {
        this.expertagsId = expertagsId;
    }

    /**
     * @return The methodId
     */
    public String getMethodId() {
        return methodId;
    }

    /**
     * @param methodId The method_id
     */
    public void setMethodId(String methodId) {
        this.methodId = methodId;
    }

}
