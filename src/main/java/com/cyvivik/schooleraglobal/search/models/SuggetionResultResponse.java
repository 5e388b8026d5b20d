/*
 * Extends BaseResponse with a list of SearchSuggetionModel entries and a separate integer count of
 * saved searches, each with a plain getter and setter.
 */
package com.cyvivik.schooleraglobal.search.models;

import com.cyvivik.base.models.BaseResponse;

import java.util.List;

public class SuggetionResultResponse extends BaseResponse {
    private List<SearchSuggetionModel> result_data;


    /**
     * Package-private and not set anywhere in this class, so it stays 0 until setSavedSearchCount
     * or code in this package assigns it.
     */
    int savedSearchCount;
    public int getSavedSearchCount() {
        return savedSearchCount;
    }

    public void setSavedSearchCount(int savedSearchCount) {
        this.savedSearchCount = savedSearchCount;
    }

    public List<SearchSuggetionModel> getResult_data() {
        return result_data;
    }

    public void setResult_data(List<SearchSuggetionModel> result_data) {
        this.result_data = result_data;
    }
}
