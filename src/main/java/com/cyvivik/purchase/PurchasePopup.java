/*
 * Shows a full-screen purchase popup for a course, placed by the position of a tapped anchor view.
 * Its buy now and add to cart buttons log an analytics event, then pass the course and price info
 * to a listener. Guest users are sent to login instead. The window lives in one static field
 * shared by all instances: showPopup builds a window only while that field is null, and dismissing
 * or confirming sets it back to null. The text setters read that field, so showPopup must run
 * first. Course info, price info and the listener must all be set before a button is tapped.
 */
package com.cyvivik.purchase;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.schooleraglobal.LoginRegisteration.dialogs.LoginSignupDialogActivity;
import com.cyvivik.schooleraglobal.LoginRegisteration.markers.Marker;
import com.cyvivik.schooleraglobal.dashboard.models.CourseInfoRecord;
import com.cyvivik.schooleraglobal.dashboard.models.Price_Info;
import com.ralbedor.iprofapp.R;

import java.math.BigDecimal;
import java.util.HashMap;

public class PurchasePopup implements PopupWindow.OnDismissListener, Marker {

    private PurchaseListener listener;
    /**
     * Null means no popup is held. isShowing and showPopup test this, across every instance.
     */
    public static PopupWindow popupWindow = null;
    private View anchorView;
    private Activity activity;
    private CourseInfoRecord courseInfo;
    private Price_Info priceInfo;
    /**
     * Selects the course listing event names instead of the course detail ones when button taps
     * are logged.
     */
    boolean fromCourseListing = false;
    private RelativeLayout buyNowButton;
    private RelativeLayout addToCartButton;

    // Clears any popup left over from an earlier instance.
    public PurchasePopup () {
        this.onDismiss();
    }

    /**
     * Converts the view's on-screen position and size into screen-pixel bounds, e.g. a 120 × 48
     * view at (300, 900) gives right 420 and bottom 948. Returns null for a null view or when
     * getLocationOnScreen throws NullPointerException.
     */
    public static Rect getScreenRect (View anchorView) {
        Rect r = null;
        int[] loc = new int[2];
        if (anchorView != null) {
            try {
                anchorView.getLocationOnScreen(loc);
            } catch (NullPointerException e) {
                return r;
            }
            r = new Rect();
            r.left = loc[0];
            r.top = loc[1];
            r.right = r.left + anchorView.getWidth();
            r.bottom = r.top + anchorView.getHeight();
        }

        return r;
    }

