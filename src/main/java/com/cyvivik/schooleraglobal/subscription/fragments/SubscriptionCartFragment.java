/*
 * Shows the checkout cart for one subscription plan, where the user picks a validity, applies or
 * clears a coupon and starts payment. onCreate reads the plan from the arguments and derives the
 * selected validity, a PurchaseAmountInfo and the payment singleton's ids from it. Every validity
 * change in onClick rebuilds those three in the same order and clears any coupon. Applying a
 * coupon posts to the cart endpoint, and the reply comes back through CouponResponseListener into
 * handleCouponResponse, which discounts purchaseInfo and swaps the coupon input for the
 * applied-coupon row.
 */
package com.cyvivik.schooleraglobal.subscription.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.BaseActivity;
import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.LoginRegisteration.dialogs.LoginSignupDialogActivity;
import com.cyvivik.schooleraglobal.payments.activities.CyvivikPaymentActivity;
import com.cyvivik.schooleraglobal.payments.fragments.CyvivikCartFrgrament;
import com.cyvivik.schooleraglobal.payments.models.ApplyCouponModel;
import com.cyvivik.schooleraglobal.payments.models.PurchaseAmountInfo;
import com.cyvivik.schooleraglobal.payments.utilities.MobikwikPaymentSingleton;
import com.cyvivik.schooleraglobal.quotes.models.QuotesStore;
import com.cyvivik.schooleraglobal.subscription.adapters.CartAdapter;
import com.cyvivik.schooleraglobal.subscription.activities.OtpVerifyDialogActivity;
import com.cyvivik.schooleraglobal.subscription.models.SubscriptionPlanModel;
import com.cyvivik.schooleraglobal.subscription.models.SubscriptionValidityModel;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;

import java.util.HashMap;
import java.util.Map;

public class SubscriptionCartFragment extends BaseFragment {
    private int selectedIndex;
    private CartAdapter cartAdapter;
    /**
     * Plan passed in the arguments under "sub_cart_fragment"; the isSelected flags on its validity
     * list record which validity is chosen.
     */
    private SubscriptionPlanModel selectedPlan;
    /**
     * Supplies the price and id used by purchaseInfo, the payment singleton and the coupon
     * request. It stays null if no validity is flagged, and buildPurchaseInfo then throws
     * NullPointerException.
     */
    private SubscriptionValidityModel selectedValidity;

    /**
     * Rebuilt on every validity change. handleCouponResponse applies a coupon discount to it, and
     * clearCoupon removes that discount again.
     */
    private PurchaseAmountInfo purchaseInfo;

    private RecyclerView cartList;

    private TextView subscriptionHintText;
    private LinearLayout applyCouponLayout;
    private RelativeLayout removeCouponLayout;
    private TextView removeCouponText;
    private TextView appliedCouponText;
    private EditText couponInput;
    private ImageView clearCouponIcon;

    private TextView totalPayableText;
    private View rootView = null;
    private String courseValidity;
    private String validityId;
    private String planType;

    BaseActivity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle arg = getArguments();
        // Arguments must be set before the fragment is created; a null bundle makes this line
        // throw.
        selectedPlan = (SubscriptionPlanModel) arg.getSerializable("sub_cart_fragment");
        planType = arg.getString("planType");
        // The order matters: selectInitialValidity sets selectedValidity, which buildPurchaseInfo
        // and initMobikwikPayment both read.
        selectInitialValidity();
        buildPurchaseInfo();
        initMobikwikPayment();
        StatsUtils.trackScreen("subscription_checkout_screen");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        activity.getMenuInflater().inflate(R.menu.skip_option_menu, menu);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result;

        switch (item.getItemId()) {

            case R.id.skipOption:
                MessageUtils.showMessage(activity.getApplicationContext(), "skip");
                result = super.onOptionsItemSelected(item);
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_cart_subscription, container, false);
        cartList = (RecyclerView) rootView.findViewById(R.id.rec_sub_price_cart);
        // All these clicks go to this fragment's onClick. onClick also handles
        // R.id.rel_lay_sub_cart, whose views carry the row position as their tag.
        rootView.findViewById(R.id.proceed_payment_btn).setOnClickListener(this);

