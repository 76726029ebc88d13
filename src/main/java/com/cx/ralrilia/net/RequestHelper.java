/*
 * Sends HTTP requests through one HttpClient2 that is created lazily and shared by every call.
 * request and requestWithFile first add device, location and channel fields from MyApplication to
 * the Bundle. send then copies each entry into RequestParams, attaches an optional file as a
 * stream under the key fileItem, and passes everything to the client with the callback. Errors
 * raised while building or sending are logged and reported to the callback rather than thrown.
 */
package com.cx.ralrilia.net;

import android.os.Bundle;
import android.util.Log;

import com.ralrilia.chat.MyApplication;
import com.cx.ralrilia.http.HttpCallback;
import com.cx.ralrilia.http.HttpClient2;
import com.cx.ralrilia.http.RequestParams;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class RequestHelper {
	private static HttpClient2 httpClient = null;
	static int requestCount = 0;

    public static void request(String url, Bundle params, Boolean isEncrypted, HttpCallback httpCallback){
    	requestWithFile(url, params, null, isEncrypted, httpCallback);
    }
    
    public static void requestWithFile(String url, Bundle params, String fileItem, Boolean isEncrypted, HttpCallback httpCallback){
    	// Creating the Bundle here means addCommonParams and send fill and read the same object.
    	if(params == null)params = new Bundle();
    	addCommonParams(params);
    	StringBuilder sb = new StringBuilder();
		if(url.indexOf('?') != -1){
			sb.append(url + "&");
		}else{
			sb.append(url + "?");
		}
		appendParams(sb, params);
		
		send(url, params, fileItem, isEncrypted, httpCallback);
    }
    
    public static void addCommonParams(Bundle params) {
    	// When params is null the fields go into a local Bundle that the caller never sees.
    	if(params == null)params = new Bundle();
    	params.putString("phoneType",android.os.Build.MODEL);
    	params.putString("isTest", "0");
    	params.putString("useType",  "1");
    	params.putString("channelInt", "100000");
    	params.putString("channel", "示例安卓主页");
    	params.putString("lan", String.format(Locale.US, "%f", MyApplication.latitude));
    	params.putString("lon", String.format(Locale.US, "%f", MyApplication.longitude));
    	params.putString("IMSI",MyApplication.imei);
    	params.putString("networkType", MyApplication.networkType);
	}
    
    /**
     * Appends key=value pairs in sorted key order, joined by &. For keys lan and channel the
     * output is channel=…&lan=…. When params is null, it returns null and leaves sb untouched.
     */
    private static StringBuilder appendParams(StringBuilder sb, Bundle params){
    	StringBuilder result = null;
    	if(params == null)return result;
    	List<String> keys = new ArrayList<String>(params.keySet());
		Collections.sort(keys);
		int i = 0;
		for (String key : keys) {
			if(i > 0)sb.append("&");
			else i++;
			sb.append(key).append("=").append((String)params.get(key));
		}
		return sb;
    }
    
	public static void send(String url, Bundle params, String fileItem, Boolean isEncrypted, HttpCallback httpCallback) {
		try {
			if(httpClient == null){
				httpClient = new HttpClient2();
			}
			FileInputStream fis = null;
			if(fileItem != null){
				fis = new FileInputStream(fileItem);
			}
			RequestParams reqParams = new RequestParams();
			if(params != null && params.size() > 0){
				for (String key:params.keySet()) {
					// Each value is cast to String, so a non-string entry throws
					// ClassCastException. The catch below turns that into onFinish and onFailure
					// on the callback.
					reqParams.put(key, (String)params.get(key));
				}
			}
			if(fis != null){
				reqParams.put("fileItem", fis, fileItem);
			}
			httpClient.sendRequest(url, reqParams, isEncrypted, httpCallback);
		} catch (Exception e) {
			Log.e(RequestHelper.class.getName(),e.toString());
			// The caller hears of it as of a failed request: finish, then the failure.
			if (httpCallback != null) {
				httpCallback.onFinish();
				httpCallback.onFailure(e);
			}
		}
    }
	
}
