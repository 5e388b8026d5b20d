/*
 * Collects analytics rows as string maps that Gson serializes into the mediaConsumed array.
 */
package com.cyvivik.schooleraglobal.offlinemode.mydownloads.database;

import java.util.ArrayList;
import java.util.HashMap;

public class MediaConsumed {
    ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

    public MediaConsumed() {
        if (list != null)
            list.clear();
    }


    /**
     * position must lie between 0 and the list size, otherwise add throws. Section and chapter ids
     * are always sent empty.
     */
    public void addData(int position,String mUserID, String mMediaId, String mCourseId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", mUserID);
        map.put("courseId", mCourseId);
        map.put("sectionId", "");
        map.put("chapterId", "");
        map.put("mediaId", mMediaId);
        list.add(position,map);
    }

    public ArrayList<HashMap<String, String>> getObjectToList() {
        return list;
    }
}
