/*
 * Re-exports the module's generated layout resource ids as named int constants, one field per
 * layout, each copied straight from the R.layout field of the same name. Nothing here computes
 * anything or keeps other state: a caller reads a field and hands the int to whatever inflates the
 * layout, such as setContentView or LayoutInflater.inflate.
 */
package com.calrador.android;

/**
 * Declared final and holding nothing but static fields, so it serves only as a holder; its
 * implicit public constructor still allows an instance, which carries no data.
 */
public final class PaymentLayoutIds {
			
		/**
		 * Each right-hand side must name an existing R.layout entry, and renaming or deleting a
		 * layout file removes that entry, so this line then fails to compile until it is changed
		 * to match.
		 */
		public final static int activity_otplogin = com.calrador.android.R.layout.activity_otplogin;
		public final static int activity_netbanking = com.calrador.android.R.layout.activity_netbanking;
		
		public final static int layout_otp_waiting = com.calrador.android.R.layout.layout_otp_waiting;
		public final static int activity_debit_cards = com.calrador.android.R.layout.activity_debit_cards;
		public final static int activity_login_case_4 = com.calrador.android.R.layout.activity_login_case_4;
		
		public final static int activity_payment_options_selector = com.calrador.android.R.layout.activity_payment_options_selector;
		
		public final static int mk_header = com.calrador.android.R.layout.mk_header;
		public final static int mk_wallet_footer = com.calrador.android.R.layout.mk_wallet_footer;
		public final static int activity_blank_view = com.calrador.android.R.layout.activity_blank_view;
		public final static int fragment_saved_cards = com.calrador.android.R.layout.fragment_saved_cards;

		public final static int card_layout = com.calrador.android.R.layout.card_layout;
		public final static int activity_add_card = com.calrador.android.R.layout.activity_add_card;
		public final static int activity_get_userdetails = com.calrador.android.R.layout.activity_get_userdetails;
		public final static int activity_card_or_netbanking = com.calrador.android.R.layout.activity_card_or_netbanking;
		public final static int layout_cvv = com.calrador.android.R.layout.layout_cvv;
		public final static int activity_wallet_debit_confirmation = com.calrador.android.R.layout.activity_wallet_debit_confirmation;
		public final static int activity_login_case_3 = com.calrador.android.R.layout.activity_login_case_3;
		public final static int activity_pg_webview = com.calrador.android.R.layout.activity_pg_webview;
		public final static int payment_page = com.calrador.android.R.layout.payment_page;
		public final static int activity_pg_payment_confirmation = com.calrador.android.R.layout.activity_pg_payment_confirmation;
		
}
