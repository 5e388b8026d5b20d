/*
 * Declares no methods; PlanAdapter takes an instance and stores it in its navigator field.
 */
package com.cyvivik.schooleraglobal.subscription.adapters;

public interface PlanNavigator {
}
