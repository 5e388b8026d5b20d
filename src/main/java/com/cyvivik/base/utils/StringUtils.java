/*
 * Static string helpers: blank checks, regex matching, title casing, phone-number checks, a hex
 * digest and AES decryption. Decryption runs in two stages. getEncryptionKey decrypts the login
 * result's enc_key with a fixed key, buildAesKey wraps that text as an AES key, and decryptAes
 * applies it to Base64 input. Both decryption methods log failures and return null instead of
 * throwing.
 */
package com.cyvivik.base.utils;

import android.util.Base64;

import java.security.Key;
import java.security.MessageDigest;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;

public abstract class StringUtils {

    public static final Pattern defaultPattern = Pattern.compile("");
    private static Pattern validationPattern = Pattern
            .compile("");


    public static boolean isBlank(final String string) {

        // The word "null" in any case, with surrounding spaces, also counts as blank, so " NULL "
        // returns true.
        return string == null || string.trim().length() == 0 || string.trim().equalsIgnoreCase("null");
    }


    /**
     * With templateCheckRequired set, blank input passes without any regex check. Otherwise the
     * whole string must match, and a null string makes the matcher throw.
     */
    public static boolean isMatchingPattern(String stringwithpattern, boolean templateCheckRequired) {

        // allow blank even if regex does not allow
        if (templateCheckRequired && isBlank(stringwithpattern)) {

            return true;
        } else {
            Pattern pattern = Pattern.compile("");
            return pattern.matcher(stringwithpattern).matches();
        }


    }


    public static boolean matchesRegex(final String input) {
        return Pattern.compile("").matcher(input).matches();
    }


    /**
     * Upper-cases only the first character and lower-cases the rest, so "hELLO wORLD" becomes
     * "Hello world"; null gives an empty string.
     */
    public static String toTitleCase(String str) {
        if (str == null) {
            str = "";
        }
        String string = "";
        for (int i = 0; i < str.length(); i++) {
            if (i == 0) {
                string += Character.toUpperCase(str.charAt(i));
            } else {
                string += Character.toLowerCase(str.charAt(i));
            }
        }

        return string;
    }


    /**
     * A valid number, after trimming, is at least minPhoneLength long, must start with + when
     * internationCheckForAU is set, and must not start with a digit 0 to 6 or equal one of three
     * repeated-digit values. For example, "9123456789" with a minimum of 10 passes, while
     * "5123456789" fails.
     */
    public static boolean isValidPhoneNumber(String number, boolean internationCheckForAU, int minPhoneLength) {
        boolean result = false;
        if (!isBlank(number)) {
            number = number.trim();

            if ((!internationCheckForAU || number.startsWith("+")) && number.length() >= minPhoneLength
                    && !number.startsWith("0") && !number.startsWith("1") && !number.startsWith("2")
                    && !number.startsWith("3") && !number.startsWith("4") && !number.startsWith("5")
                    && !number.startsWith("6") && !number.equals("7777777777") && !number.equals("8888888888")
                    && !number.equals("9999999999")) {
                result = true;
            }


        }

        return result;
    }


    public static boolean isValidEmail(final String input) {
        return validationPattern.matcher(input).matches();
    }


    /**
     * Hashes the input's bytes in the platform default charset and appends each digest byte,
     * masked to 0 to 255, through a format string. Prints the input and the result to standard
     * output, and returns the initial empty string if any step throws.
     */
    public static String toHexDigest(String inputString){
        String digestedString = "";

            MessageDigest md;
        try
            {
                md = MessageDigest.getInstance("");
                md.update(inputString.getBytes());

                byte byteData[] = md.digest();

                //convert the byte to hex format
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < byteData.length; i++) {
                    sb.append(String.format("", (byteData[i] & 0xff)));
                }

            System.out.println("original:" + inputString);
            System.out.println("digested(hex):" + sb.toString());
                digestedString = sb.toString();
            } catch (Exception e)
            {
            }
        return digestedString;
    }

    public static String decryptAes(String responseData) {
        try {
            Key aesKey = buildAesKey();

            // A bare "AES" leaves the cipher mode and padding to the provider's default.
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, aesKey);
            // The input is Base64 text, and the decrypted bytes become a String in the platform
            // default charset.
            byte[] plainText = cipher.doFinal(Base64.decode(responseData, Base64.DEFAULT));

            String plain_text = new String(plainText);

            return plain_text;

        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        // Reached only after an exception, including a null key from getEncryptionKey that makes
        // buildAesKey throw.
        return null;
    }

    public static String getEncryptionKey() {
        String encryptionKey = null;
        try {
            String master_api_key = UserSession.getInstance().getLoginResult().getEnc_key();
            Key key_master_api = new SecretKeySpec("".getBytes(), "AES");

            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, key_master_api);
            byte[] apiKey_master = cipher.doFinal(Base64.decode(master_api_key, Base64.DEFAULT));
            encryptionKey = new String(apiKey_master);
            return encryptionKey;
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }

        return encryptionKey;

    }


    private static Key buildAesKey() {
        // Called on every decryption, so each call first decrypts the session's enc_key again.
        return new SecretKeySpec(getEncryptionKey().getBytes(), "AES");
    }
}
