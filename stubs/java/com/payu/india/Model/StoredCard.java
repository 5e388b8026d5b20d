// Stand-in for the PayU India SDK: com.payu.india.Model.StoredCard, a card saved with PayU:
// a() name on card, b() card name, c() expiry year, d() expiry month, e() card token,
// f() masked card number, g() card number/bin. The stand-in's PayU answers hold none.
package com.payu.india.Model;

public class StoredCard {

    private final String nameOnCard;
    private final String cardName;
    private final String expiryYear;
    private final String expiryMonth;
    private final String cardToken;
    private final String maskedCardNumber;
    private final String cardBin;

    public StoredCard(String nameOnCard, String cardName, String expiryYear, String expiryMonth,
                      String cardToken, String maskedCardNumber, String cardBin) {
        this.nameOnCard = nameOnCard;
        this.cardName = cardName;
        this.expiryYear = expiryYear;
        this.expiryMonth = expiryMonth;
        this.cardToken = cardToken;
        this.maskedCardNumber = maskedCardNumber;
        this.cardBin = cardBin;
    }

    public String a() { return nameOnCard; }

    public String b() { return cardName; }

    public String c() { return expiryYear; }

    public String d() { return expiryMonth; }

    public String e() { return cardToken; }

    public String f() { return maskedCardNumber; }

    public String g() { return cardBin; }
}
