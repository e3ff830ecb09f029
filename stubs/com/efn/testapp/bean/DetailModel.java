package com.efn.testapp.bean;

/**
 * Stand-in for the maker's in-house integration test app (not part of this program): one check
 * result that the SDK files with it.
 */
public class DetailModel {
    private String key;
    private String description;
    private String result;
    private String resultInfo;
    private String remarkJson;

    public void setKey(String key) {
        this.key = key;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setResultInfo(String resultInfo) {
        this.resultInfo = resultInfo;
    }

    public void setRemarkJson(String remarkJson) {
        this.remarkJson = remarkJson;
    }

    @Override
    public String toString() {
        return key + " " + result + " (" + description + ") " + resultInfo + " " + remarkJson;
    }
}
