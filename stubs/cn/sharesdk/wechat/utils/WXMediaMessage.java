package cn.sharesdk.wechat.utils;

/**
 * Stand-in for ShareSDK 2.x's cn.sharesdk.wechat.utils.WXMediaMessage, a message from WeChat.
 */
public class WXMediaMessage {

	public IMediaObject mediaObject;

	public interface IMediaObject {
	}
}
