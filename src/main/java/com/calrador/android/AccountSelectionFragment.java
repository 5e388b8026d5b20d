/*
 * Lets the user pick one of two accounts parsed from the launching intent, then checks the chosen
 * account with the server. The host must call setIntent and setListener first, because
 * onCreateView reads the intent's extras and every outcome reaches the listener through
 * deliverResult. Tapping a row sets selectedOption to 1 or 2. The continue button then runs
 * checkUser, which copies the chosen email and cell into WalletRequestFragment's static fields and
 * starts CheckUserTask. That task delivers a result, calls requestOtp to start OtpRequestTask, or
 * reports failure through returnError.
 */
package com.calrador.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import org.apache.http.message.BasicNameValuePair;

public class AccountSelectionFragment extends Fragment implements View.OnClickListener {

  /**
   * Filled by parseAccounts: primary is the part before '#', secondary the part after it.
   */
  private String primaryEmail;
  private String primaryCell;
  private String secondaryCell;
  private String secondaryEmail;
  private String inputEmail;
  private String inputCell;
  /**
   * Stays 0 until a row is tapped, meaning no account is chosen; 1 picks the primary account and 2
   * the secondary.
   */
  private int selectedOption;

  Activity activity;
  private Intent intent;

  public void setIntent(Intent intent) {
    this.intent = intent;
  }

  AccountSelectionResultListener listener;

  public void setListener(AccountSelectionResultListener listener) {
    this.listener = listener;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    this.activity = activity;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A restored fragment inflates nothing and returns no view.
    if (savedInstanceState != null)
      return null;

    View view = inflater.inflate(PaymentLayoutIds.activity_login_case_4, container, false);
    view.findViewById(PaymentViewIds.btn_case4_continue).setOnClickListener(this);
    view.findViewById(PaymentViewIds.rlayout_case4_1).setOnClickListener(this);
    view.findViewById(PaymentViewIds.rlayout_case4_2).setOnClickListener(this);

    String accountList = intent.getStringExtra("extraData");
    inputEmail = intent.getStringExtra("email");
    inputCell = intent.getStringExtra("cell");

    TextView emailTextView1 = (TextView) view.findViewById(PaymentViewIds.txt_case4_email_1);
    TextView phoneTextView1 = (TextView) view.findViewById(PaymentViewIds.txt_case4_ph_1);
    TextView emailTextView2 = (TextView) view.findViewById(PaymentViewIds.txt_case4_email_2);
    TextView phoneTextView2 = (TextView) view.findViewById(PaymentViewIds.txt_case4_ph_2);

    // On a parse failure the text fields are blanked; parseAccounts has already set an error
    // result on the activity's intent.
    boolean successfullyParsed = parseAccounts(accountList);
    if (!successfullyParsed) {
      emailTextView1.setText("");
      phoneTextView1.setText("");
      emailTextView2.setText("");
      phoneTextView2.setText("");
    } else {

      // The account whose email equals the typed email shows that email in clear and masks its
      // cell; the other account masks its email and shows its cell. Example: if the typed email
      // matches the primary, row 1 shows the primary email and a masked cell, and row 2 shows a
      // masked secondary email and a clear cell.
      if (inputEmail.equals(primaryEmail)) {

        emailTextView1.setText(primaryEmail);
        phoneTextView1.setText(PaymentUiHelper.maskSensitive(primaryCell));
        emailTextView2.setText(PaymentUiHelper.maskSensitive(secondaryEmail));
        phoneTextView2.setText(secondaryCell);

      } else {

        emailTextView1.setText(PaymentUiHelper.maskSensitive(primaryEmail));
        phoneTextView1.setText(primaryCell);
        emailTextView2.setText(secondaryEmail);
        phoneTextView2.setText(PaymentUiHelper.maskSensitive(secondaryCell));

      }

    }

    return view;
  }

  // Two accounts separated by '#', each as email~cell.
  private boolean parseAccounts(String accountList) {
    try {
      // Malformed input, such as no '#' or a part without '~', throws on array indexing and lands
      // in the catch. Example: "a@x~111#b@y~222" gives primary a@x/111 and secondary b@y/222.
      String[] split = accountList.split("#");

      String[] splits = split[0].split("~");
      primaryEmail = splits[0];
      primaryCell = splits[1];

      splits = split[1].split("~");
      secondaryEmail = splits[0];
      secondaryCell = splits[1];
    } catch (Exception e) {
      e.printStackTrace();
      CommonUtils.setErrorResult(activity.getIntent(), "99",
          "Unexpected Error", activity);
      return false;
    }
    return true;
  }

  public void onClick(View v) {
    if (v.getId() == PaymentViewIds.btn_case4_continue) {
      // Until a row has been tapped, continue only shows a warning.
      if (selectedOption == 1 || selectedOption == 2) {
        checkUser();
      } else {
        DialogHelper.showMessage(activity, "Please select an acount");
      }
    } else if (v.getId() == PaymentViewIds.rlayout_case4_1) {
      ((RadioButton) getView().findViewById(PaymentViewIds.rb_case4_1)).setChecked(true);
      ((RadioButton) getView().findViewById(PaymentViewIds.rb_case4_2)).setChecked(false);
      selectedOption = 1;
    } else if (v.getId() == PaymentViewIds.rlayout_case4_2) {
      ((RadioButton) getView().findViewById(PaymentViewIds.rb_case4_1)).setChecked(false);
      ((RadioButton) getView().findViewById(PaymentViewIds.rb_case4_2)).setChecked(true);
      selectedOption = 2;
    }
  }

  public void checkUser() {
    BasicNameValuePair secondaryNvp;
    if (selectedOption == 1) {
      // These static fields are shared with the tasks; OtpRequestTask later reads email and mode
      // from them.
      WalletRequestFragment.email = primaryEmail;
      WalletRequestFragment.cell = primaryCell;
    } else {
      WalletRequestFragment.email = secondaryEmail;
      WalletRequestFragment.cell = secondaryCell;
    }
    // The second identifier sent is the typed value that does not belong to the chosen account.
    // That is the typed cell if the chosen email equals the typed email, and otherwise the typed
    // email.
    if (inputEmail.equals(WalletRequestFragment.email)) {
      secondaryNvp = new BasicNameValuePair("secondaryCell", inputCell);
    } else {
      secondaryNvp = new BasicNameValuePair("secondaryEmail", inputEmail);
    }
    // The token is derived from the chosen account's email.
    final String token = CommonUtils.encryptToken(WalletRequestFragment.email,
        activity);
    try {
      new CheckUserTask(this).execute(new BasicNameValuePair[]{
          new BasicNameValuePair("token", token),
          secondaryNvp,
          new BasicNameValuePair("action", "checkuser"),
          new BasicNameValuePair("requestid",
              CommonUtils.generateRequestId(activity))});
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void requestOtp() {
    // When offline, no request is made and no result is delivered.
    if (NetworkUtils.isOnline(activity))
      new OtpRequestTask(this)
          .execute(new BasicNameValuePair[]{new BasicNameValuePair("action",
              "getotp")});
  }

  public void deliverResult(int resultcode, Intent intent) {
    listener.onAccountSelectionResult(resultcode, intent);
  }

  public void returnError(final String statuscode, final String statusmessage) {
    // Errors always go back as RESULT_CANCELED, with statuscode and statusmessage extras.
    Intent intent = new Intent();
    intent.putExtra("statuscode", statuscode);
    intent.putExtra("statusmessage", statusmessage);
    deliverResult(Activity.RESULT_CANCELED, intent);
  }
}
