/*
 * Shows the details of one voucher that arrive as string extras on the launching intent, draws a
 * QR code of the voucher id, and lets the user request that the voucher be emailed. onCreate first
 * calls setContentActivityView to bind every view field, then clears the text views and fills them
 * from the intent only when extras are present. The email button sends a GET request built from
 * the same id extra, and parseJsonResponse turns a reply holding status and msg into a
 * single-button dialog.
 */
package com.lorroria.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quavevan.classes.WebServiceUrls;
import com.quavevan.network.HttpGetMethod;

import org.json.JSONObject;

public class MyVocherDetailsActivity extends BaseActivity {

	TextView txtvochernumber, txtairport_from, txtairport_to, txtdate_from,
			txtnuberof_bags, txtprice, txtservices;
	Bitmap mBitmap;
	Button framesendemail;
	ImageView imageQR;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any field below is touched, since this call is what binds the text
		// views, buttons and image view.
		setContentActivityView(R.layout.vocher_details_layout);
		doRequest();
		globaltitle.setText(R.string.voucherdet_title);

		txtvochernumber.setText("");
		txtairport_from.setText("");
		txtairport_to.setText("");
		txtdate_from.setText("");
		txtnuberof_bags.setText("");
		txtprice.setText("");
		txtservices.setText("");

		// Without extras every text view stays blank and no QR code is drawn.
		if (getIntent().getExtras() != null) {
			Intent mIntent = getIntent();

			txtvochernumber.setText("#" + mIntent.getStringExtra("id_voucher"));
			txtairport_from.setText(mIntent.getStringExtra("airport_from"));
			txtairport_to.setText(mIntent.getStringExtra("airport_to"));
			txtdate_from
					.setText(setDateformat(mIntent.getStringExtra("date_from")));
			txtnuberof_bags
					.setText(mIntent.getStringExtra("num_bags") + " Bags");
			txtprice.setText(mIntent.getStringExtra("prezzo_totale_sconto")
					+ mIntent.getStringExtra("symbol"));
			txtservices.setText(mIntent.getStringExtra("services"));
			Log.d("Discount Price ",
					""
							+ mIntent.getStringExtra("prezzo_totale_sconto"));

			generateQRCode(mIntent.getStringExtra("id_voucher"));
		}

		btnback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		framesendemail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendEmail();
			}
		});

	}

	/**
	 * Splits on dashes and rejoins the first three parts in reverse order, so "a-b-c" becomes
	 * "c-b-a"; with fewer than three parts the index error is caught and the input comes back
	 * unchanged.
	 */
	private String setDateformat(String date) {
		String[] parts = date.split("-");
		try {
			date = parts[2] + "-" + parts[1] + "-" + parts[0];
		} catch (Exception e) {
			Log.e("Error", e.toString());
		}
		return date;
	}

	private void generateQRCode(String codeString) {
		Writer writer = new QRCodeWriter();
		// Percent-encodes the id before encoding it, so the QR payload is the encoded form rather
		// than the raw extra.
		codeString = Uri.encode(codeString, "UTF-8");
		try {
			BitMatrix bm = writer.encode(codeString, BarcodeFormat.QR_CODE,
					400, 400);
			// Copies the 400 by 400 matrix one pixel at a time, set modules black and the rest
			// white, with i as the x and j as the y coordinate.
			mBitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
			for (int i = 0; i < 400; i++) { // width
				for (int j = 0; j < 400; j++) {
					mBitmap.setPixel(i, j, bm.get(i, j) ? Color.BLACK
							: Color.WHITE);
				}
			}
		} catch (WriterException e) {
			e.printStackTrace();
			Log.d("---Exception Group---", this.getClass().toString() + ":"
					+ e.toString());
		}
		// mBitmap is only assigned after encode succeeds, so a failure on the first call leaves
		// the image view empty.
		if (mBitmap != null) {
			imageQR.setImageBitmap(mBitmap);
		}
	}

	@Override
	public void setContentActivityView(int viewtoload) {
		// Inflates into the layoutcontroller container supplied by BaseActivity, then looks the
		// views up through the activity.
		viewcontroller = inflater.inflate(viewtoload, null);

		layoutcontroller.addView(viewcontroller);
		btnback = (Button) findViewById(R.id.btnback);
		globaltitle = (TextView) findViewById(R.id.globaltitletext);
		framesendemail = (Button) findViewById(R.id.layoutsendemail);

		txtvochernumber = (TextView) findViewById(R.id.txtvochernumber);
		txtairport_from = (TextView) findViewById(R.id.txtaiportfrom);
		txtairport_to = (TextView) findViewById(R.id.txtaiportto);
		txtdate_from = (TextView) findViewById(R.id.txtdatefrom);
		txtnuberof_bags = (TextView) findViewById(R.id.txtnumberofbags);
		txtprice = (TextView) findViewById(R.id.txtprice);
		txtservices = (TextView) findViewById(R.id.txtservices);
		imageQR = (ImageView) findViewById(R.id.imageViewQR);

	}

	@Override
	public void doRequest() {

	}

	private void sendEmail() {

		if (isNetworkConnected() == true) {
			String vocher_id = getIntent().getStringExtra("id_voucher");
			// The id is appended as it comes from the intent, directly after the email path.
			String url = WebServiceUrls.BASE_URL + WebServiceUrls.EMAIL_VOCHER
					+ vocher_id;
			getrequest = new HttpGetMethod(url, this);
			getrequest.execute();

		} else {
			Toast.makeText(getApplicationContext(),
					"Please check your internet connection", Toast.LENGTH_SHORT)
					.show();
		}

	}

	@Override
	public void parseJsonResponse(String jsonString) {
		try {
			JSONObject resobj = new JSONObject(jsonString);
			// A missing or non-numeric status counts as 0, so only status 1 shows the success
			// text; otherwise msg is shown, which optString returns as an empty string when
			// absent.
			int status = resobj.optInt("status", 0);
			String message = resobj.optString("msg");

			if (status == 1) {
				OpenDialogSingleButton("Alert", "Voucher Sent Successfully!",
						false);
			} else {
				OpenDialogSingleButton("Alert", message, false);
			}

		} catch (Exception e) {
			Log.d("---Exception Group---", this.getClass().toString() + ":"
					+ e.toString());
		}
	}
}
