package com.quavevan.network;

import android.util.Log;

import com.lorroria.main.BaseActivity;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * The GET twin of HttpPostData: the same progress dialog, and the body handed to the owning
 * activity's parseJsonResponse.
 */
public class HttpGetMethod extends HttpPostData {
	private String _url;
	private final int HTTP_OK = 200;

	public HttpGetMethod(String url, BaseActivity baseactivity) {
		super(url, null, baseactivity);
		this._url = url;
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
		} finally {
			l_httpclient.getConnectionManager().shutdown();
		}
		return l_response;
	}
}
