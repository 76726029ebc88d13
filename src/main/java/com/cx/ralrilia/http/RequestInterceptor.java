/*
 * Adds a gzip Accept-Encoding header to every outgoing request of the client.
 */
package com.cx.ralrilia.http;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * Asks for gzip bodies, which ResponseInterceptor unpacks.
 */
final class RequestInterceptor implements HttpRequestInterceptor
{
  RequestInterceptor(HttpClient2 client)
  {
  }

  public final void process(HttpRequest request, HttpContext context)
  {
    // A header already on the request is left as it is.
    if (!request.containsHeader("Accept-Encoding"))
      request.addHeader("Accept-Encoding", "gzip");
  }
}
