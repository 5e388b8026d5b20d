/*
 * Keeps cart state for the whole app in a lazily created singleton and sends purchases to the
 * server's add-to-cart endpoint. The overload that takes a CartPurchaseItemModel, which
 * launchCartWithItem uses for direct chapter buys, sends no request and opens CyvivikCartActivity
 * for a result instead. The other two overloads post the user token, the user ID and the package
 * details under request code 171. Replies are handled in updateView: it dismisses the progress
 * dialog, shows the server message and, on success, raises the item count and broadcasts
 * ITEM_ADDED_EVENT locally. lastPurchaseInfo, mActivity and the count are shared between calls, so
 * a reply reads whatever the latest call stored.
 */
package com.cyvivik.schooleraglobal.payments.listeners;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.events.response.UpdateViewListener;
import com.cyvivik.base.models.BaseResponse;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.utils.DialogUtils;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.course.fragments.CoursePriceHelper;
import com.cyvivik.schooleraglobal.course.fragments.UnlockChapterCourseDialog.ChapterCoursePurchaseInfo;
import com.cyvivik.schooleraglobal.payments.activities.CyvivikCartActivity;
import com.cyvivik.schooleraglobal.payments.activities.CyvivikPaymentActivity;
import com.cyvivik.schooleraglobal.payments.constants.PaymentConstants;
import com.cyvivik.schooleraglobal.payments.models.CartPurchaseItemModel;
import com.cyvivik.schooleraglobal.payments.models.PurchaseInfo;

import java.util.HashMap;

public class CyvivikCart implements UpdateViewListener {
    /**
     * Boolean extra on the ITEM_ADDED_EVENT broadcasts sent from updateView; it holds the
     * direct-buy flag of lastPurchaseInfo.
     */
    public static final String KEY_FOR_DIRECT_BUY = "key_for_direct_buy";
    /**
     * Local broadcast action sent both by setTotalItemsInCart and after each successful add.
     */
    public static final String ITEM_ADDED_EVENT = "purchase_item_added_event";
    /**
     * The constructor is private, so this field holds the only instance; it is also the listener
     * given to request 171.
     */
    private static CyvivikCart instance;
    FragmentManager mFm;
    /**
     * Handed to CyvivikCartActivity in the intent extra "cart_purchase_item_model".
     */
    CartPurchaseItemModel mCartPurchaseItemModel;
    private CyvivikBaseActivity mActivity;
    /**
     * Starts at 0; the setter overwrites it, and updateView adds one for each add the server
     * accepts.
     */
    private int totalItemsInCart = 0;
    private String txnIdForPayU;

    private CyvivikCart() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static CyvivikCart getInstance() {
        if(instance==null){
            instance = new CyvivikCart();
        }
        return instance;
    }

    /**
     * Set first by every addPurchaseToCart overload, before any request is sent; updateView reads
     * its direct-buy flag when a reply arrives.
     */
    private PurchaseInfo lastPurchaseInfo;

    public String getTxnIdForPayU() {
        return txnIdForPayU;
    }

    public void setTxnIdForPayU(String txnIdForPayU) {
        this.txnIdForPayU = txnIdForPayU;
    }

    public int getTotalItemsInCart() {
        return totalItemsInCart;
    }

    /**
     * The broadcast sent here has no KEY_FOR_DIRECT_BUY extra, so receivers get their own default
     * for that key.
     */
    public void setTotalItemsInCart(int totalItemsInCart) {
        this.totalItemsInCart = totalItemsInCart;
        Intent intent = new Intent(ITEM_ADDED_EVENT);
        LocalBroadcastManager.getInstance(CyvivikApplication.getAppContext()).sendBroadcast(intent);
    }

    /**
     * Records the info and the model, then starts the cart screen for a result with
     * REQUEST_MAKE_PAYMENT; no network request is made, so updateView plays no part.
     */
    public void addPurchaseToCart(CartPurchaseItemModel cartPurchaseItemModel, PurchaseInfo purchaseInfo, Activity activity) {
        lastPurchaseInfo = purchaseInfo;
        mCartPurchaseItemModel = cartPurchaseItemModel;
        Intent intent = new Intent(activity, CyvivikCartActivity.class);
        intent.putExtra("cart_purchase_item_model", mCartPurchaseItemModel);
        activity.startActivityForResult(intent, CyvivikPaymentActivity.REQUEST_MAKE_PAYMENT);

    }

