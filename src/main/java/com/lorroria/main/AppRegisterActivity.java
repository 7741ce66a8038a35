/*
 * Runs the registration screen. It binds the form views, limits what can be typed in them, keeps
 * three on/off toggles, checks the form when Register is tapped, and posts the entered details to
 * the register web service. onCreate first calls setContentActivityView to bind the views, then
 * installs the filters and click listeners. The register tap copies the trimmed text into the
 * email, name, surname, password and confirmpass fields, which getValues later reads.
 * parseJsonResponse reads a JSON reply; on status 1 it saves login preferences and moves on to
 * ProtectLuggageActivity.
 */
package com.lorroria.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quavevan.classes.WebServiceUrls;
import com.quavevan.network.HttpPostData;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AppRegisterActivity extends BaseActivity {
    EditText edtemail, edtname, edtsurname, edtpassword, edtconfirmpassword;
    Button btnrempass, btnregister, btntandc, btnback, btnpandp;
    TextView txtTandC, txtPandP;

    /**
     * Each flag mirrors the on/off drawable of its button. Terms and privacy start off, so the
     * user must switch both on before registration goes ahead. The remember flag starts on and is
     * saved to preferences after a successful reply.
     */
    boolean isrememberpass = true, istandc = false, ispandp = false;
    /**
     * These are filled only by the register tap, so getValues and parseJsonResponse see the values
     * from the latest valid tap.
     */
    String email = "", surname = "", name = "", password = "", confirmpass = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before anything else below, because it binds every view field that the
        // filters and listeners use; without it those calls would find null views.
        setContentActivityView(R.layout.register_layout);

        // The locale string is split on the underscore, so "it_IT" gives language "it" and
        // nationality "IT", while a bare "en" gives "en" and an empty nationality.
        String s[] = getResources().getConfiguration().locale.toString().split("_");
        languageos = s[0];
        nationalityos = s.length > 1 ? s[1] : "";

        globaltitle.setText(R.string.loginreg_register);

//      Filter setting for Name & Surname
        InputFilter namefilter = new InputFilter() {

            // An insertion is kept only if the source is empty or matches the accentschar pattern,
            // and only while the insertion point is before index 32. For example, typing at dstart
            // 32 is always dropped.
            @Override
            public CharSequence filter(CharSequence src, int start,
                                       int end, Spanned dst, int dstart, int dend) {

                // Reject the input unless it is empty or matches the allowed characters, within 32 chars
                if (!(src.equals("") && dstart < 32 || src.toString().matches(accentschar) && dstart < 32)) {
                    Log.d("my char", src + "");
                    // Returning an empty string discards the typed characters, while returning src
                    // unchanged keeps them.
                    src = "";
                }

                return src;
            }

        };
        InputFilter passfilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                int maxLength = 20;
                // Only the insertion position is checked, so a paste of more than 20 characters at
                // the start still passes. The register handler's length check catches that case.
                if (dstart >= maxLength) {
                    return ""; //deletes the entered text
                }
                // Under the InputFilter contract, null means the input is accepted as typed.
                return null; //keeps original
            }
        };
        // setFilters replaces the whole filter array, so these filters take the place of the ones
        // installed in setContentActivityView for name and surname.
        edtname.setFilters(new InputFilter[]{namefilter});
        edtsurname.setFilters(new InputFilter[]{namefilter});
        edtpassword.setFilters(new InputFilter[]{passfilter});
        edtconfirmpassword.setFilters(new InputFilter[]{passfilter});

//            Back button functionality
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

//            Remember me button functionality
        btnrempass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the flag and swaps the drawable so the two stay in step.
                if (isrememberpass) {
                    btnrempass.setBackgroundResource(R.drawable.offbutton);
                    isrememberpass = false;
                } else {
                    btnrempass.setBackgroundResource(R.drawable.onbutton);
                    isrememberpass = true;
                }
            }
        });

        txtPandP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "true" selects the privacy policy link, and any other string selects terms and
                // conditions.
                OpenWhiteDialog("true");
            }
        });
        txtTandC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenWhiteDialog("false");
            }
        });


//            T&C button functionality
        btntandc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (istandc) {
                    btntandc.setBackgroundResource(R.drawable.offbutton);
                    istandc = false;
                } else {
                    btntandc.setBackgroundResource(R.drawable.onbutton);
                    istandc = true;
                }
            }
        });

