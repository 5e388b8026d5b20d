package com.cyvivik.schooleraglobal.search.models;

/**
 * The result_data block of Category_Model. Nothing reads its fields yet.
 */
public class Result_data {
}
