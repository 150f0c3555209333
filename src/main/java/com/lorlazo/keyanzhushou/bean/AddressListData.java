/*
 * Gson reply wrapper holding a numeric code and an AddressData payload under datas; keys missing
 * from the JSON leave the matching field null.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddressListData {

    /**
     * Boxed Integer, so a reply without code gives null, and comparing it with an int literal
     * unboxes it and throws NullPointerException.
     */
    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("datas")
    @Expose
    private AddressData datas;

    /**
     * 
     * @return
     *     The code
     */
    public Integer getCode() {
        return code;
    }

    /**
     * 
     * @param code
     *     The code
     */
    public void setCode(Integer code) {
        this.code = code;
    }

    /**
     * 
     * @return
     *     The datas
     */
    public AddressData getDatas() {
        return datas;
    }

    /**
     * 
     * @param datas
     *     The datas
     */
    public void setDatas(AddressData datas) {
        this.datas = datas;
    }

}
