// Stand-in for the PayU India SDK: com.payu.india.Model.PayuHashes, the hashes a payment and
// PayU's web-service commands need.
package com.payu.india.Model;

public class PayuHashes {

    private String paymentHash;
    private String offerHash;
    private String storedCardsHash;
    private String saveCardHash;
    private String editCardHash;
    private String deleteCardHash;
    private String merchantIbiboCodesHash;
    private String vasHash;
    private String paymentRelatedDetailsHash;

    /**
     * Only the delete-card and payment-related-details hashes can be read back here; the SDK's
     * PayuHashes has a getter for each.
     */
    public void setPaymentHash(String hash) { paymentHash = hash; }

    public void setCheckOfferStatusHash(String hash) { offerHash = hash; }

    public void setStoredCardsHash(String hash) { storedCardsHash = hash; }

    public void setSaveCardHash(String hash) { saveCardHash = hash; }

    public void setEditCardHash(String hash) { editCardHash = hash; }

    public void setDeleteCardHash(String hash) { deleteCardHash = hash; }

    public void setMerchantIbiboCodesHash(String hash) { merchantIbiboCodesHash = hash; }

    public void setVasForMobileSdkHash(String hash) { vasHash = hash; }

    public void setPaymentRelatedDetailsForMobileSdkHash(String hash) { paymentRelatedDetailsHash = hash; }

    public String getDeleteCardHash() { return deleteCardHash; }

    public String getPaymentRelatedDetailsForMobileSdkHash() { return paymentRelatedDetailsHash; }
}
