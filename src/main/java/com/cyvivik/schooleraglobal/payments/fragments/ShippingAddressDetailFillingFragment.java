/*
 * Collects a shipping address and, when the same-as-shipping box is cleared, a separate billing
 * address, then posts both to a save endpoint. Creating the view requests the state list. The
 * state response fills both state spinners and wires their listeners, and each state selection
 * requests that state's cities. The shared spinnerSelected flag tells the city response which city
 * spinner to fill. Arguments carry the transaction id and, when "edit" is present, saved values to
 * prefill; every network call goes out through hitApiRequest and returns through updateView keyed
 * by request code, while onClick handles the two toggles and validated submission.
 */
package com.cyvivik.schooleraglobal.payments.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.models.BaseResponse;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.schooleraglobal.payments.models.City.Cities;
import com.cyvivik.schooleraglobal.payments.models.City.CityResponseModel;
import com.cyvivik.schooleraglobal.payments.models.address.StateResponseModel;
import com.cyvivik.schooleraglobal.payments.models.address.States;
import com.cyvivik.schooleraglobal.userlist.userlist.activities.MainActivity;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The fragment passes itself as the click listener for the submit button and both toggle texts,
 * and as the response target for every request, so onClick and updateView below are where all user
 * and network events arrive.
 */
public class ShippingAddressDetailFillingFragment extends BaseFragment {
    //shipping address
    EditText et_full_name, et_address, et_landmark, et_mobile, et_zipcode, et_city_name_shipping;
    Spinner spnr_state, spnr_city;
    SpinerCustomAdapterState spinerCustomAdapterState;
    SpinerCustomAdapterCity spinerCustomAdapterCity;
    /**
     * Read from the "txnid" argument in onCreate and sent as "txnId" on save; it stays null when
     * the fragment has no arguments.
     */
    String txnID;
    private int spnr_city_id;
    /**
     * Last state id picked in either state spinner; both state listeners overwrite it, and it is
     * sent only as "stateId" in the cities request.
     */
    int spnr_state_id;
    TextView textview_make_default, same_billing_add;

    //billing address
    EditText et_full_name_billing, et_address_billing, et_landmark_billing, et_mobile_billing, et_city_name_billing, et_zipcode_billing;
    LinearLayout lin_lay_billing_address;
    Spinner spnr_state_billing, spnr_city_billing;

    /**
     * Drives both the billing block's visibility and which fields submit validates; starting at
     * true keeps the billing block hidden until the user clears the box.
     */
    private boolean isSameAsShippingAddres = true;
    /**
     * UI state of the make-default toggle; onClick reads it before flipping it. Trace from true:
     * the first tap sets paramIsDeafult to 1 and shows the checked box, then flips this to false;
     * the second tap sets 0 and shows the empty box.
     */
    private boolean isDefault = true;
    /**
     * Numeric 1/0 twin of isSameAsShippingAddres, sent as "isSame"; the same_billing_add click
     * updates both together so they stay in step.
     */
    private int isSameShippingAddress = 1;
    /**
     * Value sent as "isDefault" on save; it changes only in the make-default click branch.
     */
    private int paramIsDeafult = 1;
    /**
     * These four selections start at "1" and are overwritten by spinner listeners or, for
     * shipping, by edit-mode arguments. The shipping city one is filled with a city name rather
     * than an id, and the city-list loop matches it against names.
     */
    String selectedStateShippingID = "1";
    String selectedCityShippingID = "1";
    String selectedStateBillingID = "1";
    String selectedCityBillingID = "1";
    /**
     * Set only in edit mode from the "address_id" argument; submit reads that argument directly
     * when building the save request.
     */
    String addressID = "0";