//            Privacy & Policy button functionality
        btnpandp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ispandp) {
                    btnpandp.setBackgroundResource(R.drawable.offbutton);
                    ispandp = false;
                } else {
                    btnpandp.setBackgroundResource(R.drawable.onbutton);
                    ispandp = true;
                }
            }
        });

//            Registration button functionality
        btnregister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The trimmed text is stored in fields so the request sends exactly the text that
                // was validated.
                name = edtname.getText().toString().trim();
                surname = edtsurname.getText().toString().trim();
                email = edtemail.getText().toString().trim();
                password = edtpassword.getText().toString().trim();
                confirmpass = edtconfirmpassword.getText().toString().trim();

                // The checks run in order, and only the first failure shows a dialog and moves
                // focus to that field. For example, name "A" passes the empty check, then fails
                // the minimum length check only if isNameValid accepts it. For the surname, the
                // over-32 check comes before the empty check.
                if (email.isEmpty()) {
                    OpenDialogSingleButton("Registration Error", "Please enter your email!", false);
                    edtemail.requestFocus();
                } else if (!emailValidation(email)) {
                    OpenDialogSingleButton("Registration Error", "Please enter valid email!", false);
                    edtemail.requestFocus();
                } else if (name.isEmpty()) {
                    OpenDialogSingleButton("Registration Error", "Please enter your name!", false);
                    edtname.requestFocus();
                } else if (!isNameValid(name)) {
                    OpenDialogSingleButton("Registration Error", "Invalid name! This name is restricted!", false);
                    edtname.requestFocus();
                } else if (name.length() < 2) {
                    OpenDialogSingleButton("Registration Error", "Name should be minimum 2 characters!", false);
                    edtname.requestFocus();
                } else if (name.length() > 32) {
                    OpenDialogSingleButton("Registration Error", "Name should not exceed 32 characters!", false);
                    edtname.requestFocus();
                } else if (surname.length() > 32) {
                    OpenDialogSingleButton("Registration Error", "Surname should not exceed 32 characters", false);
                    edtsurname.requestFocus();
                } else if (surname.isEmpty()) {
                    OpenDialogSingleButton("Registration Error", "Please enter your surname!", false);
                    edtsurname.requestFocus();
                } else if (!isNameValid(surname)) {
                    OpenDialogSingleButton("Registration Error", "Invalid surname! This surname is restricted!", false);
                    edtsurname.requestFocus();
                } else if (surname.length() < 2) {
                    OpenDialogSingleButton("Alert", "Surname should be minimum 2 characters", false);
                    edtsurname.requestFocus();
                } else if (password.isEmpty()) {
                    OpenDialogSingleButton("Registration Error", "Please enter your password!", false);
                    edtpassword.requestFocus();
                } else if (password.length() < 8) {
                    OpenDialogSingleButton("Registration Error", "Password should be minimum 8 characters!", false);
                    edtpassword.requestFocus();
                } else if (password.length() > 20) {
                    OpenDialogSingleButton("Registration Error", "Password should not exceed 20 characters!", false);
                    edtpassword.requestFocus();
                } else if (confirmpass.isEmpty()) {
                    OpenDialogSingleButton("Registration Error", "Please confirm your password!", false);
                    edtconfirmpassword.requestFocus();
                } else if (!confirmpass.equals(password)) {
                    OpenDialogSingleButton("Registration Error", "Password is mismatched", false);
                    edtconfirmpassword.requestFocus();
                } else if (!istandc) {
                    // The toggle checks have no text field to focus, so they only show the dialog.
                    OpenDialogSingleButton("Registration Error", "Please accept Terms & Conditions!", false);
                } else if (!ispandp) {
                    OpenDialogSingleButton("Registration Error", "Please read Privacy & Policy!", false);
                } else {
                    // This point is reached only when every check above has passed and both
                    // toggles are on.
                    doRequest();
                    InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // toggleSoftInput flips the keyboard's visibility, so a keyboard that is still
                    // open from typing gets hidden.
                    in.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                }
            }
        });
    }

    @Override
    public void setContentActivityView(int layout) {
        // The layout is inflated without a parent and then added to layoutcontroller, so the
        // screen sits inside the base activity's container.
        viewcontroller = inflater.inflate(layout, null);
        layoutcontroller.addView(viewcontroller);


        edtemail = (EditText) findViewById(R.id.edtemailregister);
        edtname = (EditText) findViewById(R.id.edtnameregister);

        //This code is used to limit text length in Name
        int maxLength = 32;
        InputFilter[] fArray = new InputFilter[1];
        fArray[0] = new InputFilter.LengthFilter(maxLength);
        // The 32-character LengthFilter set here is replaced by the nameFilter assignment a few
        // lines below.
        edtname.setFilters(fArray);
        //---------------------------------------------

        edtsurname = (EditText) findViewById(R.id.edtsurnameregister);
        edtpassword = (EditText) findViewById(R.id.edtpasswordregister);
        edtconfirmpassword = (EditText) findViewById(R.id.edtconfirmpasswordregister);

        btnrempass = (Button) findViewById(R.id.btnremidpass);
        btntandc = (Button) findViewById(R.id.btntandc);
        btnpandp = (Button) findViewById(R.id.btnprivacy);
        btnregister = (Button) findViewById(R.id.btnregister);
        btnback = (Button) findViewById(R.id.btnback);

        txtTandC = (TextView) findViewById(R.id.txtTandC);
        txtPandP = (TextView) findViewById(R.id.txtPandP);

        globaltitle = (TextView) findViewById(R.id.globaltitletext);

        // Both name fields get the same inherited nameFilter array.
        edtname.setFilters(nameFilter);
        edtsurname.setFilters(nameFilter);
    }

