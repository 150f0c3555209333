/*
 * Response wrapper whose datas holds a nested Datas, in which the score_member_info object becomes
 * a ScoreMemberInfo.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ScoreMemberInfoData {
    @SerializedName("datas")
    @Expose
    private Datas datas;

    public Datas getDatas() {
        return datas;
    }

    /**
     * Static nested class, so no outer instance is needed to create it. Reach the info through
     * getDatas().getScoreMemberInfo() and check each level for null.
     */
    public static class Datas {
        @SerializedName("score_member_info")
        @Expose
        private ScoreMemberInfo scoreMemberInfo;

        public ScoreMemberInfo getScoreMemberInfo() {
            return scoreMemberInfo;
        }
    }
}
