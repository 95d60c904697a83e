/*
 * Turns names sent from Unity into MiteRex SDK calls, and SDK listener events back into Unity
 * messages. jniCall matches the name exactly and hands the JSON argument to a handler that reads
 * its fields; unknown names are ignored. Replies use an envelope whose FuncName names the event
 * and whose jsondata, when present, is itself a JSON string. The constructor initializes the SDK,
 * registers this object as the SDK's listener and stores it in a static field, so getInstance
 * returns null until an activity has created one.
 */
package com.meldevo.plugin;

import android.app.Activity;
import android.util.Log;

import com.miterex.sdk.MiteRexSDK;
import com.miterex.sdk.MiteRexSDKListener;
import com.miterex.sdk.internal.MiteRexSDKConfig;
import com.miterex.sdk.internal.ProductFlavors;
import com.miterex.sdk.model.res.UserInfo;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge between Unity and the MiteRex SDK; Unity calls jniCall and every result goes back through
 * onCallResult as a JSON string.
 */
public class SDKService implements MiteRexSDKListener
{
	private static final String TAG = "SDKService_Debug";
	// ============== Variable =================
	private Activity context;
	protected String mAccessToken = null;
	public static SDKService instance;
	
	protected static boolean isLandSpace = true;
	protected static boolean isAccessTokenValid = true;
    
	public SDKService(Activity pContext)
	{
		context = pContext;
		// Each construction overwrites the static instance, so after a second activity the older
		// object can no longer be reached through getInstance.
		instance = this;
		
		MiteRexSDK.getInstance().initialize(context);
		MiteRexSDK.getInstance().setMiteRexSDKListener(this);
	}
	
	public static SDKService getInstance()
	{
		return instance;
	}
	
	public void onDestroy() 
	{
		
	}
	
	// ============ Common ============
	private void doSdkQuit(boolean isLandScape) {}

	// ============ SDK功能 ============
	protected void doSdkLogin(boolean isLandScape)
    {
    }
	
	public static void runLoginFinish( String accessToken, String uid ){
		JSONObject jo = new JSONObject();
		try{
			jo.put("platform", "android");
			jo.put("channel", "Burma");
			// putOpt leaves out a key whose value is null, so a null token or uid gives an inner
			// object without that key.
			jo.putOpt("accesstoken", accessToken);
			jo.putOpt("uid", uid);
			JSONObject jotounity = new JSONObject();
			jotounity.put("FuncName", "onLogin");
			// The inner object is stored as a string. For example, token "t1" and uid "42" yield
			// {"FuncName":"onLogin","jsondata":"{\"platform\":\"android\",\"channel\":\"Burma\",\"accesstoken\":\"t1\",\"uid\":\"42\"}"},
			// so Unity has to parse jsondata a second time.
			jotounity.put("jsondata", jo.toString());
			onCallResult(jotounity.toString());
		} catch(JSONException e){
			e.printStackTrace();
		}
	}
	
	// Call from C#
	public void jniCall(String funcName, String json)
	{		
		// funcName must be non-null because equals is called on it; matching is case-sensitive,
		// and a name that matches no branch is only logged.
		Log.d(TAG, "funcName= " + funcName + ";json = " + json);
		if( funcName.equals("initSdk") )
		{
			Log.d(TAG," initSdk :json = " + json);
			initSdk(json);
		}
		else if ( funcName.equals("doLogin") ) 
		{
			doLogin(json);
		}
		else if(funcName.equals("doLogout"))
		{
			doLogout(json);
		}
		else if(funcName.equals("doChangeAccount"))
		{
			doChangeAccount(json);
		}
		else if( funcName.equals("showToolBar") )
		{
			showToolBar(json);
		}
		else if ( funcName.equals("exit") )
		{
			exit(json);
		}else if ( funcName.equals("makePayWithGoodInfo") ) 
		{
			makePayWithGoodInfo(json);
		}else if ( funcName.equals("UserEnterGameSuccess") ) 
		{
			UserEnterGameSuccess(json);
		}else if ( funcName.equals("UserCreateRole") ) 
		{
			UserCreateRole(json);
		}
	}
	
