package cn.sharesdk.wechat.friends;

/**
 * Stand-in for ShareSDK 2.x's cn.sharesdk.wechat.friends.Wechat: only its platform name is used.
 */
public class Wechat {

	public static final String NAME = "Wechat";
}
