/*
 * Runs the checkout payment screen: a scrollable list of collapsible payment sections for cards,
 * saved cards, net banking, wallets and mobile payment, above the cart totals passed in the
 * fragment arguments. On creation it asks the PayU SDK for the user's stored cards and net-banking
 * banks, and fills the saved-card list and bank picker when the callback arrives. Tapping a
 * section header or wallet radio stores the chosen merchant and PayU sub-type in shared fields,
 * and a pay button then posts the order to the backend through hitHttpRequest. updateView reads
 * the returned transaction id and return URLs and hands off to the gateway matching the merchant
 * field, either by starting an activity for result or through a client that uses callbacks from
 * the host activity. Deleting a stored card goes through the SDK and then reloads the card and
 * bank data.
 */
package com.cyvivik.schooleraglobal.payments.fragments;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.payments.CyvivikPayChampClient;
import com.cyvivik.schooleraglobal.payments.CyvivikPaytmClient;
import com.cyvivik.schooleraglobal.payments.PaychampOrderInfo;
import com.cyvivik.schooleraglobal.payments.PaytmOrderInfo;
import com.cyvivik.schooleraglobal.payments.activities.CyvivikPaymentActivity;
import com.cyvivik.schooleraglobal.payments.activities.PaymentsActivity;
import com.cyvivik.schooleraglobal.payments.adapters.PayUNetBankingAdapter;
import com.cyvivik.schooleraglobal.payments.listeners.CyvivikCart;
import com.cyvivik.schooleraglobal.payments.mobikwik_wallet.MobikwikWalletActivity;
import com.cyvivik.schooleraglobal.payments.models.CartPurchaseItemModel;
import com.cyvivik.schooleraglobal.payments.models.PayModel;
import com.cyvivik.schooleraglobal.payments.models.PurchaseAmountInfo;
import com.cyvivik.schooleraglobal.payments.utilities.CartPurchaseItemsSingleton;
import com.cyvivik.schooleraglobal.payments.utilities.MobikwikPaymentSingleton;
import com.cyvivik.schooleraglobal.payments.utilities.PayuUtilities;
import com.cyvivik.schooleraglobal.payments.widgets.GRadioGroup;
import com.ralbedor.iprofapp.R;
import com.payu.india.Model.MerchantWebService;
import com.payu.india.Model.PaymentDetails;
import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuHashes;
import com.payu.india.Model.PayuResponse;
import com.payu.india.Model.PostData;
import com.payu.india.Model.StoredCard;
import com.payu.india.Interfaces.DeleteCardApiListener;
import com.payu.india.Payu.PayuUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The fragment is its own click, checked-change and PayU listener, so
 * onPaymentRelatedDetailsResponse and onDeleteCardApiResponse run here. The InflateParams
 * suppression covers the inflate calls below that pass a null parent.
 */
