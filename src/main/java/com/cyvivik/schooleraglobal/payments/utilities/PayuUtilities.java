/*
 * Builds PayU payment parameters and hashes and checks card input. setBasicParams reads the
 * merchant key and salt from manifest meta-data, fills PaymentParams from user prefs and the
 * session, then hashes the filled fields through generateHashFromSDK, so the hash step has to
 * follow the fields it covers. generateDetailedHash adds per-command hashes from calculateHash.
 * Card checks start in getIssuer, which classifies a number by prefix patterns; validateCardNumber
 * and validateCvv then apply that issuer's length rules, and luhn gives the checksum verdict.
 */
package com.cyvivik.schooleraglobal.payments.utilities;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.events.response.UpdateViewListener;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.payu.india.Extras.PayUChecksum;
import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuHashes;
import com.payu.india.Model.PostData;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PayuUtilities {

    /**
     * Issuer codes compared in validateCardNumber and validateCvv; getIssuer returns equal string
     * literals, so compare with contentEquals or equals, not ==.
     */
    public static final String VISA = "VISA";
    public static final String MAST = "MAST";
    public static final String DINR = "DINR";
    public static final String AMEX = "AMEX";
    public static final String JCB = "JCB";
    public static final String MAES = "MAES";
    public static final String SMAE = "SMAE";
    public static final String LASER = "LASER";
    public static final String DISCOVER = "DISCOVER";

    /**
     * Six-digit prefixes that turn a MAES result into SMAE in getIssuer; as a HashSet, a prefix
     * added twice is stored once.
     */
    public static Set<String>SBI_MAES_BIN=null ;

    static{
        SBI_MAES_BIN=new HashSet<String>() ;
        SBI_MAES_BIN.add("504435") ;
        SBI_MAES_BIN.add("504645") ;
        SBI_MAES_BIN.add("504645");
        SBI_MAES_BIN.add("504775");
        SBI_MAES_BIN.add("504809");
        SBI_MAES_BIN.add("504993");
        SBI_MAES_BIN.add("600206");
        SBI_MAES_BIN.add("603845");
        SBI_MAES_BIN.add("622018");
    }

    /**
     * Fills the given params in place and also returns them; key and salt are read from manifest
     * meta-data on each call.
     */
    public static PaymentParams setBasicParams(PaymentParams mPaymentParams, String total, String courseTitle,
                                               String txnId, String surl, String furl, Context context) {
        String payuMerchantKey = getPayuMerchantKey(context);
        String payuMerchantSalt = getPayuMerchantSalt(context);
        mPaymentParams.setKey(payuMerchantKey);

        mPaymentParams.setAmount(total);
        mPaymentParams.setProductInfo(courseTitle);
        mPaymentParams.setFirstName(UserPrefs.getUserName(context));
        // Assumes a logged-in UserSession: getLoginResult and getPersonal are chained without null
        // checks, so a missing login throws here.
        mPaymentParams.setEmail(UserSession.getInstance().getLoginResult().getPersonal().getEmail());
        mPaymentParams.setTxnId(txnId);
        mPaymentParams.setSurl(surl);
        mPaymentParams.setFurl(furl);
        mPaymentParams.setUdf1("udf1");
        mPaymentParams.setUdf2("udf2");
        mPaymentParams.setUdf3("udf3");
        mPaymentParams.setUdf4("udf4");
        mPaymentParams.setUdf5("udf5");

        // Must follow the key, amount, product info, first name, email, txnid and udf setters,
        // because generateHashFromSDK reads those values from mPaymentParams; phone and user
        // credentials, set afterwards, do not enter the hash.
        mPaymentParams.setHash(generateHashFromSDK(mPaymentParams, payuMerchantSalt).getResult());

        // user credentials in the form "merchant_key:user_id"
        mPaymentParams.setUserCredentials(generatePayuCredentials(context));

        mPaymentParams.setPhone(UserSession.getInstance().getLoginResult().getPersonal().getMobile());

        return mPaymentParams;
    }


    /**
     * Uses fixed literal values in place of manifest and prefs data, apart from user id and phone;
     * txnid is the current time in milliseconds, so calls within one millisecond share an id.
     */
    public static PaymentParams setBasicParamsHarcoded() {
        PaymentParams mPaymentParams = new PaymentParams();
        mPaymentParams.setKey("YOUR_MERCHANT_KEY");


        mPaymentParams.setAmount("1.0");

        mPaymentParams.setProductInfo("Tshirt");
        mPaymentParams.setFirstName("Alex");
        mPaymentParams.setEmail("test.user@mail.example");
        mPaymentParams.setTxnId("" + System.currentTimeMillis());
        mPaymentParams.setSurl("https://payu.herokuapp.com/success");
        mPaymentParams.setFurl("https://payu.herokuapp.com/failure");
        mPaymentParams.setUdf1("udf1");
        mPaymentParams.setUdf2("udf2");
        mPaymentParams.setUdf3("udf3");
        mPaymentParams.setUdf4("udf4");
        mPaymentParams.setUdf5("udf5");
        mPaymentParams.setHash(generateHashFromSDK(mPaymentParams, "YOUR_MERCHANT_SALT").getResult());
        mPaymentParams.setUserCredentials("YOUR_MERCHANT_KEY:" + UserPrefs.getUserId(CyvivikApplication.getAppContext()));
        mPaymentParams.setPhone(UserSession.getInstance().getLoginResult().getPersonal().getMobile());
        return mPaymentParams;
    }

    /**
     * Generates the payment hash locally with the SDK checksum.
     *
     * @param paymentParam payments params used for hash calculation
     * @param salt         merchant salt
     * @return post data holding the hash
     */
    public static PostData generateHashFromSDK(PaymentParams paymentParam, String salt) {
        PayUChecksum checksum = new PayUChecksum();
        checksum.setAmount(paymentParam.getAmount());
        checksum.setKey(paymentParam.getKey());
        checksum.setTxnid(paymentParam.getTxnId());
        checksum.setEmail(paymentParam.getEmail());
        checksum.setSalt(salt);

        checksum.setProductinfo(paymentParam.getProductInfo());
        checksum.setFirstname(paymentParam.getFirstName());

        checksum.setUdf1(paymentParam.getUdf1());
        checksum.setUdf2(paymentParam.getUdf2());
        checksum.setUdf3(paymentParam.getUdf3());
        checksum.setUdf4(paymentParam.getUdf4());
        checksum.setUdf5(paymentParam.getUdf5());

        // The checksum is computed from the fields set above plus the salt; getResult on the
        // returned PostData gives the hash string.
        PostData postData= checksum.getHash();
        Log.d("Myhash",postData.getResult());
        return postData;
    }

    /**
     * Starts with the payment hash, then requests one calculateHash result per command; each
     * command hash is stored only when PostData is non-null with code 0, so a failed command
     * leaves its PayuHashes field unset.
     */
    public static PayuHashes generateDetailedHash(PaymentParams paymentParams, String salt, String user_credentials, String key) {
        PayuHashes payuHashes = new PayuHashes();
        PostData postData;

        /* Payment hash */
        payuHashes.setPaymentHash(generateHashFromSDK(paymentParams, salt).getResult());

        /* Payment related details for mobile sdk hash */
        postData = calculateHash(key, "payment_related_details_for_mobile_sdk", user_credentials, salt);
        if (postData != null && postData.getCode() == 0)
            payuHashes.setPaymentRelatedDetailsForMobileSdkHash(postData.getResult());

        /* Vas for mobile sdk hash */
        postData = calculateHash(key, "vas_for_mobile_sdk", "default", salt);
        if (postData != null && postData.getCode() == 0)
            payuHashes.setVasForMobileSdkHash(postData.getResult());

        /* get Merchant ibibo Codes hash */
        postData = calculateHash(key, "get_merchant_ibibo_codes", "default", salt);
        if (postData != null && postData.getCode() == 0)
            payuHashes.setMerchantIbiboCodesHash(postData.getResult());

        // Card-store hashes need a real credential such as key:userId; when user_credentials is
        // the literal default, the get, save, delete and edit card hashes stay unset, and a null
        // value throws here.
        if (!user_credentials.contentEquals("default")) {
            /* get user card hash */
            postData = calculateHash(key, "get_user_cards", user_credentials, salt);
            if (postData != null && postData.getCode() == 0)
                payuHashes.setStoredCardsHash(postData.getResult());

            /* save user card hash */
            postData = calculateHash(key, "save_user_card", user_credentials, salt);
            if (postData != null && postData.getCode() == 0)
                payuHashes.setSaveCardHash(postData.getResult());

            /* delete user card hash */
            postData = calculateHash(key, "delete_user_card", user_credentials, salt);
            if (postData != null && postData.getCode() == 0)
                payuHashes.setDeleteCardHash(postData.getResult());

            /* edit user card hash */
            postData = calculateHash(key, "edit_user_card", user_credentials, salt);
            if (postData != null && postData.getCode() == 0)
                payuHashes.setEditCardHash(postData.getResult());
        }

        // Offer hashes are built only when the params carry an offer key, which serves as the
        // command value.
        if (paymentParams.getOfferKey() != null) {
            // offer key hash
            postData = calculateHash(key, "offer_key", paymentParams.getOfferKey(), salt);
            if (postData.getCode() == 0)
                payuHashes.setCheckOfferStatusHash(postData.getResult());
        }

        if (paymentParams.getOfferKey() != null) {
            // Check offer status
            postData = calculateHash(key, "check_offer_status", paymentParams.getOfferKey(), salt);

            if (postData != null)
                if (postData.getCode() == 0)
                    payuHashes.setCheckOfferStatusHash(postData.getResult());
        }
        return payuHashes;
    }

    /**
     * Command hashes use only key, command, var1 and salt, unlike the payment hash, which also
     * covers amount and user fields; for example get_user_cards takes the key:userId credential as
     * var1.
     */
    public static PostData calculateHash(String key, String command, String commandValue, String salt) {

        PayUChecksum checksum = new PayUChecksum();
        checksum.setKey(key);
        checksum.setCommand(command);
        checksum.setVar1(commandValue);
        checksum.setSalt(salt);
        return checksum.getHash();
    }

    /**
     * Joins merchant key and user id with a colon, so key K and user id 42 give K:42.
     */
    public static String generatePayuCredentials(Context context) {
        return getPayuMerchantKey(context) + ":" + UserPrefs.getUserId(context);
    }

    /**
     * Reads the payu_merchant_id meta-data entry; if the package lookup throws, the stack trace is
     * printed and the initial empty string is returned.
     */
    public static String getPayuMerchantKey(Context context) {
        String data = "";
        try {
            ApplicationInfo app = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            // Prefixing "" turns a missing entry, for which getString returns null, into the text
            // null; a manifest with no meta-data leaves bundle null and throws here.
            data = "" + bundle.getString("payu_merchant_id");

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Same lookup as getPayuMerchantKey but for payu_merchant_salt, with the same missing-entry
     * and failure behaviour.
     */
    public static String getPayuMerchantSalt(Context context) {
        String data = "";
        try {
            ApplicationInfo app = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            data = "" + bundle.getString("payu_merchant_salt");

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return data;
    }


    /**
     * Rejects anything under 12 characters, then runs luhn only when the length fits the issuer
     * from getIssuer: 16 for VISA, MAST and JCB, 12 to 19 for MAES and SMAE, 14 for DINR, 15 for
     * AMEX. Every other issuer, including LASER and the empty result, gives false. Example: a
     * 16-digit number starting with 4 is VISA and passes only if luhn does, while the same digits
     * with spaces fail on length.
     */
    public static Boolean validateCardNumber(String cardNum) {
        if (cardNum.length() < 12)
            return false;
        if (getIssuer(cardNum).contentEquals(VISA) && cardNum.length() == 16) {
            return luhn(cardNum);
        } else if (getIssuer(cardNum).contentEquals(MAST) && cardNum.length() == 16) {
            return luhn(cardNum);
        } else if ((getIssuer(cardNum).contentEquals(MAES) || getIssuer(cardNum).contentEquals(SMAE)) && (cardNum.length() >= 12 && cardNum.length() <= 19)) {
            return luhn(cardNum);
        } else if (getIssuer(cardNum).contentEquals(DINR) && cardNum.length() == 14) {
            return luhn(cardNum);
        } else if (getIssuer(cardNum).contentEquals(AMEX) && cardNum.length() == 15) {
            return luhn(cardNum);
        } else if (getIssuer(cardNum).contentEquals(JCB) && cardNum.length() == 16) {
            return luhn(cardNum);
        } else {
            return false;
        }
    }


    /**
     * Returns a new HashMap on each call, so callers may add entries without affecting other
     * calls.
     */
    public static Map<String, String> getBaseParams() {
        Map<String, String> baseParams = new HashMap<>();
        baseParams.put("result", "json");
        baseParams.put("vendorKey", "YOUR_VENDOR_KEY");
        baseParams.put("vendorName", "sample vendor");
        return baseParams;
    }
    /**
     * Posts the base params plus user id, txnid and token, and the listener ignores the reply.
     * mContext must be the CyvivikApplication object itself, since it is cast to that type to
     * reach the request queue; any other context throws ClassCastException.
     */
    public static void trackBackEventForPayU(String txnId, Context mContext) {
        String url = "https://api.example/app/webroot/v10/Users/paymentBackButtonTrack";
        HashMap<String, String> params = (HashMap<String, String>) PayuUtilities.getBaseParams();
        params.put("userId", UserPrefs.getUserId(mContext));
        params.put("txnid", txnId);
        params.put("token", UserPrefs.getToken(mContext));
        UpdateViewListener UVL = new UpdateViewListener() {
            @Override
            public void updateView(String response, boolean status, int status_Code) {
            }
        };
        ;
        ParamStringRequest request = ParamStringRequest.newPostRequest(url, new StringResponseListener(UVL,1), params);
        ((CyvivikApplication) mContext).getPreferences().addToRequestQueue(request, url);
    }



    /**
     * Tries patterns in a fixed order and keeps the first match, returning an empty string when
     * none fits. matches needs the whole string, so each prefix pattern wants at least one further
     * digit. Order settles overlaps: 5105105105105100 skips the Maestro patterns, which take 50
     * and 56 to 58, and becomes MAST, while 5044351234567890 becomes MAES and then SMAE because
     * its first six digits are in SBI_MAES_BIN.
     */
    public static String getIssuer(String cardNo) {
        String issuer = "";
        if (cardNo.startsWith("4")) {
            issuer = "VISA";
        } else if (cardNo.matches("^((6304)|(6706)|(6771)|(6709))[\\d]+")) {
            issuer = "LASER";
        } else if (cardNo.matches("6(?:011|5[0-9]{2})[0-9]{12}[\\d]+")) {
            issuer = "LASER";
        } else if (cardNo.matches("(5[06-8]|6\\d)\\d{14}(\\d{2,3})?[\\d]+")
                || cardNo.matches("(5[06-8]|6\\d)[\\d]+")
                || cardNo.matches("((504([435|645|774|775|809|993]))|(60([0206]|[3845]))|(622[018])\\d)[\\d]+")) {
            issuer = "MAES";
        } else if (cardNo.matches("^5[1-5][\\d]+")) {
            issuer = "MAST";
        } else if (cardNo.matches("^3[47][\\d]+")) {
            issuer = "AMEX";
        } else if (cardNo.startsWith("36") || cardNo.matches("^30[0-5][\\d]+") || cardNo.matches("2(014|149)[\\d]+")) {
            issuer = "DINR";
        } else if (cardNo.matches("^35(2[89]|[3-8][0-9])[\\d]+")) {
            issuer = "JCB";
        }

        // Maestro cards with a known SBI BIN are reported separately
        if (issuer.contentEquals(MAES)) {
            // Needs more than six characters so substring(0, 6) is a full prefix; a six-digit
            // Maestro number stays MAES.
            if (cardNo.length() > 6) {
                if (SBI_MAES_BIN.contains(cardNo.substring(0, 6)))
                    issuer = "SMAE";
            }
        }

        return issuer;
    }

    /**
     * SMAE cards pass whatever the cvv. Otherwise AMEX needs exactly 4 characters and any other
     * issuer, including an unrecognised one, exactly 3; only the length is checked, not whether
     * the characters are digits.
     */
    public static boolean validateCvv(String cardNum, String cvv) {
        String issuer = getIssuer(cardNum);

        boolean isValid = true;
        if (!issuer.contentEquals(PayuUtilities.SMAE)) {
            if ((issuer.contentEquals(PayuUtilities.AMEX)) & cvv.length() != 4
                    || (!issuer.contentEquals(PayuUtilities.AMEX) && cvv.length() != 3)) {
                isValid = false;
            }
        }

        return isValid;
    }

    /**
     * Walks digits right to left, doubling every second one; a doubled value above 9 becomes (d %
     * 10) + 1, which equals its digit sum, e.g. 16 gives 7. The number is valid when the total is
     * a multiple of 10: 79927398713 sums to 70, so true. Any non-digit character makes
     * Integer.parseInt throw NumberFormatException.
     */
    public static Boolean luhn(String cardNumber) {

        String digitStr = "";
        int repeat = 0;
        int result = 0;
        int sum = 0;

        for (int i = cardNumber.length() - 1; i >= 0; i--) {
            digitStr = cardNumber.substring(i, (i + 1));
            int digit = Integer.parseInt(digitStr);
            if (repeat != 0) {
                digit *= 2;
                if (digit > 9) digit = (digit % 10) + 1;
            }
            // Alternates between 0 and 1, so the rightmost digit is left as is, the next one
            // doubled, and so on.
            repeat = (repeat == 0) ? 1 : 0;
            sum += digit;
        }

        if (sum % 10 == 0) result = 1;
        else result = 0;

        return result == 1;
    }
}
