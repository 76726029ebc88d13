package com.cx.ralrilia.http;

/**
 * A callback for raw bodies: RequestTask reports its network failures through onFailureBytes
 * instead of the string failure message.
 */
public class BinaryResponseHandler extends HttpCallback
{
}
