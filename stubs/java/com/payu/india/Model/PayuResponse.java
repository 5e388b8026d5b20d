// Stand-in for the PayU India SDK: com.payu.india.Model.PayuResponse, PayU's answer to a
// web-service call: a() = getStoredCards, b() = getNetBanks. No PayU server can be had here, so
// the stand-in's answers hold no stored cards and no netbanking options (both null, as PayU
// leaves them when absent).
package com.payu.india.Model;

import java.util.ArrayList;

public class PayuResponse {

    private ArrayList<StoredCard> storedCards;
    private ArrayList<PaymentDetails> netBanks;

    /** getStoredCards */
    public ArrayList<StoredCard> a() {
        return storedCards;
    }

    /** getNetBanks */
    public ArrayList<PaymentDetails> b() {
        return netBanks;
    }
}
