/*
 * Describes the payload returned after login. The outer class adds a single result_data field to
 * BaseResponse, and the static nested LoginResultModel holds session, user, subscription, trial,
 * counter and course data as plain fields with accessors. Most values are kept as the raw strings
 * or booleans the response carries; only getNotification_count converts, turning its string into
 * an int with 0 as the fallback. hasPaidCourses walks the course list and asks each CourseData
 * whether it has a paid batch.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.cyvivik.base.models.BaseResponse;
import com.cyvivik.schooleraglobal.iprofwall.model.Course_data;
import com.cyvivik.schooleraglobal.iprofwall.model.CyvivikWallDataModel;

import java.util.ArrayList;
import java.util.Iterator;

public class LoginResponseModel extends BaseResponse {

	private LoginResultModel result_data;

	public LoginResultModel getResult_data() {
		return result_data;
	}

	public void setResult_data(LoginResultModel result_data) {
		this.result_data = result_data;
	}

	/**
	 * Static, so it has a no-argument constructor of its own and Gson can build it without an
	 * enclosing LoginResponseModel.
	 */
	public static class LoginResultModel {

	    @Expose
	    @SerializedName("subscription_type")
	    private String subscriptionType;
	    private String version;
	    private CyvivikWallDataModel wall_data;

	    public PreferenceInfo getPreference_info() {
	        return preference_info;
	    }

	    public void setPreference_info(PreferenceInfo preference_info) {
	        this.preference_info = preference_info;
	    }

	    private PreferenceInfo preference_info;

	    public boolean isShowTrialDialog() {
	        return this.showTrialDialog;
	    }

	    public void setShowTrialDialog(boolean showTrialDialog) {
	        this.showTrialDialog = showTrialDialog;
	    }

	    /**
	     * When the response omits them, primitive booleans here default to false and
	     * subscriptionRemainingDays defaults to 0, so an absent value cannot be told apart from an
	     * explicit false or 0.
	     */
	    private boolean showTrialDialog;

	    public boolean isShow_subscription() {
	        return this.show_subscription;
	    }

	    public void setShow_subscription(boolean show_subscription) {
	        this.show_subscription = show_subscription;
	    }

	    private boolean show_subscription;

	    /**
	     * Getter names such as is_guest_user() do not follow bean naming. Gson reads and writes
	     * the fields directly, so renaming these methods does not change which JSON key fills
	     * them.
	     */
	    public boolean is_guest_user() {
	        return this.is_guest_user;
	    }

	    public void setIs_guest_user(boolean is_guest_user) {
	        this.is_guest_user = is_guest_user;
	    }

	    private boolean is_guest_user;

	    public boolean isTrialConsumed() {
	        return this.trialConsumed;
	    }

	    public void setTrialConsumed(boolean trialConsumed) {
	        this.trialConsumed = trialConsumed;
	    }

	    private boolean trialConsumed;

	    public int getSubscriptionRemainingDays() {
	        return this.subscriptionRemainingDays;
	    }

	    public void setSubscriptionRemainingDays(int subscriptionRemainingDays) {
	        this.subscriptionRemainingDays = subscriptionRemainingDays;
	    }

	    private int subscriptionRemainingDays;

	    public String getSubscriptionMessage() {
	        return this.subscriptionMessage;
	    }

	    public void setSubscriptionMessage(String subscriptionMessage) {
	        this.subscriptionMessage = subscriptionMessage;
	    }

	    private String subscriptionMessage;

	    public boolean is_guest_user_login() {
	        return this.is_guest_user_login;
	    }

	    public void setIs_guest_user_login(boolean is_guest_user_login) {
	        this.is_guest_user_login = is_guest_user_login;
	    }

	    private boolean is_guest_user_login;

	    public String getSubscriptionValidityId() {
	        return this.subscriptionValidityId;
	    }

	    public void setSubscriptionValidityId(String subscriptionValidityId) {
	        this.subscriptionValidityId = subscriptionValidityId;
	    }

	    private String subscriptionValidityId;

	    public boolean isFreeTrialTaken() {
	        return this.isFreeTrialTaken;
	    }

	    public void setIsFreeTrialTaken(boolean isFreeTrialTaken) {
	        this.isFreeTrialTaken = isFreeTrialTaken;
	    }

	    private boolean isFreeTrialTaken;

	    public String getEnc_key() {
	        return this.enc_key;
	    }

	    public void setEnc_key(String enc_key) {
	        this.enc_key = enc_key;
	    }

	    private String enc_key;
	    private String interested_tution ;

	    public String getInterested_tution() {
	        return interested_tution;
	    }

	    public void setInterested_tution(String interested_tution) {
	        this.interested_tution = interested_tution;
	    }

	    public String getCategory_id() {
	        return category_id;
	    }

	    public boolean isIs_mobile_verified() {
	        return is_mobile_verified;
	    }

	    public void setIs_mobile_verified(boolean is_mobile_verified) {
	        this.is_mobile_verified = is_mobile_verified;
	    }

	    public boolean is_interested_in_tution() {
	        return is_interested_in_tution;
	    }

	    public void setIs_is_interested_in_tution(boolean is_interested_in_tution) {
	        this.is_interested_in_tution = is_interested_in_tution;
	    }

	    private boolean is_interested_in_tution;
	    private boolean is_mobile_verified;
	    private String category_id;

	    /**
	     * is_benefit_visited is a String, not a boolean, so callers compare its text; its setter
	     * is set_is_benefit_visited.
	     */
	    public String is_benefit_visited() {
	        return is_benefit_visited;
	    }

	    private String is_benefit_visited;

	    public String getProfile_precentage() {
	        return this.profile_precentage;
	    }

	    public void setProfile_precentage(String profile_precentage) {
	        this.profile_precentage = profile_precentage;
	    }

	    private String profile_precentage;

	    public void set_is_benefit_visited(String is_benefit_visited) {
	        this.is_benefit_visited = is_benefit_visited;
	    }

	    public void setCategory_id(String category_id) {
	        this.category_id = category_id;
	    }

	    private String	invite_url;

	    public String getInvite_url() {
	        return invite_url;
	    }

	    public void setInvite_url(String invite_url) {
	        this.invite_url = invite_url;
	    }

	    public String getDoubt_count() {
	        return this.doubt_count;
	    }

	    public void setDoubt_count(String doubt_count)
	    {
	        this.doubt_count = doubt_count;
	    }

	    private String	doubt_count;

	    private String	reward_points;

	    /**
	     * There is no setter for reward_points; within this class, only deserialization fills it.
	     */
	    public String getReward_points() {
	        return reward_points;
	    }

	    /**
	     * Returns false for a null list. Otherwise the do-while takes courses in order and returns
	     * true at the first whose hasPaidBatches is true, or returns false once the iterator runs
	     * out. Example: for courses [A with only free batches, B with a batch whose is_free is
	     * "false"], A gives false so the loop continues, B gives true, and the result is true. Any
	     * exception, such as one from a course with a null batch list, is swallowed and gives
	     * false, even if a later course is paid. Only course is checked, not course_data.
	     */
	    public boolean hasPaidCourses() {
	        try {
	            if (this.course == null) {
	                return false;
	            }
	            Iterator<CourseData> iterator = this.course.iterator();
	            do {
	                if (!iterator.hasNext()) {
	                    return false;
	                }
	            } while (!iterator.next().hasPaidBatches());
	            return true;
	        }
	        catch (Exception e) {}
	        return false;
	    }

	    private String	total_grades;
	    private String	total_subjects;

	    public String getTotal_grades() {
	        return this.total_grades;
	    }

	    public void setTotal_grades(String total_grades) {
	        this.total_grades = total_grades;
	    }

	    public String getTotal_subjects() {
	        return this.total_subjects;
	    }

	    public void setTotal_subjects(String total_subjects) {
	        this.total_subjects = total_subjects;
	    }

	    public ArrayList<CourseData> getCourse() {
	        return this.course;
	    }

	    public void setCourse(ArrayList<CourseData> course) {
	        this.course = course;
	    }

	    /**
	     * Holds the CourseData entries that hasPaidCourses scans. This list is separate from
	     * course_data, which holds iprofwall Course_data items.
	     */
	    private ArrayList<CourseData> course;

	    private String	user_status;

	    public String getUser_status() {
	        return user_status;
	    }

	    public void setUser_status(String user_status) {
	        this.user_status = user_status;
	    }

	    private String user_id;
	    private String message;

	    public String getUser_id() {
	        return user_id;
	    }

	    public void setMessage(String message) {
	        this.message = message;
	    }

	    public String getMessage() {
	        return message;
	    }

	    public void setUser_id(String user_id) {
	        this.user_id = user_id;
	    }

	    private String	token;
	    private String	user_type;
	    private String	school_name;
	    private boolean	security_status;
	    /**
	     * is_subscribed is kept as text, unlike the boolean flags declared next to it.
	     */
	    private String	is_subscribed;
	    private UserDetailModel personal;
	    private String message_count;
	    private String reminder_count;
	    /**
	     * Starts as "0". getNotification_count still falls back to 0 if the field is later set to
	     * null or to non-numeric text.
	     */
	    private String notification_count = "0";
	    private ArrayList<ChildModel> child;
	    private ClassInfoModel class_info;

	    public String getToken() {
	        return token;
	    }

	    public void setToken(String token) {
	        this.token = token;
	    }

	    public String getUser_type() {
	        return user_type;
	    }

	    public void setUser_type(String user_type) {
	        this.user_type = user_type;
	    }

	    public String getSchool_name() {
	        return school_name;
	    }

	    public void setSchool_name(String school_name) {
	        this.school_name = school_name;
	    }

	    public String getVersion() {
	        return version;
	    }

	    public void setVersion(String version) {
	        this.version = version;
	    }

	    public boolean isSecurity_status() {
	        return security_status;
	    }

	    public void setSecurity_status(boolean security_status) {
	        this.security_status = security_status;
	    }

	    public String getIs_subscribed() {
	        return is_subscribed;
	    }

	    public void setIs_subscribed(String is_subscribed) {
	        this.is_subscribed = is_subscribed;
	    }

	    public UserDetailModel getPersonal() {
	        return personal;
	    }

	    public void setPersonal(UserDetailModel personal) {
	        this.personal = personal;
	    }

	    public String getMessage_count() {
	        return message_count;
	    }

	    public void setMessage_count(String message_count) {
	        this.message_count = message_count;
	    }

	    public String getReminder_count() {
	        return reminder_count;
	    }

	    public void setReminder_count(String reminder_count) {
	        this.reminder_count = reminder_count;
	    }

	    /**
	     * Parses the stored string on every call. Null, blank, non-numeric or out-of-int-range
	     * text throws inside the try and is turned into 0. Example: "12" gives 12, while "12a" or
	     * "99999999999" gives 0. message_count and reminder_count get no such conversion and stay
	     * raw strings.
	     */
	    public int getNotification_count() {
	        try {
	            int i = Integer.parseInt(this.notification_count);
	            return i;
	        } catch (Exception e) {
	        }
	        return 0;
	    }

	    public void setNotification_count(String notification_count) {
	        this.notification_count = notification_count;
	    }

	    public ArrayList<ChildModel> getChild() {
	        return child;
	    }

	    public void setChild(ArrayList<ChildModel> child) {
	        this.child = child;
	    }

	    /**
	     * url_explore_now has no setter; within this class only deserialization fills it, so it is
	     * null unless the response carries it.
	     */
	    public String getUrl_explore_now() {
	        return this.url_explore_now;
	    }

	    public ArrayList<Course_data> getCourse_data() {
	        return this.course_data;
	    }

	    public void setCourse_data(ArrayList<Course_data> course_data) {
	        this.course_data = course_data;
	    }

	    private ArrayList<Course_data> course_data;
	    private String url_explore_now;

	    public String getSubscriptionType() {
	        return this.subscriptionType;
	    }

	    public void setSubscriptionType(String subscriptionType) {
	        this.subscriptionType = subscriptionType;
	    }

	    /**
	     * The accessor names use WallData, but the field, and so the JSON key that Gson reads, is
	     * wall_data.
	     */
	    public CyvivikWallDataModel getWallData() {
	        return this.wall_data;
	    }

	    public void setWallData(CyvivikWallDataModel wall_data) {
	        this.wall_data = wall_data;
	    }
	}
}
