// Stand-in for the PayU India SDK: com.payu.india.Model.PayuHashes, the hashes a payment needs.
// Setters as the app calls them: a payment, b offer key, c get user cards, d save user card,
// e edit user card, f delete user card, g merchant ibibo codes, h vas, i payment related details;
// getters a() = delete user card hash, b() = payment related details hash.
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

    public void a(String hash) { paymentHash = hash; }

    public void b(String hash) { offerHash = hash; }

    public void c(String hash) { storedCardsHash = hash; }

    public void d(String hash) { saveCardHash = hash; }

    public void e(String hash) { editCardHash = hash; }

    public void f(String hash) { deleteCardHash = hash; }

    public void g(String hash) { merchantIbiboCodesHash = hash; }

    public void h(String hash) { vasHash = hash; }

    public void i(String hash) { paymentRelatedDetailsHash = hash; }

    /** getDeleteCardHash */
    public String a() { return deleteCardHash; }

    /** getPaymentRelatedDetailsForMobileSdkHash */
    public String b() { return paymentRelatedDetailsHash; }
}
