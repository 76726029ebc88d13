/*
 * Sends one form POST off the main thread and delivers the outcome back on it. doInBackground
 * builds and runs the request and returns the body or null. onPostExecute then turns that into
 * onResult or onFailure.
 */
package com.cx.ralrilia.request;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * Posts the params as a UTF-8 form (the caller has already added the common ones) and hands the
 * body back to the callback as it came.
 */
public class FeelingsRequestTask extends AsyncTask<Void, Void, String> {
	private final String url;
	private final Bundle params;
	private final RequestCallback callback;

	public FeelingsRequestTask(String url, Bundle params, RequestCallback callback) {
		this.url = url;
		this.params = params;
		this.callback = callback;
	}

	@Override
	protected String doInBackground(Void... unused) {
		try {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			for (String key : params.keySet()) {
				// Bundle.getString gives null for a value that is not a String, so only string
				// params carry a value.
				pairs.add(new BasicNameValuePair(key, params.getString(key)));
			}
			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
			DefaultHttpClient client = new DefaultHttpClient();
			// Connect and read each time out after 15 s; a timeout is caught below and ends as
			// onFailure.
			HttpConnectionParams.setConnectionTimeout(client.getParams(), 15000);
			HttpConnectionParams.setSoTimeout(client.getParams(), 15000);
			HttpResponse response = client.execute(post);
			String body = EntityUtils.toString(response.getEntity(), "UTF-8");
			// The body is read for every status but kept only on 200, so callers never see an
			// error body.
			return response.getStatusLine().getStatusCode() == 200 ? body : null;
		} catch (Exception e) {
			Log.e(FeelingsRequestTask.class.getName(), e.toString());
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (result != null) {
			// callback must not be null; AsyncTask runs this on the main thread.
			callback.onResult(result);
		} else {
			callback.onFailure();
		}
	}
}
