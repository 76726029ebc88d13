/*
 * Wraps an HTTP entity so its gzip body is decompressed while it is read. Each getContent call
 * puts a new GZIPInputStream around the inner stream, and the length is reported as -1, meaning
 * unknown, since the decompressed size differs from the compressed one.
 */
package com.cx.ralrilia.http;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

final class GzipResponseEntity extends HttpEntityWrapper
{
  public GzipResponseEntity(HttpEntity gzipEntity)
  {
    super(gzipEntity);
  }

  public final InputStream getContent() throws IOException
  {
    return new GZIPInputStream(this.wrappedEntity.getContent());
  }

  public final long getContentLength()
  {
    return -1L;
  }
}
