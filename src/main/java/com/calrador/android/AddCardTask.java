/*
 * Runs the add-card request off the UI thread. Before it starts, it reads the device WebView user
 * agent and shows a blocking progress dialog. In the background it encrypts the card fields held
 * on the activity in place and sends them as query parameters. Afterwards it dismisses the dialog
 * and parses the JSON reply; on code 100 it merges the returned card into the shared static
 * saved-card list and finishes the activity. The activity's card fields are overwritten with
 * ciphertext, so running a second task on the same activity would encrypt already-encrypted
 * values.
 */
package com.calrador.android;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.calrador.android.model.SavedCardResponse;
import com.calrador.android.model.SavedCardResponse.CardDetails;

class AddCardTask extends AsyncTask<Void, Void, String> {
	  final AddCardActivity activity;
	  private String userAgent;

	  protected void onPreExecute()
	  {
	    // A WebView has to be created on the UI thread, so the user agent is read here rather than
	    // in doInBackground; the value is handed to NetworkUtils.fetch with the request.
	    WebView defaultWebView = new WebView(this.activity);

	    WebSettings settings = defaultWebView.getSettings();
	    userAgent = settings.getUserAgentString();
	    activity.progressDialog =
	    		ProgressDialog.show(this.activity, "", "Processing...", true);
	  }

	  protected String doInBackground(Void... params)
	  {
	    // Each field is replaced by its encrypted form, so after these four steps the activity no
	    // longer holds the plain values.
	    this.activity.pan = CardEncryptor.encrypt(this.activity.pan,
	    		this.activity.encKey);
	    this.activity.expiry_month = CardEncryptor.encrypt(this.activity.expiry_month,
	    		this.activity.encKey);
	    this.activity.expiry_year = CardEncryptor.encrypt(this.activity.expiry_year,
	    		this.activity.encKey);
	    this.activity.cvv = CardEncryptor.encrypt(this.activity.cvv,
	    		this.activity.encKey);

	    String url = "https://api.gateway.example/addCard?";

	    // Every card value and the email go through UrlEncoder, while mode and merchant id are
	    // appended as they stand.
	    url = url + "mode=" + CalraDorRequestHandler.mode;
	    url = url + "&merchantIdentifier=" +
	      MappingUtils.getMerchantId(WalletRequestFragment.amount);

	    url = url + "&buyerEmail=" + UrlEncoder.encode(CalraDorRequestHandler.email);
	    url = url + "&encryptedcvv=" + UrlEncoder.encode(this.activity.cvv);
	    url = url + "&encrypted_expiry_month=" + UrlEncoder.encode(this.activity.expiry_month);
	    url = url + "&encrypted_expiry_year=" + UrlEncoder.encode(this.activity.expiry_year);
	    url = url + "&encrypted_pan=" + UrlEncoder.encode(this.activity.pan);
	    url = url + "&nameoncard=" + UrlEncoder.encode(this.activity.nameOnCard);

	    // Returns the raw response body; parsing happens on the UI thread in onPostExecute.
	    String response = NetworkUtils.fetch(this.activity, url, userAgent);

	    return response;
	  }

	  protected void onPostExecute(String result)
	  {
	    handleResponse(result);
	  }

	  protected void handleResponse(String result)
	  {
	    // The dialog is dismissed first so it closes whether or not the response turns out valid.
	    if (this.activity.progressDialog != null &&
	    		this.activity.progressDialog.isShowing())
	    {
	      this.activity.progressDialog.dismiss();
	    }
	    // When isValidResponse returns false, this method does nothing more: no merge, no finish
	    // and no message.
	    if (NetworkUtils.isValidResponse(this.activity, result, true))
	    {
	      Gson gson = new Gson();
	      SavedCardResponse response = gson.fromJson(result,
	        SavedCardResponse.class);
	      // Only code "100" updates the saved cards and closes the screen; the response
	      // description below is shown for any parsed code.
	      if ("100".equalsIgnoreCase(response.responseCode))
	      {
	        // Only the first element of cards is merged.
	        CardDetails card = response.cards[0];

	        // The target list depends on the mode: the wallet list when isWallet, else the
	        // selector list only if canShowSavedCard; if neither applies, the merged result below
	        // is discarded.
	        CardDetails[] savedCards = null;
	        if (PaymentOptionsSelector.isWallet)
	          savedCards = CardOrNetbanking.storedCards;
	        else if (PaymentOptionsSelector.canShowSavedCard) {
	          savedCards = PaymentOptionsSelector.storedCards;
	        }

	        // A card whose id matches an existing one case-insensitively is not added again;
	        // otherwise the array is copied into one a slot longer with the new card last, e.g. 2
	        // saved cards become 3 with the new one at index 2.
	        boolean isExisting = false;
	        if (savedCards != null)
	        {
	          for (int i = 0; i < savedCards.length; i++) {
	            if (savedCards[i].cardId.equalsIgnoreCase(card.cardId)) {
	              isExisting = true;
	              break;
	            }

	          }

	          if (!isExisting) {
	            CardDetails[] newCards = new CardDetails[savedCards.length + 1];
	            for (int i = 0; i < savedCards.length; i++) {
	              newCards[i] = savedCards[i];
	            }
	            newCards[(newCards.length - 1)] = card;
	            savedCards = newCards;
	          }
	        }
	        else {
	          // With no saved list yet, the new card starts a one-element list.
	          savedCards = new CardDetails[] { card };
	        }
	        if (PaymentOptionsSelector.isWallet)
	          CardOrNetbanking.storedCards = savedCards;
	        else if (PaymentOptionsSelector.canShowSavedCard) {
	          PaymentOptionsSelector.storedCards = savedCards;
	        }

	        // On success the screen finishes, and the description is still shown below through the
	        // base context.
	        this.activity.finish();
	      }

	      DialogHelper.showMessage(this.activity.getBaseContext(),
	        response.responseDescription);
	    }
	  }

	  AddCardTask(AddCardActivity activity)
	  {
	    this.activity = activity;
	  }
	}
