/*
 * Decides whether a course's test content is usable. The SD-card platform always counts as usable.
 * Otherwise the data store is asked whether the current user has downloaded the course, and any
 * exception is logged and yields false.
 */
package com.cyvivik.schooleraglobal.taketest.storage;

import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.schooleraglobal.course.constants.CourseConstants;
import com.cyvivik.schooleraglobal.taketest.database.TestDataStore;

public class StorageChecker {
    public static boolean isStorageUsable(TestDataStore dataStore, String platform, String courseId) {
        try {
            if (CourseConstants.HW_TYPE.SD_CARD.getId().equals(platform)) {
                return true;
            }
            return dataStore.isDownloaded(UserPrefs.getUserId(CyvivikApplication.getAppContext()), "" + courseId);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return false;
    }
}
