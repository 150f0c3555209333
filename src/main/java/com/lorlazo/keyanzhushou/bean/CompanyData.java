/*
 * Gson wrapper holding the "companies" array as a list of Company.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CompanyData {

    @Expose
    @SerializedName("companies")
    private List<Company> companies;

    public List<Company> getCompanies() {
        return companies;
    }
}
