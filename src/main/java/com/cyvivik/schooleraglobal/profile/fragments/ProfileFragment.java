/*
 * Shows the signed-in user's profile. Creating the view posts profile request type 8 through the
 * application's request queue, with a ProfileFetchRequest that reports back to this fragment's
 * updateView. A successful response is parsed with Gson into LoginResponseModel, copied into the
 * profileModel field by toProfileModel and rendered by showProfile, which also reads the user
 * type, the mobile verification state and, for some login modes, the image from UserSession. The
 * edit menu item and the edit button both open EditProfileFragment with the cached profileModel,
 * and the courses button starts CourseListingActivity.
 */
package com.cyvivik.schooleraglobal.profile.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.utils.CircleTransformation;
import com.cyvivik.base.utils.FragmentUtils;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.LoginResponseModel;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.LoginResponseModel.LoginResultModel;
import com.cyvivik.schooleraglobal.UserType;
import com.cyvivik.schooleraglobal.course.activities.CourseListingActivity;
import com.cyvivik.schooleraglobal.profile.models.ProfileModel;
import com.cyvivik.schooleraglobal.userdashboard.models.AddressDetail;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

public class ProfileFragment extends BaseFragment  {
    /**
     * Null until the first successful fetch; it is passed to EditProfileFragment as "profileData",
     * so an edit opened before the response arrives receives null.
     */
    private ProfileModel profileModel = null;
    private View rootView = null;
    private AddressDetail address;
    /**
     * Found once in onCreateView and reused by showProfile to show the mobile verification state.
     */
    private ImageView verifiedIcon;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The hosting activity must be a CyvivikBaseActivity, or this cast throws
        // ClassCastException.
        mActivity = (CyvivikBaseActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the fragment's onCreateOptionsMenu and onOptionsItemSelected would not
        // be called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first removes items added by the activity or by other fragments, so only the
        // profile toolbar items remain.
        menu.clear();
        mActivity.getMenuInflater().inflate(R.menu.profile_page_toolbar,menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_edit:

                // When FragmentUtils.isFragmentAvailable reports true, the tap is consumed without
                // opening an editor; the edit button in onClick follows the same rule.
                if (FragmentUtils.isFragmentAvailable(getFragmentManager(), getActivity())) {
                    return true;
                }
                EditProfileFragment fragment = new EditProfileFragment();
                Bundle bundle = new Bundle();
                // Same keys and values as the edit button path in onClick.
                bundle.putParcelable("profileData", profileModel);
                bundle.putParcelable("Address", address);
                ((CyvivikBaseActivity)getActivity()).replaceFragment(fragment, bundle,true);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without attaching, because the framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_my_profile, container, false);

        verifiedIcon = (ImageView)rootView.findViewById(R.id.otp_status_verified);
        mActivity.setHeaderName("My Profile");
        // Both buttons route to this fragment's onClick.
        rootView.findViewById(R.id.btn_edit_profile).setOnClickListener(this);
        rootView.findViewById(R.id.btn_my_courses).setOnClickListener(this);
        // Runs each time the view is created, so returning to this fragment from the back stack
        // fetches the profile again.
        loadProfile(8);
        setShowPlusButton(false);
        setHeaderName("My Profile");
        mActivity.setBackButtonVisiblity(true);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Screen tracking is recorded only for student users.
        if (UserPrefs.getUserType(mActivity).equalsIgnoreCase(UserType.STUDENT.getUserType())) {
            StatsUtils.trackScreen("student_profile");
        }

        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // On first creation the field is still null, and the fetch started in onCreateView fills
        // the view later. This branch redraws a profile kept by the fragment instance when only
        // its view was rebuilt.
        if(null!=profileModel){
            showProfile(profileModel);
        }
    }

