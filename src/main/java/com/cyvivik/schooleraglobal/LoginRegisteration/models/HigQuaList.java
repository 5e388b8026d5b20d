package com.cyvivik.schooleraglobal.LoginRegisteration.models;

/**
 * One entry of the highest-qualification list: an id and a name, as CommonModel.
 */
public class HigQuaList extends CommonModel {
}
