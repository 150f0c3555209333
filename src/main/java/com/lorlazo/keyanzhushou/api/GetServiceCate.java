/*
 * Fetches the service classes with a GET that takes no parameters, delivering them to the callback
 * as ServiceClassDatas.
 */
package com.lorlazo.keyanzhushou.api;

import com.lorlazo.keyanzhushou.bean.ServiceClassDatas;

import retrofit.Callback;
import retrofit.http.GET;

public interface GetServiceCate
{
    @GET("/index.php?act=service_class")
    public void getData(Callback<ServiceClassDatas> servicesCb);
}