    /**
     * Handles every response for this fragment. The progress dialog is removed first so it also
     * closes on failure. A failed request, a false status (shown with the server message) and any
     * exception while parsing or rendering each end in a message to the user. Unknown request
     * types are ignored.
     */
    @Override
    public void updateView(String response, boolean isSuccess, int requestType) {
        try {

            mActivity.removeProgressDialog();
            if (!isSuccess) {
                MessageUtils.showMessage(mActivity, getActivity().getString(R.string.some_error_occurred));
                return;
            }

            switch (requestType) {

                case 8:
                    LoginResponseModel responseModel = new Gson().fromJson(response, LoginResponseModel.class);

                    if(responseModel.isStatus()== true) {
                        // The field must be set before toProfileModel, which writes into it and
                        // returns it. Without this line the first load would throw
                        // NullPointerException inside toProfileModel, which the catch below turns
                        // into a generic error. profileModel1 is therefore the same object as the
                        // field.
                        profileModel = new ProfileModel();
                        ProfileModel profileModel1 = toProfileModel(responseModel.getResult_data());
                        showProfile(profileModel1);
                    }else {
                        MessageUtils.showMessage(getActivity(),responseModel.getMessage());
                    }
                    break;



                default:
                    break;

            }

        } catch (Exception e) {
            e.printStackTrace();
            MessageUtils.showMessage(mActivity, mActivity.getString(R.string.some_error_occurred));
        }
    }

