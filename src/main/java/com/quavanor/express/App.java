/*
 * Application entry point. It starts the third-party SDKs, restores the saved user and takes a
 * single location fix at startup. Most shared state sits in public static fields (current user,
 * configuration, screen size, location, IM helper) that other screens read and write directly.
 * onCreate therefore has to set appContext and instance before anything that uses them. The user
 * is mirrored in the private "users" preferences: saveUser writes every field, initUser reads them
 * back, and a stored user without a ry_id has the stored copy cleared.
 */
package com.quavanor.express;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.quavanor.callbacks.CrashHandler;
import com.quavanor.bean.Card_configurtion;
import com.quavanor.bean.Configuration_Bean;
import com.quavanor.bean.Location_Cinema_bean;
import com.quavanor.bean.User_Bean;
import com.quavanor.express.huanxin.chatuidemo.ImHelper;
import com.quavanor.express.huanxin.chatuidemo.domain.User;
import com.quavanor.util.AppUtils;
import com.quavanor.util.ImageOptions;
import com.quavanor.util.MovieApi;
import com.quavanor.view.CircleImageView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import io.rong.imkit.RongIM;

import java.io.File;
import java.util.Map;

/**
 * 应用入口：初始化各组件、用户信息和定位
 */
public class App extends Application implements AMapLocationListener, Runnable {

	/**
	 * Filled once in onCreate from the display metrics, in pixels, and not updated afterwards (for
	 * example on rotation).
	 */
	public static float screenWidth;                                   // 屏幕宽
	public static float screenHeight;                                  // 屏幕高
	public static MovieApi utils;
	public static User_Bean.Data currentUser;                          // 当前用户
	public static int wechatRequestType;                               // 发起的微信请求：1、3 分享卡片，2 邀请，4 绑定
	public static IWXAPI wxApi;                                        // 微信授权的API
	public static Configuration_Bean configuration;                    // 配置
	public static Card_configurtion.Configurtion cardConfiguration;    // 配置
	public static Location_Cinema_bean cinemaLocation;                 //当前定位
	public static App instance;                                        //应用的实例
	/**
	 * Worked out when the class loads from the external storage root; getImageDir and
	 * getStorageDir create the folders on demand.
	 */
	public static String storageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/express/";
	public static Bitmap defaultBitmap = null;                         //默认图片
	public static Bitmap placeholderBitmap = null;                     //占位图片
	public static String pendingName = "";                             //即时通信用户名
	public static int rongConnectState = 0;                            // 融云连接状态：0 未连接，1 已连接，2 出错
	public static ImHelper imHelper = new ImHelper();                  //实时通信
	public static Context appContext;                                  //应用的上下文
	private LocationManagerProxy locationManager;                      //地图定位的代理
	/**
	 * Stays null until the first fix arrives; run checks it to decide whether to give up on
	 * location.
	 */
	private AMapLocation lastLocation;                                 //最后的位置
	public static String baseUrl = "http://www.lovecard.example";      //服务器地址
	
	public static App getInstance() {
		return instance;											   //instance是该类的一个对象
	}
	
	public static void saveUser(User_Bean user) {
		// Replaces the in-memory user first, so the next lines write exactly what is now current.
		// appContext must already be set, which only happens in onCreate.
		currentUser = user.getData();
		SharedPreferences myPreference = appContext.getSharedPreferences("users", MODE_PRIVATE);//数据存储
		SharedPreferences.Editor myeditor = myPreference.edit();
		myeditor.putString("id", currentUser.getId());
		myeditor.putString("unionid", currentUser.getUnionid());
		myeditor.putString("biaobaiId", currentUser.getBiaobaiId());
		myeditor.putString("headimgurl", currentUser.getHeadimgurl());
		myeditor.putString("nickname", currentUser.getNickname());
		myeditor.putString("integral", currentUser.getIntegral());
		myeditor.putString("cityid", currentUser.getCityid());
		myeditor.putString("cityname", currentUser.getCityname());
		myeditor.putString("imname", currentUser.getImname());
		myeditor.putString("pwd", currentUser.getPwd());
		myeditor.putString("mobile", currentUser.getMobile());
		myeditor.putString("blogid", currentUser.getBlogid());
		myeditor.putString("blogname", currentUser.getBlogname());
		myeditor.putString("wxname", currentUser.getWxname());
		myeditor.putString("blogtoken", currentUser.getBlogtoken());
		myeditor.putString("blogtime", currentUser.getBlogtime());
		myeditor.putString("ry_id", currentUser.getRy_id());
		myeditor.putString("ry_token", currentUser.getRy_token());
		// commit writes synchronously, so the stored copy is complete as soon as this returns.
		myeditor.commit();
	}

