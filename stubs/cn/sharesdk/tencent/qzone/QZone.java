package cn.sharesdk.tencent.qzone;

/**
 * Stand-in for ShareSDK 2.x's cn.sharesdk.tencent.qzone.QZone: only its platform name is used.
 */
public class QZone {

	public static final String NAME = "QZone";
}