    /**
     * Fills the layout from the given model. It looks views up through getView(), so it must run
     * after onCreateView has returned a view.
     */
    private void showProfile(ProfileModel profileModel){

        ImageView profileImage = (ImageView) getView().findViewById(R.id.profileImg);
        TextView name = (TextView) getView().findViewById(R.id.profile_name);
        TextView email = (TextView) getView().findViewById(R.id.txv_email_id);
        TextView emailTitle = (TextView) getView().findViewById(R.id.email_id_title);
        TextView mobileTitle = (TextView) getView().findViewById(R.id.mobile_title);
        TextView qualificationTitle = (TextView) getView().findViewById(R.id.qualification_title);
        TextView experienceTitle = (TextView) getView().findViewById(R.id.experience_title);
        TextView schoolTitle = (TextView) getView().findViewById(R.id.school_title);
        TextView aboutTitle = (TextView) getView().findViewById(R.id.about_title);
        TextView locationText = (TextView) getView().findViewById(R.id.txvLocationName);
        TextView mobileTxv = (TextView) getView().findViewById(R.id.txv_mobile_no);
        TextView gradeCountTxv = (TextView) getView().findViewById(R.id.txvGradeCount);
        TextView subjectCountTxv = (TextView) getView().findViewById(R.id.txvSubjectCount);
        TextView qualificationTxv = (TextView) getView().findViewById(R.id.txv_qualification_name);
        TextView experienceTxv = (TextView) getView().findViewById(R.id.txv_experience);
        TextView schoolTxv = (TextView) getView().findViewById(R.id.txv_school_name);
        TextView aboutusTxv = (TextView) getView().findViewById(R.id.txv_aboutus);
        TextView profileType = (TextView) getView().findViewById(R.id.txv_profile_type);
        TextView tv_locality = (TextView) getView().findViewById(R.id.txv_locality);
        TextView tv_locality_title = (TextView) getView().findViewById(R.id.txv_locality_title);


        // Student and parent match the session user type ignoring case; subject teacher matches
        // when the type contains that value, which is case-sensitive. With no match the label
        // keeps its layout text.
        if (UserSession.getInstance().getLoginResult().getUser_type().equalsIgnoreCase(UserType.STUDENT.getUserType())) {
            profileType.setText(UserType.STUDENT.getUserType());
        }
        else if (UserSession.getInstance().getLoginResult().getUser_type()
                .contains(UserType.SUBJECT_TEACHER.getUserType())) {

            profileType.setText(UserType.SUBJECT_TEACHER.getUserType());

        }
        else if (UserSession.getInstance().getLoginResult().getUser_type().equalsIgnoreCase(UserType.PARENT.getUserType())) {

            profileType.setText(UserType.PARENT.getUserType());

        }

        Picasso.with(getActivity()).setIndicatorsEnabled(false);
        // For login modes "2" and "3" the picture comes from the session's login result instead of
        // the fetched profile. In either case a pending or failed load shows the default account
        // icon, and the image is cropped to a circle.
        if (!UserPrefs.getLoginMode(mActivity).equalsIgnoreCase("2") && !UserPrefs.getLoginMode(mActivity).equalsIgnoreCase("3")) {
            Picasso.with(mActivity).load(profileModel.getImage()).error(R.drawable.ic_account_circle_white_48dp).placeholder(R.drawable.ic_account_circle_white_48dp).transform(new CircleTransformation()).into(profileImage);
        }
        else{
            LoginResultModel result =UserSession.getInstance().getLoginResult();

            Picasso.with(mActivity).load(result.getPersonal().getImage()).error(R.drawable.ic_account_circle_white_48dp).placeholder(R.drawable.ic_account_circle_white_48dp).transform(new CircleTransformation()).into(profileImage);
        }

        name.setText(profileModel.getName());

        // Optional fields follow one rule: a blank value hides both the value view and its title
        // view. Location, grade count and subject count are the exceptions; when these are blank
        // their views are left as they are.
        if (!StringUtils.isBlank(profileModel.getEmail())) {
            email.setText(profileModel.getEmail());
        } else{
            emailTitle.setVisibility(View.GONE);
            email.setVisibility(View.GONE);
        }
        if (!StringUtils.isBlank(profileModel.getLocation())) {
            locationText.setText(profileModel.getLocation());
        }
        if (!StringUtils.isBlank(profileModel.getMobileNo())) {
            mobileTxv.setText(profileModel.getMobileNo());
            // The verification state comes from the session's login result, not from the fetched
            // profile. The icon is hidden along with the number when no mobile number is present.
            if(UserSession.getInstance().getLoginResult().isIs_mobile_verified()){
                verifiedIcon.setImageResource(R.drawable.verifiedmobile);

            }else{
                verifiedIcon.setImageResource(R.drawable.notverifiedmobile);
            }
        }else {
            mobileTxv.setVisibility(View.GONE);
            mobileTitle.setVisibility(View.GONE);
            verifiedIcon.setVisibility(View.GONE);
        }
        if (!StringUtils.isBlank(profileModel.getTotalGrades())) {
            gradeCountTxv.setText(profileModel.getTotalGrades());
        }
        if (!StringUtils.isBlank(profileModel.getTotalSubjects())) {
            subjectCountTxv.setText(profileModel.getTotalSubjects());
        }
        if (!StringUtils.isBlank(profileModel.getQualification())) {
            qualificationTxv.setText(profileModel.getQualification());
        } else {
            qualificationTitle.setVisibility(View.GONE);
            qualificationTxv.setVisibility(View.GONE);
        }
        // A value of "0" counts as empty: experience "0" hides both views, while "3" is shown as
        // it is.
        if (!StringUtils.isBlank(profileModel.getExperience()) && !profileModel.getExperience().equalsIgnoreCase("0")) {
            experienceTxv.setText(profileModel.getExperience());
        } else{
            experienceTxv.setVisibility(View.GONE);
            experienceTitle.setVisibility(View.GONE);
        }
        if (!StringUtils.isBlank(profileModel.getSchoolName())) {
            schoolTxv.setText(profileModel.getSchoolName());
        } else {
            schoolTxv.setVisibility(View.GONE);
            schoolTitle.setVisibility(View.GONE);
        }
        if (!StringUtils.isBlank(profileModel.getAboutUs())) {
            aboutusTxv.setText(profileModel.getAboutUs());
        } else{
            aboutusTxv.setVisibility(View.GONE);
            aboutTitle.setVisibility(View.GONE);
        }
        // At this point the model's address is the residential address, which toProfileModel sets
        // last.
        if (!StringUtils.isBlank(profileModel.getAddress())) {
            tv_locality.setText(profileModel.getAddress());

        } else {
            tv_locality_title.setVisibility(View.GONE);
            tv_locality.setVisibility(View.GONE);
        }
    }

