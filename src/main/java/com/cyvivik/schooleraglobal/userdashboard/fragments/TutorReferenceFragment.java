/*
 * Shows two editable reference rows for a tutor, each with name, phone, email and relation. It
 * loads any saved references from the server into those rows and posts both rows back when the
 * done button is tapped. onCreateView sends the list request (code 147) and inflates the rows;
 * updateView handles the replies for both codes and fills the rows through popouLateUi. Picking a
 * relation opens ChooseRelationActivity with request code 140, and the shared index field records
 * which row onActivityResult should update. Each row keeps its server reference id in the row
 * view's tag and its relation id in the relation TextView's tag, and getArray reads both tags to
 * build the save payload.
 */
package com.cyvivik.schooleraglobal.userdashboard.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.userdashboard.activities.ChooseRelationActivity;
import com.cyvivik.schooleraglobal.userdashboard.activities.TutorBaseActivity;
import com.cyvivik.schooleraglobal.userdashboard.models.CityListResponseModel;
import com.cyvivik.schooleraglobal.userdashboard.models.TutorReference;
import com.cyvivik.schooleraglobal.userdashboard.models.TutorReference.TutorReferenceList;
import com.cyvivik.schooleraglobal.userdashboard.models.TutorReferenceResponse;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TutorReferenceFragment extends BaseFragment implements View.OnClickListener{
    private View view;
    /**
     * Starts at -1 and is incremented before each row is labeled, so the two rows read "Reference
     * 1" and "Reference 2".
     */
    private int count = -1;
    CyvivikBaseActivity activity;
    LinearLayout linearLayout;
    /**
     * Position of the row whose relation was last tapped. It is set in the click listener and read
     * in onActivityResult, so only one relation pick can be pending at a time.
     */
    int index;
    /**
     * Reference list parsed from the 147 reply; popouLateUi reads at most its first two entries.
     */
    private ArrayList<TutorReferenceList> referencelist;
    private boolean isToSaveOnServer = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = ((CyvivikBaseActivity) getActivity());
        View view = inflater.inflate(R.layout.tutor_ref_frag, container,false);
       linearLayout = view.findViewById(R.id.layout_reference);
        Button save = view.findViewById(R.id.done_btn);
        // The list request goes out before the rows are built. popouLateUi reads children 0 and 1,
        // so the rows must exist by the time a 147 reply is handled.
        hitApiRequest(147);
        inflateLayouts();
        save.setOnClickListener(this);
        mActivity.setHeaderName("Tutor Verification");


        return view;
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }



    private void inflateLayouts() {
        // Exactly two rows are built here, and popouLateUi and getArray both loop over indexes 0
        // and 1, so they depend on this count.
        for (int i=0;i<2;i++)
        {
            count++;
            View child = activity.getLayoutInflater().inflate(R.layout.layout_references,null);
            TextView reference = child.findViewById(R.id.txv_refe);
            reference.setText("Reference " + (count + 1));
            final TextView tVrelation = child.findViewById(R.id.txv_relation);
            // The tag starts empty and is replaced by a relation id once one is chosen or
            // loaded.
            tVrelation.setTag("");
            tVrelation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's position is looked up at click time, and it matches the index
                    // getChildAt uses in onActivityResult.
                    index = linearLayout.indexOfChild(child);
                    Intent intent = new Intent(activity , ChooseRelationActivity.class);
                    // The activity is launched through the host activity with request code 140,
                    // which onActivityResult matches.
                    mActivity.startActivityForResult(intent,140);

                }
            });
            linearLayout.addView(child);

        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 140 with non-null data updates a row; resultCode is not checked, so the extras
        // are read whenever data is present.
        if (requestCode==140 && data != null)
        {
            String relationName = data.getStringExtra("RelationName");
            String relationId = data.getStringExtra("RelationId");
            View child = linearLayout.getChildAt(index);
             TextView relation = child.findViewById(R.id.txv_relation);
            relation.setText(relationName);
            // The id is stored in the tag, where isDataValid and getArray read it; the text only
            // shows the relation name.
            relation.setTag(relationId);

        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId())
        {
            case R.id.done_btn:
                hitApiRequest(146);
                break;
        }

    }
    /**
     * Checks one row in a fixed order. Any blank field or a missing relation id fails with no
     * message; after that the phone is checked before the email, so at most one message shows. For
     * example, a filled row with an invalid phone shows the phone message and never reaches the
     * email check.
     */
    private boolean isDataValid(int position){
        boolean flag = true;
        View layout = linearLayout.getChildAt(position);
        EditText name = layout.findViewById(R.id.edt_name);
        EditText mobile = layout.findViewById(R.id.edt_phone);
        EditText email = layout.findViewById(R.id.edt_email);
        TextView relation = layout.findViewById(R.id.txv_relation);

        if (StringUtils.isBlank(name.getText().toString()) ||
                StringUtils.isBlank(mobile.getText().toString()) ||
                StringUtils.isBlank(email.getText().toString()) ||
                StringUtils.isBlank(relation.getTag().toString())) {
            flag = false;
        } else if (!StringUtils.isValidPhoneNumber(mobile.getText().toString(), false, 10)) {
            MessageUtils.showMessage(activity,"Please enter a valid phone number");
            flag = false;
        } else if (!StringUtils.isMatchingPattern(email.getText().toString(),false)) {
            MessageUtils.showMessage(activity,"Please enter a valid emial id");
            flag = false;
        }
        return flag;
    }

    private void hitApiRequest(int requestCode){
        // With no network the method returns before the progress dialog appears, so no dialog is
        // left open.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            MessageUtils.showMessage(activity,getString(R.string.toast_error_network));
            return;
        }
        String url = "";
        // Code 146 posts the save and 147 fetches the saved list; any other code leaves url empty.
        switch (requestCode) {
            case 146:
                url = "https://app.example/2_6/Users/addTutorReferences";
                break;
            case 147:
                url = "https://app.example/2_6/Users/tutorReferenceslist";
                break;
        }
        activity.showProgressDialog();
        StringResponseListener stringResponseListener = new StringResponseListener(activity,this,requestCode) {
        };
        // The same requestCode goes to both the listener and getParams, so the save body is
        // attached only for 146.
        ParamStringRequest request = ParamStringRequest.newPostRequest(url,stringResponseListener, getParams(requestCode));
        ((CyvivikApplication) activity.getApplicationContext()).getPreferences().addToRequestQueue(request, url);
    }

    @Override
    public void updateView(String response, boolean isSuccess, int requestCode) {
        try {
            // The dialog is dismissed before the success check, so it also closes on failed
            // replies.
            activity.removeProgressDialog();
            if (!isSuccess) {
                MessageUtils.showMessage(activity,getString(R.string.some_error_occurred));
                return;
            }

            // The request code tells the save reply (146) apart from the list reply (147).
            switch (requestCode) {
                case 146:
                    // Once saved, the flow moves on to TutorDasboardBaseFragment. A false status shows
                    // the server's message and keeps the form.
                    CityListResponseModel responseModel = new Gson().fromJson(response, CityListResponseModel.class);
                    if (responseModel.isStatus()) {
                        ((TutorBaseActivity)getActivity()).replaceFragment(new TutorDasboardBaseFragment(),null,false);
                    }else {
                        MessageUtils.showMessage(activity,responseModel.getMessage());

                    }
                    break;
                case 147:
                    TutorReferenceResponse data = new Gson().fromJson(response, TutorReferenceResponse.class);
                    // Each early break below leaves both rows blank and editable, so a tutor with
                    // no stored references just sees empty rows.
                    if (!data.isStatus()) {
                        break;
                    }

                    TutorReference result_data = data.getResult_data();
                    if (result_data==null){
                        break;
                    }
                    referencelist = result_data.getReferences();
                    if (referencelist==null || referencelist.size()<=0){
                        break;
                    }
                    popouLateUi();
                    break;
            }
        }catch (Exception e){
            // Parse and cast errors are caught here, so a malformed reply leaves the screen as it
            // was.
            e.printStackTrace();
        }
    }

    /**
     * Copies up to two server references into the rows by position. With one entry only row 0 is
     * filled, and with three the third is ignored. A null entry is skipped and leaves its row
     * untouched, and null fields become empty text.
     */
    private void popouLateUi(){
        int size = referencelist.size();
        TutorReferenceList tutorReferenceList;
        for (int i=0;i<2;i++){
            if (i>=size){
                break;
            }
            tutorReferenceList = referencelist.get(i);
            if (tutorReferenceList == null){
                continue;
            }
            View layout = linearLayout.getChildAt(i);
            // The reference id on the row view marks the row as loaded from the server, and
            // getArray sends it back as edit_id.
            layout.setTag(tutorReferenceList.getId());
            EditText name = layout.findViewById(R.id.edt_name);
            EditText mobile = layout.findViewById(R.id.edt_phone);
            EditText email = layout.findViewById(R.id.edt_email);
            TextView relation = layout.findViewById(R.id.txv_relation);

            name.setText(tutorReferenceList.getName()==null?"":tutorReferenceList.getName());
            mobile.setText(tutorReferenceList.getPhone_no()==null?"":tutorReferenceList.getPhone_no());
            email.setText(tutorReferenceList.getEmailid()==null?"":tutorReferenceList.getEmailid());
            relation.setText(tutorReferenceList.getRelation_name()==null?"":tutorReferenceList.getRelation_name());
            // The relation id goes in the tag, matching what onActivityResult stores after a
            // manual pick.
            relation.setTag(tutorReferenceList.getRelation());


        }
    }


    /**
     * Every request carries result=json, userId and token on top of getBaseParams(); only 146 adds
     * jsonResult.
     */
    private Map<String,String> getParams(int requestCode){
        Map<String,String> params = getBaseParams();
        params.put("result", "json");
        params.put("userId", UserPrefs.getUserId(activity));
        params.put("token", UserPrefs.getToken(activity));
        switch (requestCode){
            case 146:
                try {
                    params.put("jsonResult",getJsonParam());
                }catch (JSONException e){
                    e.printStackTrace();
                }
                break;
        }

        // only the parameter names are logged, the token stays out of the log
        Log.i("Request ---- " + requestCode, params.keySet().toString());
        return params;
    }

    /**
     * Produces a body shaped like
     * {"references":[{"name":..,"email":..,"phone_no":..,"edit_id":..,"relation":..},{...}]}.
     */
    private String getJsonParam() throws JSONException{
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("references",getArray());
        return jsonObject.toString();
    }

    private JSONArray getArray() {
        JSONArray jsonArray = new JSONArray();
        for (int i=0;i<2;i++) {
            try {
                isToSaveOnServer = true;
                View child = linearLayout.getChildAt(i);
                // Only popouLateUi sets a row's tag, so a row never loaded from the server has no
                // tag and sends no edit_id.
                String tag = child.getTag() == null ? "" : child.getTag().toString();
                EditText name =( EditText) child.findViewById(R.id.edt_name);
                EditText phone = (EditText)child.findViewById(R.id.edt_phone);
                EditText email =(EditText) child.findViewById(R.id.edt_email);
                TextView relation = (TextView)child.findViewById(R.id.txv_relation);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("name", name.getText().toString());
                jsonObject.put("email", email.getText().toString());
                jsonObject.put("phone_no", phone.getText().toString());
                if (!StringUtils.isBlank(tag)) {
                    jsonObject.put("edit_id", tag);
                }
                // The relation tag starts as "" in inflateLayouts, so a row with no relation
                // picked sends an empty relation.
                jsonObject.put("relation", relation.getTag().toString());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
                // A JSONException stops the loop, so the array may hold fewer than two entries.
                break;
            }
        }
        return jsonArray;
    }
}
