/*
 * Posts form fields to a URL on a background thread and returns the body to the calling screen.
 * The constructor records the URL, the fields and the owner, and builds a progress dialog. execute
 * shows the dialog in onPreExecute, runs PostMethod off the UI thread, then dismisses it and calls
 * parseJsonResponse on the UI thread. When a forgot-password owner is set, it receives the reply
 * instead of the base activity. A non-200 status or a failed request yields the text responseerror
 * instead of an exception.
 */
package com.quavevan.network;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.lorroria.main.BaseActivity;
import com.lorroria.main.ForgotPswdActivity;
import com.lorroria.main.R;

import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpPostData extends AsyncTask<String, Void, String> {
	private BaseActivity _baseactivity;
	private ForgotPswdActivity _forgotPasswordActivity = null;
	private ProgressDialog _dialog;
	private List<NameValuePair> _values;
	private String _url;
	private final int HTTP_OK = 200;

	public HttpPostData(String url, List<NameValuePair> values,
			BaseActivity baseactivity) {
		this._url = url;
		this._values = values;
		this._baseactivity = baseactivity;
		// The dialog is created on the caller's thread, bound to the owner and styled with
		// CustomDialog.
		_dialog = new ProgressDialog(_baseactivity, R.style.CustomDialog);
	}

	public HttpPostData(String url, List<NameValuePair> values,
			ForgotPswdActivity forgotPswdActivity) {
		this._url = url;
		this._values = values;
		this._forgotPasswordActivity = forgotPswdActivity;
		_dialog = new ProgressDialog(_forgotPasswordActivity,
				R.style.CustomDialog);

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		_dialog.setMessage("Please wait...");
		_dialog.setCancelable(false);
		_dialog.setCanceledOnTouchOutside(false);
		_dialog.show();
	}

	@Override
	protected String doInBackground(String... params) {
		// Stays empty only if PostMethod throws past its own catch.
		String l_response = "";
		try {
			l_response = PostMethod();
		} catch (Exception e) {
			Log.e("Exception  do in bg", e.toString());
		}
		return l_response;
	}

	@Override
	protected void onPostExecute(String l_response) {
		super.onPostExecute(l_response);

		try {
			_dialog.dismiss();
			// Each constructor sets one owner; the forgot-password one is checked first because
			// _baseactivity is null when it was used.
			if (_forgotPasswordActivity != null) {
				_forgotPasswordActivity.parseJsonResponse(l_response);
			} else {
				_baseactivity.parseJsonResponse(l_response);
			}
		} catch (Exception e) {
			Log.e("Exception post execute", e.toString());
		}
	}

	private String PostMethod() {
		HttpParams l_httpparameters = new BasicHttpParams();
		// Connect and read timeouts are both 30000 ms, so a stalled server fails after about 30
		// seconds in either phase.
		int timeoutconnection = 30000;
		HttpConnectionParams.setConnectionTimeout(l_httpparameters,
				timeoutconnection);
		// Set the socket timeout in milliseconds
		int sockettimeout = 30000;
		HttpConnectionParams.setSoTimeout(l_httpparameters, sockettimeout);

		Log.d("--------------Post Method-----------",
				"-------------Post Method----------");

		HttpClient l_httpclient = new DefaultHttpClient(l_httpparameters);

		Log.d("--------------Post Method-----------",
				"-------------Post Method----------");
		HttpPost l_httppost = new HttpPost(_url);
		l_httppost.setParams(l_httpparameters);
		Log.d("--------------Post Method-----------",
				"-------------Post Method----------");

		HttpEntity l_httpentity = null;
		HttpResponse l_httpresponse = null;
		String l_response = "responseerror";

		int l_responsecode = 0;

		try {

			// Fields are sent URL-encoded as UTF-8, so a value a b@c goes out as a+b%40c.
			l_httppost.setEntity(new UrlEncodedFormEntity(_values, HTTP.UTF_8));
			Log.d("--------------Post Method1-----------",
					"-------------Post Method1----------");
			l_httpresponse = l_httpclient.execute(l_httppost);
			Log.d("--------------Post Method2-----------",
					"-------------Post Method2----------");
			l_responsecode = l_httpresponse.getStatusLine().getStatusCode();
			Log.d("--------------Post Method Response Code-----------", ":"
					+ l_responsecode);
			// Only 200 reads the body; any other code, even another 2xx, gives responseerror.
			if (l_responsecode == HTTP_OK) {
				l_httpentity = l_httpresponse.getEntity();
				l_response = EntityUtils.toString(l_httpentity);

			} else {
				l_response = "responseerror";
			}

			// Only the length is logged, the body may carry credentials
			Log.d("--------------Post Method Response -----------", ":length "
					+ (l_response == null ? 0 : l_response.length()));

		} catch (Exception e) {
			l_response = "responseerror";
			Log.d("--------------Post Method Exception-----------",
					getClass().toString() + ":" + e.toString());
		} finally {
			// releases the connection, read or not
			l_httpclient.getConnectionManager().shutdown();
		}
		return l_response;

	}
}