	public void UserEnterGameSuccess(String json){
		try{
			// All three keys are required: getString throws if any is missing, and the exception
			// is only printed, so neither SDK call is made.
			JSONObject jsonObj = new JSONObject(json);
			String serverId = jsonObj.getString("serverId");
			String roleID = jsonObj.getString("roleID");
			String roleName = jsonObj.getString("roleName");
			
			MiteRexSDK.getInstance().setServerID(serverId);
			MiteRexSDK.getInstance().trackEnterGame(serverId, roleName, roleID);
		}catch(JSONException e){
			e.printStackTrace();
		}			
	}
	
	public void UserCreateRole(String json){
		try{
			// This needs the same three keys as UserEnterGameSuccess; if one is missing, no event
			// is tracked.
			JSONObject jsonObj = new JSONObject(json);
			String serverId = jsonObj.getString("serverId");
			String roleID = jsonObj.getString("roleID");
			String roleName = jsonObj.getString("roleName");
			MiteRexSDK.getInstance().trackCreateCharacter(serverId, roleName, roleID);
		}catch(JSONException e){
			e.printStackTrace();
		}
	}
	
	public void initSdk(String json){
		// The default is production: if the JSON is malformed or has no "debug" key, debug stays
		// "0". Only the exact string "1" selects DEVELOPMENT, so {"debug":"true"} still gives
		// PRODUCTION.
		String debug =  "0";
	   try{
		   JSONObject jsonObj = new JSONObject(json);
		   debug = jsonObj.getString("debug");		   
	   }catch(JSONException e){
		   e.printStackTrace();
	   }
	   if( debug.equals("1") ){
		   MiteRexSDKConfig.setEnv(ProductFlavors.DEVELOPMENT);
	   }else{
		   MiteRexSDKConfig.setEnv(ProductFlavors.PRODUCTION);
	   }
	}
	
	public void doLogin(String json)
	{
		// The JSON argument is not read; the outcome arrives later through the listener's
		// onLoggedIn.
		MiteRexSDK.getInstance().login(context);
	}
	
    public void doLogout(String json)
    {
    	// runOnUiThread runs the logout at once when the caller is already on the UI thread, and
    	// otherwise posts it.
    	context.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				MiteRexSDK.getInstance().logout(context, false);
			}
		});
    }
    
    public void doChangeAccount(String json)
    {    	
    	// Changing account goes through the same logout path and takes no account data from the
    	// JSON.
    	doLogout(json);    	
    }
    
	public void showToolBar(String json){}

	public void exit(String json){
		doSdkQuit(isLandSpace);	
	}
	
	public void makePayWithGoodInfo(String json){
		// The goods JSON is not read; this only opens the SDK's payment page.
		MiteRexSDK.getInstance().showPaymentPage();
	}

	protected void doSdkPay(boolean isLandScape, String token, String point,
			String UserId, String Amount, String ProductName,
			String ProductId, String payUri, String UserName, String OrderID)
	{
	}

	public static void onCallResult(String json) {
		// The method is static so callers without an instance, such as PluginActivity, can send.
		// UnitySendMessage delivers the string to the OnCallResult method of the GameObject named
		// "Game".
		UnityPlayer.UnitySendMessage("Game", "OnCallResult", json);
	}
	
	@Override
	public void onDetectUtmSource(String source)
	{
		
	}

	@Override
	public void onLoggedIn(UserInfo userInfo, String s1) {
		Log.e(TAG, "__ userinfo: " + userInfo);
		// The SDK's second string argument is passed as the access token, and the user's ID as
		// uid.
		runLoginFinish(s1, userInfo.getUserID());
	}


	@Override
	public void onPaymentResult(boolean s) {
	}


	@Override
	public void onLoggedOut() {
		try {
			// The logout envelope carries only FuncName "logoutSuccess", with no jsondata key.
			JSONObject jotounity = new JSONObject();
			jotounity.put("FuncName", "logoutSuccess");
			onCallResult(jotounity.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onShouldResumeGame() {

	}

}