        rootView.findViewById(R.id.textview_apply_coupon).setOnClickListener(this);
        rootView.findViewById(R.id.textview_remove_coupon).setOnClickListener(this);
        rootView.findViewById(R.id.imageview_clear_coupon).setOnClickListener(this);
        clearCouponIcon = (ImageView) rootView.findViewById(R.id.imageview_clear_coupon);
        couponInput = (EditText) rootView.findViewById(R.id.edittext_coupon_code);
        subscriptionHintText = (TextView) rootView.findViewById(R.id.tv_subscription_hint);


        applyCouponLayout = (LinearLayout) rootView.findViewById(R.id.lin_lay_edit_coupon);
        removeCouponLayout = (RelativeLayout) rootView.findViewById(R.id.rel_lay_remove_coupon);
        removeCouponText = (TextView) rootView.findViewById(R.id.textview_remove_coupon);

        appliedCouponText = (TextView) rootView.findViewById(R.id.textview_coupon_code);

        totalPayableText = (TextView) rootView.findViewById(R.id.total_payable_amount);

        cartAdapter = new CartAdapter(activity.getApplicationContext(), this);
        cartAdapter.addValidities(selectedPlan.getValidity());
        // setupCartList reads purchaseInfo, so it depends on onCreate having built it.
        setupCartList();

        setHeaderName("Subscription Plans");
        // The hint view's visibility is changed only when the stored hint is non-blank; otherwise
        // the layout's own visibility stands.
        if (!StringUtils.isBlank(QuotesStore.getInstance(getActivity()).getSubscriptionHint())){
            subscriptionHintText.setVisibility(View.VISIBLE);
            subscriptionHintText.setText(QuotesStore.getInstance(getActivity()).getSubscriptionHint());
        }

