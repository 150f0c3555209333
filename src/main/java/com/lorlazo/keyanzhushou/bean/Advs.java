/*
 * Gson holder for the advs array of Adv items.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Advs {

    /**
     * Starts as an empty list, so a reply without the advs key yields an empty list rather than
     * null; setAdvs can still store null.
     */
    @SerializedName("advs")
    @Expose
    private ArrayList<Adv> advs = new ArrayList<Adv>();

    /**
     * 
     * @return
     *     The advs
     */
    public ArrayList<Adv> getAdvs() {
        return advs;
    }

    /**
     * 
     * @param advs
     *     The advs
     */
    public void setAdvs(ArrayList<Adv> advs) {
        this.advs = advs;
    }

}
