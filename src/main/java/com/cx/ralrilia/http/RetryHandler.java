package com.cx.ralrilia.http;

import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;

/**
 * Re-sends a request that failed with an IOException: up to 3 times, and a POST only when it was
 * not sent whole (HttpClient's default rule).
 */
final class RetryHandler extends DefaultHttpRequestRetryHandler
{
}
