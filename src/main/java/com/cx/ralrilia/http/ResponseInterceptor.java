/*
 * Runs on each response and switches to decompressed reading only for bodies that the server
 * marked as gzip.
 */
package com.cx.ralrilia.http;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * Wraps a gzip-encoded body in a GzipResponseEntity, so that it is read decompressed.
 */
final class ResponseInterceptor implements HttpResponseInterceptor
{
  ResponseInterceptor(HttpClient2 client)
  {
  }

  public final void process(HttpResponse response, HttpContext context)
  {
    HttpEntity entity = response.getEntity();
    if (entity == null)
      return;
    Header encoding = entity.getContentEncoding();
    if (encoding == null)
      return;
    // Content-Encoding may list several codings. Any element named gzip, in any letter case such
    // as GZIP, triggers the wrap, and the loop stops there so the body is wrapped only once.
    for (HeaderElement element : encoding.getElements()) {
      if (element.getName().equalsIgnoreCase("gzip")) {
        response.setEntity(new GzipResponseEntity(entity));
        return;
      }
    }
  }
}
