package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One uploaded image record. Sizes, times and ids all arrive as Strings, so any arithmetic or
 * ordering needs parsing first.
 */
public class GoodsImage {
    @Expose
    @SerializedName("upload_id")
    private String uploadId;
    @Expose
    @SerializedName("file_name")
    private String fileName;
    @Expose
    @SerializedName("file_thumb")
    private String fileThumb;
    /**
     * Declared as Object, so Gson fills it with whatever JSON type arrives: a String for text, a
     * Double for any number, a Map for an object, a List for an array, or null. Check the runtime
     * type before casting.
     */
    @Expose
    @SerializedName("file_wm")
    private Object fileWm;
    /**
     * Kept as text, so comparing two sizes as strings orders "1000" before "900".
     */
    @Expose
    @SerializedName("file_size")
    private String fileSize;
    @Expose
    @SerializedName("store_id")
    private String storeId;
    @Expose
    @SerializedName("upload_type")
    private String uploadType;
    /**
     * Kept in whatever text form the server sends, and nothing here parses or validates it as a
     * time.
     */
    @Expose
    @SerializedName("upload_time")
    private String uploadTime;
    @Expose
    @SerializedName("item_id")
    private String itemId;
    /**
     * The three thumbnail fields are independent strings. Any of them is null when its key is
     * absent, with no fallback to file_name or file_thumb.
     */
    @Expose
    @SerializedName("thumb_small")
    private String thumbSmall;
    @Expose
    @SerializedName("thumb_mid")
    private String thumbMid;
    @Expose
    @SerializedName("thumb_max")
    private String thumbMax;

    /**
     * 
     * @return
     *     The uploadId
     */
    public String getUploadId() {
        return uploadId;
    }

    /**
     * 
     * @param uploadId
     *     The upload_id
     */
    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    /**
     * 
     * @return
     *     The fileName
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * 
     * @param fileName
     *     The file_name
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * 
     * @return
     *     The fileThumb
     */
    public String getFileThumb() {
        return fileThumb;
    }

    /**
     * 
     * @param fileThumb
     *     The file_thumb
     */
    public void setFileThumb(String fileThumb) {
        this.fileThumb = fileThumb;
    }

    /**
     * 
     * @return
     *     The fileWm
     */
    public Object getFileWm() {
        return fileWm;
    }

    /**
     * 
     * @param fileWm
     *     The file_wm
     */
    public void setFileWm(Object fileWm) {
        this.fileWm = fileWm;
    }

    /**
     * 
     * @return
     *     The fileSize
     */
    public String getFileSize() {
        return fileSize;
    }

    /**
     * 
     * @param fileSize
     *     The file_size
     */
    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * 
     * @return
     *     The storeId
     */
    public String getStoreId() {
        return storeId;
    }

    /**
     * 
     * @param storeId
     *     The store_id
     */
    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    /**
     * 
     * @return
     *     The uploadType
     */
    public String getUploadType() {
        return uploadType;
    }

    /**
     * 
     * @param uploadType
     *     The upload_type
     */
    public void setUploadType(String uploadType) {
        this.uploadType = uploadType;
    }

    /**
     * 
     * @return
     *     The uploadTime
     */
    public String getUploadTime() {
        return uploadTime;
    }

    /**
     * 
     * @param uploadTime
     *     The upload_time
     */
    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    /**
     * 
     * @return
     *     The itemId
     */
    public String getItemId() {
        return itemId;
    }

    /**
     * 
     * @param itemId
     *     The item_id
     */
    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    /**
     * 
     * @return
     *     The thumbSmall
     */
    public String getThumbSmall() {
        return thumbSmall;
    }

    /**
     * 
     * @param thumbSmall
     *     The thumb_small
     */
    public void setThumbSmall(String thumbSmall) {
        this.thumbSmall = thumbSmall;
    }

    /**
     * 
     * @return
     *     The thumbMid
     */
    public String getThumbMid() {
        return thumbMid;
    }

    /**
     * 
     * @param thumbMid
     *     The thumb_mid
     */
    public void setThumbMid(String thumbMid) {
        this.thumbMid = thumbMid;
    }

    /**
     * 
     * @return
     *     The thumbMax
     */
    public String getThumbMax() {
        return thumbMax;
    }

    /**
     * 
     * @param thumbMax
     *     The thumb_max
     */
    public void setThumbMax(String thumbMax) {
        this.thumbMax = thumbMax;
    }

}
