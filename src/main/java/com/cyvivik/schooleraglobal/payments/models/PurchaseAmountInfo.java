/*
 * Tracks a checkout's price and discount state and carries it between Android components as a
 * Parcelable. A caller sets the pre-discount total, then applies either a coupon or a points
 * redemption; each apply method clears the other kind of discount, so the two do not stack through
 * these methods. The after-discount total is kept as a whole number that every apply and clear
 * method recomputes from the pre-discount total. The nested PurchaseItem list travels in the same
 * parcel, and the write order in writeToParcel must match the read order in the Parcel
 * constructors.
 */
package com.cyvivik.schooleraglobal.payments.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvivik.base.utils.StringUtils;

import java.util.ArrayList;

public class PurchaseAmountInfo implements Parcelable {
    float totalPriceBeforeDiscount;
    String couponCodeApplied;
    int pointsRedeemed;
    float discountForCoupon;
    float discountForPointsRedeemed;
    /**
     * Stored as an int, so each assignment drops the fraction: the points and clear paths truncate
     * with a cast while the coupon path rounds; the getter widens it back to float.
     */
    int totalPriceAfterDiscount;

    public PurchaseAmountInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; purchaseItems already holds an
     * empty list from its field initializer, which runs before this body, so readTypedList fills
     * it instead of meeting null.
     */
    PurchaseAmountInfo(Parcel in) {
        totalPriceBeforeDiscount = in.readFloat();
        couponCodeApplied = in.readString();
        pointsRedeemed = in.readInt();
        discountForCoupon = in.readFloat();
        discountForPointsRedeemed = in.readFloat();
        totalPriceAfterDiscount = in.readInt();
        in.readTypedList(purchaseItems, PurchaseItem.CREATOR);
    }

    public static final Creator<PurchaseAmountInfo> CREATOR = new Creator<PurchaseAmountInfo>() {
        @Override
        public PurchaseAmountInfo createFromParcel(Parcel in) {
            return new PurchaseAmountInfo(in);
        }

        @Override
        public PurchaseAmountInfo[] newArray(int size) {
            return new PurchaseAmountInfo[size];
        }
    };

    /**
     * Created eagerly, so the list is non-null after either constructor and addPurchaseItem can
     * append straight away.
     */
    private ArrayList<PurchaseItem> purchaseItems = new ArrayList<>();

    public ArrayList<PurchaseItem> getPurchaseItems() {
        return purchaseItems;
    }

    public void addPurchaseItem(PurchaseItem item) {
        purchaseItems.add(item);
    }

    public void clearPurchaseItems() {
        purchaseItems.clear();
    }

    public float getTotalPriceBeforeDiscount() {
        return totalPriceBeforeDiscount;
    }

    public void setTotalPriceBeforeDiscount(float totalPriceBeforeDiscount) {
        this.totalPriceBeforeDiscount = totalPriceBeforeDiscount;
    }

    public String getCouponCodeApplied() {
        return couponCodeApplied;
    }

    public void setCouponCodeApplied(String couponCodeApplied) {
        this.couponCodeApplied = couponCodeApplied;
    }

    /**
     * True when either kind of discount is currently recorded, whichever was applied last.
     */
    public boolean isAlreadyDiscounted() {
        return hasCouponApplied() || (hasPointsRedeemed());
    }

    public boolean hasCouponApplied() {
        return !StringUtils.isBlank(couponCodeApplied);
    }

    /**
     * Any nonzero value, a negative one included, reports redeemed points; clearLastRedeemed and
     * applyDiscountForCoupon reset it to 0.
     */
    public boolean hasPointsRedeemed() {
        return pointsRedeemed != 0;
    }

    public int getPointsRedeemed() {
        return pointsRedeemed;
    }

    public void setPointsRedeemed(int pointsRedeemed) {
        this.pointsRedeemed = pointsRedeemed;
    }

    public float getDiscountForCoupon() {
        return discountForCoupon;
    }

    public void setDiscountForCoupon(float discountForCoupon) {
        this.discountForCoupon = discountForCoupon;
    }

    public float getDiscountForPointsRedeemed() {
        return discountForPointsRedeemed;
    }

    public void setDiscountForPointsRedeemed(float discountForPointsRedeemed) {
        this.discountForPointsRedeemed = discountForPointsRedeemed;
    }

    public float getTotalPriceAfterDiscount() {
        return totalPriceAfterDiscount;
    }

    public void setTotalPriceAfterDiscount(int totalPriceAfterDiscount) {
        this.totalPriceAfterDiscount = totalPriceAfterDiscount;
    }

    /**
     * Replaces any coupon with a points discount: the coupon fields are reset first, then the
     * total becomes the pre-discount total minus the points discount, truncated, e.g. 499.0 - 50.5
     * = 448.5 becomes 448. No lower bound is enforced here; isDiscountApplicable is the
     * minimum-amount check.
     */
    public void applyDiscountForPointsRedemption(float discountForRedeemedPoints, int redeemedPoints) {
        if (hasCouponApplied()) {
            totalPriceAfterDiscount = (int) totalPriceBeforeDiscount;
            couponCodeApplied = "";
            discountForCoupon = 0;
        }
        discountForPointsRedeemed = discountForRedeemedPoints;
        pointsRedeemed = redeemedPoints;
        totalPriceAfterDiscount = (int) (totalPriceBeforeDiscount - discountForRedeemedPoints);
    }

