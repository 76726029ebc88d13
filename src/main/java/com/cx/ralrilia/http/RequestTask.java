/*
 * Runnable that executes one request on a pool thread and reports to an HttpCallback. run first
 * replays any cached body as a message-4 string, then sends start, runs the request with retries,
 * and sends finish. If the request finally fails with an IOException, finish is sent and then a
 * failure. executeWithRetry asks the client's retry handler after each IOException whether to try
 * again, and when caching is on it passes the cache path so that a status 200 body is written to
 * the file for later runs.
 */
package com.cx.ralrilia.http;

import com.ralrilia.chat.StoragePaths;
import com.cx.ralrilia.util.PasswordEncoder;
import com.cx.ralrilia.util.UpdateDialog;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.HttpContext;

final class RequestTask
  implements Runnable
{
  private final HttpCallback handler;
  private final AbstractHttpClient client;
  private final HttpContext context;
  private final HttpUriRequest request;
  /**
   * Counts failed attempts and is handed to the retry handler, which sees 1 after the first
   * failure.
   */
  private int executionCount;
  /**
   * True when the callback is a BinaryResponseHandler, which makes a final failure go through
   * onFailureBytes instead of sendFailureMessage.
   */
  private boolean cacheFile = false;
  private boolean useCache = false;
  /**
   * useCache is set only after this path is built, so an exception while building it leaves
   * caching off and the request runs without a cache file.
   */
  private String cachePath = "";
  
  public RequestTask(AbstractHttpClient client, HttpContext context, HttpUriRequest request, HttpCallback responseHandler) {
	    this.client = client;
	    this.context = context;
	    this.request = request;
	    this.handler = responseHandler;
	    
	    if (responseHandler instanceof BinaryResponseHandler) {
	    	this.cacheFile = true;
	    }
  }
  
  public RequestTask(AbstractHttpClient client, HttpContext context, HttpUriRequest request, RequestParams parmas, Boolean cache, HttpCallback responseHandler) {
	    this.client = client;
	    this.context = context;
	    this.request = request;
	    this.handler = responseHandler;
	    
	    if (responseHandler instanceof BinaryResponseHandler) {
	    	this.cacheFile = true;
	      }
	    
	    try {
	    	// A null cache flag throws NullPointerException inside this try; the exception is
	    	// caught below, and caching stays off.
	    	if(cache){
	            // cache file name is derived from the full request URL with its parameters
	            cachePath = request.getURI().toURL().toString()+(parmas != null ? "?"+parmas.toParamString() : "");
	            // The path is StoragePaths.cacheDir followed by the encoded bytes of the
	            // URL-plus-params string, and that string is what links a later request to this
	            // file.
	            cachePath = StoragePaths.cacheDir + PasswordEncoder.encode(cachePath.getBytes());
	            this.useCache = cache;
	          }
	    } catch (Exception e) {
	          e.printStackTrace();
	    }

  }

  public final void run()
  {
    try {
      // Errors while reading the cache are caught and printed so they never stop the network
      // request that follows; the cached text is sent before the start message.
      try{
          if (this.useCache && this.handler != null){
              File cacheF = new File(this.cachePath);
              if (cacheF.exists()){
                  if (this.handler != null){
                	  String message = UpdateDialog.readFile(this.cachePath, "utf-8");
                      this.handler.sendStringMessage(message);
                  }
              }
          }
      }catch(Exception e){
          e.printStackTrace();
      }
      
      if (this.handler != null)
        this.handler.sendStartMessage();

      executeWithRetry();

      if (this.handler != null)
        this.handler.sendFinishMessage();
    } catch (IOException e) {
      if (this.handler != null) {
        this.handler.sendFinishMessage();
        if (this.cacheFile)
          this.handler.onFailureBytes(e, (byte[])null);
        else
          this.handler.sendFailureMessage(e, null);
      }
    }
  }

  private void executeWithRetry() throws IOException
  {
    boolean retry = true;
    IOException cause = null;
    HttpRequestRetryHandler retryHandler = this.client.getHttpRequestRetryHandler();
    // Each pass makes one attempt. Success, an interrupted thread, or a host or socket error ends
    // the method with a return, and the loop falls through to the throw below only when the retry
    // handler answers false.
    while (retry)
      try {
        // An interrupted thread makes no request and the method returns normally, so run still
        // sends finish.
        if (!Thread.currentThread().isInterrupted()) {
          HttpResponse response = this.client.execute(this.request, this.context);
          
          // A response that arrives after the thread was interrupted is dropped without being
          // processed.
          if ((!Thread.currentThread().isInterrupted()) && 
            (this.handler != null)) {
            if (this.useCache)
              this.handler.processResponse(response, this.cachePath);
            else
              this.handler.handleResponse(response);
          }
        }
        return;
      }
      catch (UnknownHostException e) {
        if (this.handler != null) {
          this.handler.sendFailureMessage(e, "can't resolve host");
        }
        return;
      } catch (SocketException e) {
        if (this.handler != null) {
          this.handler.sendFailureMessage(e, "can't resolve host");
        }
        return;
      } catch (IOException e) {
        cause = e;
        retry = retryHandler.retryRequest(cause, ++this.executionCount, this.context);
      } catch (NullPointerException e) {
        cause = new IOException("NPE in HttpClient" + e.getMessage());
        retry = retryHandler.retryRequest(cause, ++this.executionCount, this.context);
      }

    // Once no more retries are allowed, the last cause is wrapped in a ConnectException, which run
    // catches as an IOException.
    ConnectException ex = new ConnectException();
    ex.initCause(cause);
    throw ex;
  }
}