    /**
     * Request codes that hitApiRequest switches on and that the response listener hands back to
     * updateView, so the three values must stay distinct.
     */
    static final int API_SAVESHIPANDBILLADDRESS = 185;
    /**
     * Tags stored in spinnerSelected to record which state spinner asked for cities.
     */
    static final int spinnerSelectedStateShipping = 1;
    static final int spinnerSelectedStateBilling = 2;
    static final int API_GETAllCITIES_BY_STATE = 188;
    static final int API_GETAllSTATE = 187;
    /**
     * Single field read when a cities response arrives, so that response is routed by whichever
     * state spinner fired most recently, not necessarily the one that sent the request.
     */
    int spinnerSelected;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            txnID = getArguments().getString("txnid");
            if (getArguments().getString("edit") != null) {
                addressID = getArguments().getString("address_id");
                selectedStateShippingID = "" + getArguments().getString("stateId");
                selectedCityShippingID = "" + getArguments().getString("cityId");
            }
        }
        Log.e("txnID", "txnID" + txnID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_shipping_fill_detail, null);
        // Passing this routes taps to onClick, which tells the three views apart by id.
        rootView.findViewById(R.id.submit).setOnClickListener(this);
        textview_make_default = rootView.findViewById(R.id.textview_make_default);
        textview_make_default.setOnClickListener(this);

        same_billing_add = rootView.findViewById(R.id.same_billing_add);
        same_billing_add.setOnClickListener(this);

        //shipping address
        et_full_name = rootView.findViewById(R.id.et_full_name);
        et_address = rootView.findViewById(R.id.et_address);
        et_landmark = rootView.findViewById(R.id.et_landmark);
        spnr_state = rootView.findViewById(R.id.spnr_state);
        spnr_city = rootView.findViewById(R.id.spnr_city);
        et_mobile = rootView.findViewById(R.id.et_mobile);
        et_zipcode = rootView.findViewById(R.id.et_zipcode);

        //billing address
        et_full_name_billing = rootView.findViewById(R.id.et_full_name_billing);
        et_address_billing = rootView.findViewById(R.id.et_address_billing);
        et_landmark_billing = rootView.findViewById(R.id.et_landmark_billing);
        spnr_state_billing = rootView.findViewById(R.id.spnr_state_billing);
        spnr_city_billing = rootView.findViewById(R.id.spnr_city_billing);
        et_mobile_billing = rootView.findViewById(R.id.et_mobile_billing);
        et_zipcode_billing = rootView.findViewById(R.id.et_zipcode_billing);

        //City Editext
        et_city_name_shipping = rootView.findViewById(R.id.et_city_name_shipping);
        et_city_name_billing = rootView.findViewById(R.id.et_city_name_billing);


        lin_lay_billing_address = rootView.findViewById(R.id.lin_lay_billing_address);
        // Edit mode prefills only shipping fields; the "" + prefix turns a missing argument into
        // the text "null" in the field rather than leaving it empty.
        if (getArguments().getString("edit") != null) {
            et_full_name.setText("" + getArguments().getString("name"));
            et_address.setText("" + getArguments().getString("address"));
            et_landmark.setText("" + getArguments().getString("location"));
            et_mobile.setText("" + getArguments().getString("phoneNo"));
            et_zipcode.setText("" + getArguments().getString("zipcode"));

        }
        // The drawables must match the flags because onClick only reacts to taps; with both flags
        // true initially, the billing block is hidden and both boxes start checked.
        if (isSameAsShippingAddres) {
            lin_lay_billing_address.setVisibility(View.GONE);
            same_billing_add.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_box, 0, 0, 0);
            same_billing_add.setCompoundDrawablePadding(2);
        } else {
            lin_lay_billing_address.setVisibility(View.VISIBLE);
            same_billing_add.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_box_outline_blank_black_24dp, 0, 0, 0);
            same_billing_add.setCompoundDrawablePadding(2);
        }
        if (isDefault) {
            textview_make_default.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_box, 0, 0, 0);
            textview_make_default.setCompoundDrawablePadding(2);
        } else {
            textview_make_default.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_box_outline_blank_black_24dp, 0, 0, 0);
            textview_make_default.setCompoundDrawablePadding(2);
        }

        // Only the state list is requested here; the city list depends on a state being selected
        // in the response handler.
        hitApiRequest(API_GETAllSTATE, (HashMap<String, String>) getParams(mActivity));
        return rootView;
    }

    /**
     * Each case first checks connectivity: without a network it shows a toast and sends nothing,
     * otherwise it shows the progress dialog that updateView later removes. The listener carries
     * the request code back so updateView can tell the responses apart. An unknown code falls
     * through the switch and does nothing.
     */
    public void hitApiRequest(int requestCode, HashMap<String, String> params) {

        switch (requestCode) {

            // Save request: params are built and validated in onClick before arriving here.
            case API_SAVESHIPANDBILLADDRESS:
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    MessageUtils.showMessage(getActivity(), getActivity().getString(R.string.toast_error_network));
                } else {
                    ((CyvivikBaseActivity) getActivity()).showProgressDialog();
                    String url = "https://api.shop.example/app/webroot/v10/Users/saveUserShipAndBillAddress";
                    ParamStringRequest request = ParamStringRequest.newPostRequest(url, new StringResponseListener(getActivity(), this, API_SAVESHIPANDBILLADDRESS), params);
                    ((CyvivikApplication) getActivity().getApplicationContext()).getPreferences().addToRequestQueue(request, url);
                }
                break;

            case API_GETAllSTATE:
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    MessageUtils.showMessage(getActivity(), getActivity().getString(R.string.toast_error_network));
                } else {
                    ((CyvivikBaseActivity) getActivity()).showProgressDialog();
                    String url = "https://api.shop.example/app/webroot/v10/Users/getAllStates";
                    ParamStringRequest request = ParamStringRequest.newPostRequest(url, new StringResponseListener(getActivity(), this, API_GETAllSTATE), params);
                    ((CyvivikApplication) getActivity().getApplicationContext()).getPreferences().addToRequestQueue(request, url);
                }
                break;
            // Cities request: params carry "stateId" from whichever state spinner fired.
            case API_GETAllCITIES_BY_STATE:
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    MessageUtils.showMessage(getActivity(), getActivity().getString(R.string.toast_error_network));
                } else {
                    ((CyvivikBaseActivity) getActivity()).showProgressDialog();
                    String url = "https://api.shop.example/app/webroot/v10/Users/getAllCitiesByState";
                    ParamStringRequest request = ParamStringRequest.newPostRequest(url, new StringResponseListener(getActivity(), this, API_GETAllCITIES_BY_STATE), params);
                    ((CyvivikApplication) getActivity().getApplicationContext()).getPreferences().addToRequestQueue(request, url);
                }
                break;
        }
    }

    @Override
    public void updateView(String response, boolean isSuccessful, int requestCode) {
        // A response arriving after the fragment is detached is ignored, before any activity cast,
        // since every later step needs the activity.
        if (getActivity() == null) {
            return;
        }
        ((CyvivikBaseActivity) getActivity()).removeProgressDialog();
        if (!isSuccessful) {
            MessageUtils.showMessage(getActivity(), response);
        } else {
            switch (requestCode) {
                // The server message is shown whether or not the save succeeded; only on success
                // does it pop this fragment and reopen MainActivity with the payment-done extra
                // set to "true".
                case API_SAVESHIPANDBILLADDRESS:
                    Gson shipAddress = new Gson();
                    BaseResponse shipAddressResponse = shipAddress.fromJson(response, BaseResponse.class);
                    MessageUtils.showMessage(getActivity(), shipAddressResponse.getMessage());
                    if (shipAddressResponse.isStatus()) {
                        getFragmentManager().popBackStack();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("send_to_my_course", true);
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        intent.putExtra(ShippingAddressListingFragment.ISPAYMENT_DONE, "true");
                        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and removes
                        // activities above it, and finish() then closes the current host.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        getActivity().startActivity(intent);
                        getActivity().finish();
                    }
                    break;
                case API_GETAllSTATE:
                    Gson gson = new Gson();
                    StateResponseModel stateResponseModel = gson.fromJson(response, StateResponseModel.class);

                    // On a false status nothing is wired, so the spinners stay empty and no cities
                    // are requested.
                    if (stateResponseModel.getStatus()) {
                        final ArrayList<States> stateList = stateResponseModel.getResult_data().getStates();
                        // One adapter instance backs both state spinners, so shipping and billing
                        // show the same list and the billing listener reads its items from it too.
                        spinerCustomAdapterState = new SpinerCustomAdapterState(getActivity(), stateList);
                        spnr_state.setAdapter(spinerCustomAdapterState);
                        //shipping adddress state selected
                        spnr_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                spinnerSelected = spinnerSelectedStateShipping;
                                selectedStateShippingID = "" + spinerCustomAdapterState.getItem(position).getId();
                                HashMap<String, String> params = (HashMap<String, String>) getParams(mActivity);
                                spnr_state_id = spinerCustomAdapterState.getItem(position).getId();
                                params.put("stateId", "" + spnr_state_id);
                                hitApiRequest(API_GETAllCITIES_BY_STATE, params);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                        //shipping adddress city selected
                        spnr_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // Stores the city name, not an id, which is what the name
                                // comparison in the cities branch expects.
                                selectedCityShippingID = "" + spinerCustomAdapterCity.getItem(position).getName();

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });


                        //billing adddress state selected
                        spnr_state_billing.setAdapter(spinerCustomAdapterState);
                        // Mirrors the shipping listener but tags the request as billing, so the
                        // cities response fills the billing city spinner instead.
                        spnr_state_billing.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                spinnerSelected = spinnerSelectedStateBilling;
                                selectedStateBillingID = "" + spinerCustomAdapterState.getItem(position).getId();
                                HashMap<String, String> params = (HashMap<String, String>) getParams(mActivity);
                                spnr_state_id = spinerCustomAdapterState.getItem(position).getId();
                                params.put("stateId", "" + spnr_state_id);
                                hitApiRequest(API_GETAllCITIES_BY_STATE, params);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });

                        //billing adddress city selected
                        spnr_city_billing.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // spinerCustomAdapterCity holds whichever city list loaded most
                                // recently, so this lookup uses that list.
                                selectedCityBillingID = "" + spinerCustomAdapterCity.getItem(position).getId();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });

                        // Preselects the shipping state by comparing each id as text with
                        // selectedStateShippingID. Example: an edit argument "7" selects the state
                        // whose id is 7; with the default "1" the state with id 1 is chosen if
                        // present. If several match, the last wins; if none match, position 0
                        // stays.
                        for (int i = 0; i < stateList.size(); i++) {
                            if (("" + stateList.get(i).getId()).equals(selectedStateShippingID)) {
                                spnr_state.setSelection(i);
                            }
                        }
                    }
                    break;
                case API_GETAllCITIES_BY_STATE:
                    Gson gson1 = new Gson();
                    CityResponseModel cityResponseModel = gson1.fromJson(response, CityResponseModel.class);
                    if (cityResponseModel.getStatus()) {
                        final ArrayList<Cities> citiesArrayList = cityResponseModel.getResult_data().getCities();
                        // Routing depends on spinnerSelected, set by the state listener just
                        // before the request; any other value leaves both city spinners untouched.
                        if (spinnerSelected == spinnerSelectedStateShipping) {
                            // The city adapter field is replaced on every response, so both city
                            // listeners read from the newest list.
                            spinerCustomAdapterCity = new SpinerCustomAdapterCity(getActivity(), citiesArrayList);
                            spnr_city.setAdapter(spinerCustomAdapterCity);

                            // Matches by name because selectedCityShippingID holds a name after a
                            // tap; in edit mode it holds the "cityId" argument and selects only if
                            // that text equals a city name.
                            for (int i = 0; i < citiesArrayList.size(); i++) {
                                if (("" + citiesArrayList.get(i).getName()).equals(selectedCityShippingID)) {
                                    spnr_city.setSelection(i);
                                }
                            }
                        } else if (spinnerSelected == spinnerSelectedStateBilling) {
                            // The billing city gets no preselection and stays at its first entry
                            // until the user picks one.
                            spinerCustomAdapterCity = new SpinerCustomAdapterCity(getActivity(), citiesArrayList);
                            spnr_city_billing.setAdapter(spinerCustomAdapterCity);
                        }
                    }
                    break;
            }
        }
    }


    /**
     * Starts from the host activity's base params and adds token, user id and "result"="json" for
     * every request. Callers cast the result to HashMap and add more keys, so getBaseParams must
     * return a mutable HashMap. The context is used only for the preference lookups.
     */
    final Map<String, String> getParams(Context context) {
        Map<String, String> paramsMap = ((CyvivikBaseActivity) getActivity()).getBaseParams();
        paramsMap.put("token", UserPrefs.getToken(context));
        paramsMap.put("userId", UserPrefs.getUserId(context));
        paramsMap.put("result", "json");
        return paramsMap;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textview_make_default:
                // The branch reads isDefault before it is flipped on the last line, so the
                // drawable and paramIsDeafult follow the value from before the tap.
                if (isDefault == true) {
                    paramIsDeafult = 1;
                    textview_make_default.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_box, 0, 0, 0);
                    textview_make_default.setCompoundDrawablePadding(2);
                } else {
                    paramIsDeafult = 0;
                    textview_make_default.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_box_outline_blank_black_24dp, 0, 0, 0);
                    textview_make_default.setCompoundDrawablePadding(2);
                }
                isDefault = !isDefault;
                break;
            case R.id.submit:
                StatsUtils.sendEvent("newaddress_submit_clicked");
                // Params are fetched before validation but are sent only if every check passes.
                HashMap<String, String> params = (HashMap<String, String>) getParams(mActivity);
                boolean isMissingFill = false;
                String missingMsgFill = "";
                // With a separate billing address, name, address, zip and mobile are required for
                // both forms; landmark and city-name fields are never required. With the box
                // checked only the four shipping fields are checked.
                if (isSameAsShippingAddres == false) {
                    if (et_full_name_billing.getText().toString().equals("") ||
                            et_address_billing.getText().toString().equals("") ||
                            et_zipcode_billing.getText().toString().equals("") ||
                            et_mobile_billing.getText().toString().equals("") ||
                            et_address.getText().toString().equals("") ||
                            et_full_name.getText().toString().equals("") ||
                            et_mobile.getText().toString().equals("") ||
                            et_zipcode.getText().toString().equals("")
                            ) {

                        missingMsgFill = "Please enter all the fields";
                        isMissingFill = true;
                    }
                } else {
                    if (et_full_name.getText().toString().equals("") ||
                            et_address.getText().toString().equals("") ||
                            et_mobile.getText().toString().equals("") ||
                            et_zipcode.getText().toString().equals("")

                            ) {
                        missingMsgFill = "Please enter all the fields";
                        isMissingFill = true;
                    }
                }

                // Zip checks run only after all required fields are present, and they test length,
                // not content. Example: "56001" fails with the 6-digit message, while any six
                // characters pass. The shipping zip is checked before the billing zip, so only the
                // first failure is reported.
                if (!isMissingFill) {
                    if (!isSameAsShippingAddres) {
                        if (et_zipcode.getText().toString().length() != 6) {
                            isMissingFill = true;
                            missingMsgFill = "Zip Code should be of 6 digit";
                        } else if (et_zipcode_billing.getText().toString().length() != 6) {
                            isMissingFill = true;
                            missingMsgFill = "Bill address zip code should be of 6 digit";
                        }
                    } else {
                        if (!isMissingFill) {
                            if (et_zipcode.getText().toString().length() != 6) {
                                isMissingFill = true;
                                missingMsgFill = "Zip Code should be of 6 digit";
                            }
                        }
                    }

                }

                // One toast shows whichever message was set last; nothing is sent when validation
                // fails.
                if (isMissingFill) {
                    MessageUtils.showMessage(getActivity(), missingMsgFill);
                } else {
                    // Billing fields are always included, even when "isSame" is 1, and are then
                    // the empty text of the hidden form. Shipping city goes as free text in
                    // "cityName", and the shipping state comes from the spinner selection.
                    params.put("address_id", "1");
                    params.put("txnId", txnID);
                    params.put("shipName", "" + et_full_name.getText().toString());
                    params.put("address", "" + et_address.getText().toString());
                    params.put("cityName", "" + et_city_name_shipping.getText().toString());
                    params.put("billingCityName", "" + et_city_name_billing.getText().toString());
                    params.put("locality", "" + et_landmark.getText().toString());
                    params.put("zip", "" + et_zipcode.getText().toString());
                    params.put("isDefault", "" + paramIsDeafult);
                    params.put("mobileNo", "" + et_mobile.getText().toString());
                    params.put("stateId", selectedStateShippingID);
                    params.put("isSame", "" + isSameShippingAddress);
                    params.put("billName", "" + et_full_name_billing.getText().toString());
                    params.put("billAddress", "" + et_address_billing.getText().toString());
                    params.put("billCity", selectedCityBillingID);
                    params.put("billLocality", "" + et_landmark_billing.getText().toString());
                    params.put("billZip", "" + et_zipcode_billing.getText().toString());
                    params.put("billIsDefault", "1");
                    params.put("billState", selectedStateBillingID);
                    // Existing address ids are forwarded only when the arguments carry them, which
                    // separates an update from a new save.
                    if (getArguments().getString("address_id") != null) {
                        params.put("shipAddressId", getArguments().getString("address_id"));
                    }
                    if (getArguments().getString("billing_id") != null) {
                        params.put("billAddressId", getArguments().getString("billing_id"));
                    }
                    hitApiRequest(API_SAVESHIPANDBILLADDRESS, params);
                }

                break;
            case R.id.same_billing_add:
                // The tap inverts the current state: it sets both the boolean and its numeric
                // twin, shows or hides the billing block, and swaps the checkbox drawable to
                // match.
                if (!isSameAsShippingAddres) {
                    isSameShippingAddress = 1;
                    isSameAsShippingAddres = true;
                    lin_lay_billing_address.setVisibility(View.GONE);
                    same_billing_add.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_box, 0, 0, 0);
                    same_billing_add.setCompoundDrawablePadding(2);
                } else {
                    isSameShippingAddress = 0;
                    isSameAsShippingAddres = false;
                    lin_lay_billing_address.setVisibility(View.VISIBLE);
                    same_billing_add.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_box_outline_blank_black_24dp, 0, 0, 0);
                    same_billing_add.setCompoundDrawablePadding(2);
                }
                break;

        }
    }

    /**
     * Spinner adapter that shows each state's name in the spinner_list_item row. Only getView is
     * overridden, so only the closed spinner view uses this binding.
     */
    public class SpinerCustomAdapterState extends ArrayAdapter<States> {
        ArrayList<States> stateList;
        private LayoutInflater mInflator;

        public SpinerCustomAdapterState(Activity activity, ArrayList<States> stateList) {
            super(activity, R.layout.spinner_list_item, stateList);
            mInflator = activity.getLayoutInflater();
            this.stateList = stateList;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            viewholder holder;

            // A new row is inflated only when none is recycled; the holder stored as a tag lets a
            // recycled row skip findViewById.
            if (convertView == null) {
                convertView = mInflator.inflate(R.layout.spinner_list_item, null);
                holder = new viewholder();
                holder.txt = convertView.findViewById(R.id.test);
                convertView.setTag(holder);
            } else {
                holder = (viewholder) convertView.getTag();
            }
            TextView txt = holder.txt;
            txt.setText(stateList.get(position).getName());
            return convertView;
        }

        class viewholder {
            TextView txt;
        }
    }

    /**
     * Same row binding as the state adapter, for cities; one instance is shared in turn by
     * whichever city spinner loaded last.
     */
    public class SpinerCustomAdapterCity extends ArrayAdapter<Cities> {
        ArrayList<Cities> citiesList;
        private LayoutInflater mInflator;

        public SpinerCustomAdapterCity(Activity activity, ArrayList<Cities> citiesList) {
            super(activity, R.layout.spinner_list_item, citiesList);
            mInflator = activity.getLayoutInflater();
            this.citiesList = citiesList;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            viewholder holder;

            if (convertView == null) {
                convertView = mInflator.inflate(R.layout.spinner_list_item, null);
                holder = new viewholder();
                holder.txt = convertView.findViewById(R.id.test);
                convertView.setTag(holder);
            } else {
                holder = (viewholder) convertView.getTag();
            }
            TextView txt = holder.txt;
            // Reads the name through getItem, which uses the same list passed to the constructor.
            txt.setText(getItem(position).getName().toString());
            return convertView;
        }

        class viewholder {
            TextView txt;
        }
    }
}
