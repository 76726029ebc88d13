/*
 * Sends HTTP POST requests in the background through one shared Apache DefaultHttpClient. The
 * constructor sets timeouts, connection limits and the http and https schemes on a thread-safe
 * connection manager, then adds request and response interceptors, a retry handler and a cached
 * thread pool. sendRequest builds a POST for each call and submits a RequestTask to that pool. The
 * task runs the request with the shared client and context and reports through the given
 * HttpCallback.
 */
package com.cx.ralrilia.http;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.http.HttpEntity;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.SyncBasicHttpContext;

public final class HttpClient2
{
  private final DefaultHttpClient httpClient;
  private final HttpContext httpContext;
  final Map requestTags;
  private final Map contextMap;
  private ThreadPoolExecutor executor;
  /**
   * The per-route limit works together with the total cap of 10 set in the constructor; requests
   * beyond that wait for a free connection, up to the connection manager timeout.
   */
  private static int maxConnectionsPerRoute = 10;
  /**
   * Milliseconds. The same value is used for waiting on the pool, for connecting and for socket
   * reads, so each of these steps may take up to 15 seconds.
   */
  private static int timeout = 15000;
  
  public HttpClient2()
  {
    BasicHttpParams httpParams = new BasicHttpParams();

    ConnManagerParams.setTimeout(httpParams, timeout);
    ConnManagerParams.setMaxConnectionsPerRoute(httpParams, new ConnPerRouteBean(maxConnectionsPerRoute));
    ConnManagerParams.setMaxTotalConnections(httpParams, 10);

    HttpConnectionParams.setSoTimeout(httpParams, timeout);
    HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
    HttpConnectionParams.setTcpNoDelay(httpParams, true);
    HttpConnectionParams.setSocketBufferSize(httpParams, 8192);

    HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
    HttpProtocolParams.setUserAgent(httpParams, String.format("android-async-http/%s (http://loopj.com/android-async-http)", "1.4.1"));

    SchemeRegistry schemeRegistry = new SchemeRegistry();
    schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
    schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

    // The thread-safe manager lets the pool threads share this one client at the same time.
    ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(httpParams, schemeRegistry);

    // One synchronized context is shared by every request, so any attribute stored in it is
    // visible to all requests.
    this.httpContext = new SyncBasicHttpContext(new BasicHttpContext());
    this.httpClient = new DefaultHttpClient(cm, httpParams);
    this.httpClient.addRequestInterceptor(new RequestInterceptor(this));
    this.httpClient.addResponseInterceptor(new ResponseInterceptor(this));
    this.httpClient.setHttpRequestRetryHandler(new RetryHandler());

    // The cached pool adds a thread for each concurrent request, with no upper bound, and reuses
    // idle threads.
    this.executor = ((ThreadPoolExecutor)Executors.newCachedThreadPool());

    this.contextMap = new WeakHashMap();
    this.requestTags = new HashMap();
  }
  
  /**
   * Always sends a POST; with null params the request has no body. useCache is unboxed here, so a
   * null Boolean throws NullPointerException. A true value selects the RequestTask constructor
   * that builds a cache file path from the URL and params.
   */
  public final void sendRequest(String url, RequestParams params , Boolean useCache, HttpCallback callback){
      HttpEntity entity = null;
      if(params!=null){
    	  entity = params.getEntity();
      }
      
      DefaultHttpClient client = this.httpClient;
      HttpContext httpContext = this.httpContext;
      HttpPost uriRequest = new HttpPost(url);
      
      if(entity != null) {
          ((HttpEntityEnclosingRequestBase) uriRequest).setEntity(entity);
      }
      
      if(useCache){
    	  executor.submit( new RequestTask(client, httpContext, uriRequest, params, useCache, callback));
      }else{
    	  executor.submit( new RequestTask(client, httpContext, uriRequest, callback));
      }
  }
}
