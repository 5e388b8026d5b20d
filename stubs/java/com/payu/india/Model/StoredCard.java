// Stand-in for the PayU India SDK: com.payu.india.Model.StoredCard, a card saved with PayU.
// The stand-in's PayU answers hold none.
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

    public String getNameOnCard() { return nameOnCard; }

    public String getCardName() { return cardName; }

    public String getExpiryYear() { return expiryYear; }

    public String getExpiryMonth() { return expiryMonth; }

    public String getCardToken() { return cardToken; }

    public String getMaskedCardNumber() { return maskedCardNumber; }

    public String getCardBin() { return cardBin; }
}
