package com.calrador.android.model;

/**
 * Saved cards of a buyer, as returned by the saved-card and add-card calls. Response code "100"
 * is success.
 */
public class SavedCardResponse {

	public String responseCode;
	public String responseDescription;
	public CardDetails[] cards;

	public static class CardDetails {
		public String first4;
		public String last4;
		public String formattedCardNum;
		public String cardType;
		public String cardId;
	}
}
