/*
 * Gathers the generated view ids of the payment screens into one holder of named int constants,
 * each copied from the R.id field with the same name. A caller finds a widget by passing one of
 * these ids to a view lookup on an inflated screen. View ids share one namespace across all
 * layouts, so a field says nothing about which layout holds that view, and findViewById on a
 * hierarchy that lacks it returns null rather than failing.
 */
package com.calrador.android;

/**
 * Final and holding only static fields; any instance of it carries no data.
 */
public final class PaymentViewIds {

    /**
     * Every right-hand side must match an id declared in some layout or ids resource; once no
     * resource declares it, R drops the field and this line stops compiling.
     */
    public final static  int  list_debitcards = 	 com.calrador.android.R.id.list_debitcards;
    public final static  int  new_po_container     	 =   com.calrador.android.R.id.new_po_container;
    /**
     * The three button_ ids are distinct values, so code that tells these widgets apart compares a
     * view's getId() result with each field.
     */
    public final static  int  button_credit	 =   com.calrador.android.R.id.button_credit;
    public final static  int  button_debit  =   com.calrador.android.R.id.button_debit;
    public final static  int  button_saved  =   com.calrador.android.R.id.button_saved;
    public final static  int  layout_card_or_nb_main =	 com.calrador.android.R.id.layout_card_or_nb_main;		
    public final static  int  amount        		=	 com.calrador.android.R.id.amount;
    public final static  int  header_text    = 	 com.calrador.android.R.id.header_text;
    public final static  int  imageViewMenu    = 	 com.calrador.android.R.id.imageViewMenu;
    public final static  int  mk_header_flipper    = 	 com.calrador.android.R.id.mk_header_flipper;
    public final static  int  footer_icon    = 	 com.calrador.android.R.id.footer_icon;
    public final static  int  footer_powered_by    = 	 com.calrador.android.R.id.footer_powered_by;
    public final static  int  imageViewAddCard    = 	 com.calrador.android.R.id.imageViewAddCard;
    public final static  int  card_number   		=	 com.calrador.android.R.id.card_number;
    public final static  int  name_on_card   		=	 com.calrador.android.R.id.name_on_card;
    /**
     * layout_expiry and layout_expiry1 are different ids despite the shared stem; using one in
     * place of the other finds a different view or null.
     */
    public final static  int  layout_expiry  		=	 com.calrador.android.R.id.layout_expiry ;
    public final static  int  layout_expiry1  		=	 com.calrador.android.R.id.layout_expiry1;
    public final static  int  spinner_month  		=	 com.calrador.android.R.id.spinner_month;
    /**
     * errorVMonth and errorVYear sit next to spinner_month and spinner_year, but that pairing
     * exists only in the names: nothing here links an error view to its spinner.
     */
    public final static  int  errorVMonth 	 		=    com.calrador.android.R.id.errorVMonth;
    public final static  int  spinner_year   		=	 com.calrador.android.R.id.spinner_year;
    public final static  int  errorVYear    		= 	 com.calrador.android.R.id.errorVYear;
    public final static  int  editText_cvv  		=	 com.calrador.android.R.id.editText_cvv;
    public final static  int  text_maestro_note  		=	 com.calrador.android.R.id.text_maestro_note;
    public final static  int  layout_cvv_block  	=	 com.calrador.android.R.id.layout_cvv_block;

