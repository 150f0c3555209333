/*
 * Payload whose "receive_replies" array becomes a list of ReceiveReply.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReceiveRepliesData {

    /**
     * Null when the key is absent, because there is no initializer.
     */
    @SerializedName("receive_replies")
    @Expose
    private List<ReceiveReply> receiveReplies;

    public List<ReceiveReply> getReceiveReplies() {
        return receiveReplies;
    }
}
