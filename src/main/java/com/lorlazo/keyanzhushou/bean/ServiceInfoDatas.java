/*
 * Payload whose "service_images" array is read as plain strings.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServiceInfoDatas {

    /**
     * Null when the key is absent; each entry is the raw string sent.
     */
    @Expose
    @SerializedName("service_images")
    private List<String> serviceImages;

    public List<String> getServiceImages() {
        return serviceImages;
    }
}
