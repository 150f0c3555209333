/*
 * Declares two asynchronous Retrofit GET calls on the special operations, one by sid and one paged
 * by page and curpage, both decoded into Specials.
 */
package com.lorlazo.keyanzhushou.api;

import com.lorlazo.keyanzhushou.bean.Specials;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface SpecialApi {


    @GET("/index.php?act=special&op=special")
    void getSpecial(@Query("sid") String specialId,
                 Callback<Specials> cb);

    @GET("/index.php?act=special&op=specials")
    void getSpecialList(
            @Query("page") String page,
            @Query("curpage") String curpage,
            Callback<Specials> cb);

}
