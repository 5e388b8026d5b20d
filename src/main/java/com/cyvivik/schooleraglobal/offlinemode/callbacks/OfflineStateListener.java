package com.cyvivik.schooleraglobal.offlinemode.callbacks;

/**
 * Empty interface with no methods; implementing it adds no obligations.
 */
public interface OfflineStateListener {
}
