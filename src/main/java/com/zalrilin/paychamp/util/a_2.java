package com.zalrilin.paychamp.util;

/**
 * Transaction result returned by the PayChamp payment page. Status 0 is a completed payment; any
 * other value is a failure.
 */
public class a_2 {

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

	public a_2(String transactionId, int status, String accountId, String itemDescription, String price,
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
	public String a() {
		return transactionId;
	}

	/** Status, 0 for success. */
	public int b() {
		return status;
	}

	/** The payer's account id. */
	public String c() {
		return accountId;
	}

	/** Description of the item paid for. */
	public String d() {
		return itemDescription;
	}

	/** Price charged. */
	public String e() {
		return price;
	}

	/** Currency of the price. */
	public String f() {
		return currency;
	}

	/** Content type of the item. */
	public String g() {
		return contentType;
	}

	/** Time of the transaction. */
	public String h() {
		return time;
	}

	/** Mobile operator that billed the payment. */
	public String i() {
		return operator;
	}

	/** The merchant's own transaction id sent with the order. */
	public String j() {
		return txnid;
	}
}
