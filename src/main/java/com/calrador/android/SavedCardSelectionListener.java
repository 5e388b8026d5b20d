package com.calrador.android;

/**
 * Told when the buyer leaves the saved cards to pay with a new card.
 */
public interface SavedCardSelectionListener {

	void onNewCardSelected();
}