    /**
     * Does nothing while the static field holds a window, even one from another instance.
     * Otherwise it inflates, sizes, positions and shows the window, then wires the buttons. The
     * anchor must be non-null and on screen, because getScreenRect(anchorView).left is read
     * directly.
     */
    public void showPopup (Activity ctx, View anchorView, String type){

        StatsUtils.trackScreen("Course_PDP_buy_add to cart_layer");

        this.anchorView = anchorView;
        this.activity = ctx;

        // Get the resource to convert width between dp and pixels.
        final float scale = ctx.getResources().getDisplayMetrics().density;

        //Inflate the layout
        if (popupWindow == null) {
            View popup = ctx.getLayoutInflater().inflate(R.layout.pay_popup_window, null);

            // Create the popup window.
            popupWindow = new PopupWindow(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );

            // Makes every dismissal, including an outside touch, run onDismiss and clear the
            // static field.
            popupWindow.setOnDismissListener(this);
            popupWindow.setContentView(popup);
            // The popup fills the screen, so tapping its content root closes it.
            popup = popupWindow.getContentView().findViewById(R.id.main);
            popup.setOnClickListener (new BuyDismissListener(this));
            popupWindow.setOutsideTouchable(true);

            // Cover the whole screen.
            popupWindow.setWidth(ctx.getWindowManager().getDefaultDisplay().getWidth());
            popupWindow.setHeight(ctx.getWindowManager().getDefaultDisplay().getHeight());

            // Transparent popup window background.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());

            // Pads both image views to line up with the anchor. Under 80 px wide, the padding is
            // the screen left minus half the width, e.g. left 300 and width 60 give 270. Otherwise
            // it is the left plus a third of the width, e.g. width 120 gives 340.
            if(anchorView.getWidth() < 80) {
                int left = getScreenRect(anchorView).left - anchorView.getWidth() / 2;
                if (left <= 0) {
                    popupWindow.getContentView().findViewById(R.id.imageView10).setPadding(getScreenRect(anchorView).left - anchorView.getWidth() / 2, 0, 0, 0);
                    popupWindow.getContentView().findViewById(R.id.imageView19).setPadding(getScreenRect(anchorView).left - anchorView.getWidth() / 2, 0, 0, 0);
                } else {
                    popupWindow.getContentView().findViewById(R.id.imageView10).setPadding(getScreenRect(anchorView).left - anchorView.getWidth() / 2, 0, 0, 0);
                    popupWindow.getContentView().findViewById(R.id.imageView19).setPadding(getScreenRect(anchorView).left - anchorView.getWidth() / 2, 0, 0, 0);
                }
            }else {
                popupWindow.getContentView().findViewById(R.id.imageView10).setPadding(getScreenRect(anchorView).left + anchorView.getWidth() / 3, 0, 0, 0);
                popupWindow.getContentView().findViewById(R.id.imageView19).setPadding(getScreenRect(anchorView).left + anchorView.getWidth() / 3, 0, 0, 0);
            }

            // An anchor whose top is at most half the display height hides imageView19 and shows
            // top_arrow_area. A lower anchor hides top_arrow_area instead. Both cases show the
            // window centred.
            if (getScreenRect(anchorView).top <= ctx.getWindowManager().getDefaultDisplay().getHeight()/2){
                popupWindow.getContentView().findViewById(R.id.imageView19).setVisibility(View.GONE);
                popupWindow.getContentView().findViewById(R.id.top_arrow_area).setVisibility(View.VISIBLE);
                popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
            } else {
                popupWindow.getContentView().findViewById(R.id.top_arrow_area).setVisibility(View.GONE);
                popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
            }

            // Set the buy now and add to cart button listeners
            buyNowButton = (RelativeLayout) popupWindow.getContentView().findViewById(R.id.buynow);
            buyNowButton.setOnClickListener(new BuyNowClickListener(this));
            addToCartButton = (RelativeLayout) popupWindow.getContentView().findViewById(R.id.addtocart);
            addToCartButton.setOnClickListener(new AddToCartClickListener(this));
        }
    }


    /**
     * Logs the event and notifies the listener, then dismisses and clears the window. A listener
     * must be set and the popup must be showing.
     */
    public void confirmBuyNow () {
        logBuyNowEvent(courseInfo, priceInfo);
        listener.onBuyNow(courseInfo, priceInfo);
        popupWindow.dismiss();
        popupWindow = null;
    }


    /**
     * Same sequence as confirmBuyNow, but it logs the add to cart event and calls onAddToCart.
     */
    public void confirmAddToCart () {
        logAddToCartEvent (courseInfo, priceInfo);
        listener.onAddToCart(courseInfo, priceInfo);
        popupWindow.dismiss();
        popupWindow = null;
    }

    public void setCourseInfo (CourseInfoRecord courseInfo) {
        this.courseInfo = courseInfo;
    }

    /**
     * Also writes the plan name into the popup, so the popup must already be showing. A null
     * argument only clears the field.
     */
    public void setPriceInfo (Price_Info purchaseInfo) {
        this.priceInfo = purchaseInfo;
        if (purchaseInfo != null) {
            this.setPlanName(purchaseInfo.getHw_name());
        }
    }

    public void setListener (PurchaseListener listener) {
        this.listener = listener;
    }


    /**
     * Skips null and the literal text "null". Any error, such as no popup showing, is swallowed
     * and the text stays unchanged.
     */
    public void setValidity(String validity) {
        try {
            if (validity == null || validity.equalsIgnoreCase("null")) return;
            ((TextView) popupWindow.getContentView().findViewById(R.id.textView13)).setText("Validity : " + validity);
        } catch (Exception ex) {}
    }

