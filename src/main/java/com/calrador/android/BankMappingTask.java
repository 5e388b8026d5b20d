/*
 * Fetches bank mapping data from the payment server in the background and reports the outcome
 * through a BooleanCallback. doInBackground builds the URL and fetches it, and onPostExecute
 * parses the JSON on the UI thread. A successful result's first data element is stored in
 * PaymentMappingCache under includeSeller and bankId. The URL takes mode and mid from the static
 * fields of CalraDorRequestHandler, so it uses whatever that activity last loaded.
 */
package com.calrador.android;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.calrador.android.model.PaymentsMappingAPIResponse;

public class BankMappingTask extends AsyncTask {

	Context context;
	boolean includeSeller;
	BooleanCallback callback;
	String bankId;
	public BankMappingTask(Context context, boolean includeSeller, BooleanCallback callback, String bankId){
		this.context = context;
		this.includeSeller = includeSeller;
		this.callback = callback;
		this.bankId = bankId;
		
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return fetchBankMapping();
	}

	@Override
	protected void onPostExecute(Object result) {
		processResponse ((String) result);
	}
	/**
	 * With includeSeller false, mid "M1" and bankId "B2", the URL is base +
	 * "bankMapping.do?ver=2&clientId=3&sellerId=M1&bankid=B2". The seller filter is added only
	 * when includeSeller is false.
	 */
	protected String fetchBankMapping(Void... params) {
		String url = Constants.getBaseUrl(CalraDorRequestHandler.mode) + "bankMapping.do";
		url+= "?ver=2";
		url +="&clientId=3";
		if(!includeSeller)
			url+= "&sellerId="+CalraDorRequestHandler.mid;
		
		if(!PaymentUiHelper.isBlank(bankId))
			url+= "&bankid="+bankId;
		return NetworkUtils.fetch(context, url, null);
	}
	protected void processResponse(String serverResponse){
		// A response that NetworkUtils rejects is reported as false and is never parsed.
		if(!NetworkUtils.isValidResponse( context, serverResponse, false)){
			notifyCallback(false);
		}else{
			Gson gson = new Gson();
			PaymentsMappingAPIResponse response = null;
			try{
				response = gson.fromJson(serverResponse,
						PaymentsMappingAPIResponse.class);
			}catch (Exception e) {
				e.printStackTrace();
				notifyCallback(false);
				return;
			}
			// Only a non-failure response is cached, and only element 0 of its data array is
			// stored.
			if(!response.isFailure())
				PaymentMappingCache.putMapping(includeSeller,  response.getData()[0], bankId);
			
			notifyCallback(!response.isFailure());
		}
	}
	
	/**
	 * A null callback is allowed, and the result is then dropped.
	 */
	private void notifyCallback(boolean b){
		if(callback != null)
			callback.onResult(b);
	}

}
