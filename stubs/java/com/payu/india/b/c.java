// Stand-in for the PayU India SDK: PayuUtils under its obfuscated name com.payu.india.b.c.
// c(cardNumber) = getIssuer (VISA, MAST, MAES, SMAE, AMEX, DINR, JCB, or "" when unknown, read
// from the leading digits), a(cardNumber, cvv) = validateCvv (4 digits for AMEX, any for SBI
// Maestro, else 3).
package com.payu.india.b;

public class c {

    /** getIssuer */
    public String c(String cardNumber) {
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

    /** validateCvv */
    public boolean a(String cardNumber, String cvv) {
        if (cvv == null || !cvv.matches("[0-9]*")) {
            return false;
        }
        String issuer = c(cardNumber);
        if ("SMAE".equals(issuer)) {
            return true;
        }
        return cvv.length() == ("AMEX".equals(issuer) ? 4 : 3);
    }
}
