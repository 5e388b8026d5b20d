package com.calrador.android.model;

/**
 * Reply of bankMapping.do: which gateway serves each card type and bank. Each mapping entry is
 * "name|code|postUrl"; entry 0 is the list heading, so options start at index 1.
 */
public class PaymentsMappingAPIResponse {

	private boolean failure;
	private PaymentsMapping[] data;

	public boolean isFailure() {
		return failure;
	}

	public PaymentsMapping[] getData() {
		return data;
	}

	public static class PaymentsMapping {
		private String[] debitCardMappings;
		private String[] creditCardMappings;
		private String[] netBankingMappings;
		/** "maxAmount|merchantId" entries, in increasing amount. */
		private String[] merchantMappings;

		public String[] getDebitCardMappings() {
			return debitCardMappings;
		}

		public String[] getCreditCardMappings() {
			return creditCardMappings;
		}

		public String[] getNetBankingMappings() {
			return netBankingMappings;
		}

		public String[] getMerchantMappings() {
			return merchantMappings;
		}
	}
}
