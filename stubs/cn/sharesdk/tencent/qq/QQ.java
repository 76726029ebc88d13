package cn.sharesdk.tencent.qq;

/**
 * Stand-in for ShareSDK 2.x's cn.sharesdk.tencent.qq.QQ: only its platform name is used.
 */
public class QQ {

	public static final String NAME = "QQ";
}
