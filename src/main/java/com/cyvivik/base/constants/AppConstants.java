/*
 * Collects shared keys and codes: string keys for passing extras and tagging fragments, a
 * two-value dialog type, numeric event and request codes, and one boolean flag.
 */
package com.cyvivik.base.constants;

public interface AppConstants {

    String SUB_CART_MODEL = "sub_cart_fragment";
    String EXTRA_DIALOG_ID = "extra_dialog_id";
    String TAG_DIALOG_FRAGMENT_PROGRESS = "tag_dialog_fragment_progress";
    String APP_MODE_CHANGE = "app_mode_change";
    String EXTRA_OLD_PASSWORD = "extra_password";
    String EXTRA_NEW_PASSWORD = "extra_new_password";
    String EXTRA_CHAPTER_LIST = "extra_chapter_list";
    String EXTRA_STUDENT_LIST = "extra_student_list";

    String EXTRA_WEB_URL = "extra_web_url";

    String ISFROMPREVIEW = "preview";
    String IS_USER_OPTED = "opted";

    String IS_ONLINE = "is_online";

    static enum DIALOG_TYPE {
        GO_ONLINE, GO_OFFLINE
    }

    /**
     * Fields declared in an interface are implicitly static and final, so this flag cannot be
     * reassigned even though it is not marked final.
     */
    public static boolean isvisible = false;
    public static final int UPLOAD_ASSEST_POST = 1;
    public static final int UPLOAD_ASSEST_DISCUSSION = 2;

    /**
     * The eight event codes below are all distinct, so one handler can switch on them together; 8
     * is the only one below 10.
     */
    public static final int EVENT_SELECT_SUBJECT = 10;
    public static final int EVENT_SELECT_STUDENT = 11;
    public static final int EVENT_SELECT_CHAPTER = 12;
    public static final int EVENT_TERMS_AND_CONDITION = 8;
    public static final int EVENT_SELECT_TEACHER_SEND_MSG = 17;
    public static final int CHANGE_PASSWORD_DIALOG_DIALOG = 15;
    public static final int EVENT_SELECT_STUDENT_SEND_MSG = 18;
    static final int EVENT_ADD_CONTENT = 16;

    /**
     * Request codes 2 to 4 are a separate group, and 2 also equals UPLOAD_ASSEST_DISCUSSION, so a
     * value alone does not tell which group it came from.
     */
    public static final int RQ_REGISTERATION_STEP_1 = 2;
    public static final int RQ_LOGIN = 3;
    public static final int RQ_REGISTERATION_SOCIAL = 4;
}
