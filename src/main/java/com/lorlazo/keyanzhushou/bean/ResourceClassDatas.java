/*
 * Serializable payload whose "resource_classes" array becomes an ArrayList of ResourceClass. It is
 * also the payload type of ResourceClasses and ServiceClassDatas.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ResourceClassDatas implements Serializable {

    /**
     * The concrete ArrayList type, unlike the List interface, is itself Serializable. The field is
     * null when the key is absent.
     */
    @Expose
    @SerializedName("resource_classes")
    private ArrayList<ResourceClass> resourceClasses;

    public ArrayList<ResourceClass> getResourceClasses() {
        return resourceClasses;
    }
}
