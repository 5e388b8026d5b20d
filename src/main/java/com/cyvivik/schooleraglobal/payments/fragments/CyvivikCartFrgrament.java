/*
 * Shows either the user's cart or, when a single item is passed in arguments, an order summary for
 * that item alone, and lets the user apply a coupon or reward points before going to payment.
 * Every server call goes through hitApiRequest, keyed by action codes 172 to 175, and each
 * response comes back to updateView under the same code. The shared purchaseAmountInfo holds the
 * running totals: setPurchaseModelToView rebuilds it from the item list with every discount
 * zeroed, the response handlers and the two clear methods change it, and
 * setPurchaseAmountInfoToView redraws the price rows from it. Applying a coupon or points while
 * the other discount is in place goes through a confirmation dialog whose Continue clears the
 * other discount first. When the static isToRefresh flag is true at onResume, the cart list is
 * fetched again and the flag is reset.
 */
package com.cyvivik.schooleraglobal.payments.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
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
import com.cyvivik.base.models.BaseResponse;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.course.activities.CourseListingActivity;
import com.cyvivik.schooleraglobal.payments.activities.CyvivikPaymentActivity;
import com.cyvivik.schooleraglobal.payments.listeners.CyvivikCart;
import com.cyvivik.schooleraglobal.payments.models.ApplyCouponModel;
import com.cyvivik.schooleraglobal.payments.models.CartPurchaseItemModel;
import com.cyvivik.schooleraglobal.payments.models.CartPurchaseListingModel;
import com.cyvivik.schooleraglobal.payments.models.PurchaseAmountInfo;
import com.cyvivik.schooleraglobal.payments.models.PurchaseAmountInfo.PurchaseItem;
import com.cyvivik.schooleraglobal.payments.models.RedeemForPurchaseModel;
import com.cyvivik.schooleraglobal.payments.utilities.CartPurchaseItemsSingleton;
import com.cyvivik.schooleraglobal.payments.utilities.MobikwikPaymentSingleton;
import com.cyvivik.schooleraglobal.pdp.activities.CourseDetailActivity;
import com.cyvivik.schooleraglobal.taketest.activities.TestListingActivityNew;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * InflateParams is suppressed because onCreateView inflates the root layout with a null parent.
 */