        return rootView;
    }

    private void setupCartList() {

        cartList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        cartList.setLayoutManager(llm);
        if (cartAdapter != null) {
            cartList.setAdapter(cartAdapter);
        }

        // This always shows the undiscounted price. Only handleCouponResponse writes the
        // discounted total.
        totalPayableText.setText("Total Payable Amount: Rs " + purchaseInfo.getTotalPriceBeforeDiscount());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel_lay_sub_cart:
                // The tag holds the row position as text; for example, tag "2" picks the third
                // validity. A non-numeric tag throws NumberFormatException.
                int position = Integer.parseInt(v.getTag().toString());
                // Every flag is cleared before the tapped one is set, so exactly one validity
                // stays selected.
                deselectAllValidities();
                SubscriptionValidityModel fullItem = selectedPlan.getValidity().get(position);
                fullItem.setIsSelected(true);

                selectedValidity = selectedPlan.getValidity().get(position);
                selectedIndex = position;
                courseValidity = selectedPlan.getValidity().get(position).getCourseValidity();
                validityId = fullItem.getValidityId();
                // The adapter is refilled from the updated list so the rows show the new
                // selection.
                cartAdapter.clearValidities();
                cartAdapter.addValidities(selectedPlan.getValidity());
                // clearCoupon resets the coupon views and the old purchaseInfo. The rebuilt
                // purchaseInfo starts undiscounted, and setupCartList then shows its price.
                clearCoupon();
                buildPurchaseInfo();
                initMobikwikPayment();
                setupCartList();
                break;

            case R.id.proceed_payment_btn:
                StatsUtils.trackScreen("subscription_paymentGatewayOptions_screen");
                // The condition reduces to "logged in and not a guest". A logged-in guest fails
                // the second part and goes to openLogin, like a logged-out user.
                if (UserPrefs.isLoggedIn(activity) && (!UserPrefs.isLoggedIn(activity) || !UserSession.getInstance().getLoginResult().is_guest_user())) {
                    Log.d("reached", "2");
                    // A subscription is bought with a verified mobile number: the OTP check comes
                    // first and returns here ("callingFrom" 4 closes it once verified).
                    if (!UserSession.getInstance().getLoginResult().isIs_mobile_verified()) {
                        Intent otpIntent = new Intent(getActivity(), OtpVerifyDialogActivity.class);
                        otpIntent.putExtra("callingFrom", "4");
                        startActivity(otpIntent);
                        // break leaves the switch without opening payment, so after verifying the
                        // user has to press proceed again.
                        break;
                    }
                    Intent intent = new Intent(getActivity(), CyvivikPaymentActivity.class);
                    intent.putExtra(CyvivikCartFrgrament.IS_FROM, "SubscriptionCartFragment");
                    intent.putExtra(CyvivikCartFrgrament.KEY_PURCHASE_INFO, purchaseInfo);
                    // Because the activity starts this, the result for request code 4279 arrives
                    // in the activity's onActivityResult, not in this fragment's.
                    activity.startActivityForResult(intent, 4279);
                } else {
                    openLogin();
                    Log.d("reached", "1");
                }

                break;

            case R.id.textview_apply_coupon:
                if (validateCouponInput()) {
                    // The cast assumes getBaseParams returns a HashMap; any other Map type throws
                    // ClassCastException. buildBaseParams adds token and userId before the coupon
                    // fields are added here.
                    HashMap<String, String> paramMap = (HashMap<String, String>) buildBaseParams(activity);
                    paramMap.put("coupon", couponInput.getText().toString());
                    paramMap.put("type", "3");
                    paramMap.put("purchase_type", "subscription");
                    paramMap.put("subscription_id", "" + selectedPlan.getSubscription_id());
                    paramMap.put("validity_id", "" +selectedValidity.getValidityId());
                    paramMap.put("is_express_checkout", "1");
                    applyCoupon(paramMap);
                } else {
                    // validateCouponInput has already shown its message; the shake marks the field
                    // as the cause.
                    couponInput.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.shake_horizontal));
                }
                break;
            case R.id.imageview_clear_coupon:
                clearCoupon();
                break;
            case R.id.textview_remove_coupon:
                clearCoupon();
                break;
        }
    }

    private void selectInitialValidity() {
        // If several validities are flagged, the last flagged one wins; if none is flagged, the
        // fields keep their previous values.
        for (int i = 0; i < selectedPlan.getValidity().size(); i++) {
            SubscriptionValidityModel fullItem = selectedPlan.getValidity().get(i);

            if (fullItem.isSelected()) {
                selectedValidity = fullItem;
                courseValidity = fullItem.getCourseValidity();
                validityId = fullItem.getValidityId();
            }
        }
    }

    private void initMobikwikPayment() {

        // initInstance runs before the setters on each call, and the ids come from the current
        // plan and validity, so each validity change updates the singleton.
        MobikwikPaymentSingleton.initInstance();
        MobikwikPaymentSingleton.getInstance();

        MobikwikPaymentSingleton.setIsForSubscription(true);

        MobikwikPaymentSingleton.getInstance().setSubscriptionId("" + selectedPlan.getSubscription_id());
        MobikwikPaymentSingleton.getInstance().setValidityId(selectedValidity.getValidityId());
    }

    private void buildPurchaseInfo() {
        purchaseInfo = new PurchaseAmountInfo();
        purchaseInfo.setTotalPriceAfterDiscount(selectedValidity.getCoursePrice());
        purchaseInfo.setTotalPriceBeforeDiscount(selectedValidity.getCoursePrice());
        // One purchase item per cart: the plan's subscription id with the current validity id.
        // Both totals start at the validity's course price, so nothing is discounted until a
        // coupon is applied.
        PurchaseAmountInfo.PurchaseItem item = new PurchaseAmountInfo.PurchaseItem("", "" + selectedPlan.getSubscription_id(), "subscription", false);
        item.setValidityId(selectedValidity.getValidityId());
        // During an active trial, the item is marked as a renewal and carries the trial's
        // remaining days.
        if (UserSession.getInstance().isTrialActive()) {
            item.setCurrentDaysRemaining(UserSession.getInstance().getDaysLeft());
            item.setRenew(true);
        }
        purchaseInfo.addPurchaseItem(item);
    }

    private void deselectAllValidities() {
        for (int i = 0; i < selectedPlan.getValidity().size(); i++) {
            SubscriptionValidityModel fullItem = selectedPlan.getValidity().get(i);
            fullItem.setIsSelected(false);
        }
    }

    private void openLogin() {
        try {
            Intent intent = new Intent(activity, LoginSignupDialogActivity.class);
            // The login result goes to the activity under LOGIN_SIGNUP_REQUEST. Any exception
            // while starting it is only printed, and the cart stays as it is.
            activity.startActivityForResult(intent, LoginSignupDialogActivity.LOGIN_SIGNUP_REQUEST);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Map<String, String> buildBaseParams(Context applicationContext) {
        HashMap<String, String> map = (HashMap<String, String>) activity.getBaseParams();
        map.put("token", UserPrefs.getToken(applicationContext));
        map.put("userId", UserPrefs.getUserId(applicationContext));
        return map;
    }

    private boolean validateCouponInput() {
        boolean isValid = false;
        // A visible clear icon is taken to mean a coupon is applied, and a second coupon is
        // refused until the first is cleared.
        if (clearCouponIcon.getVisibility() == View.VISIBLE) {
            MessageUtils.showMessage(activity, "Coupon already applied" + "," + "please clear first");
        } else if (StringUtils.isBlank(couponInput.getText().toString())) {
            MessageUtils.showMessage(activity, "Please enter coupon to apply");
        } else {
            isValid  = true;
        }
        return isValid ;
    }

    public void applyCoupon(final HashMap<String, String> paramMap) {
        // CouponResponseListener removes this progress dialog when a successful response arrives.
        // The request is queued with its URL as the tag.
        activity.showProgressDialog();
        ParamStringRequest request = ParamStringRequest.newPostRequest("https://globalapi.learningapp.example/app/webroot/v10//AddToCart/call",
                new StringResponseListener(activity, new CouponResponseListener(this), 0), paramMap);
        ((CyvivikApplication) getActivity().getApplicationContext()).getPreferences().addToRequestQueue(request, "https://globalapi.learningapp.example/app/webroot/v10//AddToCart/call");

    }


    public void handleCouponResponse(final String response) {
        Gson gson = new Gson();
        ApplyCouponModel couponModel = gson.fromJson(response, ApplyCouponModel.class);
        // Both outcomes show the server's message. Only a true status discounts purchaseInfo by
        // coupon_amount under the entered code.
        if (!couponModel.isStatus()) {
            MessageUtils.showMessage(getActivity(), couponModel.getMessage());
        } else {
            MessageUtils.showMessage(getActivity(), couponModel.getMessage());
            purchaseInfo.applyDiscountForCoupon(couponModel.getCoupon_amount(), couponInput.getText().toString());

            totalPayableText.setText("Total Payable Amount: Rs " + purchaseInfo.getTotalPriceAfterDiscount());
            applyCouponLayout.setVisibility(View.GONE);
            removeCouponLayout.setVisibility(View.VISIBLE);
            if (couponInput.getText() != null || !couponInput.getText().toString().equals("")) {
                appliedCouponText.setText("" + couponInput.getText().toString());
            }

            // The input stays locked until clearCoupon enables it again.
            couponInput.setEnabled(false);

        }
    }

    private void clearCoupon() {
        appliedCouponText.setText("");
        removeCouponLayout.setVisibility(View.GONE);
        applyCouponLayout.setVisibility(View.VISIBLE);
        couponInput.setEnabled(true);
        couponInput.setText("");
        // clearLastCoupon undoes the discount, and the total is reset to the price before any
        // discount.
        purchaseInfo.clearLastCoupon();
        totalPayableText.setText("Total Payable Amount: Rs " + purchaseInfo.getTotalPriceBeforeDiscount());
    }

}
