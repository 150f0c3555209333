/*
 * One paged GET for the task action's tasks op, filtered by type and date under the given key,
 * with the body parsed into a TaskList.
 */
package com.lorlazo.keyanzhushou.api;

import com.lorlazo.keyanzhushou.bean.TaskList;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface GetTaskList
{
    @GET("/index.php?act=task&op=tasks")
    public void GetTaskList(@Query("type") String type,@Query("date") String date,@Query("key") String key,@Query("page") String page,@Query("curpage") String curpage,Callback<TaskList> taskListCb);
}
