/*
 * Holds a public, mutable static login mode code that defaults to "B".
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

public class LoginConstants {
    public static String loginModeCode = "B";
}
