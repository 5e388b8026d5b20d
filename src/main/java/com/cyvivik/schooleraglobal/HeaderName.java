package com.cyvivik.schooleraglobal;

/**
 * Titles shown in the toolbar of the main sections.
 */
public enum HeaderName {
    TESTS("Tests");

    private final String headerName;

    HeaderName(String headerName) {
        this.headerName = headerName;
    }

    public String getHeaderName() {
        return headerName;
    }
}