    /**
     * Builds a chapter purchase marked for direct buy. The test-series flag reaches PurchaseInfo
     * through the model, which copied it from the same ChapterCoursePurchaseInfo.
     */
    public void launchCartWithItem(Activity activity, ChapterCoursePurchaseInfo chapterCoursePurchaseInfo) {
        CartPurchaseItemModel cartPurchaseItemModel = getCartPurchaseItemModel(
                chapterCoursePurchaseInfo.getPackageId(),
                chapterCoursePurchaseInfo.getPackageName(),
                chapterCoursePurchaseInfo.getHardwareName(),
                chapterCoursePurchaseInfo.getSubscriptionCost(),
                chapterCoursePurchaseInfo.getActualSubscriptionCost(),
                chapterCoursePurchaseInfo.getDisplayName(),
                chapterCoursePurchaseInfo.getChapterId(),
                chapterCoursePurchaseInfo.getPackageSubscriptionId(),
                PaymentConstants.CHAPTER,
                chapterCoursePurchaseInfo.getIsFromTestSeries(),
                chapterCoursePurchaseInfo.getDuration()
        );
        PurchaseInfo purchaseInfo = new PurchaseInfo(chapterCoursePurchaseInfo.getPackageId(), chapterCoursePurchaseInfo.getPackageSubscriptionId(), PaymentConstants.CHAPTER);
        purchaseInfo.setChapterId(chapterCoursePurchaseInfo.getChapterId());
        purchaseInfo.setForDirectBuy(true);
        purchaseInfo.setIsFromTestSeries(cartPurchaseItemModel.getIs_from_test_series());
        // The constructor is private, so getInstance returns this same object.
        CyvivikCart.getInstance().addPurchaseToCart(cartPurchaseItemModel, purchaseInfo, activity);
    }

    private CartPurchaseItemModel getCartPurchaseItemModel(String packageId, String packageName, String hardwareName, String subscriptionCost, String actualSubscriptionCost, String diaplayName, String chapterId, String packageSubscriptionId, String packageType, String isFromTestSeries, String duration) {
        CartPurchaseItemModel cartPurchaseItemModel = new CartPurchaseItemModel();
        cartPurchaseItemModel.setPackage_name(packageName);
        cartPurchaseItemModel.setHardware_name(hardwareName);
        cartPurchaseItemModel.setDuration(duration);
        cartPurchaseItemModel.setSubscription_cost(subscriptionCost);
        cartPurchaseItemModel.setActual_subscription_cost(actualSubscriptionCost);
        // The label is the number from discountPercent followed by " % OFF", so a result of 25
        // gives "25 % OFF"; the actual cost goes in as the first argument and the subscription
        // cost as the second.
        cartPurchaseItemModel.setDiscount_percentage(String.valueOf(CoursePriceHelper.getInstance().discountPercent(actualSubscriptionCost, subscriptionCost)) + " % OFF");
        cartPurchaseItemModel.setPackage_id(packageId);
        cartPurchaseItemModel.setPackage_subscription_id(packageSubscriptionId);
        cartPurchaseItemModel.setChapterId(chapterId);
        cartPurchaseItemModel.setPackage_type(packageType);
        cartPurchaseItemModel.setIs_from_test_series(isFromTestSeries);
        return cartPurchaseItemModel;
    }

