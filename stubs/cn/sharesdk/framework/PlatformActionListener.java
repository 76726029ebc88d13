package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK 2.x's cn.sharesdk.framework.PlatformActionListener: how a Platform
 * answers an action.
 */
public interface PlatformActionListener {

	void onComplete(Platform platform, int action, HashMap<String, Object> result);

	void onError(Platform platform, int action, Throwable throwable);

	void onCancel(Platform platform, int action);
}
