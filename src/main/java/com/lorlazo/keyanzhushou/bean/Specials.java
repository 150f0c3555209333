/*
 * List of specials with a hasmore flag and a nested SpecialsDatas whose "specials" array becomes
 * Special objects.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Specials {
    /**
     * Boxed Boolean, so it is null when the key is absent.
     */
    @SerializedName("hasmore")
    @Expose
    private Boolean hasmore;
    @SerializedName("datas")
    @Expose
    private SpecialsDatas datas;

    public Boolean getHasmore() {
        return hasmore;
    }

    public SpecialsDatas getDatas() {
        return datas;
    }

    public static class SpecialsDatas {
        /**
         * Starts empty, so a missing key leaves an empty list, while an explicit null replaces it.
         */
        @SerializedName("specials")
        @Expose
        private List<Special> specials = new ArrayList<Special>();

        public List<Special> getSpecials() {
            return specials;
        }
    }
}
