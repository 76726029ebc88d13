package cn.sharesdk.wechat.utils;

/**
 * Stand-in for ShareSDK 2.x's cn.sharesdk.wechat.utils.WXAppExtendObject, an app message's payload.
 */
public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

	public String extInfo;
}
