package com.cyvivik.schooleraglobal.iprofwall.model;

import java.io.Serializable;

/**
 * An entry of the wall's status_list array. Nothing reads its fields yet.
 */
public class Status_list implements Serializable {
}
