/*
 * Shows a dialog that offers a locked chapter for purchase. newInstance puts a
 * ChapterCoursePurchaseInfo into the arguments, and onCreate reads it back before onCreateView
 * draws the names, price and validity from it. The Unlock click logs an event, hands the same info
 * to CyvivikCart and dismisses; the close click only dismisses. ChapterCoursePurchaseInfo travels
 * through the argument Bundle as a Parcelable of ten strings, read back in the order they were
 * written.
 */
package com.cyvivik.schooleraglobal.course.fragments;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.payments.listeners.CyvivikCart;
import com.ralbedor.iprofapp.R;

/**
 * Offers to unlock a locked chapter of a course: shows the chapter, its price and validity, and
 * on "Unlock" puts the chapter into the cart for a direct buy. Nothing is unlocked here; the
 * chapter opens only once the server reports it purchased.
 */
public class UnlockChapterCourseDialog extends DialogFragment implements View.OnClickListener {

    /**
     * newInstance writes under this key and onCreate reads it, so both must use the same one.
     */
    private static final String KEY_PURCHASE_INFO = "chapter_purchase_info";

    private ChapterCoursePurchaseInfo purchaseInfo;

    /**
     * Create the dialog through this factory, because onCreate expects the arguments it sets.
     */
    public static UnlockChapterCourseDialog newInstance(ChapterCoursePurchaseInfo info) {
        UnlockChapterCourseDialog dialog = new UnlockChapterCourseDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_PURCHASE_INFO, info);
        // Fragment arguments are kept when the system recreates the fragment, so purchaseInfo can
        // be read back from them after recreation.
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate because setStyle must come before the dialog is created. A theme of 0
        // keeps the default theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // Read here so purchaseInfo is already set when onCreateView uses it.
        purchaseInfo = getArguments().getParcelable(KEY_PURCHASE_INFO);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_unlock_chapter, container, false);
        ((TextView) view.findViewById(R.id.txv_chapter_name)).setText(purchaseInfo.getDisplayName());
        ((TextView) view.findViewById(R.id.txv_course_name)).setText(purchaseInfo.getPackageName());

        TextView actualPrice = (TextView) view.findViewById(R.id.tv_original_price);
        TextView price = (TextView) view.findViewById(R.id.tv_discounted_price);
        TextView validity = (TextView) view.findViewById(R.id.tv_validity);
        // One price shows when no offered cost is given or it equals the actual cost. Otherwise
        // the actual cost is struck through. Example: actual "500" and offered "500" give "Rs
        // 500/-" alone, while actual "500" and offered "350" give a struck "Rs 500/-" beside "Rs
        // 350/-".
        if (StringUtils.isBlank(purchaseInfo.getSubscriptionCost())
                || purchaseInfo.getSubscriptionCost().equals(purchaseInfo.getActualSubscriptionCost())) {
            actualPrice.setVisibility(View.GONE);
            price.setText("Rs " + purchaseInfo.getActualSubscriptionCost() + "/-");
        } else {
            actualPrice.setText("Rs " + purchaseInfo.getActualSubscriptionCost() + "/-");
            actualPrice.setPaintFlags(actualPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            price.setText("Rs " + purchaseInfo.getSubscriptionCost() + "/-");
        }
        // A blank formatted duration hides the validity row instead of leaving an empty label.
        String duration = CoursePriceHelper.getInstance().formatDuration(purchaseInfo.getDuration());
        if (StringUtils.isBlank(duration)) {
            validity.setVisibility(View.GONE);
        } else {
            validity.setText("Validity : " + duration);
        }

        // Both views send their clicks to onClick, which tells them apart by view id.
        view.findViewById(R.id.txv_unlock_chapter).setOnClickListener(this);
        view.findViewById(R.id.closeImg).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txv_unlock_chapter:
                // The event is sent before the cart is launched, so each Unlock tap is counted.
                StatsUtils.sendEvent("toc_unlock_chapter_buy_clicked");
                // The cart receives this chapter's purchase info as the single item, and the
                // dialog then closes.
                CyvivikCart.getInstance().launchCartWithItem(getActivity(), purchaseInfo);
                dismiss();
                break;
            case R.id.closeImg:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * What the cart needs to sell one chapter: the package, the chapter, its actual and offered
     * cost and its validity. isFromTestSeries is "1" for a test series chapter.
     */
    public static class ChapterCoursePurchaseInfo implements Parcelable {

        /**
         * A chapter is sold for online use only.
         */
        private static final String HARDWARE_NAME = "Online";

        private String packageId;
        private String packageName;
        private String displayName;
        private String actualSubscriptionCost;
        private String subscriptionCost;
        private String subjectId;
        private String chapterId;
        private String packageSubscriptionId;
        private String isFromTestSeries;
        private String duration;

        /**
         * The framework finds this Creator by the field name CREATOR when it reads the Parcelable
         * from a Bundle.
         */
        public static final Parcelable.Creator CREATOR = new ChapterPurchaseInfoCreator();

        /**
         * Stores all ten values as given, without parsing, so costs and duration stay strings.
         */
        public ChapterCoursePurchaseInfo(String packageId, String packageName, String displayName,
                                         String actualSubscriptionCost, String subscriptionCost,
                                         String subjectId, String chapterId,
                                         String packageSubscriptionId, String isFromTestSeries,
                                         String duration) {
            this.packageId = packageId;
            this.packageName = packageName;
            this.displayName = displayName;
            this.actualSubscriptionCost = actualSubscriptionCost;
            this.subscriptionCost = subscriptionCost;
            this.subjectId = subjectId;
            this.chapterId = chapterId;
            this.packageSubscriptionId = packageSubscriptionId;
            this.isFromTestSeries = isFromTestSeries;
            this.duration = duration;
        }

        /**
         * Reads the ten strings in the same order writeToParcel writes them. A new field must go
         * in at the same position in both places.
         */
        ChapterCoursePurchaseInfo(Parcel in) {
            packageId = in.readString();
            packageName = in.readString();
            displayName = in.readString();
            actualSubscriptionCost = in.readString();
            subscriptionCost = in.readString();
            subjectId = in.readString();
            chapterId = in.readString();
            packageSubscriptionId = in.readString();
            isFromTestSeries = in.readString();
            duration = in.readString();
        }

        public String getPackageId() {
            return packageId;
        }

        public String getPackageName() {
            return packageName;
        }

        /**
         * Comes from a constant that is not parceled, so every instance returns the same value.
         */
        public String getHardwareName() {
            return HARDWARE_NAME;
        }

        public String getDisplayName() {
            return displayName;
        }

        public String getActualSubscriptionCost() {
            return actualSubscriptionCost;
        }

        /**
         * The offered (discounted) cost.
         */
        public String getSubscriptionCost() {
            return subscriptionCost;
        }

        public String getChapterId() {
            return chapterId;
        }

        public String getPackageSubscriptionId() {
            return packageSubscriptionId;
        }

        public String getIsFromTestSeries() {
            return isFromTestSeries;
        }

        public String getDuration() {
            return duration;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order here must match the Parcel constructor. A mismatch would move values into the
         * wrong fields.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(packageId);
            dest.writeString(packageName);
            dest.writeString(displayName);
            dest.writeString(actualSubscriptionCost);
            dest.writeString(subscriptionCost);
            dest.writeString(subjectId);
            dest.writeString(chapterId);
            dest.writeString(packageSubscriptionId);
            dest.writeString(isFromTestSeries);
            dest.writeString(duration);
        }
    }
}
