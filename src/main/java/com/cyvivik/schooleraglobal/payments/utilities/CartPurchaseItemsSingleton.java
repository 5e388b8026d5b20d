/*
 * Keeps a cart purchase list in a static field that any caller can read, replace or clear through
 * static methods, so no instance is needed to reach the list.
 */
package com.cyvivik.schooleraglobal.payments.utilities;

import com.cyvivik.schooleraglobal.payments.models.CartPurchaseItemModel;

import java.util.List;

public class CartPurchaseItemsSingleton {

    private static CartPurchaseItemsSingleton instance;
    private static List<CartPurchaseItemModel> purchaseList;


    public static void initInstance(){
        if (instance == null) {
            // Create the instance

            instance = new CartPurchaseItemsSingleton();
        }

    }

    // Get the shared object, or a fresh one if it was never initialized
    public static CartPurchaseItemsSingleton getInstance() {
        // Such an unstored object still sees the same static list, so list reads behave the same
        // either way.
        if (instance == null) {
            return new CartPurchaseItemsSingleton();
        }
        return instance;
    }



    public static List<CartPurchaseItemModel> getPurchaseList() {
        return purchaseList;
    }

    public static void setPurchaseList(List<CartPurchaseItemModel> purchaseList) {
        CartPurchaseItemsSingleton.purchaseList = purchaseList;
    }

    /**
     * Sets the list to null rather than emptying it, so later getPurchaseList calls return null.
     */
    public static void clearPurchaseList(){
        purchaseList = null;
    }
}
