/*
 * Process-wide singleton that carries the author choice between TeacherActivity and RefineAdapter.
 * TeacherActivity stores the raw authors array on creation and, on Done, the selected positions,
 * their count and the comma-joined author_id string; RefineAdapter.setAuthors reads the positions
 * back to pre-check rows. Values start null or zero and last only as long as the process.
 */
package com.cyvivik.schooleraglobal.newrefine.selection;

import java.util.ArrayList;

import org.json.JSONArray;

public class RefineSelectionStore {

    private static RefineSelectionStore instance = null;
    public static int count = 0;
    /**
     * Holds list positions as strings, not author ids; null until the first Done.
     */
    private ArrayList<String> selectedIds = null;
    private JSONArray authorsJson = null;
    private int selectedCount;
    private String selectedIdsCsv;

    private RefineSelectionStore() {

    }

    // lazily created, not thread-safe
    public static RefineSelectionStore getInstance() {
        if (instance == null) {
            instance = new RefineSelectionStore();
        }
        return instance;
    }

    public void setSelectedIds(ArrayList<String> selectedIds) {
        this.selectedIds = selectedIds;
    }

    public ArrayList<String> getSelectedIds() {
            return selectedIds;
    }

    public JSONArray getAuthorsJson() {

        return authorsJson;
    }

    public void setAuthorsJson(JSONArray authorsJson) {
        this.authorsJson = authorsJson;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public String getSelectedIdsCsv() {
        return selectedIdsCsv;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    public void setSelectedIdsCsv(String selectedIdsCsv) {
        this.selectedIdsCsv = selectedIdsCsv;
    }
}
