/*
 * Declares fetches of the depart and discipline lists as raw JSON, which callers parse themselves,
 * plus a form POST that returns the key holder's addresses as AddressListData.
 */
package com.lorlazo.keyanzhushou.api;

import com.google.gson.JsonElement;
import com.lorlazo.keyanzhushou.bean.AddressListData;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;

public interface GetAddressList {
    /**
     * uid=1 is fixed in the path, so this call and getSubjects take no arguments apart from the
     * callback.
     */
    @GET("/index.php?act=user_center&op=departs&uid=1")
    void getDeparts(Callback<JsonElement> mCallBack);

    @GET("/index.php?act=user_center&op=disciplines&uid=1")
    void getSubjects(Callback<JsonElement> mCallBack);

    //获取地址列表
    @FormUrlEncoded
    @POST("/index.php?act=member_address&op=address_list")
    void getAddressList(@Field("key") String mKey, Callback<AddressListData> mCallback);
}