    /**
     * Writes into the profileModel field rather than a new object, so the field must be non-null
     * and the caller gets the same instance back.
     */
    private ProfileModel toProfileModel(LoginResultModel resultModel) {
        String concateName = "";

        profileModel.setAboutUs(resultModel.getPersonal().getAboutUs());
        profileModel.setEmail(resultModel.getPersonal().getEmail());
        profileModel.setExperience(resultModel.getPersonal().getExperience());
        profileModel.setTotalGrades(resultModel.getTotal_grades());

        profileModel.setLocation(resultModel.getPersonal().getAddress1());
        profileModel.setMobileNo(resultModel.getPersonal().getMobile_no());
        // The full name joins first and last name with a space: "Ann" and "Lee" give "Ann Lee", a
        // blank last name gives "Ann", and a blank first name with "Lee" gives " Lee" with a
        // leading space.
        if (StringUtils.isBlank(resultModel.getPersonal().getName())) {
            concateName = "";
        } else {
            concateName = resultModel.getPersonal().getName();
        }
        if (!StringUtils.isBlank(resultModel.getPersonal().getLast_name())) {
            concateName = concateName + " " + resultModel.getPersonal().getLast_name();
        }
        profileModel.setName(concateName);
        profileModel.setImage(resultModel.getPersonal().getImage());

        profileModel.setQualification(resultModel.getPersonal().getQualification());
        profileModel.setSchoolName(resultModel.getPersonal().getSchoolName());

        // setAddress is called twice here; the residential address set two lines below replaces
        // this value.
        profileModel.setAddress(resultModel.getPersonal().getAddress());
        profileModel.setTotalSubjects(resultModel.getTotal_subjects());
        profileModel.setAddress(resultModel.getPersonal().getResidential_Adress());



        return profileModel;
    }

    /**
     * Sends a POST for the given request type. Without a network it shows a message and sends
     * nothing, so no progress dialog appears. Only type 8 has a URL; any other type leaves it
     * empty. The progress dialog shown here is removed in updateView.
     */
    private void loadProfile(int requestType) {
        if (!NetworkUtils.isNetworkAvailable(mActivity)) {
            MessageUtils.showMessage(mActivity, getString(R.string.toast_error_network));
            return;
        }
        String url = "";
        switch (requestType) {
            case 8:
                url = "https://api.example:3000/user/profile";
        }

        mActivity.showProgressDialog();
        // This fragment is passed as the UpdateViewListener, so the response comes back through
        // updateView with the same requestType.
        ParamStringRequest paramStringRequest = ParamStringRequest.newPostRequest(url,
                new ProfileFetchRequest(this, getActivity(), this, requestType), buildRequestParams(requestType));
        ((CyvivikApplication) mActivity.getApplicationContext()).getPreferences().addToRequestQueue(paramStringRequest, url);
    }

    /**
     * Starts from getBaseParams and adds the type 8 profile fields; any other type gets only the
     * base parameters.
     */
    private Map<String, String> buildRequestParams(int requestType) {
        Map<String, String> map = getBaseParams();
        try {
            switch (requestType) {
                case 8:

                    map.put("wall_need", "no");
                    map.put("userId", UserPrefs.getUserId(mActivity));
                    map.put("token", UserPrefs.getToken(mActivity));
                    // The concatenation turns the boolean into the text "true" or "false".
                    map.put("is_guest_user",""+UserSession.getInstance().getLoginResult().is_guest_user()+"");
                    break;

                default:
                    break;
            }
            // the auth token is left out of the log
            Map<String, String> loggedParams = new HashMap<>(map);
            loggedParams.remove("token");
            Log.i("Request ---- " + requestType, loggedParams.toString());
        } catch (Exception e) {
        }


        return map;
    }

    /**
     * The edit button opens EditProfileFragment exactly as the edit menu item does. The courses
     * button starts CourseListingActivity with the extras key_courselisting_type 124 and
     * key_override_animation true.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_edit_profile:

                if (FragmentUtils.isFragmentAvailable(getFragmentManager(), getActivity())) {
                    return ;
                }

                EditProfileFragment fragment = new EditProfileFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("profileData", profileModel);
                bundle.putParcelable("Address", address);
                ((CyvivikBaseActivity)getActivity()).replaceFragment(fragment, bundle,true);
                break;


            case R.id.btn_my_courses:
                Intent intent = new Intent(mActivity, CourseListingActivity.class);
                intent.putExtra("key_courselisting_type", 124);
                intent.putExtra("key_override_animation", true);
                mActivity.startActivity(intent);
                break;


        }
    }
}
