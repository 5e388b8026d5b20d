package com.calrador.android.model;

/**
 * Reply of the wallet server: a status code ("0" is success) and a body whose fields depend on
 * the action called.
 */
public class ServerCallResponse {

	private String statuscode;
	private Body body;

	public String getStatuscode() {
		return statuscode;
	}

	/**
	 * Never null, so callers can read the body of a reply that carried none.
	 */
	public Body getBody() {
		return body == null ? new Body() : body;
	}

	public static class Body {
		private String statusmessage;
		private String token;
		private String walletBalance;
		private String isSemiClosed;
		private String loginCase;
		private String email;
		private String accountDetails;
		private String primarycell;
		private String requestid;
		private String retryOtp;

		public String getStatusmessage() {
			return statusmessage;
		}

		public String getToken() {
			return token;
		}

		public String getWalletBalance() {
			return walletBalance;
		}

		public String getIsSemiClosed() {
			return isSemiClosed;
		}

		public String getLoginCase() {
			return loginCase;
		}

		public String getEmail() {
			return email;
		}

		/**
		 * Accounts as email~cell, several separated by '#'.
		 */
		public String getAccountDetails() {
			return accountDetails;
		}

		public String getPrimarycell() {
			return primarycell;
		}

		public String getRequestid() {
			return requestid;
		}

		public String getRetryOtp() {
			return retryOtp;
		}
	}
}
