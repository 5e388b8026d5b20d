package com.cyvivik.schooleraglobal.LoginRegisteration.models;

/**
 * One child entry of the login result.
 */
public class ChildModel {
}