    /**
     * Takes the name from the stored course info, so setCourseInfo must run first. Failures are
     * printed, not thrown.
     */
    public void setCourseName (String name) {
        TextView courseNameTextView;
        try {
            courseNameTextView = ((TextView) popupWindow.getContentView().findViewById(R.id.textView9));
            courseNameTextView.setText(courseInfo.getCourseName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has no guard, so it throws when no popup is showing.
     */
    public void setPlanName (String planName) {
        ((TextView) popupWindow.getContentView().findViewById(R.id.textView14)).setText(planName);
    }

    public void setPriceDetails (String originalPrice, String price, String discountPercent) {
        TextView priceTextView;
        if (originalPrice != null) {
            priceTextView = ((TextView) popupWindow.getContentView().findViewById(R.id.textView15));
            priceTextView.setText(Html.fromHtml("Rs " + originalPrice));
            priceTextView.setPaintFlags(priceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        if (price != null) {
            // Without an original price, the struck price and discount views are hidden and the
            // price is left-aligned.
            if (originalPrice == null) {
                popupWindow.getContentView().findViewById(R.id.textView15).setVisibility(View.GONE);
                popupWindow.getContentView().findViewById(R.id.textView17).setVisibility(View.GONE);
                ((TextView) popupWindow.getContentView().findViewById(R.id.textView16)).setGravity(Gravity.LEFT);
            }
            priceTextView = ((TextView) popupWindow.getContentView().findViewById(R.id.textView16));
            priceTextView.setText(Html.fromHtml("Rs " + "<font size=20><B>" + price + "/-</B></font>"));
        }

        // Rounds the discount half up to a whole percent, e.g. "33.5" shows "34% OFF". "100" and
        // "NaN" are skipped, and text BigDecimal rejects is skipped with a printed stack trace.
        if(discountPercent != null && !discountPercent.equals("100") && !discountPercent.equalsIgnoreCase("NaN")) {
            try {
                BigDecimal discountPercentDecimal = new BigDecimal(discountPercent);
                discountPercentDecimal = discountPercentDecimal.setScale(0, BigDecimal.ROUND_HALF_UP);
                int discountFinal = discountPercentDecimal.intValueExact();
                ((TextView) popupWindow.getContentView().findViewById(R.id.textView17)).setText(discountFinal + "% OFF");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A price of exactly "0" hides the discount and price views and removes any strike-through
        // from the original price.
        if("0".equals(price)){
            ((TextView) popupWindow.getContentView().findViewById(R.id.textView17)).setVisibility(View.INVISIBLE);
            ((TextView) popupWindow.getContentView().findViewById(R.id.textView16)).setVisibility(View.INVISIBLE);
            if((((TextView) popupWindow.getContentView().findViewById(R.id.textView15)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) > 0){
                priceTextView = ((TextView) popupWindow.getContentView().findViewById(R.id.textView15));
                priceTextView.setPaintFlags(priceTextView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }
    }

    public Boolean isShowing () {
        return popupWindow != null;
    }

    @Override
    public void onDismiss() {
        try {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                popupWindow = null;
                popupWindow = null;
            } else {
                popupWindow = null;
                popupWindow = null;
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    /**
     * Sends the user name and the course's name, price and duration under an event name chosen by
     * fromCourseListing. Any failure, such as null course info, is silently dropped.
     */
    private void logBuyNowEvent (CourseInfoRecord courseInfo, Price_Info priceInfo) {
        try {
            HashMap<String, String> eventParams = new HashMap<>();
            eventParams.put("name", UserPrefs.getUserName(activity));
            eventParams.put("course", courseInfo.getCourseName());
            eventParams.put("price", courseInfo.getPrice());
            eventParams.put("duration", courseInfo.getDuration());

            if (fromCourseListing) {
                StatsUtils.sendEventWithParams("courselisting_Buynow_clicked", eventParams);
            } else {
                StatsUtils.sendEventWithParams("coursedetail_Buynow_clicked", eventParams);
            }
        } catch (Exception ex) {}
    }

    private void logAddToCartEvent (CourseInfoRecord courseInfo, Price_Info priceInfo) {
        try {
            HashMap<String, String> eventParams = new HashMap<>();
            eventParams.put("name", UserPrefs.getUserName(activity));
            eventParams.put("course", courseInfo.getCourseName());
            eventParams.put("price", courseInfo.getPrice());
            eventParams.put("duration", courseInfo.getDuration());

            if (fromCourseListing) {
                StatsUtils.sendEventWithParams("courselisting_addtocart_clicked", eventParams);
            } else {
                StatsUtils.sendEventWithParams("coursedetail_addtocart_clicked", eventParams);
            }
        } catch (Exception ex) {}
    }

    public void setFromCourseListing (boolean fromCourseListing) {
        this.fromCourseListing = fromCourseListing;
    }


    /**
     * Starts the login and signup screen for a result with its request code, so the result returns
     * to the activity given to showPopup. Errors are printed.
     */
    final void startLoginActivity() {
        try {
            Intent intent;
            intent = new Intent(activity, LoginSignupDialogActivity.class);
            activity.startActivityForResult(intent, LoginSignupDialogActivity.LOGIN_SIGNUP_REQUEST);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
