/*
 * Depart queries: a paged, keyword-filtered list under pid, a province list, and one depart's
 * detail by did. getProvinces reuses the Departs bean, so the same list handling can read its
 * result.
 */
package com.lorlazo.keyanzhushou.api;

import com.lorlazo.keyanzhushou.bean.DepartDetail;
import com.lorlazo.keyanzhushou.bean.Departs;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface ResearchUnion
{

    @GET("/index.php?act=depart&op=departs")
    public void getDeparts(@Query("pid") String pid,@Query("page") String page,@Query("curpage") String curpage,@Query("type") String type,@Query("keyword") String keyword,Callback<Departs> departsCb);

    @GET("/index.php?act=depart&op=provinces")
    public void getProvinces(Callback<Departs> departsCb);

    @GET("/index.php?act=depart&op=depart_info")
    public void getDepartInfo(@Query("did") String did,Callback<DepartDetail>detailCb);
}