	private void initUser(boolean isDefault) {                        //初始化用户信息
		// The default branch builds a fixed user and saves it through saveUser, which overwrites
		// every stored field except biaobaiId.
		if(isDefault){                                                //默认
			currentUser = new User_Bean.Data();
			currentUser.setId("10");
			currentUser.setUnionid("");
			currentUser.setHeadimgurl("http://203.0.113.10/Uploads/userheadimg/10/1419179871.png");
			currentUser.setNickname("演示用户");
			currentUser.setIntegral("0");
			currentUser.setCityid("1");
			currentUser.setCityname("北京市");
			currentUser.setImname("demo_user");
			currentUser.setPwd("PASSWORD_PLACEHOLDER");
			currentUser.setMobile("13800000000");
			currentUser.setBlogid("");
			currentUser.setBlogname("");
			currentUser.setWxname("");
			currentUser.setBlogtime("");
			currentUser.setBlogtoken("");
			getInstance().setImUsername("demo_user");
			getInstance().setImPassword("PASSWORD_PLACEHOLDER");
			currentUser.setRy_id("");
			currentUser.setRy_token("");

			User_Bean user = new User_Bean();
			user.setData(currentUser);
			saveUser(user);
		}
		else{
			SharedPreferences myPreference = getSharedPreferences("users", MODE_PRIVATE);
			// An empty or missing preferences file leaves currentUser as it was, which is null at
			// startup, so screens see no user and send it to login.
			if (myPreference != null && myPreference.getAll() != null && myPreference.getAll().size() > 0) {
					currentUser = new User_Bean.Data();
					currentUser.setId(myPreference.getString("id", null));
					currentUser.setUnionid(myPreference.getString("unionid",null));
					currentUser.setBiaobaiId(myPreference.getString("biaobaiId",null));
					currentUser.setHeadimgurl(myPreference.getString("headimgurl",null));
					currentUser.setNickname(myPreference.getString("nickname",null));
					currentUser.setIntegral(myPreference.getString("integral",null));
					currentUser.setCityid(myPreference.getString("cityid",null));
					currentUser.setCityname(myPreference.getString("cityname",null));
					currentUser.setImname(myPreference.getString("imname",null));
					currentUser.setPwd(myPreference.getString("pwd",null));
					currentUser.setMobile(myPreference.getString("mobile",null));
					currentUser.setBlogid(myPreference.getString("blogid",null));
					currentUser.setBlogname(myPreference.getString("blogname", null));
					currentUser.setWxname(myPreference.getString("wxname", null));
					currentUser.setBlogtime(myPreference.getString("blogtime", null));
					currentUser.setBlogtoken(myPreference.getString("blogtoken", null));
					currentUser.setRy_id(myPreference.getString("ry_id", null));
					currentUser.setRy_token(myPreference.getString("ry_token", null));
			}
		}
		// A loaded user without a ry_id has its stored copy wiped, but currentUser stays in memory
		// for this run; the next cold start then finds no user.
		if(currentUser != null && (currentUser.getRy_id() == null || "".equals(currentUser.getRy_id()))){
			SharedPreferences myPreference = getSharedPreferences("users", MODE_PRIVATE);
			if (myPreference != null && myPreference.getAll() != null && myPreference.getAll().size() > 0 && myPreference.getString("id", null) != null)
					{	SharedPreferences.Editor myeditor = myPreference.edit();
						myeditor.clear();
						myeditor.commit();
					}
		}
		 // The WeChat API object is created and registered on both branches, so every path through
		 // initUser leaves App.wxApi set.
		 App.wxApi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID", false);   //微信API
		 App.wxApi.registerApp("WECHAT_APP_ID");
	}
	/**
	 * 创建并返回图片目录
	 */
	public static File getImageDir() {
		File imgDir = new File(storageDir);
		// mkdir creates one level only, so the base folder is made before its img subfolder;
		// otherwise the second mkdir would fail.
		if (!imgDir.exists())
			imgDir.mkdir();

		File _imgDir = new File(storageDir + "img/");
		if (!_imgDir.exists())
			_imgDir.mkdir();

		return _imgDir;
	}

