// Stand-in for the PayU India SDK: com.payu.india.Payu.PayuUtils. getIssuer (VISA, MAST, MAES,
// SMAE, AMEX, DINR, JCB, or "" when unknown, read from the leading digits), validateCvv (4 digits
// for AMEX, any for SBI Maestro, else 3).
package com.payu.india.Payu;

public class PayuUtils {

    public String getIssuer(String cardNumber) {
        if (cardNumber == null) {
            return "";
        }
        if (cardNumber.startsWith("4")) {
            return "VISA";
        }
        if (cardNumber.matches("^5[1-5].*")) {
            return "MAST";
        }
        if (cardNumber.matches("^3[47].*")) {
            return "AMEX";
        }
        if (cardNumber.startsWith("36") || cardNumber.matches("^30[0-5].*")) {
            return "DINR";
        }
        if (cardNumber.matches("^35(2[89]|[3-8][0-9]).*")) {
            return "JCB";
        }
        if (cardNumber.matches("^(504435|504645|504775|504809|504993|600206|603845|622018).*")) {
            return "SMAE";
        }
        if (cardNumber.matches("^(5[06-8]|6[0-9]).*")) {
            return "MAES";
        }
        return "";
    }

    public boolean validateCvv(String cardNumber, String cvv) {
        if (cvv == null || !cvv.matches("[0-9]*")) {
            return false;
        }
        String issuer = getIssuer(cardNumber);
        if ("SMAE".equals(issuer)) {
            return true;
        }
        return cvv.length() == ("AMEX".equals(issuer) ? 4 : 3);
    }
}
