/*
 * Declares GETs for advertisement sets, each parsed into AdvDatas.
 */
package com.lorlazo.keyanzhushou.api;

import com.lorlazo.keyanzhushou.bean.AdvDatas;

import retrofit.Callback;
import retrofit.http.GET;

public interface GetAdv {

    /**
     * The first three methods differ only by the fixed ap_id in the query string, so each call
     * always fetches the same slot.
     */
    @GET("/index.php?act=adv&op=getAdv&ap_id=1049")
    void getSplashAds(Callback<AdvDatas> callBack);

    @GET("/index.php?act=adv&op=getAdv&ap_id=1050")
    void getTaskAds(Callback<AdvDatas> callBack);

    @GET("/index.php?act=adv&op=getAdv&ap_id=1051")
    void getUserBackImg(Callback<AdvDatas> callBack);

    //获取首页广告
    @GET("/index.php?act=adv&op=getAppHomeAdv")
    void getHomeAds(Callback<AdvDatas> mCallBack);
}