	public static void setNiming(String niming) {
		// Kept in its own "niming" preferences file, so clearing the "users" file in initUser does
		// not touch it.
		appContext.getSharedPreferences("niming", Context.MODE_PRIVATE)
				.edit().putString("niming", niming).commit();
	}

	public static String getStorageDir() {
		File imgDir = new File(storageDir);
		if (!imgDir.exists())
			imgDir.mkdir();
		return storageDir;
	}

	public static Context getContext() {
		return appContext;
	}

	public static String getNiming() {
		// Returns null until setNiming has been called at least once.
		return appContext.getSharedPreferences("niming", Context.MODE_PRIVATE)
				.getString("niming", null);
	}

	/**
	 * 加载当前用户头像
	 */
	public static void loadAvatar(CircleImageView avatarView) {
		// Dereferences currentUser, so it must only be called once a user is loaded; the default
		// avatar is used both while loading and when loading fails.
		ImageOptions.createAvatarOptions(appContext, R.drawable.default_avatar, R.drawable.default_avatar)
				.display(avatarView, currentUser.getHeadimgurl());
	}
	/**
	 * 停止定位
	 */
	private void stopLocation(){
		if (locationManager != null) {
			// Unregisters this listener and then destroys the proxy. Nulling the field afterwards
			// makes later calls, from run or a second fix, do nothing.
			locationManager.removeUpdates(this);
			locationManager.destory();
		}
		locationManager = null;
	}
	
	public void setImUsername(String imUsername) {
		imHelper.setUsername(imUsername);
	}
	
	public void setImContacts(Map<String, User> imContacts) {
		imHelper.setContacts(imContacts);
	}

	public String getImUsername() {
		return imHelper.getUsername();
	}

	public void setImPassword(String imPassword) {
		imHelper.setPassword(imPassword);
	}

	/**
	 * 初始化
	 */
	public void onCreate() {
		super.onCreate();
		// These two assignments come first because saveUser, the preference helpers and the IM
		// helper all go through the static context or instance.
		appContext = this;
		instance = this;
		utils = MovieApi.createDefault();
		JPushInterface.init(this);
		
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		
		// Without mounted external storage the user only gets a toast, and no image folders are
		// created at startup.
		if (!AppUtils.getInstance().isExternalStorageMounted()) {
			AppUtils.getInstance().showToastResource(this, R.string.sdka);
		}else{
			getImageDir();
		}
		RongIM.init(this);
		// Installed before user and location setup, so a crash from either of them reaches the
		// app's own handler.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
		imHelper.init(appContext);
		// false means the user is restored from preferences; the default-user branch is not used
		// at startup.
		initUser(false);
		/***定位 ***/
		locationManager = LocationManagerProxy.getInstance(this);
		// Asks for updates every 2000 ms or every 10 m of movement; the first usable fix ends them
		// in onLocationChanged.
		locationManager.requestLocationUpdates(
				"lbs", 2000, 10, this);
		Handler handler = new Handler();
		// If no fix has come within five seconds, run stops location so the updates do not keep
		// running.
		handler.postDelayed(this, 5000);
	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null) {
			this.lastLocation = location;
			cinemaLocation = new Location_Cinema_bean();
			// The address is city and district joined with no separator; latitude and longitude
			// are copied as they are.
			cinemaLocation.setCinemaAddress(location.getCity()+location.getDistrict());
			cinemaLocation.setLatitude(location.getLatitude());
			cinemaLocation.setLongitude(location.getLongitude());
			// Stopping here means cinemaLocation reflects only the first fix and is never
			// refreshed.
			stopLocation();
		}
	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void run() {
		// A fix that has already arrived has stopped location itself, so this only covers the case
		// where none came.
		if (this.lastLocation == null) {
			stopLocation();
		}
	}

}