    /**
     * The case4 ids come in two sets ending _1 and _2, each with an rb, an rlayout, a txt email
     * and a txt ph entry; mixing a _1 id with a _2 id reaches views of the other set.
     */
    public final static  int  rb_case4_2  	=	 com.calrador.android.R.id.rb_case4_2;
    public final static  int  rlayout_case4_2 	= 	 com.calrador.android.R.id.rlayout_case4_2;
    public final static  int  txt_case4_email_2 = 	 com.calrador.android.R.id.txt_case4_email_2;
    public final static  int  txt_case4_ph_2    = 	 com.calrador.android.R.id.txt_case4_ph_2;
    public final static  int  rb_case4_1  		=	 com.calrador.android.R.id.rb_case4_1;
    public final static  int  rlayout_case4_1 	= 	 com.calrador.android.R.id.rlayout_case4_1;
    public final static  int  txt_case4_email_1 = 	 com.calrador.android.R.id.txt_case4_email_1;
    public final static  int  txt_case4_ph_1    = 	 com.calrador.android.R.id.txt_case4_ph_1;
    /**
     * btn_case4_continue has no _1 or _2 suffix, so one id covers both sets.
     */
    public final static  int  btn_case4_continue =	 com.calrador.android.R.id.btn_case4_continue;
    public final static  int  btnContinueWithNewCard =    com.calrador.android.R.id.btnContinueWithNewCard ;

    public final static  int  btnNetbankingContinue =	 com.calrador.android.R.id.btnNetbankingContinue;
    public final static  int  label_bank        	=    com.calrador.android.R.id.label_bank;
    public final static  int  spinner_netBanking   	=	 com.calrador.android.R.id.spinner_netBanking;

    public final static  int  addAmountMsg       = 	 com.calrador.android.R.id.addAmountMsg;
    public final static  int   vf_case3_container     =	 com.calrador.android.R.id.vf_case3_container;
    public final static  int   edit_case3_ph     =	 com.calrador.android.R.id.edit_case3_ph;
    public final static  int  btn_case3_sendOTP  =	 com.calrador.android.R.id.btn_case3_sendOTP;
    public final static  int  txt_case3_otp_msg  =	 com.calrador.android.R.id.txt_case3_otp_msg;
    public final static  int  edit_case3_otp     =	 com.calrador.android.R.id.edit_case3_otp;
    public final static  int  btn_case3_continue =	 com.calrador.android.R.id.btn_case3_continue;
    /**
     * edit_case3_email, edit_case3_email2 and edit_case3_type_email are three distinct ids, so
     * each lookup must name the exact field it wants.
     */
    public final static  int  edit_case3_email   =	 com.calrador.android.R.id.edit_case3_email;
    public final static  int  btn_case3_yes      =	 com.calrador.android.R.id.btn_case3_yes  ;
    public final static  int  btn_case3_no       =	 com.calrador.android.R.id.btn_case3_no;
    public final static  int  edit_case3_email2  =	 com.calrador.android.R.id.edit_case3_email2 ;
    public final static  int  edit_case3_type_email   =	 com.calrador.android.R.id.edit_case3_type_email;
    public final static  int   btn_case3_login   =   com.calrador.android.R.id.btn_case3_login;

    public final static  int   cbSaveCardDetails   =   com.calrador.android.R.id.cbSaveCardDetails;
    public final static  int   cardPay   		 =			 com.calrador.android.R.id.cardPay;
    public final static  int orderValueAmount  	=	com.calrador.android.R.id.orderValueAmount;
    public final static  int txtDebitToMerchant  =	com.calrador.android.R.id.txtDebitToMerchant;
    public final static  int UsrMsg          =	com.calrador.android.R.id.UsrMsg;
    public final static  int walletBalAmt       =	com.calrador.android.R.id.walletBalAmt;
    public final static  int payToMerchant      = 	com.calrador.android.R.id.payToMerchant;
    public final static  int confPay      		= 	com.calrador.android.R.id.confPay;

    public final static  int walletUsr       	= 	com.calrador.android.R.id.walletUsr;
    public final static  int walletTopupSuccess = 	com.calrador.android.R.id.walletTopupSuccess;
    public final static  int walletPayAmt       = 	com.calrador.android.R.id.walletPayAmt;
    public final static  int walletBalTxt       = 	com.calrador.android.R.id.walletBalTxt;
    public final static  int confButtonAdd      = 	com.calrador.android.R.id.confButtonAdd;
    /**
     * This otp is an R.id value, unrelated to PaymentStringIds.otp of the same name; both are int,
     * so passing the wrong one compiles and then finds or shows the wrong resource.
     */
    public final static  int otp                =   com.calrador.android.R.id.otp;
    public final static  int otpMsg             =   com.calrador.android.R.id.otpMsg;