//------------------------------------------------------------------------------
//-----------------------POST/ GET --------------------------
//------------------------------------------------------------------------------

    @Override
    public void doRequest() {
        // With no connection, nothing is sent and only a short toast is shown.
        if (isNetworkConnected()) {
            String REQUEST_URL = WebServiceUrls.BASE_URL + WebServiceUrls.REGISTER_URL;
            // getValues runs here, so the posted pairs are built from the field values at the
            // moment of the request.
            postrequest = new HttpPostData(REQUEST_URL, getValues(), this);
            postrequest.execute();
        } else {
            Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }

    }

    public List<NameValuePair> getValues() {
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.add(new BasicNameValuePair("email", email));
        values.add(new BasicNameValuePair("name", name));
        values.add(new BasicNameValuePair("surname", surname));
        values.add(new BasicNameValuePair("password", password));
        values.add(new BasicNameValuePair("confirm_password", confirmpass));
        values.add(new BasicNameValuePair("nationality", nationalityos));
        values.add(new BasicNameValuePair("lingua_registrazione", languageos));
        // The version value is fixed and does not depend on any user input.
        values.add(new BasicNameValuePair("version", "2.0"));
        return values;
    }

    @Override
    public void parseJsonResponse(String response) {

        try {
            JSONObject resobj = new JSONObject(response);
            // optInt returns 0 when status is missing or not numeric, so such replies take the
            // failure branch. optString returns an empty string for a missing msg or client_id.
            int status = resobj.optInt("status");
            String message = resobj.optString("msg");
            String clientid = resobj.optString("client_id");
            if (status == 1) {
                // Each preference is written and committed in a separate edit, so the four values
                // are saved one after another.
                loginpref.edit().putBoolean("booleankey", true).commit();
                loginpref.edit().putString("clientidkey", clientid).commit();
                loginpref.edit().putBoolean("rememberbooleankey", isrememberpass).commit();
                loginpref.edit().putString("name", name).commit();
                startActivity(new Intent(this, ProtectLuggageActivity.class));
                // Finishing removes the registration screen, so pressing back from the next screen
                // does not return here.
                finish();
            } else {
                // The server's msg is shown as is; if it is missing, the dialog text is empty.
                OpenDialogSingleButton("Alert", message, false);
            }


        } catch (Exception e) {
            // Any parse or navigation error is only logged, so the user sees no feedback in that
            // case.
            Log.d("---Exception Group---", getClass().toString() + ":" + e.toString());
        }
    }

    //---------------------T&C/ P&P-------------------------
    private void OpenWhiteDialog(String textcontent) {
        // The comparison ignores case. Both branches open the link with ACTION_VIEW in an outside
        // viewer rather than showing a dialog.
        if (textcontent.equalsIgnoreCase("true")) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(privacypolicyurl));
            startActivity(browserIntent);
        } else {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(termsandconditionurl));
            startActivity(browserIntent);
        }
    }
}
