/*
 * Holds, in static fields, one payments mapping for wallet pages and one for other pages, each
 * with the key it was stored under. PaymentOptionsSelector.isWallet decides which slot getMapping
 * and getCurrentMapping read; the caller does not choose.
 */
package com.calrador.android;

import android.app.Application;

import com.calrador.android.model.PaymentsMappingAPIResponse.PaymentsMapping;

public class PaymentMappingCache extends Application {

  private static PaymentsMapping walletMapping;
  private static PaymentsMapping nonWalletMapping;
  private static String walletKey;
  private static String nonWalletKey;

  public static void putMapping(boolean isWalletPage, PaymentsMapping paymentsMapping, String key) {
    key = normalizeKey(key);
    if (isWalletPage) {
      walletMapping = paymentsMapping;
      walletKey = key;
    } else {
      nonWalletMapping = paymentsMapping;
      nonWalletKey = key;
    }
  }

  private static String normalizeKey(String key) {
    return PaymentUiHelper.isBlank(key) ? "" : key;
  }

  public static PaymentsMapping getCurrentMapping() {
    final String key;
    if (PaymentOptionsSelector.isWallet) {
      key = walletKey;
    } else {
      key = nonWalletKey;
    }
    return getMapping(key);
  }

  public static PaymentsMapping getMapping(String key) {
    key = normalizeKey(key);
    if (PaymentOptionsSelector.isWallet) {
      // A key mismatch discards the stored mapping and returns null, and later lookups stay null
      // until putMapping is called again.
      if (!key.equals(walletKey)) {
        walletMapping = null;
      }
      return walletMapping;
    } else {
      if (!key.equals(nonWalletKey)) {
        nonWalletMapping = null;
      }
      return nonWalletMapping;
    }
  }

}
