package com.quavevan.network;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.lorroria.main.BaseActivity;
import com.lorroria.main.R;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Fetches a URL off the UI thread and hands the body to the owning activity's parseJsonResponse;
 * the GET twin of HttpPostData.
 */
public class HttpGetMethod extends AsyncTask<String, Void, String> {
	private BaseActivity _baseactivity;
	private ProgressDialog _dialog;
	private String _url;
	private final int HTTP_OK = 200;

	public HttpGetMethod(String url, BaseActivity baseactivity) {
		this._url = url;
		this._baseactivity = baseactivity;
		_dialog = new ProgressDialog(_baseactivity, R.style.CustomDialog);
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
		// Any non-200 status or any exception yields the literal "responseerror" instead of a
		// body, as in HttpPostData.
		String l_response = "responseerror";
		HttpParams l_httpparameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(l_httpparameters, 30000);
		HttpConnectionParams.setSoTimeout(l_httpparameters, 30000);
		HttpClient l_httpclient = new DefaultHttpClient(l_httpparameters);
		try {
			HttpResponse l_httpresponse = l_httpclient.execute(new HttpGet(_url));
			if (l_httpresponse.getStatusLine().getStatusCode() == HTTP_OK) {
				l_response = EntityUtils.toString(l_httpresponse.getEntity());
			}
		} catch (Exception e) {
			Log.d("--------------Get Method Exception-----------",
					getClass().toString() + ":" + e.toString());
		}
		return l_response;
	}

	@Override
	protected void onPostExecute(String l_response) {
		super.onPostExecute(l_response);
		try {
			_dialog.dismiss();
			_baseactivity.parseJsonResponse(l_response);
		} catch (Exception e) {
			Log.e("Exception post execute", e.toString());
		}
	}
}
