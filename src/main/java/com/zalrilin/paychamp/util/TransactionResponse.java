package com.zalrilin.paychamp.util;

/**
 * Transaction result returned by the PayChamp payment page. Status 0 is a completed payment; any
 * other value is a failure.
 */
public class TransactionResponse {

	private final String transactionId;
	private final int status;
	private final String accountId;
	private final String itemDescription;
	private final String price;
	private final String currency;
	private final String contentType;
	private final String time;
	private final String operator;
	private final String txnid;

	public TransactionResponse(String transactionId, int status, String accountId, String itemDescription, String price,
			String currency, String contentType, String time, String operator, String txnid) {
		this.transactionId = transactionId;
		this.status = status;
		this.accountId = accountId;
		this.itemDescription = itemDescription;
		this.price = price;
		this.currency = currency;
		this.contentType = contentType;
		this.time = time;
		this.operator = operator;
		this.txnid = txnid;
	}

	/** PayChamp's transaction id. */
	public String getTransactionId() {
		return transactionId;
	}

	/** Status, 0 for success. */
	public int getStatus() {
		return status;
	}

	/** The payer's account id. */
	public String getAccountId() {
		return accountId;
	}

	/** Description of the item paid for. */
	public String getItemDescription() {
		return itemDescription;
	}

	/** Price charged. */
	public String getPrice() {
		return price;
	}

	/** Currency of the price. */
	public String getCurrency() {
		return currency;
	}

	/** Content type of the item. */
	public String getContentType() {
		return contentType;
	}

	/** Time of the transaction. */
	public String getTime() {
		return time;
	}

	/** Mobile operator that billed the payment. */
	public String getOperator() {
		return operator;
	}

	/** The merchant's own transaction id sent with the order. */
	public String getTxnid() {
		return txnid;
	}
}
