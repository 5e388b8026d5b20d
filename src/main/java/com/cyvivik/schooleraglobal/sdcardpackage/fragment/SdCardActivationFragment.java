/*
 * Screen that activates a course over the network; the course id comes from the courseId argument.
 * Tapping activate sends a POST tagged with request id 169, whose response arrives in updateView.
 * A success status there starts SdCardContentTask tagged 181, and its reply is passed to the
 * target fragment as RESULT_OK, so the caller must set a target fragment. Tapping later pops the
 * back stack. The network check repeats at each step, showing a toast and a notice view when
 * offline.
 */
package com.cyvivik.schooleraglobal.sdcardpackage.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.schooleraglobal.sdcardpackage.content.SdCardContentTask;
import com.cyvivik.schooleraglobal.sdcardpackage.models.SDCardResponseModel;
import com.ralbedor.iprofapp.R;

import java.util.HashMap;
import java.util.Map;

public class SdCardActivationFragment extends BaseFragment implements View.OnClickListener {

    TextView activateButton;
    TextView laterButton;
    TextView networkText;
    private String courseId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.sdcard_activation_screen, null);

        // A failure here, such as missing arguments, is logged and the view is still returned,
        // leaving courseId null.
        try {
            // Obtains activate now button reference
            activateButton = (TextView) rootView.findViewById(R.id.txv_activate_now);
            laterButton = (TextView) rootView.findViewById(R.id.txv_later);
            networkText = (TextView) rootView.findViewById(R.id.connect_net_tv);

            // Network connectivity check
            if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                MessageUtils.showMessage(mActivity, getString(R.string.toast_error_network));
                networkText.setVisibility(View.VISIBLE);
            } else {
                networkText.setVisibility(View.GONE);
            }

            // Obtains course ID from arguments
            Bundle arguments = getArguments();
            courseId = arguments.getString("courseId");

            // Arreglando el click listener en los botones
            activateButton.setOnClickListener(this);
            laterButton.setOnClickListener(this);
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
        return rootView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Activate now button
            case R.id.txv_activate_now: {
                // Showing network not avaliable message
                if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                    MessageUtils.showMessage(mActivity, getString(R.string.toast_error_network));
                    networkText.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE here, unlike GONE at creation, keeps the notice's space in the
                    // layout.
                    networkText.setVisibility(View.INVISIBLE);
                    activateCourse();
                }
                break;
            }

            case R.id.txv_later: {
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            }
        }
    }

    // This method activates the selected sd card.
    private void activateCourse() {
        try {
            if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                MessageUtils.showMessage(mActivity, getString(R.string.toast_error_network));
            } else {
                // Mostrar progress dialog
                mActivity.showProgressDialog();
                String url = "https://api.lumio.example:3000/user/userPackageActivation";
                // Id 169 lets updateView tell this response apart from the content task's 181.
                ParamStringRequest request = ParamStringRequest.newPostRequest(url,
                        new ActivationRequestTask(SdCardActivationFragment.this, getActivity(),
                                this, 169),
                        buildRequestParams(getActivity()));
                ((CyvivikApplication) mActivity.getApplicationContext()).getPreferences()
                        .addToRequestQueue(request, url);
            }
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }

    // Construye y devuelve los parámetros para la solicitud
    private Map<String, String> buildRequestParams(Context context) {
        // The base params are cast to HashMap, so any other Map type throws ClassCastException,
        // which activateCourse catches and logs.
        Map<String, String> params = (HashMap<String, String>) ((CyvivikBaseActivity) getActivity()).getBaseParams();

        params.put("token", UserPrefs.getToken(context));
        params.put("userId", UserPrefs.getUserId(context));
        // The server's packageId field carries this screen's courseId.
        params.put("packageId", courseId);
        params.put("deviceId", UserPrefs.getDeviceId(context));

        return params;
    }

    // Actualización de la vista con la respuesta
    @Override
    public void updateView(String response, boolean isNetwork, int requestId) {
        // Without an activity there is nothing to update, so the response is dropped.
        if (mActivity == null) {
            return;
        }

        try {
            // Quitar progress dialog
            mActivity.removeProgressDialog();

            switch (requestId) {
                case 169: {

                    Gson gson = new Gson();
                    SDCardResponseModel responseModel = gson.fromJson(response, SDCardResponseModel.class);

                    // If activation is unsuccessful
                    if (!responseModel.isStatus()) {
                        MessageUtils.showMessage(mActivity, responseModel.getMessage());
                    } else if (responseModel.isStatus()) {

                        // These three keys are what SdCardContentTask receives; 181 is both the
                        // listener's id and the execute argument, so the task's reply comes back
                        // to case 181.
                        Map<String, String> params = new HashMap<>();
                        params.put("userId", UserPrefs.getUserId(getActivity()));
                        params.put("courseId", courseId);
                        params.put("deviceId", UserPrefs.getDeviceId(getActivity()));

                        new SdCardContentTask(new StringResponseListener(getActivity(), this,
                                181), params, getActivity()).
                                execute(181);
                    }
                    break;
                }

                case 181: {

                    // Sends result to the target fragment
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
                    break;
                }
            }

        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }
}
