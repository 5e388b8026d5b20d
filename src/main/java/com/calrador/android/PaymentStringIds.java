/*
 * Exposes the generated string resource ids as named int constants, each field copying the
 * R.string entry with the same name. The values are resource ids, not text, so a caller resolves
 * them through a Context or Resources lookup to get the message itself.
 */
package com.calrador.android;

public final class PaymentStringIds {

	public final static int card_page_payto_msg = com.calrador.android.R.string.card_page_payto_msg ;
	public final static int clientError	= com.calrador.android.R.string.clientError;
	public final static int card_page_payto_msg_pg  = com.calrador.android.R.string.card_page_payto_msg_pg;
	
	public final static int email = com.calrador.android.R.string.email;
	public final static int title_activity_mkauth = com.calrador.android.R.string.title_activity_mkauth;
	
	/**
	 * This otp holds an R.string id and is a different value from PaymentViewIds.otp, which holds
	 * an R.id with the same field name; both are int, so passing one where the other is expected
	 * compiles but looks up the wrong resource.
	 */
	public final static int otp	   = com.calrador.android.R.string.otp;
	
	public final static int app_name  = com.calrador.android.R.string.app_name; 
	public final static int drawerHeading=com.calrador.android.R.string.drawerHeading;
	public final static int wallet_balance_msg = com.calrador.android.R.string.wallet_balance_msg;
	public final static int wallet_footer = com.calrador.android.R.string.wallet_footer;
	public final static int wallet_pay_amount_msg =  com.calrador.android.R.string.wallet_pay_amount_msg;
	public final static int title_activity_pgweb_view  =  com.calrador.android.R.string.title_activity_pgweb_view;
	
	public final static int otp_login_msg  =  com.calrador.android.R.string.otp_login_msg;
	public final static int add_money_wallet = com.calrador.android.R.string.add_money_wallet;
	public final static int add_money_wallet_partial	= com.calrador.android.R.string.add_money_wallet_partial;
	
	/**
	 * The four error message ids start here; like the rest, each line breaks the build if its
	 * string entry is renamed or removed.
	 */
	public final static int unsupportedAPIQuery	= com.calrador.android.R.string.unsupportedAPIQuery;
	public final static int timeOutError	= com.calrador.android.R.string.timeOutError;
	public final static int httpStatusError	= com.calrador.android.R.string.httpStatusError;
	public final static int apiResponseParsingError	= com.calrador.android.R.string.apiResponseParsingError;

		
	

}
