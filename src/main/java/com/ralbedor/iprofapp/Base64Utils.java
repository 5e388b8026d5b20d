/*
 * A final class with an empty body; it declares no fields or methods.
 */
package com.ralbedor.iprofapp;

public final class Base64Utils {
}
