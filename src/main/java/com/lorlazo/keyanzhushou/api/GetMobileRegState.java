/*
 * Sends a mobile number to the login action's phone_status op and passes the reply to the callback
 * converted to a String.
 */
package com.lorlazo.keyanzhushou.api;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface GetMobileRegState
{
    @GET("/index.php?act=login&op=phone_status")
    public void getState(@Query("mobile") String mobileNumber, Callback<String> stringCb);
}
