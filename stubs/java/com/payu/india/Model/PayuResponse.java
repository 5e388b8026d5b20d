// Stand-in for the PayU India SDK: com.payu.india.Model.PayuResponse, PayU's answer to a
// web-service call: stored cards and net banks (null when the answer has none, as PayU leaves
// them). The stand-in's answers hold no stored cards.
package com.payu.india.Model;

import java.util.ArrayList;

public class PayuResponse {

    private ArrayList<StoredCard> storedCards;
    private ArrayList<PaymentDetails> netBanks;

    public ArrayList<StoredCard> getStoredCards() {
        return storedCards;
    }

    public ArrayList<PaymentDetails> getNetBanks() {
        return netBanks;
    }

    public void setNetBanks(ArrayList<PaymentDetails> netBanks) {
        this.netBanks = netBanks;
    }
}