@SuppressLint("InflateParams")
public class CyvivikCartShippingPaymentFrgrament extends BaseFragment
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        com.payu.india.Interfaces.PaymentRelatedDetailsListener, DeleteCardApiListener {

    private static final String CATEGORY = "Payment";

    /**
     * Summary labels, filled once by setPurchaseAmountInfoToView from purchaseAmountInfo.
     */
    private TextView textviewTotalBeforeDiscount;
    private TextView textviewTotalAfterDiscount;
    private TextView textviewCouponDiscount;
    private TextView textviewRedeemPointDiscount;
    private TextView textviewNetPayable;

    /**
     * Assigned at the end of onCreateView; smoothScrollTo posts to it when a section is expanded.
     */
    ScrollView scrollViewPayments;

    int env = 0;
    /**
     * Key and salt are combined with userCredentials to build the request hashes in getPayuData
     * and deleteCard.
     */
    String merchantKey = "YOUR_PAYU_MERCHANT_KEY";
    String merchantSalt = "YOUR_PAYU_MERCHANT_SALT";

    /**
     * Built when the fragment instance is constructed, as the key, a colon and the stored user id.
     * For example, key K and user id 42 give "K:42". A user id changed later is not picked up by
     * this instance.
     */
    String userCredentials = merchantKey + ":" + UserPrefs.getUserId(CyvivikApplication.getAppContext());

    /**
     * Merchant values are sent as the "merchant" request parameter and matched in updateView to
     * choose the gateway.
     */
    private static final String MERCHANT_PAYU = "payu";
    private static final String MERCHANT_PAYTM = "paytm";
    private static final String MERCHANT_PAYCHAMP = "paychamp";
    private static final String MERCHANT_MOBI = "mobikwik";
    /**
     * PayU sub-types. The credit and debit card forms both use PAYU_CC, so both reach the gateway
     * as a "CC" payment.
     */
    private static final String PAYU_CC = "credit_card_debit";
    private static final String PAYU_NB = "net_banking";
    private static final String PAYU_SVC = "saved_card";
    private static final String PAYU_WALLET = "wallet";

    private RadioGroup radioGroupMobileWallets;

    /**
     * Expandable bodies of each payment section. switchAccordian shows one at a time, and
     * collapseAllAccordians and setContainerToTop test each one by identity.
     */
    private View accordianWallets;
    private View accordianMobilePayments;
    private View accordianNetBanking;
    private View accordianCreditCard;
    private View accrodianDebitCard;
    private View accordianSavedCard;
    /**
     * Holds one inflated row per stored card; collapseAllCards walks its children.
     */
    private LinearLayout containerStoredCards;

    private View view;
    private ProgressDialog mProgressDialog;

    /**
     * Bank code of the spinner's current item, written by the spinner listener and copied into
     * payuParams by the net-banking pay button.
     */
    String selectedBankcode;
    /**
     * Selected gateway, or null or blank when nothing is chosen. It is set by header taps, wallet
     * radios and pay buttons, and read by getParams, updateView and the checkout analytics event.
     */
    String merchant;
    /**
     * PayU sub-type, read only in payFromPayU. Every place in this class that sets merchant to
     * MERCHANT_PAYU also sets this field, so it is non-null whenever that branch runs.
     */
    String payuType;

    /**
     * Comes from the arguments and must be non-null, because onCreateView and getParams read it
     * without a check.
     */
    private PurchaseAmountInfo purchaseAmountInfo;
    /**
     * Optional express-checkout item. When it is present, getParams adds the package fields.
     */
    private CartPurchaseItemModel mCartPurchaseItemModel = null;

    private PayuResponse mPayuResponse;
    /**
     * Card that is currently expanded. payUsingStoredCard reads it together with editTextCvv, and
     * both are set by setUserStoredCards for the first card and by expandCard when a row is
     * tapped.
     */
    private StoredCard storedCard;

    TextView mob, paytm, payu;
    TextView mob1, paytm1, payu1;

    /**
     * Non-null only inside switchAccordian while a section is being expanded.
     */
    View accordianToExpand;

    /**
     * Stored cards from the latest PayU details response, or null before it arrives.
     */
    ArrayList<StoredCard> userStoredCards;

    Spinner netbankingSpinner;

    EditText editTextCvv;

    /**
     * Wraps the bank radio buttons. Each radio's tag is compared with PayU bank codes to keep the
     * radios and spinner in step.
     */
    GRadioGroup gRadioGroup;

    /**
     * Net-banking banks from the latest PayU response, backing the spinner adapter.
     */
    ArrayList<PaymentDetails> availableBanks;

    ProgressDialog netBanksStoredCardLoader;

    PayuUtils payuUtils;
    /**
     * Expiry shared by the credit and debit forms, so picking a date in one form also sets it for
     * the other. Both stay 0 until a date is picked.
     */
    int expiryMonth;
    int expiryYear;
    /**
     * surl, furl, udf1Value and txnId are copied from a successful backend response in updateView.
     * txnId is also used by the purchase tracking and order-info calls.
     */
    private String surl;
    private String furl;
    private String udf1Value;
    private String txnId;
    /**
     * Collects card, stored-card or bank details before the backend call. payFromPayU then adds
     * amount, description, transaction id and URLs. It is recreated in onResume and in
     * payUsingStoredCard.
     */
    PaymentParams payuParams;

    private LayoutTransition.TransitionListener transitionListener = new LayoutTransition.TransitionListener() {

        @Override
        public void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
        }

        @Override
        public void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {

            if (accordianToExpand != null && accordianToExpand == view) {
            }
        }

    };

    /**
     * Maps an expanded section body to its header row and header container. It scrolls to the
     * header and drops the container's vertical centering so the header sits at the top. A view
     * that matches none of the six sections does nothing.
     */
    private void setContainerToTop(View containerToPostionInTop) {

        if (accordianMobilePayments == containerToPostionInTop) {
            smoothScrollTo(view.findViewById(R.id.relative_paychamp));
            positionInTop(view.findViewById(R.id.linear_container_mobile_payments));
        }
        if (accordianNetBanking == containerToPostionInTop) {
            smoothScrollTo(view.findViewById(R.id.relative_payu_nb));
            positionInTop(view.findViewById(R.id.linear_container_net_banking));
        }
        if (accordianSavedCard == containerToPostionInTop) {
            smoothScrollTo(view.findViewById(R.id.relative_payu_svc));
            positionInTop(view.findViewById(R.id.linear_container_saved_card));
        }
        if (accordianWallets == containerToPostionInTop) {
            smoothScrollTo(view.findViewById(R.id.relative_wallets));
            positionInTop(view.findViewById(R.id.linear_container_wallets));
        }
        if (accordianCreditCard == containerToPostionInTop) {
            smoothScrollTo(view.findViewById(R.id.relative_payu_cc));
            positionInTop(view.findViewById(R.id.linear_container_credit_card));
        }
        if (accrodianDebitCard == containerToPostionInTop) {
            smoothScrollTo(view.findViewById(R.id.relative_payu_dc));
            positionInTop(view.findViewById(R.id.linear_container_debit_card));
        }
    }

    private View containerToPostionInTop;

    /**
     * Posting to the scroll view's queue runs the scroll after the current event handling, not in
     * the middle of the visibility change. The target is the view's y offset within its parent.
     */
    private void smoothScrollTo(final View view) {

        scrollViewPayments.post(new Runnable() {
            @Override
            public void run() {


                scrollViewPayments.smoothScrollTo(0, (int) view.getY());
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    private boolean isFromSubscriptionActivity;

    /**
     * getArguments() must be non-null here. The PayU details fetch starts before super.onCreate
     * and before any view exists, and relies on mActivity already being available because
     * getPayuData shows its progress dialog.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {


        // Only the presence of the IS_FROM argument matters, not its value. It selects express
        // checkout in getParams when no cart item model is passed.
        isFromSubscriptionActivity = getArguments().getString(CyvivikCartFrgrament.IS_FROM) != null;

        purchaseAmountInfo = (PurchaseAmountInfo) getArguments().getParcelable(CyvivikCartFrgrament.KEY_PURCHASE_INFO);
        mCartPurchaseItemModel = (CartPurchaseItemModel) getArguments().getSerializable("cart_purchase_item_model");

        mProgressDialog = new ProgressDialog(getActivity());
        // Must exist before the card-number watcher and setUserCardToView call getIssuer on it.
        payuUtils = new PayuUtils();
        getPayuData();
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        // Any details held in payuParams are discarded on every resume, for example after coming
        // back from a gateway activity. The pay buttons write their details into it at click time,
        // so they do not depend on values from before the pause.
        payuParams = new PaymentParams();


        super.onResume();

    }

    @Override
    public void onPause() {

        super.onPause();

    }

    /**
     * Sends one named analytics event through StatsUtils; the screen's event names all pass
     * through here.
     */
    public void recordEventToFlurry(String name) {

        StatsUtils.sendEvent(name);
    }

    /**
     * Accordion fields must be found before setupCreditDebitCard and setPurchaseAmountInfoToView
     * run, because both look up pay buttons inside those bodies.
     */
    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        StatsUtils.sendEvent("Payment_screen");
        view = inflater.inflate(R.layout.layout_shipping_payment, null);

        mActivity.setHeaderName("Payment Options");
        view.findViewById(R.id.relative_paychamp).setOnClickListener(this);
        view.findViewById(R.id.relative_payu_cc).setOnClickListener(this);
        view.findViewById(R.id.relative_payu_dc).setOnClickListener(this);
        view.findViewById(R.id.relative_payu_svc).setOnClickListener(this);
        view.findViewById(R.id.relative_payu_nb).setOnClickListener(this);
        view.findViewById(R.id.relative_wallets).setOnClickListener(this);
        view.findViewById(R.id.textview_view_details).setOnClickListener(this);

        containerStoredCards = (LinearLayout) view.findViewById(R.id.layout_container_cards);

        textviewTotalBeforeDiscount = (TextView) view.findViewById(R.id.textview_total_price);
        textviewCouponDiscount = (TextView) view.findViewById(R.id.textview_discount);
        textviewRedeemPointDiscount = (TextView) view.findViewById(R.id.textview_rewards_points);
        textviewNetPayable = (TextView) view.findViewById(R.id.textview_net_payable);

        radioGroupMobileWallets = (RadioGroup) view.findViewById(R.id.radio_group_wallets);
        ((RadioButton) radioGroupMobileWallets.findViewById(R.id.radio_btn_mobikwik)).setOnCheckedChangeListener(this);
        ((RadioButton) radioGroupMobileWallets.findViewById(R.id.radio_btn_paytm)).setOnCheckedChangeListener(this);
        ((RadioButton) radioGroupMobileWallets.findViewById(R.id.radio_btn_payU)).setOnCheckedChangeListener(this);


        accordianWallets = view.findViewById(R.id.accordian_wallets);
        accordianMobilePayments = view.findViewById(R.id.accordian_mobile_payments);
        accordianCreditCard = view.findViewById(R.id.accordian_credit_card);
        accrodianDebitCard = view.findViewById(R.id.accordian_debit_card);
        accordianSavedCard = view.findViewById(R.id.accordian_saved_card);
        accordianNetBanking = view.findViewById(R.id.accordian_netbanking);
        netbankingSpinner = (Spinner) view.findViewById(R.id.spinner_netbanking);

        // Only the wallet and mobile pay buttons go to this fragment's onClick. The card,
        // saved-card and net-banking buttons share the id button_pay_securely but get their own
        // listeners.
        accordianWallets.findViewById(R.id.button_pay_securely).setOnClickListener(this);
        accordianMobilePayments.findViewById(R.id.button_pay_securely).setOnClickListener(this);

        setupCreditDebitCard(accordianCreditCard, true);
        setupCreditDebitCard(accrodianDebitCard, false);

        // The mobile-payment header is hidden when the discounted total is above 500. A total of
        // 500 keeps it visible and 501 hides it.
        if (purchaseAmountInfo.getTotalPriceAfterDiscount() > 500) {
            view.findViewById(R.id.relative_paychamp).setVisibility(View.GONE);
        }


        setPurchaseAmountInfoToView();

        // Choosing a bank radio moves the spinner to the matching bank through changeFocusSpinner.
        // The spinner's onItemSelected then sets selectedBankcode, so the radios never write the
        // code themselves.
        GRadioGroup.RadioGroupListener listener = new GRadioGroup.RadioGroupListener() {

            @Override
            public void onRadioButtonSelected(RadioButton radioButton) {
                recordEventToFlurry("nb_bankselect");

                changeFocusSpinner(netbankingSpinner, radioButton.getTag().toString());
            }
        };

        GRadioGroup.RadioGroupListener listener_mobiwallets = new GRadioGroup.RadioGroupListener() {
            @Override
            public void onRadioButtonSelected(RadioButton radioButton) {
                onCheckedChanged(radioButton, radioButton.isChecked());
            }
        };

        // Six bank radios are grouped here. Their tags must equal PayU bank codes, or neither
        // changeFocusSpinner nor the spinner listener will match them.
        gRadioGroup = new GRadioGroup(listener,
                (RadioGroup) view.findViewById(R.id.radio_group_netbanks),
                (RadioButton) accordianNetBanking.findViewById(R.id.radio_btn_axisbank),
                (RadioButton) accordianNetBanking.findViewById(R.id.radio_btn_citibank),
                (RadioButton) accordianNetBanking.findViewById(R.id.radio_btn_Hdfc_Bank),
                (RadioButton) accordianNetBanking.findViewById(R.id.radio_btn_ICICI_Bank),
                (RadioButton) accordianNetBanking.findViewById(R.id.radio_btn_kotak),
                (RadioButton) accordianNetBanking.findViewById(R.id.radio_btn_sbi));

        scrollViewPayments = (ScrollView) view.findViewById(R.id.scrollview_payments);
        scrollViewPayments.setSmoothScrollingEnabled(true);
        return view;

    }


    /**
     * Shows progress, then either reports no network and removes the progress, or posts
     * getParams(0) to the backend. updateView receives the result for the code 0 and removes the
     * progress there.
     */
    final void hitHttpRequest(final int whatToHit) {
        mActivity.showProgressDialog();

        if (!NetworkUtils.isNetworkAvailable(mActivity)) { //If no internet show a message, else hit http request
            mActivity.removeProgressDialog();
            MessageUtils.showMessage(mActivity, getString(R.string.toast_error_network));
        } else {

            ParamStringRequest request;
            String postUrl;

            postUrl = "https://api.coursehub.example/app/webroot/v10/Payments/payment";
            request = ParamStringRequest.newPostRequest(postUrl, new StringResponseListener(mActivity, this, whatToHit) {

            }, getParams(0));

            ((CyvivikApplication) mActivity.getApplicationContext()).getPreferences().addToRequestQueue(request, postUrl);
        }
    }

    /**
     * Only code 0 is handled, and progress is removed before anything else. A network failure
     * (status false) does nothing more. A backend status of false shows the server message. Any
     * exception while parsing or dispatching is caught and printed, leaving the screen as it was.
     */
    @Override
    public void updateView(String iportedNotesResponse, boolean status, int whatToHit) {

        try {
            mActivity.removeProgressDialog();
            if (whatToHit == 0) {

                if (status) {
                    try {
                        Gson gson = new Gson();
                        PayModel purchaseNowResponse = gson.fromJson(iportedNotesResponse, PayModel.class);

                        int landingPage = purchaseNowResponse.getLanding_page();
                        // The landing page is stored before the status check, so it is updated
                        // even when the backend rejects the order.
                        MobikwikPaymentSingleton.getInstance().setLanding_page(landingPage);

                        Log.d("LandingPage", landingPage + "");

                        if (purchaseNowResponse.getStatus() == false) {
                            MessageUtils.showMessage(mActivity, purchaseNowResponse.getMessage());
                        } else if (purchaseNowResponse.getStatus() == true) {
                            surl = purchaseNowResponse.getResult_data().getSuccessUrl();
                            Log.d("surl", surl);

                            furl = purchaseNowResponse.getResult_data().getFailureUrl();
                            Log.d("furl", furl);
                            txnId = purchaseNowResponse.getResult_data().getTxnId();
                            // The transaction id is also kept in CyvivikCart so code outside this
                            // fragment can read it.
                            CyvivikCart.getInstance().setTxnIdForPayU(txnId);
                            udf1Value = purchaseNowResponse.getResult_data().getudf1();

                            recordCheckoutClickedToFlurry();

                            // These branches compare references. That works because every
                            // assignment to merchant in this class uses one of the MERCHANT_
                            // constants or null.
                            if (merchant == MERCHANT_PAYU) {
                                payFromPayU(txnId, purchaseNowResponse.getResult_data().getDesc(), surl, furl, purchaseAmountInfo.getTotalPriceAfterDiscount() + "",
                                        PayuUtilities.generatePayuCredentials(mActivity.getApplicationContext()));
                            } else if (merchant == MERCHANT_PAYTM) {

                                payFromPaytm();
                            } else if (merchant == MERCHANT_PAYCHAMP) {
                                // When the backend sends no item reference, a fixed subscription
                                // label is used instead.
                                if (purchaseNowResponse.getResult_data().getItem_ref() != null) {
                                    payFromPaychamp(purchaseNowResponse.getResult_data().getItem_ref());
                                } else {
                                    payFromPaychamp("scubscriptionPurchase");
                                }
                            } else if (merchant == MERCHANT_MOBI) {
                                payFromMobikwik(txnId, purchaseAmountInfo.getTotalPriceAfterDiscount() + "");
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Starts from the base parameters and adds user id, token, merchant, coupon, payable amount,
     * redeemed points and the purchase items serialized by Gson.
     */
    private Map<String, String> getParams(int hitType) {

        Map<String, String> params = getBaseParams();

        params.put("userId", UserPrefs.getUserId(mActivity));
        params.put("token", UserPrefs.getToken(mActivity));

        params.put("merchant", merchant);

        // A blank coupon is sent as an empty string, so the couponCode key is always present.
        if (!StringUtils.isBlank(purchaseAmountInfo.getCouponCodeApplied())) {
            params.put("couponCode", purchaseAmountInfo.getCouponCodeApplied());
        } else {
            params.put("couponCode", "");
        }
        params.put("payableAmount", purchaseAmountInfo.getTotalPriceAfterDiscount() + "");

        params.put("pointsRedeemed", purchaseAmountInfo.getPointsRedeemed() + "");

        params.put("course", (new Gson()).toJson(purchaseAmountInfo.getPurchaseItems()));

        // Express checkout is "1" when a cart item model was passed, which also adds its package
        // fields. It is also "1" for the subscription flow without package fields, and "0"
        // otherwise.
        if (mCartPurchaseItemModel != null) {
            params.put("packageId", mCartPurchaseItemModel.getPackage_id());
            params.put("isTestSeries", mCartPurchaseItemModel.getIs_from_test_series());
            params.put("is_express_checkout", "1");
            params.put("chapterId", mCartPurchaseItemModel.getChapterId());
            params.put("packageSubscriptionId", mCartPurchaseItemModel.getPackage_subscription_id());
            params.put("package", mCartPurchaseItemModel.getPackage_type());
        } else if (isFromSubscriptionActivity) {

            params.put("is_express_checkout", "1");

        } else
            params.put("is_express_checkout", "0");
        return params;
    }


    /**
     * Tracks the checkout and opens the wallet activity with the amount and transaction id. It is
     * started from the host activity with request code 204, so the result goes to that activity.
     * trackPurchase reads the first purchase item, so the item list must not be empty.
     */
    private void payFromMobikwik(String transId, String amount) {

        Intent mobikwikWalletIntent = new Intent(getActivity(), MobikwikWalletActivity.class);
        mobikwikWalletIntent.putExtra("amount", amount);
        mobikwikWalletIntent.putExtra("transId", transId);
        StatsUtils.trackPurchase("checkout",
                txnId,
                purchaseAmountInfo.getTotalPriceAfterDiscount(),
                "Payment Options Screen",
                CartPurchaseItemsSingleton.getPurchaseList(),
                "mobikwik", purchaseAmountInfo.getPurchaseItems().get(0).getValidityId());
        mActivity.startActivityForResult(mobikwikWalletIntent, 204);
    }


    /**
     * The three wallet radios are looked up on every click but are only used when the wallets
     * header is tapped.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        RadioButton mobikwikWallet = (RadioButton) accordianWallets.findViewById(R.id.radio_btn_mobikwik);
        RadioButton paytmWallet = (RadioButton) accordianWallets.findViewById(R.id.radio_btn_paytm);
        RadioButton payuWallet = (RadioButton) accordianWallets.findViewById(R.id.radio_btn_payU);

        switch (id) {
            // Refuses to pay until a wallet or mobile option has set merchant. The button tag, set
            // in the layout, only chooses which analytics event is sent.
            case R.id.button_pay_securely:
                if (StringUtils.isBlank(merchant)) {
                    MessageUtils.showMessage(mActivity, "Please select any wallet to proceed");
                } else {

                    if (v.getTag() != null && v.getTag().equals("wallets")) {
                        recordEventToFlurry("wallet_paysecure");
                    } else if (v.getTag() != null && v.getTag().equals("mobile")) {
                        recordEventToFlurry("paychamp_paysecure");
                    }
                    hitHttpRequest(0);

                }
                break;

            // The toggle is keyed on the label's current text, so the string literals here must
            // match the layout's initial label exactly.
            case R.id.textview_view_details:
                TextView textview = (TextView) v;
                if (textview.getText().toString().equals("View Details")) {
                    recordEventToFlurry("payment_viewmore");
                    this.view.findViewById(R.id.linear_container_purchase_info).setVisibility(View.VISIBLE);
                    textview.setText("Hide Details");
                } else {
                    this.view.findViewById(R.id.linear_container_purchase_info).setVisibility(View.GONE);
                    textview.setText("View Details");
                }
                break;

            // The saved-card section opens only when the PayU response has returned at least one
            // card; otherwise a message is shown.
            case R.id.relative_payu_svc:
                recordEventToFlurry("payment_svc");
                if (userStoredCards != null && userStoredCards.size() != 0) {
                    merchant = MERCHANT_PAYU;
                    payuType = PAYU_SVC;
                    switchAccordian(accordianSavedCard);
                } else {
                    MessageUtils.showMessage(mActivity, "No Cards Saved");
                }
                break;

            // Debit uses the same sub-type as credit, so payFromPayU treats both as card payments.
            case R.id.relative_payu_dc:
                recordEventToFlurry("payment_dc");
                merchant = MERCHANT_PAYU;
                payuType = PAYU_CC;
                switchAccordian(accrodianDebitCard);
                break;
            case R.id.relative_payu_cc:
                recordEventToFlurry("payment_cc");
                merchant = MERCHANT_PAYU;
                payuType = PAYU_CC;
                switchAccordian(accordianCreditCard);
                break;
            case R.id.relative_payu_nb:
                recordEventToFlurry("payment__nb");
                merchant = MERCHANT_PAYU;
                payuType = PAYU_NB;
                Log.d("selected", payuType);
                switchAccordian(accordianNetBanking);
                break;
            case R.id.relative_paychamp:
                recordEventToFlurry("payment_mobile");
                merchant = MERCHANT_PAYCHAMP;
                switchAccordian(accordianMobilePayments);
                break;
            // Clears merchant and unchecks every wallet, so the pay button asks for a fresh
            // choice. The unchecked events this triggers are ignored by onCheckedChanged.
            case R.id.relative_wallets:
                merchant = null;
                ((RadioGroup) accordianWallets.findViewById(R.id.radio_group_wallets)).clearCheck();

                mobikwikWallet.setChecked(false);
                paytmWallet.setChecked(false);
                payuWallet.setChecked(false);
                recordEventToFlurry("payment_wallets");
                switchAccordian(accordianWallets);
                break;
        }
    }

    /**
     * Tapping a header whose section is already open does nothing, so sections are never toggled
     * closed here. Otherwise the open section is collapsed first, then this one is shown and
     * scrolled to. Both branches expand the same way; accordianToExpand is only set for the
     * duration of the expand.
     */
    private void switchAccordian(View containerToBeExpanded) {

        if (containerToBeExpanded.getVisibility() != View.VISIBLE) {
            if (!collapseAllAccordians()) {
                containerToBeExpanded.setVisibility(View.VISIBLE);
                setContainerToTop(containerToBeExpanded);
            } else {
                this.accordianToExpand = containerToBeExpanded;
                this.accordianToExpand.setVisibility(View.VISIBLE);
                setContainerToTop(accordianToExpand);
                this.accordianToExpand = null;
            }
        }
    }

    /**
     * The else-if chain collapses only the first visible section, in the order mobile, saved card,
     * wallets, credit, debit, net banking. It relies on at most one being open, which
     * switchAccordian keeps by collapsing before expanding. It returns true when a section was
     * closed and re-centres that section's header container.
     */
    private boolean collapseAllAccordians() {
        boolean isCollapsed = false;
        if (accordianMobilePayments.getVisibility() == View.VISIBLE) {
            isCollapsed = true;
            accordianMobilePayments.setVisibility(View.GONE);
            positionInCenter(view.findViewById(R.id.linear_container_mobile_payments));
        } else if (accordianSavedCard.getVisibility() == View.VISIBLE) {
            isCollapsed = true;
            accordianSavedCard.setVisibility(View.GONE);
            positionInCenter(view.findViewById(R.id.linear_container_saved_card));
        } else if (accordianWallets.getVisibility() == View.VISIBLE) {
            isCollapsed = true;
            accordianWallets.setVisibility(View.GONE);
            positionInCenter(view.findViewById(R.id.linear_container_wallets));
        } else if (accordianCreditCard.getVisibility() == View.VISIBLE) {
            isCollapsed = true;
            accordianCreditCard.setVisibility(View.GONE);
            positionInCenter(view.findViewById(R.id.linear_container_credit_card));
        } else if (accrodianDebitCard.getVisibility() == View.VISIBLE) {
            isCollapsed = true;
            accrodianDebitCard.setVisibility(View.GONE);
            positionInCenter(view.findViewById(R.id.linear_container_debit_card));
        } else if (accordianNetBanking.getVisibility() == View.VISIBLE) {
            isCollapsed = true;
            accordianNetBanking.setVisibility(View.GONE);
            positionInCenter(view.findViewById(R.id.linear_container_net_banking));
        }

        return isCollapsed;
    }

    /**
     * RelativeLayout.LayoutParams.removeRule exists only from API 17, so older devices add
     * ALIGN_PARENT_TOP instead and keep CENTER_VERTICAL. The cast requires the container's parent
     * to be a RelativeLayout.
     */
    private void positionInTop(View mView) {
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mView.getLayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            p.removeRule(RelativeLayout.CENTER_VERTICAL);
        } else {
            p.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        }
        mView.setLayoutParams(p);
    }


    /**
     * Undoes positionInTop on API 17 and later. On older devices the ALIGN_PARENT_TOP rule added
     * earlier stays in place alongside the centering.
     */
    private void positionInCenter(View mView) {
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mView.getLayoutParams();
        p.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        mView.setLayoutParams(p);
    }

    /**
     * Each amount is formatted into a string resource. The coupon line gets a "- " prefix only
     * when the discount is positive; for example, a discount of 50 shows the minus and a discount
     * of 0 does not.
     */
    private void setPurchaseAmountInfoToView() {

        textviewTotalBeforeDiscount.setText(String.format(getString(R.string.string_total_price), "" + purchaseAmountInfo.getTotalPriceBeforeDiscount()));
        textviewNetPayable.setText(String.format(getString(R.string.string_total_price), "" + purchaseAmountInfo.getTotalPriceAfterDiscount()));

        if (purchaseAmountInfo.getDiscountForCoupon() > 0) {
            textviewCouponDiscount.setText("- " + String.format(getString(R.string.string_discount), "" + purchaseAmountInfo.getDiscountForCoupon()));
        } else {
            textviewCouponDiscount.setText(String.format(getString(R.string.string_discount), "" + purchaseAmountInfo.getDiscountForCoupon()));
        }
        textviewRedeemPointDiscount.setText(String.format(getString(R.string.string_redeem_points), "" + purchaseAmountInfo.getDiscountForPointsRedeemed()));
        setAmountOnPurchaseNow();
    }

    /**
     * Labels all six pay buttons with the same discounted total, so each section shows what will
     * be charged.
     */
    private void setAmountOnPurchaseNow() {

        ((TextView) accordianWallets.findViewById(R.id.button_pay_securely)).
                setText("PAY SECURELY " + String.format(getString(R.string.string_total_price), "" + purchaseAmountInfo.getTotalPriceAfterDiscount()));
        ((TextView) accordianMobilePayments.findViewById(R.id.button_pay_securely)).
                setText("PAY SECURELY " + String.format(getString(R.string.string_total_price), "" + purchaseAmountInfo.getTotalPriceAfterDiscount()));
        ((TextView) accordianCreditCard.findViewById(R.id.button_pay_securely)).
                setText("PAY SECURELY " + String.format(getString(R.string.string_total_price), "" + purchaseAmountInfo.getTotalPriceAfterDiscount()));
        ((TextView) accrodianDebitCard.findViewById(R.id.button_pay_securely)).
                setText("PAY SECURELY " + String.format(getString(R.string.string_total_price), "" + purchaseAmountInfo.getTotalPriceAfterDiscount()));
        ((TextView) accordianSavedCard.findViewById(R.id.button_pay_securely)).
                setText("PAY SECURELY " + String.format(getString(R.string.string_total_price), "" + purchaseAmountInfo.getTotalPriceAfterDiscount()));
        ((TextView) accordianNetBanking.findViewById(R.id.button_pay_securely)).
                setText("PAY SECURELY " + String.format(getString(R.string.string_total_price), "" + purchaseAmountInfo.getTotalPriceAfterDiscount()));
    }

    /**
     * Builds a hashed PayU web-service request from hard-coded basic parameters to fetch stored
     * cards and net banks for these credentials. On success the SDK task runs asynchronously and
     * onPaymentRelatedDetailsResponse later removes the progress dialog. If the post data cannot
     * be built, the error text is shown as a toast and no progress is shown.
     */
    private void getPayuData() {
        PaymentParams mPaymentParams = PayuUtilities.setBasicParamsHarcoded();

        Log.d("transactionId", mPaymentParams.getTxnId());
        PayuHashes mPayuHashes = PayuUtilities.generateDetailedHash(mPaymentParams, merchantSalt, userCredentials, merchantKey);
        PayuConfig mPayuConfig = new PayuConfig();
        mPayuConfig.setEnvironment(0);


        MerchantWebService mMerchantWebService = new MerchantWebService();
        mMerchantWebService.setKey(mPaymentParams.getKey());
        mMerchantWebService.setCommand("payment_related_details_for_mobile_sdk");
        // Null user credentials are replaced by "default" in var1.
        String postDataA = mPaymentParams.getUserCredentials() == null ? "default" : mPaymentParams.getUserCredentials();
        mMerchantWebService.setVar1(postDataA);
        mMerchantWebService.setHash(mPayuHashes.getPaymentRelatedDetailsForMobileSdkHash());
        PostData postData = new com.payu.india.PostParams.MerchantWebServicePostParams(mMerchantWebService).getMerchantWebServicePostParams();
        if (postData.getCode() == 0) {
            mPayuConfig.setData(postData.getResult());
            new com.payu.india.Tasks.GetPaymentRelatedDetailsTask(this).execute(mPayuConfig);
            mActivity.showProgressDialog();
        } else {
            Toast.makeText(getActivity(), postData.getResult(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * A code of 0 means the post data was built. The config then goes to PaymentsActivity, started
     * from the host activity with request code 100, so the result arrives in that activity. Any
     * other code shows the SDK's message as a toast.
     */
    private void launchPayuGateway(PostData postData) {

        if (postData.getCode() == 0) {
            PayuConfig mPayuConfig = new PayuConfig();
            mPayuConfig.setEnvironment(0);
            mPayuConfig.setData(postData.getResult());
            Intent intent = new Intent(getActivity(), PaymentsActivity.class);
            intent.putExtra("payuConfig", mPayuConfig);

            mActivity.startActivityForResult(intent, 100);
        } else {
            Toast.makeText(getActivity(), postData.getResult(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Uses fresh payment parameters rather than payuParams, so no card or bank details are carried
     * into this "PAYU_MONEY" payment.
     */
    private void payFromPayuMoney(String amount, String description, String id, String surl,
                                  String furl) {

        PaymentParams mPaymentParams = PayuUtilities.setBasicParams(new PaymentParams(), amount, description,
                id, surl, furl,
                mActivity.getApplicationContext());

        launchPayuGateway(new com.payu.india.PostParams.PaymentPostParams(mPaymentParams, "PAYU_MONEY").getPaymentPostParams());
    }

    /**
     * Choosing "Yes" pays with the selected stored card even though its CVV field is blank.
     */
    final AlertDialog confirmCVV(final Context context) {


        return new AlertDialog.Builder(context)
                .setTitle("Continue")
                .setMessage("Do you really wish to continue without CVV ?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        payUsingStoredCard();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                }).create();
    }

    /**
     * Records the user's choice, and on "Yes" starts the asynchronous deletion of this specific
     * card.
     */
    final AlertDialog confirmDeleteCard(final Context context, final StoredCard card) {

        return new AlertDialog.Builder(context).setTitle("Delete").setMessage("Do you really wish to delete the card ?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                recordEventToFlurry("pay_sc_del_yes");
                deleteCard(card);
                dialog.dismiss();
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                recordEventToFlurry("pay_sc_del_no");
                dialog.dismiss();
            }
        }).create();
    }

    /**
     * Replaces payuParams entirely with the selected card's token, the typed CVV and the card's
     * stored name and expiry, then starts the backend order. storedCard and editTextCvv must
     * already point at an expanded card row.
     */
    public void payUsingStoredCard() {
        payuParams = new PaymentParams();
        merchant = MERCHANT_PAYU;
        payuType = PAYU_SVC;

        payuParams.setCardToken(storedCard.getCardToken());
        payuParams.setCvv(editTextCvv.getText().toString());
        payuParams.setNameOnCard(storedCard.getNameOnCard());
        payuParams.setExpiryMonth(storedCard.getExpiryMonth());
        payuParams.setExpiryYear(storedCard.getExpiryYear());
        payuParams.setCardName(storedCard.getCardName());

        hitHttpRequest(0);
    }

    /**
     * Unlike the card pay buttons, this goes straight to the gateway with hard-coded basic
     * parameters and no backend order request. It uses the shared expiry fields and sends 1 or 0
     * for storing the card.
     */
    public void payUsingCreditDebitCard(String cardNumber, String cardName, String cvv,
                                        boolean storeCard) {
        PaymentParams mPaymentParams = PayuUtilities.setBasicParamsHarcoded();

        mPaymentParams.setCardNumber(cardNumber);
        mPaymentParams.setNameOnCard(cardName);
        mPaymentParams.setExpiryMonth("" + expiryMonth);
        mPaymentParams.setExpiryYear("" + expiryYear);
        mPaymentParams.setCvv(cvv);

        if (storeCard) {
            mPaymentParams.setStoreCard(1);
        } else {
            mPaymentParams.setStoreCard(0);
        }

        launchPayuGateway(new com.payu.india.PostParams.PaymentPostParams(mPaymentParams, "CC").getPaymentPostParams());
    }

    /**
     * Also goes straight to the gateway with hard-coded basic parameters, adding only the bank
     * code.
     */
    public void payUsingNetBanking(PaymentDetails pd) {

        PaymentParams mPaymentParams = PayuUtilities.setBasicParamsHarcoded();
        mPaymentParams.setBankCode(pd.getBankCode());

        launchPayuGateway(new com.payu.india.PostParams.PaymentPostParams(mPaymentParams, "NB").getPaymentPostParams());
    }

    /**
     * Runs once for each card form. Both forms use the same view ids, so every lookup is scoped to
     * the passed section body. isCredit picks the analytics event names and hides the description
     * text on the credit form.
     */
    private void setupCreditDebitCard(View view, final boolean isCredit) {

        EditText ccNumber = (EditText) view.findViewById(R.id.cardNumberEditText);
        EditText nameOnCard = (EditText) view.findViewById(R.id.nameOnCardEditText);
        EditText cvv = (EditText) view.findViewById(R.id.cvvEditText);
        TextView expiryDateTextView = (TextView) view.findViewById(R.id.expiryDatePickerTextView);
        CheckBox saveCardCheckBox = (CheckBox) view.findViewById(R.id.storeCardCheckBox);

        if (isCredit) {
            view.findViewById(R.id.textview_desc).setVisibility(View.GONE);
        }

        saveCardCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (isCredit) {
                    if (b) {
                        recordEventToFlurry("cc_save");
                    } else {
                        recordEventToFlurry("cc_unsave");
                    }
                } else {
                    if (b) {
                        recordEventToFlurry("dc_save");
                    } else {
                        recordEventToFlurry("dc_unsave");
                    }
                }
            }
        });

        // Final aliases let the anonymous listeners below reach the form's views.
        final EditText cardNumberEditText = ccNumber;
        final EditText nameOnCardEditText = nameOnCard;
        final EditText cvvEditText = cvv;
        final TextView expiryDateEditText = expiryDateTextView;
        final CheckBox storeCardCheckBox = saveCardCheckBox;

        // Only a blank card number is rejected. The form's values and the shared expiry fields are
        // written into payuParams, so an expiry never picked is sent as "0". The backend order
        // request follows.
        view.findViewById(R.id.button_pay_securely).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isCredit) {
                    recordEventToFlurry("cc_paysecure");
                } else {
                    recordEventToFlurry("dc_paysecure");
                }
                String cardNumber = cardNumberEditText.getText().toString();
                if (StringUtils.isBlank(cardNumber)) {
                    MessageUtils.showMessage(mActivity, "Please enter card number");
                } else {

                    String cardName = nameOnCardEditText.getText().toString();
                    String cardCvv = cvvEditText.getText().toString();
                    boolean storeCard = storeCardCheckBox.isChecked();

                    merchant = MERCHANT_PAYU;
                    payuType = PAYU_CC;

                    payuParams.setExpiryMonth("" + expiryMonth);
                    payuParams.setExpiryYear("" + expiryYear);
                    payuParams.setCardNumber(cardNumber);
                    payuParams.setNameOnCard(cardName);
                    payuParams.setCvv(cardCvv);

                    if (storeCard) {
                        payuParams.setStoreCard(1);
                    } else {
                        payuParams.setStoreCard(0);
                    }
                    hitHttpRequest(0);
                }
            }
        });

        // Opens a title-less month and year picker dialog, centered and sized to its content.
        expiryDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Dialog dialog = new Dialog(mActivity);

                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                LayoutInflater inflater = mActivity.getLayoutInflater();
                View datePickerView = inflater.inflate(R.layout.date_picker, null);

                dialog.setContentView(datePickerView);
                Window window = dialog.getWindow();
                window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER);
                dialog.setCancelable(true);

                final Button okButton = (Button) datePickerView.findViewById(R.id.datePickerOkButton);
                Button cancelButton = (Button) datePickerView.findViewById(R.id.datePickerCancelButton);

                final DatePicker datePicker = (DatePicker) datePickerView.findViewById(R.id.datePicker);

                dialog.setTitle("Set Expiry");

                okButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // DatePicker months run from 0, so 1 is added; picking March gives
                        // getMonth() 2 and an expiry month of 3.
                        expiryMonth = datePicker.getMonth() + 1;
                        expiryYear = datePicker.getYear();
                        expiryDateEditText.setText(expiryMonth + " / " + expiryYear);
                        dialog.dismiss();
                    }
                });

                cancelButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                // Hide the day column so only month and year can be picked
                if (Build.VERSION.SDK_INT >= 21) {
                    // getIdentifier returns 0 when the system has no id named "day", so the lookup
                    // result is checked before use.
                    int daySpinnerId = Resources.getSystem().getIdentifier("day", "id", "android");
                    if (daySpinnerId != 0) {
                        View daySpinner = datePicker.findViewById(daySpinnerId);
                        if (daySpinner != null) {
                            daySpinner.setVisibility(View.GONE);
                        }
                    }
                }

                // A reflection fallback hides day-related fields found in the picker's own class.
                // Any exception from the lookup or the cast to View is swallowed, so the dialog
                // still opens.
                try {
                    Field f[] = datePicker.getClass().getDeclaredFields();
                    for (Field field : f) {
                        if (field.getName().equals("mDayPicker") || field.getName().equals("mDaySpinner") || field.getName().equals("mDelegate")) {
                            field.setAccessible(true);
                            Object dayPicker = new Object();
                            dayPicker = field.get(datePicker);
                            ((View) dayPicker).setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                }

                dialog.show();
            }
        });

        // The issuer and its icon are cached in the watcher. They are computed once the number
        // passes five characters and cleared when it drops back to five or fewer. The icon is
        // reapplied on every change, so clearing it also removes the icon.
        cardNumberEditText.addTextChangedListener(new TextWatcher() {

            String issuer;
            Drawable issuerDrawable;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing "41111" leaves both cleared. The sixth character triggers one getIssuer
                // lookup, and later characters reuse the cached result until the text is shortened
                // again.
                if (s.length() > 5) {
                    if (issuer == null)
                        issuer = payuUtils.getIssuer(s.toString());
                    if (issuer != null && issuer.length() > 1 && issuerDrawable == null) {
                        issuerDrawable = getIssuerDrawable(issuer);

                        // The "SMAE" issuer shows the maestro icon but hides the expiry and CVV
                        // inputs; every other recognised issuer shows them.
                        if (issuer.contentEquals("SMAE")) {
                            expiryDateEditText.setVisibility(View.GONE);
                            cvvEditText.setVisibility(View.GONE);
                        } else {
                            expiryDateEditText.setVisibility(View.VISIBLE);
                            cvvEditText.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    issuerDrawable = null;
                    issuer = null;
                }
                cardNumberEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, issuerDrawable, null);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Runs after banks arrive. It binds the spinner to availableBanks, handles the
     * spinner-to-radio half of the sync, and wires the net-banking pay button.
     */
    private void setupNetbankingOptions(View view) {
        RadioGroup group = (RadioGroup) view.findViewById(R.id.radio_group_netbanks);
        TextView payButton = (TextView) view.findViewById(R.id.button_pay_securely);
        int id = 0;
        id = group.getCheckedRadioButtonId();

        netbankingSpinner = ((Spinner) view.findViewById(R.id.spinner_netbanking));
        PayUNetBankingAdapter payUNetBankingAdapter = new PayUNetBankingAdapter(mActivity.getApplicationContext(), availableBanks);
        netbankingSpinner.setAdapter(payUNetBankingAdapter);

        netbankingSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                recordEventToFlurry("nb_option_dropdown");
                // Radios whose tag equals the chosen bank code are checked and all others
                // unchecked. A bank with no matching radio leaves every radio unchecked.
                selectedBankcode = availableBanks.get(position).getBankCode();
                for (final RadioButton button : gRadioGroup.radios) {

                    if (button.getTag().equals(selectedBankcode)) {
                        button.setChecked(true);

                    } else {
                        button.setChecked(false);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Copies the current bank code into payuParams at tap time, then starts the backend order.
        payButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                recordEventToFlurry("nb_paysecure");
                merchant = MERCHANT_PAYU;
                payuType = PAYU_NB;

                payuParams.setBankCode(selectedBankcode);

                hitHttpRequest(0);
            }
        });
    }

    /**
     * Does nothing until the adapter has been set with a non-empty bank list. A matching bank code
     * moves the spinner to that bank's position, found by indexOf.
     */
    final void changeFocusSpinner(Spinner spinner, String bankCode) {

        PayUNetBankingAdapter payUNetBankingAdapter = (PayUNetBankingAdapter) spinner.getAdapter();
        if (payUNetBankingAdapter != null && payUNetBankingAdapter.getList() != null && payUNetBankingAdapter.getList().size() != 0) {


            for (PaymentDetails paymentDetail : payUNetBankingAdapter.getList()) {
                if (paymentDetail.getBankCode().equals(bankCode)) {
                    spinner.setSelection(payUNetBankingAdapter.getList().indexOf(paymentDetail));
                }
            }
        }
    }

    /**
     * The single-argument getDrawable is used below API 21 because the overload taking a theme was
     * added in Lollipop. An issuer not listed returns null, which leaves the card field without an
     * icon. "SMAE" reuses the maestro image.
     */
    final Drawable getIssuerDrawable(String issuer) {
        Drawable d = null;
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            switch (issuer) {
                case "VISA":
                    d = getResources().getDrawable(R.drawable.visa);
                    break;
                case "LASER":
                    d = getResources().getDrawable(R.drawable.laser);
                    break;
                case "DISCOVER":
                    d = getResources().getDrawable(R.drawable.discover);
                    break;
                case "MAES":
                    d = getResources().getDrawable(R.drawable.maestro);
                    break;
                case "MAST":
                    d = getResources().getDrawable(R.drawable.master);
                    break;
                case "AMEX":
                    d = getResources().getDrawable(R.drawable.amex);
                    break;
                case "DINR":
                    d = getResources().getDrawable(R.drawable.diner);
                    break;
                case "JCB":
                    d = getResources().getDrawable(R.drawable.jcb);
                    break;
                case "SMAE":
                    d = getResources().getDrawable(R.drawable.maestro);
                    break;
                case "RUPAY":
                    d = getResources().getDrawable(R.drawable.rupay);
                    break;
            }
        } else {
            switch (issuer) {
                case "VISA":
                    d = getResources().getDrawable(R.drawable.visa, null);
                    break;
                case "LASER":
                    d = getResources().getDrawable(R.drawable.laser, null);
                    break;
                case "DISCOVER":
                    d = getResources().getDrawable(R.drawable.discover, null);
                    break;
                case "MAES":
                    d = getResources().getDrawable(R.drawable.maestro, null);
                    break;
                case "MAST":
                    d = getResources().getDrawable(R.drawable.master, null);
                    break;
                case "AMEX":
                    d = getResources().getDrawable(R.drawable.amex, null);
                    break;
                case "DINR":
                    d = getResources().getDrawable(R.drawable.diner, null);
                    break;
                case "JCB":
                    d = getResources().getDrawable(R.drawable.jcb, null);
                    break;
                case "SMAE":
                    d = getResources().getDrawable(R.drawable.maestro, null);
                    break;
                case "RUPAY":
                    d = getResources().getDrawable(R.drawable.rupay, null);
                    break;
            }
        }
        return d;
    }

    /**
     * Sends the checkout event with the current merchant as its "mode" parameter. Any exception is
     * printed and ignored.
     */
    private void recordCheckoutClickedToFlurry() {
        try {
            HashMap<String, String> hMap = new HashMap<String, String>();
            hMap.put("mode", merchant);
            StatsUtils.sendEventWithParams("purchasepage_checkout_clicked", hMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the cancel event with an empty parameter map; any exception is printed and ignored.
     */
    private void recordCancelClickedToFlurry() {
        try {
            HashMap<String, String> hMap = new HashMap<String, String>();
            StatsUtils.sendEventWithParams("purchasepage_cancel_clicked", hMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tracks the checkout, then places the order with the transaction id, two empty strings, the
     * discounted amount and the user id. The host activity must be a CyvivikPaymentActivity,
     * because its callback is taken through a cast.
     */
    private void payFromPaytm() {
        StatsUtils.trackPurchase("checkout",
                txnId,
                purchaseAmountInfo.getTotalPriceAfterDiscount(),
                "Payment Options Screen",
                CartPurchaseItemsSingleton.getPurchaseList(),
                "paytm", purchaseAmountInfo.getPurchaseItems().get(0).getValidityId());
        PaytmOrderInfo orderInfo = new PaytmOrderInfo(txnId, "", "",
                purchaseAmountInfo.getTotalPriceAfterDiscount() + "", UserPrefs.getUserId(mActivity));

        CyvivikPaytmClient.placeOrder(mActivity, orderInfo,
                ((CyvivikPaymentActivity) mActivity).getCyvivikPaytmCallback());
    }

    /**
     * Tracks the checkout and places the order with the item reference, the amount as a double,
     * the transaction id and an item image. The result is delivered through the callback taken
     * from the host activity, which must be a CyvivikPaymentActivity.
     */
    private void payFromPaychamp(String item_ref) {

        StatsUtils.trackPurchase("checkout",
                txnId,
                purchaseAmountInfo.getTotalPriceAfterDiscount(),
                "Payment Options Screen",
                CartPurchaseItemsSingleton.getPurchaseList(),
                "paychamp", purchaseAmountInfo.getPurchaseItems().get(0).getValidityId());

        PaychampOrderInfo payChampOrderInfo = new PaychampOrderInfo(item_ref,
                (double) purchaseAmountInfo.getTotalPriceAfterDiscount(), txnId,
                "http://qa.coursehub.example/app/webroot/img/buy_this_course.png");

        CyvivikPayChampClient.placeOrder(mActivity, ((CyvivikPaymentActivity) mActivity).getCyvivikPayChampCallback(), payChampOrderInfo);
    }

    /**
     * Unchecked events are ignored, so clearing the radios never changes merchant. Only the PayU
     * wallet also sets payuType, which keeps the merchant and sub-type pair consistent for
     * payFromPayU.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {

            switch (buttonView.getId()) {
                case R.id.radio_btn_mobikwik:
                    recordEventToFlurry("pay_wallet_mobikwik");
                    merchant = MERCHANT_MOBI;

                    break;
                case R.id.radio_btn_paytm:
                    recordEventToFlurry("pay_wallet_paytm");
                    merchant = MERCHANT_PAYTM;

                    break;
                case R.id.radio_btn_payU:
                    recordEventToFlurry("pay_wallet_payu");
                    merchant = MERCHANT_PAYU;
                    payuType = PAYU_WALLET;

                    break;
            }
        }
    }

    /**
     * Also runs after a card deletion triggers a reload. The saved-card list is rebuilt every
     * time, while the bank picker is rebuilt only when the response includes banks. The progress
     * dialog is removed last.
     */
    @Override
    public void onPaymentRelatedDetailsResponse(PayuResponse payuResponse) {

        mPayuResponse = payuResponse;
        userStoredCards = mPayuResponse.getStoredCards();
        setUserStoredCards();
        availableBanks = mPayuResponse.getNetBanks();
        if (availableBanks != null) {
            setupNetbankingOptions(accordianNetBanking);
        }

        mActivity.removeProgressDialog();

    }

    /**
     * Clears and rebuilds the stored-card rows. When cards exist, the saved-card header is shown
     * and its pay button asks for confirmation if the CVV is blank; otherwise the header is
     * hidden.
     */
    private void setUserStoredCards() {

        ViewGroup viewGroupStoredCards = (ViewGroup) accordianSavedCard.findViewById(R.id.layout_container_cards);
        viewGroupStoredCards.removeAllViews();

        if (userStoredCards != null && userStoredCards.size() != 0) {
            view.findViewById(R.id.relative_payu_svc).setVisibility(View.VISIBLE);

            accordianSavedCard.findViewById(R.id.button_pay_securely).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    recordEventToFlurry("sc_paysecure");
                    if (editTextCvv != null
                            && StringUtils.isBlank(editTextCvv.getText().toString())) {
                        confirmCVV(mActivity).show();
                    } else {
                        payUsingStoredCard();
                    }
                }
            });

            // Whenever stored cards exist, the saved-card section is opened automatically,
            // including after a reload that follows a deletion.
            switchAccordian(accordianSavedCard);
            View viewCvvPayNow = null, viewDeleteStoredCard = null;

            int cardIndex = 0;
            for (final StoredCard card : userStoredCards) {
                final View itemView = mActivity.getLayoutInflater().inflate(R.layout.user_card_item, null, false);
                setUserCardToView(card, itemView, viewGroupStoredCards);
                // Only the first row is expanded, and it becomes the selected card. Its CVV field
                // and userStoredCards.get(0) feed payUsingStoredCard until another row is tapped.
                if (cardIndex == 0) {
                    viewCvvPayNow = itemView.findViewById(R.id.linear_layout_cvv_paynow);
                    viewDeleteStoredCard = itemView.findViewById(R.id.image_view_card_trash);
                }
                cardIndex++;
                viewGroupStoredCards.addView(itemView);

            }
            if (viewCvvPayNow != null) {
                viewCvvPayNow.setVisibility(View.VISIBLE);
                viewDeleteStoredCard.setVisibility(View.VISIBLE);
                editTextCvv = (EditText) viewCvvPayNow.findViewById(R.id.edit_text_cvv);
                storedCard = userStoredCards.get(0);
            }

        } else {
            view.findViewById(R.id.relative_payu_svc).setVisibility(View.GONE);
        }


    }

    /**
     * If any input is null, the values are logged and nothing is launched. Otherwise the checkout
     * is tracked and the gateway call is chosen by payuType. Card and stored-card payments both
     * post as "CC", net banking posts as "NB" with the bank code already in payuParams, and wallet
     * goes through payFromPayuMoney.
     */
    private void payFromPayU(String txnId, String desc, String surl, String furl, String totalAmount, String userCredentials) {

        if (txnId == null
                || desc == null
                || surl == null
                || furl == null
                || totalAmount == null
                || userCredentials == null) {

            // Logs every input in one line so the missing value can be seen.
            Log.e("data__", txnId + "_" + desc + "_" + surl + "_" + furl + "_" + totalAmount + "_" + userCredentials);
        } else if (!(txnId == null)
                || !(desc == null)
                || !(surl == null)
                || !(furl == null)
                || !(totalAmount == null)
                || !(userCredentials == null)) {
            StatsUtils.trackPurchase("checkout",
                    txnId,
                    purchaseAmountInfo.getTotalPriceAfterDiscount(),
                    "Payment Options Screen",
                    CartPurchaseItemsSingleton.getPurchaseList(),
                    "payu", purchaseAmountInfo.getPurchaseItems().get(0).getValidityId());

            if (payuType.equals(PAYU_CC) || payuType.equals(PAYU_SVC)) {
                PayuUtilities.setBasicParams(payuParams, totalAmount, desc,
                        txnId, surl, furl,
                        mActivity.getApplicationContext());
                launchPayuGateway(new com.payu.india.PostParams.PaymentPostParams(payuParams, "CC").getPaymentPostParams());
            }
            if (payuType.equals(PAYU_WALLET)) {
                payFromPayuMoney(totalAmount, desc,
                        txnId, surl, furl);
            }
            if (payuType.equals(PAYU_NB)) {
                PayuUtilities.setBasicParams(payuParams, totalAmount, desc,
                        txnId, surl, furl,
                        mActivity.getApplicationContext());
                launchPayuGateway(new com.payu.india.PostParams.PaymentPostParams(payuParams, "NB").getPaymentPostParams());
            }
        }
    }

    /**
     * Wires one stored-card row: its trash icon asks to delete that card, and tapping the row
     * toggles it. The icon is chosen from the issuer of the card's BIN, with a generic card image
     * for any issuer not listed, and the masked number is shown.
     */
    private void setUserCardToView(final StoredCard card, final View viewStoredCard, final View allStoredCards) {

        TextView textview_card_number = (TextView) viewStoredCard.findViewById(R.id.text_view_card_number);
        ImageView imageview_card_icon = (ImageView) viewStoredCard.findViewById(R.id.image_view_card_icon);
        final EditText editTextCvv = (EditText) viewStoredCard.findViewById(R.id.edit_text_cvv);

        final View viewCvvPayNow = viewStoredCard.findViewById(R.id.linear_layout_cvv_paynow);
        ImageView carddeleteButton = (ImageView) viewStoredCard.findViewById(R.id.image_view_card_trash);

        carddeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordEventToFlurry("pay_sc_delete");
                confirmDeleteCard(mActivity, card).show();

            }
        });
        // Tapping an expanded row collapses it. Tapping a collapsed row collapses every row and
        // then expands this one, which makes it the selected card.
        viewStoredCard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                recordEventToFlurry("sc_card_clicked");
                if (viewCvvPayNow.getVisibility() == View.VISIBLE) {
                    collapseCard(viewStoredCard);
                } else {
                    collapseAllCards(allStoredCards);
                    expandCard(viewStoredCard, card);
                }
            }
        });

        switch (payuUtils.getIssuer(card.getCardBin())) {
            case "VISA":

                imageview_card_icon.setImageResource(R.mipmap.visa);

                break;

            case "LASER":

                imageview_card_icon.setImageResource(R.mipmap.laser);

                break;
            case "DISCOVER":

                imageview_card_icon.setImageResource(R.mipmap.discover);

                break;
            case "MAES":

                imageview_card_icon.setImageResource(R.mipmap.maestro);

                break;
            case "MAST":

                imageview_card_icon.setImageResource(R.mipmap.master);
                break;
            case "AMEX":

                imageview_card_icon.setImageResource(R.mipmap.amex);

                break;
            case "DINR":

                imageview_card_icon.setImageResource(R.mipmap.diner);

                break;
            case "JCB":

                imageview_card_icon.setImageResource(R.mipmap.jcb);

                break;
            case "SMAE":
                imageview_card_icon.setImageResource(R.mipmap.maestro);
                break;
            default:
                imageview_card_icon.setImageResource(R.mipmap.card);
        }

        textview_card_number.setText(card.getMaskedCardNumber());

        editTextCvv.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The CVV length limit is reapplied on every change: 4 digits when the BIN's
                // issuer is "AMEX", otherwise 3. For example, a fifth digit is refused for an AMEX
                // card.
                editTextCvv.setFilters(
                        new InputFilter[]{new InputFilter.LengthFilter(payuUtils.getIssuer(card.getCardBin()).contentEquals("AMEX") ? 4 : 3)});

                if (payuUtils.validateCvv(card.getCardBin(), s.toString())) {

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
    }

    /**
     * Hides the CVV area and delete icon on every row in containerStoredCards.
     */
    final void collapseAllCards(View allStoredCards) {
        LinearLayout containerStoredCards = this.containerStoredCards;
        int indexCount = containerStoredCards.getChildCount();
        for (int i = 0; i < indexCount; i++) {
            View card = containerStoredCards.getChildAt(i);
            collapseCard(card);
        }
    }

    /**
     * Hides this row's CVV and pay area together with its delete icon.
     */
    final void collapseCard(View and) {
        View linearLayoutCvvPayNow = and.findViewById(R.id.linear_layout_cvv_paynow);
        ImageView imageViewDelete = (ImageView) and.findViewById(R.id.image_view_card_trash);
        linearLayoutCvvPayNow.setVisibility(View.GONE);
        imageViewDelete.setVisibility(View.GONE);
    }

    /**
     * Shows this row's CVV area and delete icon and makes it the selection by repointing
     * editTextCvv and storedCard.
     */
    final void expandCard(View plus, StoredCard card) {
        View viewPayNow = plus.findViewById(R.id.linear_layout_cvv_paynow);
        ImageView deleteCardIcon = (ImageView) plus.findViewById(R.id.image_view_card_trash);
        editTextCvv = (EditText) plus.findViewById(R.id.edit_text_cvv);
        this.storedCard = card;

        viewPayNow.setVisibility(View.VISIBLE);
        deleteCardIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Shows progress and sends a hashed "delete_user_card" request with the credentials and this
     * card's token. The result arrives in onDeleteCardApiResponse. If the post data cannot be
     * built, the SDK message is shown as a toast.
     */
    final void deleteCard(StoredCard card) {

        mActivity.showProgressDialog();

        PaymentParams mPaymentParams = PayuUtilities.setBasicParamsHarcoded();

        Log.d("transactionId", mPaymentParams.getTxnId());
        PayuHashes mPayuHashes = PayuUtilities.generateDetailedHash(mPaymentParams, merchantSalt, userCredentials, merchantKey);
        PayuConfig mPayuConfig = new PayuConfig();
        mPayuConfig.setEnvironment(0);

        MerchantWebService mMerchantWebService = new MerchantWebService();
        mMerchantWebService.setKey(merchantKey);
        mMerchantWebService.setCommand("delete_user_card");
        mMerchantWebService.setVar1(userCredentials);
        mMerchantWebService.setVar2(card.getCardToken());
        mMerchantWebService.setHash(mPayuHashes.getDeleteCardHash());
        PostData postData = new com.payu.india.PostParams.MerchantWebServicePostParams(mMerchantWebService).getMerchantWebServicePostParams();
        if (postData.getCode() == 0) {
            mPayuConfig.setData(postData.getResult());
            mPayuConfig.setData(mPayuConfig.getData());
            new com.payu.india.Tasks.DeleteCardTask(this).execute(mPayuConfig);
        } else {
            Toast.makeText(mActivity, postData.getResult(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The response is not inspected. Progress is removed and getPayuData reloads the cards and
     * banks, so the rebuilt list shows whatever the server now holds, with the first card selected
     * again.
     */
    @Override
    public void onDeleteCardApiResponse(PayuResponse payuResponse) {
        mActivity.removeProgressDialog();
        getPayuData();
    }
}