    public final static  int LoginButton        =   com.calrador.android.R.id.LoginButton;
    public final static  int ResendOtpButton    =   com.calrador.android.R.id.ResendOtpButton;
    public final static  int payment_selector_spinner =   com.calrador.android.R.id.payment_selector_spinner;
    /**
     * These two fields hold ids and no state about the views; showing or hiding them happens
     * through the view objects found with these ids.
     */
    public final static  int waitingOtpText =   com.calrador.android.R.id.waitingOtpText;
    public final static  int waitingOtpProgressBar =   com.calrador.android.R.id.waitingOtpProgressBar;

    public final static  int btnGetDetailsOk =   com.calrador.android.R.id.btnGetDetailsOk   ;
    public final static  int editPhone  =   com.calrador.android.R.id.editPhone   ;
    public final static  int editEmail  =   com.calrador.android.R.id.editEmail   ;

    public final static  int button_savedcard_pay =   com.calrador.android.R.id.button_savedcard_pay   ;
    /**
     * payment_frame, content_frame, pg_fragment_container and the container_ ids are distinct
     * values, and any lookup or fragment placement that names one of them acts on the view holding
     * that id alone.
     */
    public final static  int payment_frame =   com.calrador.android.R.id.payment_frame   ;

    public final static  int btnAddCard =   com.calrador.android.R.id.btnAddCard;
    public final static  int button_netbanking =   com.calrador.android.R.id.button_netbanking;
    public final static  int button_payment_gateway_add_card =   com.calrador.android.R.id.button_payment_gateway_add_card;
    public final static  int card_types =   com.calrador.android.R.id.card_types;
    public final static  int container_add_card =   com.calrador.android.R.id.container_add_card;
    /**
     * container_pg and container_pg1 are two separate ids; the trailing digit is part of the
     * generated name, not an index.
     */
    public final static  int container_pg =   com.calrador.android.R.id.container_pg;
    public final static  int container_pg1 =   com.calrador.android.R.id.container_pg1;
    public final static  int content_frame =   com.calrador.android.R.id.content_frame;
    public final static  int cvvHelp =   com.calrador.android.R.id.cvvHelp;
    public final static  int drawer_layout =   com.calrador.android.R.id.drawer_layout;
    public final static  int drawer_list =   com.calrador.android.R.id.drawer_list;
    public final static  int footer_text =   com.calrador.android.R.id.footer_text;
    public final static  int header_id =   com.calrador.android.R.id.header_id;
    /**
     * imageView1, textView2 and textView6 are copied with their numbered names unchanged; the
     * layout that declares each one shows which widget it is.
     */
    public final static  int imageView1 =   com.calrador.android.R.id.imageView1;
    /**
     * The six imageView_ ids are separate fields; nothing here groups them into an array or maps
     * them to anything, so code needing all six has to list each one.
     */
    public final static  int imageView_amex =   com.calrador.android.R.id.imageView_amex;
    public final static  int imageView_diners =   com.calrador.android.R.id.imageView_diners;
    public final static  int imageView_discover =   com.calrador.android.R.id.imageView_discover;
    public final static  int imageView_maestro =   com.calrador.android.R.id.imageView_maestro;
    public final static  int imageView_master =   com.calrador.android.R.id.imageView_master;
    public final static  int imageView_visa =   com.calrador.android.R.id.imageView_visa;
    public final static  int layout_saved_cards =   com.calrador.android.R.id.layout_saved_cards;
    public final static  int left_drawer =   com.calrador.android.R.id.left_drawer;
    public final static  int merchant =   com.calrador.android.R.id.merchant;
    public final static  int orderValueText =   com.calrador.android.R.id.orderValueText;
    public final static  int pg_fragment_container =   com.calrador.android.R.id.pg_fragment_container;
    public final static  int textView2 =   com.calrador.android.R.id.textView2;
    public final static  int textView6 =   com.calrador.android.R.id.textView6;

}
