/*
 * Lists the user's shipping addresses, lets the user pick one and ties that address to a payment
 * transaction on the server. onCreateView sends request 189, and its response in updateView either
 * fills the list, preselecting addresses flagged as default, or jumps to
 * ShippingAddressDetailFillingFragment when no address exists. Tapping a row records
 * selectedAddressID. The submit button then sends request 185 with that ID and txnID, and a
 * successful reply returns to MainActivity. Both requests go through hitApiRequest, and their
 * replies come back to updateView under the same request code. txnID is read from the "txnid"
 * argument and passed on to every address form this screen opens.
 */
package com.cyvivik.schooleraglobal.payments.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.models.BaseResponse;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.schooleraglobal.payments.adapters.ShippingAddressListingAdapter;
import com.cyvivik.schooleraglobal.payments.models.addressListing.AddressListingResponseModel;
import com.cyvivik.schooleraglobal.payments.models.addressListing.Billing_address;
import com.cyvivik.schooleraglobal.payments.models.addressListing.Shipping_address;
import com.cyvivik.schooleraglobal.userlist.userlist.activities.MainActivity;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShippingAddressListingFragment extends BaseFragment {

    /**
     * Key of the intent extra that carries "true" to MainActivity once the address has been mapped
     * to the transaction.
     */
    public static String ISPAYMENT_DONE = "isPaymentDone";
    /**
     * Static, so every instance of this fragment class shares one value; it is set in onCreate and
     * forwarded both in request 185 and in the bundles for the address form.
     */
    public static String txnID;
    ShippingAddressListingAdapter shippingAddressListingAdapter;
    /**
     * Filled only by the response to request 189 and null before then; the adapter shows these
     * same objects, so flags changed on them in onItemClick appear after a redraw.
     */
    ArrayList<Shipping_address> shiippingAddress;
    ArrayList<Billing_address> billingAddress;
    ListView listview_addresses;
    /**
     * An empty string means no address is chosen, and onClick refuses to submit while it stays
     * empty.
     */
    String selectedAddressID = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments txnID keeps whatever value an earlier instance stored, because the
        // field is static.
        if (getArguments() != null) {
            txnID = getArguments().getString("txnid");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.layout_shipping_listing, null);
        // Clicks on submit and on the add-new-address text are both routed to this fragment's
        // onClick, which switches on the view ID.
        rootView.findViewById(R.id.submit).setOnClickListener(this);
        rootView.findViewById(R.id.text_view_add_new_address).setOnClickListener(this);
        listview_addresses = (ListView) rootView.findViewById(R.id.listview_addresses);
        listview_addresses.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Every address is cleared first so that exactly one ends up selected and default;
                // tapping position 2 of 3 leaves only index 2 with both flags true. The default
                // flag changes here only in the local list.
                for (Shipping_address shippingAddress : shiippingAddress) {
                    shippingAddress.setIsLocalSelected(false);
                    shippingAddress.setIsDefault(false);
                }
                selectedAddressID = shiippingAddress.get(position).getId();
                shiippingAddress.get(position).setIsLocalSelected(true);
                shiippingAddress.get(position).setIsDefault(true);
                // The adapter holds the same list, so a redraw is enough to show the new
                // selection.
                shippingAddressListingAdapter.notifyDataSetChanged();
            }            //end onItemClick
        });

        /* getting the shipping address listing thru api*/
        hitApiRequest(189, (HashMap<String, String>) getParams(mActivity));

        return rootView;
    }

    /**
     * The request code picks the endpoint: 185 maps an address to a transaction and 189 fetches
     * the address lists. Each branch first checks the network and, if there is none, shows a toast
     * and returns before any progress dialog. Otherwise it shows the dialog and queues a POST
     * whose listener carries the same code back to updateView. Any other code does nothing.
     */
    public void hitApiRequest(int apiRequestConstant, HashMap<String, String> hashMap) {
        switch (apiRequestConstant) {
            case 185:
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    MessageUtils.showMessage(getActivity(), getActivity().getString(R.string.toast_error_network));
                    return;
                }
                ((CyvivikBaseActivity) getActivity()).showProgressDialog();
                // Request 185 carries the map built in onClick, which holds addressId and txnId on
                // top of the base params, and is queued with its URL as the tag.
                final ParamStringRequest stringRequest = ParamStringRequest
                        .newPostRequest(
                                "https://api.example/app/webroot/v10//Users/txnAndAddressMapping",
                                new StringResponseListener(getActivity(), this, 185), hashMap);
                ((CyvivikApplication) getActivity().getApplicationContext())
                        .getPreferences().addToRequestQueue(stringRequest,
                        "https://api.example/app/webroot/v10//Users/txnAndAddressMapping");
                break;

            case 189:
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    MessageUtils.showMessage(getActivity(), getActivity().getString(R.string.toast_error_network));
                    return;
                }
                ((CyvivikBaseActivity) getActivity()).showProgressDialog();

                final ParamStringRequest postRequest;
                // Request 189 sends only the base params plus token and userId, and its reply
                // holds both the shipping and the billing lists.
                postRequest = ParamStringRequest
                        .newPostRequest(
                                "https://api.example/app/webroot/v10/Users/shipAndBillAddressDetails",
                                new StringResponseListener(getActivity(), this, 189), hashMap);
                ((CyvivikApplication) getActivity().getApplicationContext())
                        .getPreferences().addToRequestQueue(postRequest, "https://api.example/app/webroot/v10/Users/shipAndBillAddressDetails");
                break;
            default:
                break;


        }

    }

    @Override
    public void updateView(String json, boolean status, int requestCode) {
        // A reply can arrive after the fragment has been detached; returning here avoids touching
        // a missing activity.
        if (getActivity() == null) {
            return;
        }
        ((CyvivikBaseActivity) getActivity()).removeProgressDialog();
        // On failure, json holds the error text and is shown as it is.
        if (!status) {
            MessageUtils.showMessage(getActivity(), json);
            return;
        }
        switch (requestCode) {
            case 185:
                /* api to submit the address with txnId */
                BaseResponse baseResponse;
                // The server message is shown whatever the status; only a true status moves on.
                baseResponse = new Gson().fromJson(json, BaseResponse.class);
                MessageUtils.showMessage(getActivity(), baseResponse.getMessage());
                if (baseResponse.isStatus()) {
                    // This fragment is popped off the back stack first. MainActivity is then
                    // started with CLEAR_TOP and SINGLE_TOP, which reuses an existing instance and
                    // clears the activities above it, and the current activity is finished.
                    getFragmentManager().popBackStack();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("send_to_my_course", true);
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.putExtra(ISPAYMENT_DONE, "true");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    getActivity().startActivity(intent);
                    getActivity().finish();
                }
                break;

            /* api to get the address Details*/
            case 189:
                AddressListingResponseModel addressListingResponseModel = new Gson().fromJson(json, AddressListingResponseModel.class);
                // With a false status nothing is shown and the list keeps its earlier state.
                if (addressListingResponseModel.getStatus()) {
                    shiippingAddress = addressListingResponseModel.getResult_data().getShipping_address();
                    billingAddress = addressListingResponseModel.getResult_data().getBilling_address();
                    if (shiippingAddress != null && shiippingAddress.size() > 0) {
                        // If several addresses are flagged default, the last one wins; with
                        // defaults at index 0 and 2, selectedAddressID becomes the ID of index 2.
                        for (Shipping_address shippingAddress : shiippingAddress) {
                            if (shippingAddress.getIsDefault()) {
                                selectedAddressID = shippingAddress.getId();
                            }
                        }
                        // Every default address is marked as locally selected, so the adapter
                        // shows the preselection. In the example above, both index 0 and index 2
                        // would appear selected.
                        for (Shipping_address shippingAddress : shiippingAddress) {
                            if (shippingAddress.getIsDefault()) {
                                shippingAddress.setIsLocalSelected(true);
                            }
                        }

                        shippingAddressListingAdapter = new ShippingAddressListingAdapter(
                                getActivity(), shiippingAddress, billingAddress, getActivity());
                        listview_addresses.setAdapter(shippingAddressListingAdapter);
                    } else {
                        // A null or empty shipping list skips the list entirely and opens the
                        // address form, passing txnID on so the new address can still be tied to
                        // the transaction.
                        Bundle bundle = new Bundle();
                        bundle.putString("txnid", txnID);
                        mActivity.replaceFragment(new ShippingAddressDetailFillingFragment(), bundle, true);
                    }
                    break;
                }
        }
    }//end updateView


    /**
     * Starts from the activity's base params and adds token and userId from UserPrefs. Callers
     * cast the result to HashMap, so getBaseParams must return a HashMap. The base params come
     * from getActivity, while the prefs are read through the mActivity parameter.
     */
    private Map<String, String> getParams(Context mActivity) {
        Map<String, String> loginParam = ((CyvivikBaseActivity) getActivity()).getBaseParams();
        loginParam.put("token", UserPrefs.getToken(mActivity));
        loginParam.put("userId", UserPrefs.getUserId(mActivity));
        return loginParam;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                recordEventToFlurry("address_select_clicked");
                HashMap<String, String> hashMap = (HashMap<String, String>) getParams(mActivity);
                // Submitting needs a chosen address; otherwise the user is asked to select one and
                // no request is sent.
                if (!selectedAddressID.equals("")) {
                    // Each click starts from a new map returned by getParams, so earlier values do
                    // not carry over.
                    hashMap.put("addressId", selectedAddressID);
                    hashMap.put("txnId", txnID);
                    /* api to submit the address against the txn id */
                    hitApiRequest(185, hashMap);
                } else
                    MessageUtils.showMessage(getActivity(), "Please select the delivery address");
                break;
            case R.id.text_view_add_new_address:
                recordEventToFlurry("addnewaddress_clicked");
                // The form gets the same txnid argument that this screen received, so a newly
                // added address can be linked to the same transaction.
                ShippingAddressDetailFillingFragment newFragment = new ShippingAddressDetailFillingFragment();
                Bundle bundle = new Bundle();
                bundle.putString("txnid", txnID);
                mActivity.replaceFragment(newFragment, bundle, true);
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The event name is passed to StatsUtils.sendEvent unchanged; the submit and add-address
     * clicks both record one.
     */
    private void recordEventToFlurry(String str) {
        StatsUtils.sendEvent(str);
    }
}