    /**
     * Subtracts from the current after-discount total, not the pre-discount one, so a discount
     * already applied is included; e.g. total 300 with discount 100 gives 200, which passes a
     * minimum of 200 but fails 201.
     */
    public boolean isDiscountApplicable(float discountForRedeemedPoints, float minimunAmountShouldBePaid) {
        //Checking is the discount Is Applicable
        if ((totalPriceAfterDiscount - discountForRedeemedPoints) >= minimunAmountShouldBePaid)
            return true;
        return false;
    }

    /**
     * Replaces any points redemption with a coupon: the total is the pre-discount total minus the
     * coupon amount, rounded with Math.round, e.g. 499.0 - 50.5 = 448.5 becomes 449, where the
     * points path would give 448.
     */
    public void applyDiscountForCoupon(float discountForCoupon, String couponCode) {
        this.discountForCoupon = discountForCoupon;
        totalPriceAfterDiscount = round(totalPriceBeforeDiscount - discountForCoupon);
        couponCodeApplied = couponCode;
        pointsRedeemed = 0;
        discountForPointsRedeemed = 0;
    }

    /**
     * Undoes only the coupon; the points fields are left untouched while the total is reset to the
     * truncated pre-discount price.
     */
    public void clearLastCoupon() {
        discountForCoupon = 0;
        totalPriceAfterDiscount = (int) totalPriceBeforeDiscount;
        couponCodeApplied = "";
    }

    /**
     * Undoes only the points redemption; the coupon fields are kept, and the total reset does not
     * subtract any recorded coupon discount.
     */
    public void clearLastRedeemed() {
        totalPriceAfterDiscount = (int) totalPriceBeforeDiscount;
        discountForPointsRedeemed = 0;
        pointsRedeemed = 0;
    }

    /**
     * Math.round on a float rounds half up to an int, e.g. 10.5 gives 11 and -10.5 gives -10.
     */
    public static int round(float value) {
        return Math.round(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order must mirror the Parcel constructor: six scalar fields, then the item list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(totalPriceBeforeDiscount);
        dest.writeString(couponCodeApplied);
        dest.writeInt(pointsRedeemed);
        dest.writeFloat(discountForCoupon);
        dest.writeFloat(discountForPointsRedeemed);
        dest.writeInt(totalPriceAfterDiscount);
        dest.writeTypedList(purchaseItems);
    }


    /**
     * One line item of the purchase, parcelled inside PurchaseAmountInfo's typed list; only the
     * seven id, type and renew fields are written, so currentDaysRemaining and isTestSeries come
     * back from a parcel as 0 and null.
     */
    public static class PurchaseItem implements Parcelable {
        String courseId, subscriptionId, validityId, packageType, chapterId, newCourseId;
        boolean renew;
        int currentDaysRemaining;

        String isTestSeries;

        public void setIsTestSeries(String isTestSeries) {
            this.isTestSeries = isTestSeries;
        }

        public String getChapterId() {
            return chapterId;
        }

        public PurchaseItem(String courseId, String subscriptionId, String packageType, boolean renew) {
            this.courseId = courseId;
            this.subscriptionId = subscriptionId;
            this.packageType = packageType;
            this.renew = renew;
        }

        /**
         * Same as the four-argument constructor but also records newCourseId, which the other one
         * leaves null.
         */
        public PurchaseItem(String courseId, String subscriptionId, String packageType, boolean renew, String newCourseId) {
            this.courseId = courseId;
            this.subscriptionId = subscriptionId;
            this.packageType = packageType;
            this.renew = renew;
            this.newCourseId = newCourseId;
        }

        public String getValidityId() {
            return validityId;
        }

        public void setValidityId(String validityId) {
            this.validityId = validityId;
        }


        public boolean isRenew() {
            return renew;
        }

        public void setRenew(boolean renew) {
            this.renew = renew;
        }

        public int getCurrentDaysRemaining() {
            return currentDaysRemaining;
        }

        public void setCurrentDaysRemaining(int currentDaysRemaining) {
            this.currentDaysRemaining = currentDaysRemaining;
        }

        public String getCourseId() {
            return courseId;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public void setChapterId(String chapterId) {
            this.chapterId = chapterId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(courseId);
            dest.writeString(subscriptionId);
            dest.writeString(packageType);
            // The boolean is sent as byte 1 or 0, and the reader treats any nonzero byte as true.
            dest.writeByte((byte) (renew ? 1 : 0));
            dest.writeString(newCourseId);
            dest.writeString(chapterId);
            dest.writeString(validityId);
        }

        /**
         * Must read the same seven fields in the order writeToParcel writes them.
         */
        PurchaseItem(Parcel in) {
            courseId = in.readString();
            subscriptionId = in.readString();
            packageType = in.readString();
            renew = in.readByte() != 0;
            newCourseId = in.readString();
            chapterId = in.readString();
            validityId = in.readString();
        }

        public static final Creator<PurchaseItem> CREATOR = new Creator<PurchaseItem>() {
            @Override
            public PurchaseItem createFromParcel(Parcel in) {
                return new PurchaseItem(in);
            }

            @Override
            public PurchaseItem[] newArray(int size) {
                return new PurchaseItem[size];
            }
        };
    }
}