    /**
     * Posts the purchase to the add-to-cart endpoint. isTestSeries and chapterId are added only
     * when non-blank, so a plain package purchase sends neither.
     */
    public void addPurchaseToCart(PurchaseInfo purchaseInfo, Activity activity) {
        lastPurchaseInfo = purchaseInfo;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("result", "json");
        hashMap.put("dataFrom", "tdl");
        hashMap.put("vendorKey", "YOUR_VENDOR_KEY");
        hashMap.put("vendorName", "demo vendor");
        hashMap.put("token", UserPrefs.getToken(activity));
        hashMap.put("userId", UserPrefs.getUserId(activity));
        hashMap.put("packageId", purchaseInfo.getPackageId());
        hashMap.put("packageSubscriptionId", purchaseInfo.getPackageSubscriptionId());
        hashMap.put("type", purchaseInfo.getType());
        if(!StringUtils.isBlank(purchaseInfo.getIsFromTestSeries())){
            hashMap.put("isTestSeries", purchaseInfo.getIsFromTestSeries());
        }

        if (!StringUtils.isBlank(purchaseInfo.getChapterId())) {
            hashMap.put("chapterId", purchaseInfo.getChapterId());
        }

        // With no network the method returns without a request and without any message, but
        // lastPurchaseInfo has already been replaced.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            // Only an CyvivikBaseActivity gets a progress dialog, and that activity becomes the one
            // updateView dismisses.
            if (activity instanceof CyvivikBaseActivity) {
                mActivity = (CyvivikBaseActivity) activity;
                mActivity.showProgressDialog();
            }
            // The listener is bound to the singleton with code 171, so the reply is handled in
            // updateView.
            final ParamStringRequest stringRequest = ParamStringRequest.newPostRequest(
                    "https://api.example/app/webroot/v10//AddToCart/add",
                    new StringResponseListener(activity, instance, 171),
                    hashMap);

            ((CyvivikApplication) activity.getApplicationContext()).
                    getPreferences().addToRequestQueue(stringRequest, "https://api.example/app/webroot/v10//AddToCart/add");
        }
    }

    /**
     * Sends the same request as the two-argument overload and also stores fm. It never adds
     * isTestSeries or chapterId, even when the PurchaseInfo holds them.
     */
    public void addPurchaseToCart(PurchaseInfo purchaseInfo, Activity activity, FragmentManager fm) {
        lastPurchaseInfo = purchaseInfo;
        mFm = fm;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("result", "json");
        hashMap.put("vendorKey", "YOUR_VENDOR_KEY");
        hashMap.put("dataFrom", "tdl");
        hashMap.put("vendorName", "demo vendor");
        hashMap.put("token", UserPrefs.getToken(activity));
        hashMap.put("userId", UserPrefs.getUserId(activity));
        hashMap.put("packageId", purchaseInfo.getPackageId());
        hashMap.put("packageSubscriptionId", purchaseInfo.getPackageSubscriptionId());
        hashMap.put("type", purchaseInfo.getType());

        if (NetworkUtils.isNetworkAvailable(activity)) {
            // Progress dialog handling matches the two-argument overload.
            if (activity instanceof CyvivikBaseActivity) {
                mActivity = (CyvivikBaseActivity) activity;
                mActivity.showProgressDialog();
            }
            final ParamStringRequest stringRequest = ParamStringRequest.newPostRequest("https://api.example/app/webroot/v10//AddToCart/add",
                    new StringResponseListener(activity, instance, 171),
                    hashMap);

            ((CyvivikApplication) activity.getApplicationContext()).
                    getPreferences().addToRequestQueue(stringRequest, "https://api.example/app/webroot/v10//AddToCart/add");
        }
    }

    @Override
    public void updateView(String json, boolean status, int requestCode) {
        if (!status) {
            // On failure, json holds the error text and is shown through the application context.
            MessageUtils.showMessage(CyvivikApplication.getAppContext(), json);
        } else {
            try {
                // Any exception while removing the dialog is ignored so that the reply is still
                // parsed.
                if (mActivity != null)
                    mActivity.removeProgressDialog();
            } catch (Exception e) {
            }

            // Runs on every reply that arrives with a success status, before the body is parsed
            // and whatever status the server reports.
            DialogUtils.fetchAddToCart(CyvivikApplication.getAppContext());
            BaseResponse baseResponse = new Gson().fromJson(json, BaseResponse.class);
            MessageUtils.showMessage(CyvivikApplication.getAppContext(), baseResponse.getMessage());
            // Only a true server status counts as an add; for example, a count of 2 becomes 3 and
            // the broadcast carries the direct-buy flag.
            if (baseResponse.isStatus()) {
                totalItemsInCart++;
                Intent intent = new Intent(ITEM_ADDED_EVENT);
                intent.putExtra(KEY_FOR_DIRECT_BUY, lastPurchaseInfo.isForDirectBuy());
                LocalBroadcastManager.getInstance(CyvivikApplication.getAppContext()).sendBroadcast(intent);
            }
        }
    }
}
