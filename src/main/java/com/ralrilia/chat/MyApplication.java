/*
 * Application subclass that sets up crash reporting and location tracking when the process starts.
 * It also records device and app details in static fields and keeps a list of activities so the
 * whole app can be closed at once. onCreate stores this object as the shared instance. It sends
 * crash reports over HTTP to the configured form URI, configures and starts a location client with
 * a listener, and reads the device ID, version code and network type.
 */
package com.ralrilia.chat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.g;
import com.baidu.location.r;
import com.cx.ralrilia.data.ContactDao;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.sender.HttpSender;

/**
 * 主Application
 */
@org.acra.annotation.ReportsCrashes(formKey = "", formUri = "http://www.app-server.example/flashchat/1.3/postErrInfo")
public class MyApplication extends Application{
	
	/**
	 * These are static so other classes can read a position without holding the application; both
	 * stay 0 until assigned.
	 */
	public static double latitude = 0;
	public static double longitude = 0;
	
	public LocationClient locationClient;
	private LocationLogListener locationListener;
	public TextView statusView;
	public ShakeVibrator notifier;
	public Vibrator vibrator;
	public static String imei;
	public static String networkType = "";
	public static int versionCode;
	
	public g locationService;

	private static MyApplication instance;
	
	// 获取唯一可用的对象
	public static synchronized MyApplication getInstance() {
		if (instance == null) {
			instance = new MyApplication();
		}
		return instance;
	}
	
	/**
	 * Keeps activities in the order they were added; duplicates are not checked, so adding one
	 * activity twice stores it twice.
	 */
	private List<Activity> activityStack = new LinkedList<Activity>();

	/**
	 * 添加Activity
	 */
	public final void addActivity(Activity act) {
		// Activities already destroyed are let go.
		activityStack.removeIf(Activity::isDestroyed);

		activityStack.add(act);
	}

	/**
	 * 退出所有栈中Activity并结束进程
	 */
	public final void exitApp() {
		try {

			// Finishes activities oldest first and skips null entries; an exception here ends the
			// loop early.
			for (Activity act : activityStack) {
				if (null != act)
					act.finish();
			}
		} catch (Exception ex) {

			ex.printStackTrace();
			
		} finally {

			// This is in finally, so the process exits with status 0 even when finishing an
			// activity threw.
			System.exit(0);
		}
	}
	
	public void onCreate() {
		super.onCreate();
		// This is set before anything else, so getInstance returns this object from then on.
		instance = this;
		
		// 采集错误日志
		ACRA.init(this);
		
		// Both the connection and socket timeouts are 60000 ms, which is 60 seconds.
		ACRA.getConfig().setConnectionTimeout(new Integer(60000));
		ACRA.getConfig().setSocketTimeout(new Integer(60000));
		
		String logUrl = ACRA.getConfig().formUri();
		
		// The default report senders are replaced only when the form URI is neither null nor
		// empty.
		if ((logUrl != null) &&(!"".equals(logUrl))) {
			
			// This map gives the form parameter name used for each report field in the POST.
			Map<ReportField, String> crashMapping = new HashMap<ReportField, String>();

			crashMapping.put(ReportField.ANDROID_VERSION, "android_version");
			crashMapping.put(ReportField.APP_VERSION_CODE, "app_version_code");
			crashMapping.put(ReportField.APP_VERSION_NAME, "app_version_name");
			crashMapping.put(ReportField.DEVICE_ID, "device_id");
			crashMapping.put(ReportField.PHONE_MODEL, "model");
			crashMapping.put(ReportField.BRAND, "brand");
			crashMapping.put(ReportField.PRODUCT, "product");
			crashMapping.put(ReportField.STACK_TRACE, "stack_trace");
			crashMapping.put(ReportField.USER_CRASH_DATE, "crash_date");
			crashMapping.put(ReportField.PACKAGE_NAME, "package_name");
			
			
			// Existing senders are cleared first so only the HTTP sender below delivers each
			// report.
			ACRA.getErrorReporter().removeAllReportSenders();
			
			ACRA.getErrorReporter().addReportSender(new HttpSender(HttpSender.Method.POST, HttpSender.Type.FORM, logUrl, crashMapping));
		}
		
		/***
		 * 初始化定位sdk
		 */
		 locationClient = new LocationClient(this);
		 //声明LocationClient类实例并配置定位参数
         locationListener = new LocationLogListener(this);
         
         //注册监听函数
         locationClient.registerLocationListener(locationListener);
         
         // If building the options fails, the stack trace is printed and setLocOption is skipped.
         try{
        	 LocationClientOption option = new LocationClientOption();
        	 
        	 option.setLocationMode(r.Hight_Accuracy);//设置定位模式
        	 option.a("bd09ll");//返回的定位结果是百度经纬度
        	 option.b();
        	 option.a(true);
        	 
			 locationClient.setLocOption(option);

		 }catch(Exception e){
			 e.printStackTrace();
		}
		 
		 locationService = new g(this);
		 notifier = new ShakeVibrator(this);

		 // 震动
		 vibrator = (Vibrator)getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);

		 locationClient.b();
		 
		 TelephonyManager tm = (TelephonyManager) getSystemService(
		            Context.TELEPHONY_SERVICE);
		 // getDeviceId can return null, so imei may be null.
		 imei = tm.getDeviceId();
		 
		 try {
			 // If the package is not found, versionCode keeps its default of 0.
			 versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		 
		 Session.getInstance();
		 networkType = Session.getNetworkType(this);
		 
		 ContactDao.getInstance(this);
	}

	/**
	 * 设置位置信息
	 */
	public final void setStatusText(String msg) {
		try {
			// The call does nothing when no status view is attached, and errors are printed rather
			// than thrown.
			if (statusView != null) {
				statusView.setText(msg);
			}
		} catch (Exception ex) {

			ex.printStackTrace();
		}
	}

	

}
