package com.cyvivik.schooleraglobal.search.models;

/**
 * One row of the search landing list: a keyword, or a header when isHeader is set. type "0" is a
 * saved (server) search, "1" a recent (local) one; other types come from the server.
 */
public class SearchSuggetionModel {
    private String id;
    private String keyword;
    private String type;
    private boolean isHeader;
    private String clearText;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public void setIsHeader(boolean isHeader) {
        this.isHeader = isHeader;
    }

    public String getClearText() {
        return clearText;
    }

    public void setClearText(String clearText) {
        this.clearText = clearText;
    }
}
