/*
 * Shared string values for the payment screens: purchase type tags such as CHAPTER, the cart and
 * order-summary header titles, and the express-checkout flags "1" and "0".
 */
package com.cyvivik.schooleraglobal.payments.constants;

import com.cyvivik.base.constants.ApiConstants;

public interface PaymentConstants extends ApiConstants {
    String PACKAGE = "package";
    String CHAPTER = "chapter";

    String HEADER_NAME_MY_CART = "My Cart";
    String HEADER_NAME_ORDER_SUMMARY = "Order Summary";

    String IS_EXPRESS_CHECKOUT_ONE = "1";
    String IS_EXPRESS_CHECKOUT_ZERO = "0";
}
