package com.calrador.android;

import java.math.BigDecimal;

/**
 *  Class to perform operation like ADD, SUBSTRACT, MULTIPLY on string values
 */
public class DecimalCalculator {

    /**
     * Calculate results on doubles through their string forms
     *
     * @param valueOne The first operand.
     * @param valueTwo The second operand.
     * @param action The operation: 1 adds, 2 subtracts, 3 multiplies
     * @return The result of the operation.
     */
    public static Double calculateValues(
        Double valueOne,
        Double valueTwo,
        int action) {

        // Double.toString gives the shortest decimal form, so 0.1 and 0.2 reach BigDecimal as
        // exactly 0.1 and 0.2. Their sum is 0.3, not the 0.30000000000000004 of double addition. A
        // null operand becomes "null" and fails to parse.
        return calculate(valueOne + "", valueTwo + "", action);
    }

    /**
     * Calculate results on strings
     *
     * @param valueOne The first string operand.
     * @param valueTwo The second string operand.
     * @param action The operation: 1 adds, 2 subtracts, 3 multiplies
     * @return The result of the operation.
     */
    public static Double calculate(String valueOne, String valueTwo,
            int action) {

        // NaN, Infinity, "null" and other non-numeric text throw NumberFormatException here.
        BigDecimal amount1 = new BigDecimal(valueOne);
        BigDecimal amount2 = new BigDecimal(valueTwo);
        BigDecimal total = null;

        switch (action) {
            case 1:
                total = amount1.add(amount2);
                break;
            case 2:
                total = amount1.subtract(amount2);
                break;
            case 3:
                total = amount1.multiply(amount2);
                break;
        }

        // Actions other than 1, 2 or 3 leave total null, so this throws NullPointerException.
        return total.doubleValue();
    }
}
