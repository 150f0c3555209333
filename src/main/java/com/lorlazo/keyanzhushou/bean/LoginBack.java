/*
 * Login result payload with a key, the username, the user id and an imToken, all kept as strings.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginBack {

    @SerializedName("key")
    @Expose
    private String key;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("uid")
    @Expose
    private String uid;
    /**
     * The JSON key is camelCase "imToken", unlike the snake_case keys elsewhere, so the
     * SerializedName must match exactly or the field stays null.
     */
    @SerializedName("imToken")
    @Expose
    private String imToken;

    public String getKey() {
        return key;
    }

    public String getUsername() {
        return username;
    }

    public String getUid() {
        return uid;
    }

    public String getImToken() {
        return imToken;
    }
}
