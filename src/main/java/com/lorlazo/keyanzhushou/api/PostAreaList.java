/*
 * Fetches the area list for area_id through a form POST. No bean type is declared, so the reply is
 * left as a JsonElement.
 */
package com.lorlazo.keyanzhushou.api;

import com.google.gson.JsonElement;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface PostAreaList
{
    @FormUrlEncoded
    @POST("/index.php?act=member_address&op=area_list")
    public void getAreaList(@Field("area_id") String areaId,@Field("key") String key, Callback<JsonElement> areaListCb);
}