@SuppressLint("InflateParams")
public class CyvivikCartFrgrament extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onAttach by casting the host, so a host that is not a CyvivikBaseActivity fails there
     * with a ClassCastException. Every later call that needs the activity (headers, base params,
     * dialogs, navigation) goes through this field.
     */
    public CyvivikBaseActivity mActivity;
    /**
     * Static, so one value is shared by every instance of this fragment. onResume consumes it, and
     * onCreateView clears it in single-item mode so the passed item is not replaced by a cart
     * reload.
     */
    public static boolean isToRefresh = false;
    private View viewCouponRedeem;
    /**
     * Bound to the pay view. In single-item mode its text is replaced with the coupon prompt.
     */
    private TextView viewPriceDetails;
    private View viewPurchaseInfo;
    private LinearLayout linearLayoutContainerPurchases;
    private TextView textviewTotalBeforeDiscount;
    private TextView textviewCouponDiscount;
    private TextView textviewRedeemPointDiscount;
    private TextView textviewTotalAfterDiscount;
    EditText editTextCoupon;
    EditText editTextRedeem;
    /**
     * Its visibility doubles as the "coupon applied" flag: validateCoupon refuses a new coupon
     * while it is VISIBLE.
     */
    ImageView imageViewClearCoupon;
    /**
     * Its visibility doubles as the "points applied" flag. validateRedeem refuses while it is
     * VISIBLE, and clearRedeemedPoints hides it again.
     */
    ImageView imageViewClearRedeemed;
    private TextView textviewTotalAtTop;
    private TextView textviewTotalItems;
    private TextView textviewRedeemPointsTotal2;

    /**
     * Extra key under which purchaseAmountInfo is handed to the payment activity on checkout.
     */
    public static String KEY_PURCHASE_INFO = "key_purchase_info";
    public static String KEY_SHIPPING_REQUIRED = "key_shipping_required";
    public static String IS_FROM = "navigation";
    public static String KEY_WITHOUT_BACK_ARROW = "KEY_WITHOUT_BACK_ARROW";
    /**
     * Obtained in onCreate from mActivity and used to inflate one row per purchase item.
     */
    private LayoutInflater inflater;



    /**
     * The single totals object for this screen: the item list, the price before and after
     * discount, the coupon code and discount, and the redeemed points. It is passed whole to the
     * payment activity.
     */
    PurchaseAmountInfo purchaseAmountInfo = new PurchaseAmountInfo();
    private TextView textviewRedeemPointsTotal;
    /**
     * Non-null means single-item mode. It hides the per-row remove buttons, adds the
     * express-checkout parameters to coupon and points requests, reads the points balance from
     * UserSession, and is forwarded to payment.
     */
    private CartPurchaseItemModel mCartPurchaseItemModel = null;


    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        this.mActivity = (CyvivikBaseActivity) activity;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is reset right after the request is sent, so one set produces one reload.
        if (isToRefresh) {
            hitApiRequest(173, (HashMap<String, String>) getParams(mActivity));
            isToRefresh = false;
        }
    }

    @Override
    protected void refreshFragment(Bundle bundle) {
        super.refreshFragment(bundle);
        hitApiRequest(173, (HashMap<String, String>) getParams(mActivity));
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // onAttach has already run by this point in the fragment lifecycle, so mActivity is set.
        inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        super.onCreate(savedInstanceState);
    }

    /**
     * Root view. updateView checks it for null so a response that arrives before the view exists
     * is dropped.
     */
    private View view;

    /**
     * The last cart-list response. In single-item mode it is a freshly built model, not server
     * data, so the minimum-amount checks in updateView read whatever that empty model returns.
     */
    private CartPurchaseListingModel cartPurchaseListingModel;
    /**
     * The coupon entry row. It stays visible until a coupon is applied directly, then it is
     * swapped for rel_lay_remove_coupon, which shows the applied code.
     */
    private LinearLayout lin_lay_edit_coupon;
    private RelativeLayout rel_lay_remove_coupon;
    private TextView textview_remove_coupon;
    private TextView textview_coupon_code;


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.layout_cart, null);


        // The cart body stays hidden until setPurchaseModelToView decides between it and the
        // empty-cart view.
        view.findViewById(R.id.cart_container).setVisibility(View.GONE);


        viewCouponRedeem = view.findViewById(R.id.linear_container_coupon_redeem);

        viewPriceDetails = (TextView) view.findViewById(R.id.pay);
        viewPurchaseInfo = view.findViewById(R.id.linear_container_purchase_info);

        view.findViewById(R.id.relative_redeem_row).setOnClickListener(this);
        view.findViewById(R.id.check_out).setOnClickListener(this);
        view.findViewById(R.id.textview_apply_coupon).setOnClickListener(this);
        view.findViewById(R.id.textview_apply_redeem).setOnClickListener(this);
        view.findViewById(R.id.go_to_courses).setOnClickListener(this);
        view.findViewById(R.id.go_to_tests).setOnClickListener(this);
        view.findViewById(R.id.drop_down).setOnClickListener(this);
        linearLayoutContainerPurchases = (LinearLayout) view.findViewById(R.id.linear_container_purchases);
        textviewTotalBeforeDiscount = (TextView) view.findViewById(R.id.textview_total_price);
        textviewTotalItems = (TextView) view.findViewById(R.id.textview_items_count);
        textviewTotalAtTop = (TextView) view.findViewById(R.id.textview_items_top_total);

        textviewCouponDiscount = (TextView) view.findViewById(R.id.textview_discount);
        textviewRedeemPointDiscount = (TextView) view.findViewById(R.id.textview_rewards_points);
        textviewTotalAfterDiscount = (TextView) view.findViewById(R.id.textview_total_price_after_discount);
        textviewRedeemPointsTotal2 = (TextView) view.findViewById(R.id.textview_points_balance);
        imageViewClearCoupon = (ImageView) view.findViewById(R.id.imageview_clear_coupon);
        imageViewClearRedeemed = (ImageView) view.findViewById(R.id.imageview_clear_redeem);
        lin_lay_edit_coupon = (LinearLayout) view.findViewById(R.id.lin_lay_edit_coupon);
        rel_lay_remove_coupon = (RelativeLayout) view.findViewById(R.id.rel_lay_remove_coupon);
        textview_remove_coupon = (TextView) view.findViewById(R.id.textview_remove_coupon);
        textview_remove_coupon.setOnClickListener(this);

        textview_coupon_code = (TextView) view.findViewById(R.id.textview_coupon_code);

        lin_lay_edit_coupon.setOnClickListener(this);
        rel_lay_remove_coupon.setOnClickListener(this);

        imageViewClearCoupon.setOnClickListener(this);
        imageViewClearRedeemed.setOnClickListener(this);
        editTextCoupon = (EditText) view.findViewById(R.id.edittext_coupon_code);
        editTextRedeem = (EditText) view.findViewById(R.id.edittext_points_redeem);

        // getArguments() must be non-null here, or this line throws a NullPointerException. A
        // missing key gives null and selects cart mode.
        mCartPurchaseItemModel = (CartPurchaseItemModel) getArguments().getSerializable("cart_purchase_item_model");
        if (mCartPurchaseItemModel != null) {
            isToRefresh = false;
            view.findViewById(R.id.rl_item_price).setVisibility(View.GONE);
            viewPriceDetails.setText("Do you have any discount coupon?");
            // Wraps the single item in a one-element list so that setPurchaseModelToView builds
            // its row and totals exactly as it would for a cart.
            cartPurchaseItemModels = new ArrayList<>();
            cartPurchaseItemModels.add(mCartPurchaseItemModel);
            setPurchaseModelToView();
            mActivity.setHeaderName("Order Summary");
            // Created only after the view is filled, so setPurchaseModelToView never reads the
            // listing model in this mode.
            cartPurchaseListingModel = new CartPurchaseListingModel();
        } else {
            mActivity.setHeaderName("My Cart");
            // Cart mode has nothing to show until the list response (173) reaches updateView.
            hitApiRequest(173, (HashMap<String, String>) getParams(mActivity));
        }

        return view;
    }

    /**
     * Posts one of four requests: 172 deletes an item, 173 lists the cart, 174 redeems points, 175
     * applies a coupon. Each case first checks the network. With no connection it shows a toast
     * and sends nothing, so no progress dialog is left open. The listener carries the same code
     * back into updateView, and the request is queued under its URL. An unknown code does nothing.
     */
    public void hitApiRequest(final int aAction, final HashMap<String, String> aParamsMap) {

        ParamStringRequest aStringRequest = null;
        String aURL = "";


        switch (aAction) {

            // delete from cart
            case 172:

                // Checked before the progress dialog is shown, so the early break never leaves a
                // spinner with no response to dismiss it.
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    MessageUtils.showMessage(getActivity(), getActivity().getString(R.string.toast_error_network));
                    break;
                }

                ((CyvivikBaseActivity) getActivity()).showProgressDialog();

                aURL = "https://backend.example/app/webroot/v10//AddToCart/delete";

                aStringRequest = ParamStringRequest.newPostRequest(aURL, new StringResponseListener(getActivity(), this,
                        172), aParamsMap);
                ((CyvivikApplication) getActivity().getApplicationContext()).getPreferences()
                        .addToRequestQueue(aStringRequest, aURL);
                break;
            // cart list
            case 173:

                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    MessageUtils.showMessage(getActivity(), getActivity().getString(R.string.toast_error_network));
                    break;
                }

                ((CyvivikBaseActivity) getActivity()).showProgressDialog();

                aURL = "https://backend.example/app/webroot/v10//AddToCart/lists";
                aStringRequest = ParamStringRequest.newPostRequest(aURL, new StringResponseListener(getActivity(), this,
                        173), aParamsMap);
                ((CyvivikApplication) getActivity().getApplicationContext()).getPreferences()
                        .addToRequestQueue(aStringRequest, aURL);
                break;
            // apply reward points
            case 174:

                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    MessageUtils.showMessage(getActivity(), getActivity().getString(R.string.toast_error_network));
                    break;
                }

                //show progress
                ((CyvivikBaseActivity) getActivity()).showProgressDialog();
                // getting url
                aURL = "https://backend.example/app/webroot/v10//AddToCart/reedemedPoint";

                aStringRequest = ParamStringRequest.newPostRequest(aURL, new StringResponseListener(getActivity(), this,
                        174), aParamsMap);
                ((CyvivikApplication) getActivity().getApplicationContext()).getPreferences()
                        .addToRequestQueue(aStringRequest, aURL);
                break;

            // apply coupon
            case 175:
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    MessageUtils.showMessage(getActivity(), getActivity().getString(R.string.toast_error_network));
                    break;
                }

                // getting url
                aURL = "https://backend.example/app/webroot/v10//AddToCart/call";
                //show progress
                ((CyvivikBaseActivity) getActivity()).showProgressDialog(aURL);

                aStringRequest = ParamStringRequest.newPostRequest(aURL, new StringResponseListener(getActivity(), this,
                        175), aParamsMap);
                ((CyvivikApplication) getActivity().getApplicationContext()).getPreferences()
                        .addToRequestQueue(aStringRequest, aURL);

                break;
        }


    }

    @Override
    public void updateView(String message, boolean success, int requestCode) {

        if (getActivity() == null || view == null) {
            return;
        }

        ((CyvivikBaseActivity) getActivity()).removeProgressDialog();
        if (success) {
            switch (requestCode) {
                // apply reward points
                case 174:
                    // The points path checks in this order: server status, then the minimum
                    // payable amount, then the analytics event. After that it either asks for
                    // confirmation when a coupon is present or applies the points directly.
                    RedeemForPurchaseModel redeemForPurchaseModel = new Gson().fromJson(message, RedeemForPurchaseModel.class);
                    if (!redeemForPurchaseModel.isStatus()) {
                        MessageUtils.showMessage(getActivity(), redeemForPurchaseModel.getMessage());
                        break;
                    }

                    // PurchaseAmountInfo decides from the discount and the cart's minimum amount.
                    // On refusal the minimum is shown and the totals are left as they were.
                    if (!purchaseAmountInfo.isDiscountApplicable(redeemForPurchaseModel.getDiscount_amount(), cartPurchaseListingModel.getMinAmount())) {
                        MessageUtils.showMessage(mActivity, "Discount not applicable,minimum amount to be paid is " +
                                String.format(getString(R.string.string_total_price), cartPurchaseListingModel.getMinAmount()));
                        break;
                    }

                    logApplyRewardEvent();

                    // The points discount is not applied here. It is applied only if the user
                    // presses Continue, which clears the coupon first.
                    if (purchaseAmountInfo.hasCouponApplied()) {
                        confirmApplyDiscount(mActivity, null, redeemForPurchaseModel, redeemForPurchaseModel.getMessage()).show();
                        break;
                    }

                    MessageUtils.showMessage(getActivity(), redeemForPurchaseModel.getMessage());

                    // Applied directly. Showing the clear icon and disabling the input afterwards
                    // is what validateRedeem reads as "already applied".
                    purchaseAmountInfo.applyDiscountForPointsRedemption(redeemForPurchaseModel.getDiscount_amount(),
                            redeemForPurchaseModel.getRedeemed_points());

                    setPurchaseAmountInfoToView();
                    imageViewClearRedeemed.setVisibility(View.VISIBLE);
                    editTextRedeem.setEnabled(false);


                    break;
                // cart list
                case 173:
                    // Replaces the whole listing model. Later deletes index into its result data
                    // by row position.
                    cartPurchaseListingModel = new Gson().fromJson(message, CartPurchaseListingModel.class);

                    if (!cartPurchaseListingModel.isStatus()) {
                        MessageUtils.showMessage(getActivity(), cartPurchaseListingModel.getMessage());
                        break;
                    }
                    // A null result list counts as an empty cart and gives zero.
                    int countCartItems = 0;
                    if (cartPurchaseListingModel.getResult_data() != null) {
                        countCartItems = cartPurchaseListingModel.getResult_data().size();
                    }

                    // Publishes the item count through the CyvivikCart singleton.
                    CyvivikCart.getInstance().setTotalItemsInCart(countCartItems);
                    // The displayed list is the response's own list object, so row indices and
                    // result-data indices match.
                    this.cartPurchaseItemModels = cartPurchaseListingModel.getResult_data();
                    if (cartPurchaseListingModel != null) {
                        setPurchaseModelToView();
                        // The inputs are emptied to match the zeroed discounts that
                        // setPurchaseModelToView just wrote.
                        editTextRedeem.setText("");
                        editTextCoupon.setText("");
                    }

                    break;
                // delete from cart
                case 172:
                    BaseResponse response = new Gson().fromJson(message, BaseResponse.class);
                    // The server message is shown whether or not the delete succeeded. Only
                    // success clears the coupon and reloads the list, and the reload rebuilds the
                    // totals with no discounts.
                    if (!StringUtils.isBlank(response.getMessage())) {
                        MessageUtils.showMessage(getActivity(), response.getMessage());
                    }
                    if (response.isStatus()) {
                        clearCoupon();
                        hitApiRequest(173, (HashMap<String, String>) getParams(mActivity));
                    }
                    break;

                // apply coupon
                case 175:
                    // The coupon path mirrors the points path: status, minimum-amount check,
                    // analytics, then either confirmation or direct application.
                    ApplyCouponModel applyCouponModel1 = new Gson().fromJson(message, ApplyCouponModel.class);
                    if (!applyCouponModel1.isStatus()) {
                        MessageUtils.showMessage(getActivity(), applyCouponModel1.getMessage());
                        break;
                    }

                    if (!purchaseAmountInfo.isDiscountApplicable(applyCouponModel1.getCoupon_amount(), cartPurchaseListingModel.getMinAmount())) {
                        MessageUtils.showMessage(mActivity, "Discount not applicable,minimum amount to be paid is " +
                                String.format(getString(R.string.string_total_price), cartPurchaseListingModel.getMinAmount()));
                        break;
                    }

                    // Logged before the coupon is applied, so the coupon name and denomination
                    // sent come from the previous state of purchaseAmountInfo.
                    logApplyCouponEvent();

                    // If any discount is already present, the user must confirm replacing it. The
                    // coupon is applied only on Continue.
                    if (purchaseAmountInfo.isAlreadyDiscounted()) {
                        confirmApplyDiscount(mActivity, applyCouponModel1, null, applyCouponModel1.getMessage()).show();
                        break;
                    }

                    MessageUtils.showMessage(getActivity(), applyCouponModel1.getMessage());
                    // Stores the discount amount together with the code currently typed in the
                    // input.
                    purchaseAmountInfo.applyDiscountForCoupon(applyCouponModel1.getCoupon_amount(),
                            editTextCoupon.getText().toString());
                    // Swaps the entry row for the removal row and copies the applied code into it,
                    // then locks the input.
                    lin_lay_edit_coupon.setVisibility(View.GONE);
                    rel_lay_remove_coupon.setVisibility(View.VISIBLE);
                    if (editTextCoupon.getText() != null || !editTextCoupon.getText().toString().equals("")) {
                        textview_coupon_code.setText("" + editTextCoupon.getText().toString());
                    }
                    editTextCoupon.setEnabled(false);
                    setPurchaseAmountInfoToView();
                    break;
                default:
                    break;
            }


        } else {

            MessageUtils.showMessage(getActivity(), message);
        }


    }

    /**
     * Sends the current coupon name and coupon discount as parameters, read at the time of the
     * call.
     */
    private void logApplyRewardEvent() {
        StatsUtils.sendEventWithParams("cart_rewardpoints_clicked",geCouponFlurryParams());
    }

    /**
     * Rebuilds the item rows and purchaseAmountInfo from cartPurchaseItemModels. An empty or null
     * list shows the empty-cart view and returns before purchaseAmountInfo is touched. Otherwise
     * it sums the item costs and resets every discount. For example, items costing 500 and 300
     * give a total of 800 both before and after discount, with coupon, points discount and
     * redeemed points all set to 0.
     */
    private void setPurchaseModelToView() {


        // Old rows are removed first so a reload does not duplicate them.
        linearLayoutContainerPurchases.removeAllViews();

        if (cartPurchaseItemModels == null || cartPurchaseItemModels.size() <= 0) {
            view.findViewById(R.id.cart_container).setVisibility(View.GONE);
            view.findViewById(R.id.cart_view_empty).setVisibility(View.VISIBLE);
            return;
        }
        this.view.findViewById(R.id.cart_container).setVisibility(View.VISIBLE);
        this.view.findViewById(R.id.cart_view_empty).setVisibility(View.GONE);
        // Cleared before the loop re-adds one PurchaseItem per row, so repeated reloads do not
        // pile up items.
        purchaseAmountInfo.clearPurchaseItems();
        final List<CartPurchaseItemModel> purchases = this.cartPurchaseItemModels;
        int totalPrice = 0;


        if (purchases != null) {


            // The same list is handed to both payment singletons, and initInstance is called
            // before each getInstance.
            MobikwikPaymentSingleton.initInstance();
            MobikwikPaymentSingleton.getInstance().setCourseList(this.cartPurchaseItemModels);

            CartPurchaseItemsSingleton.initInstance();
            CartPurchaseItemsSingleton.getInstance().setPurchaseList(this.cartPurchaseItemModels);
            int i = 0;
            for (final CartPurchaseItemModel cartPurchaseItemModel : purchases) {
                final View v = inflater.inflate(R.layout.list_item_purchase, linearLayoutContainerPurchases,
                        false);
                PurchaseItem purchaseItem = new PurchaseItem(cartPurchaseItemModel.getPackage_id(),
                        cartPurchaseItemModel.getPackage_subscription_id(),
                        cartPurchaseItemModel.getPackage_type(),
                        false);
                purchaseItem.setChapterId(cartPurchaseItemModel.getChapterId());
                purchaseItem.setIsTestSeries(cartPurchaseItemModel.getIs_from_test_series());
                purchaseAmountInfo.addPurchaseItem(purchaseItem);
                // Only "package" items open a detail screen. Other rows hide their view-details
                // label. A null package type would throw a NullPointerException on equals.
                if (cartPurchaseItemModel.getPackage_type().equals("package")) {
                    v.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            onItemClick(cartPurchaseItemModel);
                        }

                    });
                } else {
                    v.findViewById(R.id.textView_course_viewdetails).setVisibility(View.GONE);
                }

                // The row is added before it is filled, and i, its position in the list, becomes
                // the remove button's tag.
                linearLayoutContainerPurchases.addView(v);
                setItemToView(cartPurchaseItemModel, v, i);
                // Sums the discounted subscription_cost, not the actual cost shown struck through
                // on each row.
                totalPrice += cartPurchaseItemModel.getSubscription_cost();
                i++;
            }


        }
        // Both totals start equal, and every discount and the redeemed points return to zero,
        // because any earlier coupon or points applied to a different item set.
        purchaseAmountInfo.setTotalPriceBeforeDiscount(totalPrice);
        purchaseAmountInfo.setCouponCodeApplied("");
        purchaseAmountInfo.setDiscountForCoupon(0);
        purchaseAmountInfo.setDiscountForPointsRedeemed(0);
        purchaseAmountInfo.setPointsRedeemed(0);
        purchaseAmountInfo.setTotalPriceAfterDiscount(totalPrice);
        setPurchaseAmountInfoToView();

    }

    /**
     * Opens the course detail screen for the row's package id, then logs the click with that
     * item's name, id, price and user id.
     */
    final void onItemClick(CartPurchaseItemModel itemModel) {
        Intent intent = new Intent(mActivity, CourseDetailActivity.class);
        intent.putExtra("key_override_animation", true);
        intent.putExtra("courseId", itemModel.getPackage_id());
        intent.putExtra("extra_is_from_suggested_course", true);
        intent.putExtra("is_from_my_course", false);
        mActivity.startActivity(intent);

        StatsUtils.sendEventWithParams("Cart_Package_Details", getFlurryParams(itemModel));

    }

    /**
     * Redraws every price row from purchaseAmountInfo. The points balance is rewardsPoints minus
     * the points redeemed, for example 1000 minus 200 gives 800. rewardsPoints stays 0 until
     * validateRedeem assigns it, so before then the balance is 0 minus the redeemed count. Any
     * exception, such as getString on a detached fragment, is logged and the remaining rows are
     * skipped.
     */
    final void setPurchaseAmountInfoToView() {
        try {
            textviewTotalBeforeDiscount.setText(String.format(getString(R.string.string_total_price), "" +
                    purchaseAmountInfo.getTotalPriceBeforeDiscount()));
            // The "- " prefix is added only for a positive coupon discount, so zero is shown
            // without a sign.
            if (purchaseAmountInfo.getDiscountForCoupon() > 0) {
                textviewCouponDiscount.setText("- " + String.format(getString(R.string.string_discount), "" +
                        purchaseAmountInfo.getDiscountForCoupon()));
            } else {
                textviewCouponDiscount.setText(String.format(getString(R.string.string_discount), "" +
                        purchaseAmountInfo.getDiscountForCoupon()));
            }
            textviewRedeemPointDiscount.setText(String.format(getString(R.string.string_redeem_points),
                    "" + purchaseAmountInfo.getDiscountForPointsRedeemed()));
            textviewTotalAfterDiscount.setText(String.format(getString(R.string.string_total_price), "" +
                    purchaseAmountInfo.getTotalPriceAfterDiscount()));
            // The items label is written only when there is more than one item. Otherwise it keeps
            // whatever text it already has.
            if (purchaseAmountInfo.getPurchaseItems().size() > 1) {
                textviewTotalItems.setText("ITEMS" + "(" + purchaseAmountInfo.getPurchaseItems().size() + ")");
            }

            /*
            * total at top
            * */
            textviewTotalAtTop.setText("TOTAL : " +
                    String.format(getString(R.string.string_total_price), "" + purchaseAmountInfo.getTotalPriceAfterDiscount()));


            int redeemValue = rewardsPoints - purchaseAmountInfo.getPointsRedeemed();
            textviewRedeemPointsTotal2.setText("" +
                    String.format(getString(R.string.string_cart_points_balance), redeemValue));

        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    /**
     * Takes the activity's base parameter map and adds the user's token and id. The cast requires
     * getBaseParams to return a HashMap, and callers add more keys to the returned map.
     */
    final Map<String, String> getParams(final Context context) {
        final HashMap<String, String> baseParams = (HashMap<String, String>) mActivity.getBaseParams();
        baseParams.put("token", UserPrefs.getToken(context));
        baseParams.put("userId", UserPrefs.getUserId(context));
        return baseParams;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Fills one row: name, hardware name, discounted price, struck-through actual price and the
     * server's percent-off text. The remove button carries the row index i as its tag and is
     * hidden in single-item mode.
     */
    private void setItemToView(final CartPurchaseItemModel cartPurchaseItemModel, final View v, int i) {
        final TextView name = (TextView) v.findViewById(R.id.textView_coursename);
        final TextView mDesc = (TextView) v.findViewById(R.id.textView_course_desc);
        final TextView mViewDetail = (TextView) v.findViewById(R.id.textView_course_viewdetails);
        final TextView mOriginalPrice = (TextView) v.findViewById(R.id.textView_original_price);
        final TextView mPercentageoff = (TextView) v.findViewById(R.id.textView_percent_off);
        final TextView textviewCoursePrice = (TextView) v.findViewById(R.id.textView_course_price);
        final TextView textViewRemoveCourse = (TextView) v.findViewById(R.id.textView_remove_course);
        textViewRemoveCourse.setTag(i);
        if (this.mCartPurchaseItemModel != null) {
            textViewRemoveCourse.setVisibility(View.GONE);
        }
        // OR keeps the view's existing paint flags and only adds strike-through.
        mOriginalPrice.setPaintFlags(mOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        name.setText(cartPurchaseItemModel.getPackage_name());
        mDesc.setText(cartPurchaseItemModel.getHardware_name());
        textviewCoursePrice.setText(String.format(getString(R.string.string_total_price), "" +
                cartPurchaseItemModel.getSubscription_cost()));

        textViewRemoveCourse.setOnClickListener(this);

        mOriginalPrice.setText(String.format(getString(R.string.string_total_price), cartPurchaseItemModel.getActual_subscription_cost()));
        mPercentageoff.setText(getPercentOff(cartPurchaseItemModel));


    }

    /**
     * Returns the server's discount percentage text unchanged, with no calculation.
     */
    private String getPercentOff(CartPurchaseItemModel cartPurchaseItemModel) {
        return cartPurchaseItemModel.getDiscount_percentage();
    }

    /**
     * Builds, but does not show, a delete confirmation. Yes sends request 172 with the item's
     * package id, subscription id and type, and the response handler then reloads the cart.
     */
    private AlertDialog confirmDelete(Context activity, final CartPurchaseItemModel cartPurchaseItemModel) {
        return new AlertDialog.Builder(activity)
                .setTitle("Delete")
                .setMessage("Do you really wish to remove the course ?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        HashMap<String, String> baseParams = (HashMap<String, String>) getParams(mActivity);
                        baseParams.put("packageId", cartPurchaseItemModel.getPackage_id());
                        baseParams.put("packageSubscriptionId", cartPurchaseItemModel.getPackage_subscription_id());
                        baseParams.put("type", cartPurchaseItemModel.getPackage_type());
                        hitApiRequest(172, baseParams);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();
                    }
                })
                .create();
    }

    /**
     * Exactly one of couponModel and redeemForPurchaseModel is non-null. It picks which discount
     * Continue applies, after clearing the other one first. Cancel only dismisses the dialog, so
     * the server's accepted discount is not used and the totals stay as they were. The server
     * message is shown only on Continue.
     */
    private AlertDialog confirmApplyDiscount(final Context activity, final ApplyCouponModel couponModel, final RedeemForPurchaseModel redeemForPurchaseModel, final String message) {
        return new AlertDialog.Builder(activity)
                .setTitle("Warning")
                .setIcon(R.drawable.info_icon)
                .setMessage("Your previous discount will be overidden!")
                .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {

                        if (couponModel != null) {
                            // Points are cleared before the coupon is applied, so the coupon is
                            // the only discount left when the view is redrawn.
                            clearRedeemedPoints();
                            purchaseAmountInfo.applyDiscountForCoupon(couponModel.getCoupon_amount(),
                                    editTextCoupon.getText().toString());
                            // This path marks the coupon as applied through the clear icon rather
                            // than swapping in the removal row as the direct path does.
                            imageViewClearCoupon.setVisibility(View.VISIBLE);
                            editTextCoupon.setEnabled(false);

                            setPurchaseAmountInfoToView();
                        } else if (redeemForPurchaseModel != null) {
                            // Clearing the coupon also restores its entry row and empties its
                            // input before the points discount is applied.
                            clearCoupon();
                            purchaseAmountInfo.applyDiscountForPointsRedemption(redeemForPurchaseModel.getDiscount_amount(),
                                    redeemForPurchaseModel.getRedeemed_points());
                            imageViewClearRedeemed.setVisibility(View.VISIBLE);
                            editTextRedeem.setEnabled(false);
                            setPurchaseAmountInfoToView();
                        }

                        MessageUtils.showMessage(mActivity, message);


                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();

                    }
                })
                .create();
    }


    @Override
    public void onDetach() {
        super.onDetach();

    }


    @Override
    public void onClick(final View v) {
        switch (v.getId()) {

            case R.id.textview_remove_coupon:
                clearCoupon();
                logClearCouponEvent();
                break;
            case R.id.imageview_clear_coupon:
                clearCoupon();
                break;
            case R.id.textview_apply_coupon:
                // An invalid coupon shakes the input instead of sending a request. validateCoupon
                // has already shown the reason.
                if (!validateCoupon()) {
                    editTextCoupon.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake_horizontal));
                    break;
                }
                recordCouponApplyToFlurry(editTextCoupon.getText().toString());
                HashMap<String, String> params = (HashMap<String, String>) getParams(mActivity);
                params.put("coupon", editTextCoupon.getText().toString());
                // Coupon requests always carry type "3". Single-item mode adds the package ids and
                // is_express_checkout "1", and cart mode sends "0".
                params.put("type", "3");
                if (mCartPurchaseItemModel != null) {
                    params.put("packageId", mCartPurchaseItemModel.getPackage_id());
                    params.put("is_express_checkout", "1");
                    params.put("packageSubscriptionId", mCartPurchaseItemModel.getPackage_subscription_id());
                    params.put("package", "package");
                } else {
                    params.put("is_express_checkout", "0");
                }
                hitApiRequest(175, params);


                break;
            case R.id.check_out: {

                // In single-item mode this always passes. In cart mode it needs a non-empty result
                // list from the last list response.
                if (!validateCart()) {
                    break;
                }
                recordProceedToPayment();

                Bundle aBundle = new Bundle();

                aBundle.putParcelable(KEY_PURCHASE_INFO, purchaseAmountInfo);

                Intent intent = new Intent(mActivity, CyvivikPaymentActivity.class);
                // The full totals object travels as an extra. The result goes to the activity's
                // onActivityResult because the activity starts it.
                intent.putExtra(KEY_PURCHASE_INFO, purchaseAmountInfo);
                intent.putExtra("key_override_animation", true);
                if (mCartPurchaseItemModel != null) {
                    intent.putExtra("cart_purchase_item_model", mCartPurchaseItemModel);
                }
                mActivity.startActivityForResult(intent, CyvivikPaymentActivity.REQUEST_MAKE_PAYMENT);
                break;
            }
            case R.id.relative_redeem_row:
            // The row and its arrow both toggle the points section.
            case R.id.drop_down:
                onRedeemDropDownClicked();
                break;
            case R.id.imageview_clear_redeem:
                clearRedeemedPoints();
                break;
            case R.id.textview_apply_redeem:
                // An invalid entry shakes the input instead of sending a request. validateRedeem
                // has already shown the reason.
                if (!validateRedeem()) {
                    editTextRedeem.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.shake_horizontal));
                    break;
                }
                recordRedeemApplyToFlurry(editTextRedeem.getText().toString());

                HashMap<String, String> params1 = (HashMap<String, String>) getParams(mActivity);
                // The request carries the running total: points already redeemed plus the new
                // entry. For example, 200 already redeemed and 150 typed sends "350". An
                // unparsable entry sends only the earlier points.
                int redeemPoints = purchaseAmountInfo.getPointsRedeemed();
                try {
                    redeemPoints += Integer.parseInt(editTextRedeem.getText().toString());
                } catch (Exception e) {
                    // non-numeric input: send only the points already redeemed
                }
                params1.put("points", "" + redeemPoints);

                if (mCartPurchaseItemModel != null) {
                    params1.put("packageId", mCartPurchaseItemModel.getPackage_id());
                    params1.put("is_express_checkout", "1");
                    params1.put("packageSubscriptionId", mCartPurchaseItemModel.getPackage_subscription_id());
                    params1.put("package", "package");
                } else {
                    params1.put("is_express_checkout", "0");
                }
                hitApiRequest(174, params1);


                break;

            case R.id.go_to_tests:
                Intent intent1 = new Intent(mActivity, TestListingActivityNew.class);
                // CLEAR_TOP with SINGLE_TOP brings back an existing listing screen in the back
                // stack instead of stacking a new one.
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent1);

                break;
            case R.id.go_to_courses: {

                Intent intent = new Intent(mActivity, CourseListingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);

                break;
            }
            case R.id.textView_remove_course:
                // The clicked view's tag holds the row index set in setItemToView.
                onCartItemDeleteCicked(v);
                break;
        }

    }

    private void logClearCouponEvent() {
        StatsUtils.sendEventWithParams("cart_coupon_removed",geCouponFlurryParams());

    }

    private void logApplyCouponEvent() {
        StatsUtils.sendEventWithParams("cart_coupon_clicked",geCouponFlurryParams());
    }

    /**
     * Reads the coupon code and coupon discount at the time of the call, so each event reports
     * whatever purchaseAmountInfo holds at that moment. The clear event runs after clearCoupon and
     * the apply event before the coupon is stored.
     */
    private HashMap<String,String> geCouponFlurryParams(){
        HashMap<String,String> params=new HashMap<>();
        params.put("coupon name",purchaseAmountInfo.getCouponCodeApplied());
        params.put("denomination",purchaseAmountInfo.getDiscountForCoupon()+"");
        return params;
    }

    /**
     * Looks up the item by the tag index in the listing model's result data, which is the same
     * list the rows were built from in cart mode. The removal event is logged when the dialog
     * opens, before the user answers.
     */
    private void onCartItemDeleteCicked(final View tag) {

        final CartPurchaseItemModel cartPurchaseItemModel = this.cartPurchaseListingModel.getResult_data().get((Integer) tag.getTag());
        confirmDelete(mActivity, cartPurchaseItemModel).show();

        StatsUtils.sendEventWithParams("Cart_Package_Removed", getFlurryParams(cartPurchaseItemModel));
    }

    /**
     * Builds the event parameters from the item's name, package id and actual price, plus the
     * stored user id.
     */
    private HashMap<String, String> getFlurryParams(CartPurchaseItemModel cartPurchaseItemModel) {
        HashMap<String, String> params = new HashMap<>();
        params.put("Package Name", cartPurchaseItemModel.getPackage_name());
        params.put("Package Id", cartPurchaseItemModel.getPackage_id());
        params.put("Price", cartPurchaseItemModel.getActual_subscription_cost());
        params.put("User ID", UserPrefs.getUserId(mActivity));
        return params;
    }

    /**
     * Toggles the points section between GONE and VISIBLE and flips the arrow icon to match. Any
     * state other than GONE is treated as open.
     */
    private void onRedeemDropDownClicked() {
        View view1 = view.findViewById(R.id.linear_container_points_redeem);
        ImageView dropDown = (ImageView) view.findViewById(R.id.drop_down);

        if (view1.getVisibility() == View.GONE) {
            view1.setVisibility(View.VISIBLE);
            dropDown.setImageResource(R.drawable.ic_expand_less_black_24dp);
        } else {
            view1.setVisibility(View.GONE);
            dropDown.setImageResource(R.drawable.ic_expand_more_black_24dp);

        }
    }

    /**
     * Undoes the points discount and unlocks the input. Hiding the icon lifts the "already
     * applied" block in validateRedeem.
     */
    final void clearRedeemedPoints() {
        imageViewClearRedeemed.setVisibility(View.INVISIBLE);
        editTextRedeem.setEnabled(true);
        editTextRedeem.setText("");
        purchaseAmountInfo.clearLastRedeemed();
        setPurchaseAmountInfoToView();
    }

    /**
     * Undoes the coupon: empties the shown code, restores the entry row, unlocks and empties the
     * input, then redraws the totals.
     */
    final void clearCoupon() {
        textview_coupon_code.setText("");
        rel_lay_remove_coupon.setVisibility(View.GONE);
        lin_lay_edit_coupon.setVisibility(View.VISIBLE);
        editTextCoupon.setEnabled(true);
        editTextCoupon.setText("");
        purchaseAmountInfo.clearLastCoupon();
        setPurchaseAmountInfoToView();
    }

    /**
     * Logs the raw entered text, before any validation result is known.
     */
    private void recordRedeemApplyToFlurry(String appliedVal) {

        HashMap<String, String> params = new HashMap<>();
        params.put("redeem_value", appliedVal);
        StatsUtils.sendEventWithParams("cart_redeem_clicked", params);
    }

    private void recordCouponApplyToFlurry(String appliedVal) {

        HashMap<String, String> params = new HashMap<>();
        params.put("coupon_code", appliedVal);
        StatsUtils.sendEventWithParams("cart_applycoupon_clicked", params);
    }

    private void recordProceedToPayment() {
        StatsUtils.sendEvent("cart_payment_clicked");
    }

    /**
     * Single-item mode passes immediately because of the short-circuit. In cart mode a null or
     * empty result list shows a message and blocks checkout.
     */
    private boolean validateCart() {
        if (mCartPurchaseItemModel == null && (this.cartPurchaseListingModel.getResult_data() == null
                || this.cartPurchaseListingModel.getResult_data().size() == 0)) {
            MessageUtils.showMessage(mActivity, "No Purchase Items Added");
            return false;
        } else {
            return true;
        }
    }


    /**
     * The items currently shown. In cart mode this is the list response's own list, and in
     * single-item mode a one-element list.
     */
    private List<CartPurchaseItemModel> cartPurchaseItemModels;
    /**
     * The points balance, assigned only inside validateRedeem and 0 before the first redeem
     * attempt that gets past the earlier checks.
     */
    private int rewardsPoints;

    /**
     * Runs its checks in order and stops at the first failure, which shows a message: numeric
     * input, points not already applied, items present, non-blank input, then enough balance. The
     * balance comes from UserSession in single-item mode and from the cart response otherwise. For
     * example, a balance of 1000 with 200 already redeemed rejects an entry of 900, since 900 >
     * 800.
     */
    private boolean validateRedeem() {
        boolean isValid = true;
        try {
            // only checks that the input is numeric
            Integer.parseInt(editTextRedeem.getText().toString());
        } catch (Exception e) {
            isValid = false;
            MessageUtils.showMessage(mActivity, "Please enter valid points to redeem");
        }

        // A parse failure has already shown its message, so the remaining checks are skipped.
        if (!isValid) {

        } else if (imageViewClearRedeemed.getVisibility() == View.VISIBLE) {
            MessageUtils.showMessage(mActivity, "Points already applied,please clear first");
            isValid = false;
        } else if (mCartPurchaseItemModel == null && (this.cartPurchaseListingModel.getResult_data() == null
                || this.cartPurchaseListingModel.getResult_data().size() == 0)) {
            MessageUtils.showMessage(mActivity, "No Purchase Items Added");
            isValid = false;
        } else if (StringUtils.isBlank(this.editTextRedeem.getText().toString())) {
            MessageUtils.showMessage(mActivity, "Please enter some points to redeem");
            isValid = false;
        } else {


            // UserSession holds the points as a string, so a non-numeric value throws from
            // parseInt here.
            if (mCartPurchaseItemModel != null)
                rewardsPoints = Integer.parseInt(UserSession.getInstance().getRewardPoints());
            else
                rewardsPoints = cartPurchaseListingModel.getReward_point();
            if (Integer.parseInt(editTextRedeem.getText().toString().trim()) > (rewardsPoints - purchaseAmountInfo.getPointsRedeemed())) {
                isValid = false;
                MessageUtils.showMessage(mActivity, "Please enter valid points to redeem");
            }

        }
        return isValid;

    }

    /**
     * Refuses while the clear-coupon icon is VISIBLE, when cart mode has no items, or when the
     * input is blank. The first failing check shows its message.
     */
    private boolean validateCoupon() {
        boolean isValid = true;
        if (imageViewClearCoupon.getVisibility() == View.VISIBLE) {
            MessageUtils.showMessage(mActivity, "Coupon already applied,please clear first");
            isValid = false;
        } else if (mCartPurchaseItemModel == null && (this.cartPurchaseListingModel.getResult_data() == null
                || this.cartPurchaseListingModel.getResult_data().size() == 0)) {
            MessageUtils.showMessage(mActivity, "No Purchase Items Added");
            isValid = false;
        } else if (StringUtils.isBlank(this.editTextCoupon.getText().toString())) {
            MessageUtils.showMessage(mActivity, "Please enter coupon to apply");
            isValid = false;
        }
        return isValid;
    }
}
