/*
 * Single-method callback telling an implementer that its loaded data is no longer valid.
 */
package com.cyvivik.schooleraglobal.taketest.fragments;

public interface DataInvalidationListener
{ void onDataInvalidated();
}
