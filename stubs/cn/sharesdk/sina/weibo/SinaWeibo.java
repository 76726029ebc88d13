package cn.sharesdk.sina.weibo;

/**
 * Stand-in for ShareSDK 2.x's cn.sharesdk.sina.weibo.SinaWeibo: only its platform name is used.
 */
public class SinaWeibo {

	public static final String NAME = "SinaWeibo";
}
