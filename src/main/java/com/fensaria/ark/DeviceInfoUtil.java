package com.fensaria.ark;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;

public class DeviceInfoUtil {
	/**
	 * These are the values getNetWorkType returns. readNetworkConnection treats every one except
	 * NETWORKTYPE_INVALID as connected.
	 */
	static final String NETWORKTYPE_INVALID = "NoNetwork";
	static final String NETWORKTYPE_WIFI = "WIFI";
	static final String NETWORKTYPE_2G = "2G";
	static final String NETWORKTYPE_3G = "3G";
	static final String NETWORKTYPE_4G = "4G";
	static final String NETWORKTYPE_LAN = "LAN";
	static final String NETWORKTYPE_UNKNOW = "Unknown";
	
	static DeviceInfoUtil _instance;
	/**
	 * Set by ArkUtil.init. While it is null, the guarded getters return false or "".
	 */
	public static Context m_context = null;
		
	final String TAG = "ConnectivityManager";
	
    /**
     * Lazily creates the shared instance, which registerNetworkListener needs because it is an
     * instance method.
     */
    public static Object instance() {
        if (_instance == null) {
            _instance = new DeviceInfoUtil();
        }

        return _instance;
    }
    
    /**
     * 網路狀態改變時會呼叫的 native method
     * @param networkStatus 網路狀態
     */
    public static native void networkStateListener(boolean networkStatus);

    /**
     * 取得目前網路是否可用
     *
     * @return boolean true可以 false不行  
     */
    public static boolean NetworkAvailable()
    {
    	boolean bReturn = false;
    	
    	if(m_context==null)
    	{
    		bReturn = false;
	    }
	    else
	    {
	    	ConnectivityManager gConnectivityManager = (ConnectivityManager) m_context.getSystemService(Context.CONNECTIVITY_SERVICE);
			try
			{   
				// With no active network, getActiveNetworkInfo returns null. The
				// NullPointerException from the next call is caught and logged, so the method
				// returns false instead of failing.
				NetworkInfo info =  gConnectivityManager.getActiveNetworkInfo();
				bReturn =  info.isAvailable();
			}
			catch(Exception ex)
			{
				Log.v("getNetworkType", ex.toString());
			}	
	    }
    	
    	return bReturn;
    }

    /**
     * 取得目前網路是否已連接
     *
     * @return boolean true可以 false不行  
     */
    public static boolean NetworkConnected()
    {
    	boolean bReturn = false;
    	
    	if(m_context==null)
    	{
    		bReturn = false;
	    }
	    else
	    {
	    	ConnectivityManager gConnectivityManager = (ConnectivityManager) m_context.getSystemService(Context.CONNECTIVITY_SERVICE);
			try
			{   
				
				 // Follows the same null-to-false path as NetworkAvailable. isConnected is true
				 // only once the link can pass data, while NetworkConnectedOrConnecting also
				 // counts a link that is still being set up.
				 NetworkInfo info =  gConnectivityManager.getActiveNetworkInfo();
				 bReturn =  info.isConnected();
			}
			catch(Exception ex)
			{
				Log.v("getNetworkType", ex.toString());
			}	
	    }
    	
    	return bReturn;
    }
    
    /**
     * 檢查網絡連接是否已打開或正在連接中 
     *
     * @return boolean true可以 false不行  
     */
    public static boolean NetworkConnectedOrConnecting()
    {
    	boolean bReturn = false;
    	
    	if(m_context==null)
    	{
    		bReturn = false;
	    }
	    else
	    {
	    	ConnectivityManager gConnectivityManager = (ConnectivityManager) m_context.getSystemService(Context.CONNECTIVITY_SERVICE);
			try
			{   
				 NetworkInfo info =  gConnectivityManager.getActiveNetworkInfo();
				 bReturn =  info.isConnectedOrConnecting();
			}
			catch(Exception ex)
			{
				Log.v("getNetworkType", ex.toString());
			}	
	    }
    	
    	return bReturn;
    }
    
    /**
     * 檢查當前網絡連接是它的移動切換的結果？
     *
     * @return boolean true可以 false不行 
     */
    public static boolean NetworkFailover()
    {
    	boolean bReturn = false;
    	
    	if(m_context==null)
    	{
    		bReturn = false;
	    }
	    else
	    {
	    	ConnectivityManager gConnectivityManager = (ConnectivityManager) m_context.getSystemService(Context.CONNECTIVITY_SERVICE);
			try
			{   
				// isFailover and isRoaming follow the same null-to-false path, and each reports a
				// flag of the active network only.
				NetworkInfo info =  gConnectivityManager.getActiveNetworkInfo();
				bReturn =  info.isFailover();
			}
			catch(Exception ex)
			{
				Log.v("getNetworkType", ex.toString());
			}	
	    }
    	
    	return bReturn;
    }
    
    /**
     * 指示此網絡是可用的移動網絡之間的漫游運營商，以及本地
     *
     * @return boolean true可以 false不行
     */
    public static boolean NetworkRoaming()
    {
    	boolean bReturn = false;
    	
    	if(m_context==null)
    	{
    		bReturn = false;
	    }
	    else
	    {
	    	ConnectivityManager gConnectivityManager = (ConnectivityManager) m_context.getSystemService(Context.CONNECTIVITY_SERVICE);
			try
			{   
				NetworkInfo info =  gConnectivityManager.getActiveNetworkInfo();
				bReturn =  info.isRoaming();
			}
			catch(Exception ex)
			{
				Log.v("getNetworkType", ex.toString());
			}	
	    }
    	
    	return bReturn;
    }
    
    /**
     * 回傳目前網路狀態
     *
     * @return string 目前網路狀態
     */
    public static String NetworkNowStatus()
    {
    	String strReturn = "";
    	
    	if(m_context==null)
    	{
    		strReturn = "";
	    }
	    else
	    {
	    	ConnectivityManager gConnectivityManager = (ConnectivityManager) m_context.getSystemService(Context.CONNECTIVITY_SERVICE);
			try
			{   
				NetworkInfo info =  gConnectivityManager.getActiveNetworkInfo();
				// A missing active network is reported as the DISCONNECTED state name rather than
				// an exception. Any other failure returns the exception's text, so callers can
				// receive strings that are not state names.
				strReturn =  info == null ? NetworkInfo.State.DISCONNECTED.toString() : info.getState().toString();
			}
			catch(Exception ex)
			{
				Log.v("getNetworkType", ex.toString());
				strReturn = ex.toString();
			}	
	    }
    	
    	return strReturn;
    }
    
    /**
     * 取得 Android ID
     *
     * @return String Android ID
     */
    public static String getAndroidID() 
    { 
    	if(m_context==null)
    	{
    		return "";
	    }
	    else
	    {	
	    	String ANDROID_ID = "";
	    
		    try
		    {
		    	// Any exception gives "", and a null from Settings is returned unchanged.
		    	ANDROID_ID = Settings.Secure.getString(m_context.getContentResolver(), Settings.Secure.ANDROID_ID);
		    }
		    catch(Exception ex)
		    {
				ANDROID_ID = "";
		    }
		    
	    	return ANDROID_ID; 
	    }
    } 

    /**
     * 取得裝置編號 
     *
     * @return String 裝置編號
     */
    public static String getIMEI()
    {
    	if(m_context==null)
    	{
    		return "";
	    }
	    else
	    {
	    	String IMEI = "";
	    
		    try
		    {
		    	// Exceptions, such as a SecurityException when the phone-state permission is
		    	// missing, give "". A null from the manager is returned as is.
		    	TelephonyManager telephonyManager = (TelephonyManager) m_context.getSystemService(Context.TELEPHONY_SERVICE);
		    	IMEI = telephonyManager.getDeviceId();
		    }
		    catch(Exception ex)
		    {
		    	IMEI = "";
		    }
		    
		    return IMEI; 
	    }
    }
    
    /**
     * 取得SIM卡編號 
     *
     * @return String SIM卡編號
     */
    public static String getIMSI()
    {
    	if(m_context==null)
    	{
    		return "";
	    }
	    else
	    {
	    	String IMSI = "";
	    
		    try
		    {
		    	TelephonyManager telephonyManager = (TelephonyManager) m_context.getSystemService(Context.TELEPHONY_SERVICE);
		    	// Uses the same permission and null handling as getIMEI.
		    	IMSI = telephonyManager.getSubscriberId();
		    }
		    catch(Exception ex)
		    {
		    	IMSI = "";
		    }
		    
		    return IMSI; 
	    }
    }
    
    /**
     * 取得序號
     *
     * @return String 序號
     */
    public static String getSimSerialNumber()
    {
    	if(m_context==null)
    	{
    		return "";
	    }
	    else
	    {
	    	String simSerialNumber = "";
	    
		    try
		    {
		    	TelephonyManager telephonyManager = (TelephonyManager) m_context.getSystemService(Context.TELEPHONY_SERVICE);
		    	simSerialNumber = telephonyManager.getSimSerialNumber();
		    }
		    catch(Exception ex)
		    {
		    	simSerialNumber = "";
		    }
		    
		    return simSerialNumber; 
	    }
    }
    
    /**
     * 取得裝置唯一識別碼
     *
     * @return String 裝置唯一識別碼
     */
    public static String deviceUniqueIdentifier()
    { 
    	if(m_context==null)
    	{
    		return "";
	    }
	    else
	    {	
	    	String androidid = "";
	    	long hashCode = 0;
	    
		    try
		    {
		    	// A null Android ID makes hashCode throw, and the catch then returns "" for the
		    	// whole identifier.
		    	androidid = getAndroidID();
		    	// The low 64-bit half of the UUID starts as the Android ID hash, widened from int.
		    	hashCode = androidid.hashCode();		    	
			    String imei = getIMEI();
			    if( imei != null && imei.length() > 0 ){
			    	// A present IMEI replaces the Android ID part rather than adding to it. Its
			    	// hash moves into the high 32 bits, so an IMEI hash of 5 gives 5 << 32 =
			    	// 21474836480.
			    	hashCode = (long) imei.hashCode() << 32;
			    }
			    String wlanmac = getWLANMACAddress();
			    if( wlanmac != null && wlanmac.length() > 0 ) {
			    	// The WLAN MAC hash is added on top unless the address is one of the two
			    	// listed values, compared without regard to case.
			    	if (!wlanmac.equalsIgnoreCase("00:00:00:00:00:00") && !wlanmac.equalsIgnoreCase("02:00:00:00:00:00")) {
				    	hashCode += wlanmac.hashCode();
			    	}
			    }
			    String imsi = null;
			    // The IMSI hash replaces the value only when hashCode still equals the Android ID
			    // hash, as it does when neither the IMEI nor the MAC changed it.
			    if( hashCode == androidid.hashCode() ) {
			    	imsi = getIMSI();
			    	if( imsi != null && imsi.length() > 0 ){
			    		hashCode = imsi.hashCode();
			    	}
			    }
			    String serial = null;
			    // The build serial is the last fallback under the same test. With no IMEI, no
			    // usable MAC and no IMSI, the serial hash replaces the Android ID hash.
			    if( hashCode == androidid.hashCode() ) {
			    	serial = getBuild("SERIAL"); 
			    	if( serial != null && serial.length() > 0 ){
			    		hashCode = serial.hashCode();
			    	}
			    }
			    long packageNameHash = m_context.getPackageName().hashCode();
			        
			    // The package name hash forms the high 64 bits, so two apps on one device produce
			    // different identifiers from the same device values.
			    return new UUID(packageNameHash, hashCode).toString();
		    }
		    catch(Exception ex)
		    {
		    	return "";
		    }
	    }
    }
  

    /**
     * 取得建置資訊
     *
     * @param strType Key String
     * 
     * @return String 資訊
     */
    public static String getBuild(String strType)
    {
    	String szSystemInfo = "";
    	
    	try
    	{
    		// Keys match by substring in this order and the first hit wins, so "DEVICE_MODEL"
    		// returns Build.MODEL. An unknown key gives "", and a null key throws into the catch,
    		// which also gives "".
    		if(strType.indexOf("MODEL")>=0)
    		{
    			szSystemInfo=Build.MODEL;
    		}
    		else if(strType.indexOf("SERIAL")>=0)
    		{
    			szSystemInfo=Build.SERIAL;
    		}
    		else if(strType.indexOf("PRODUCT")>=0)
    		{
    			szSystemInfo=Build.PRODUCT;
    		}
    		else if(strType.indexOf("DEVICE")>=0)
    		{
    			szSystemInfo=Build.DEVICE;
    		}
    		else if(strType.indexOf("VERSION.SDK_INT")>=0)
    		{
    			szSystemInfo=String.valueOf(Build.VERSION.SDK_INT);
    		}
    		else if(strType.indexOf("VERSION.CODENAME")>=0)
    		{
    			szSystemInfo=Build.VERSION.CODENAME;
    		}
    		else if(strType.indexOf("VERSION.RELEASE")>=0)
    		{
    			szSystemInfo=Build.VERSION.RELEASE;
    		}
	        else
	        {
	        	szSystemInfo="";
	        }
    		
	    }
	    catch (Exception ex)
	    {
	    	szSystemInfo="";
	    }
	    	
    	return szSystemInfo;
    }
  
    /**
     * 取得IP 
     *
     * @return String IP
     */
    public static String getIPAddress()
    {
        Context context = m_context;
        WifiManager wifiService = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiinfo = wifiService.getConnectionInfo();

        long ip = wifiinfo.getIpAddress();
        String strIP = "0.0.0.0";

        if (ip != 0) {
            strIP = String.format("%d.%d.%d.%d", (ip & 0xff),
                    (ip >> 8 & 0xff), (ip >> 16 & 0xff), (ip >> 24 & 0xff));
        } else {
            try {
                // Without a Wi-Fi address, the method takes the first non-loopback address of the
                // first interface that has one. isEnd stops the outer loop after the inner break,
                // and the result may be an IPv6 string.
                boolean isEnd = false;
                for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements() && !isEnd; ) {
                    NetworkInterface intf = en.nextElement();
                    for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (!inetAddress.isLoopbackAddress()) {
                            isEnd = true;
                            strIP = inetAddress.getHostAddress();
                            break;
                        }
                    }
                }
            } catch (Exception ex) {
                strIP = "0.0.0.0";
            }
        }

        return strIP;
    }
   
    /**
     * 取得MacAddress 
     *
     * @return String MacAddress
     */
    public static String getWLANMACAddress()
    {
    	if(m_context==null)
    	{
    		return "";
	    }
	    else
	    {		
	    	String macAddress = "";
	    	
		    try
		    {			
		    	// Only the interface named wlan0 is read. If there is no such interface,
		    	// macAddress stays "".
		    	List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces()); 
		    	for (NetworkInterface networkinterface : interfaces)
		    	{
		    		if (networkinterface.getName().equalsIgnoreCase("wlan0"))
		    		{ 
		    			byte[] macBytes = networkinterface.getHardwareAddress(); 
		    			if (macBytes == null) { 
		    				// A wlan0 interface without a hardware address ends the search with
		    				// "".
		    				return ""; 
		    			} 
		    			
		    			StringBuilder strBuilder = new StringBuilder(); 
		    			
		    			for (byte b : macBytes) { 
		    				// Each byte prints as two uppercase hex digits plus a colon. The
		    				// trailing colon is then dropped and the result lowercased, so bytes
		    				// 0x0A and 0x1B give "0a:1b".
		    				strBuilder.append(String.format("%02X:", b)); 
		    			}
		    			
		    			if (strBuilder.length() > 0) { 
		    				strBuilder.deleteCharAt(strBuilder.length() - 1); 
		    			}
		    			
		    			macAddress = strBuilder.toString().toLowerCase();
		    		}
		    	}
		    }
		    catch(Exception ex)
		    {
		    	macAddress = "";
		    }	
		    
		    return macAddress;
	    }
    }
    
    private static int getMobileNetworkType()
    {
        // The starting value of 2 is always overwritten, because the default branch sets 999.
        // getNetWorkType turns 999 into NETWORKTYPE_UNKNOW.
        int nRes = 2;
    	TelephonyManager telephonyManager = (TelephonyManager) m_context.getSystemService(Context.TELEPHONY_SERVICE);
        switch(telephonyManager.getNetworkType())
        {
        	// LTE ranks 4. The HSPA, UMTS, EVDO and EHRPD types rank 3. EDGE, GPRS, CDMA, 1xRTT
        	// and IDEN rank 2. UNKNOWN and any unlisted type rank 999.
        	case TelephonyManager.NETWORK_TYPE_UNKNOWN:
        		nRes = 999;
        		break;
        	case TelephonyManager.NETWORK_TYPE_LTE:
        		nRes = 4;
        		break;
        	case TelephonyManager.NETWORK_TYPE_HSPAP:
        		nRes = 3;
        		break;
        	case TelephonyManager.NETWORK_TYPE_HSPA:
        		nRes = 3;
        		break;
        	case TelephonyManager.NETWORK_TYPE_HSUPA:
        		nRes = 3;
        		break;
        	case TelephonyManager.NETWORK_TYPE_HSDPA:
        		nRes = 3;
        		break;
        	case TelephonyManager.NETWORK_TYPE_UMTS:
        		nRes = 3;
        		break;
        	case TelephonyManager.NETWORK_TYPE_EHRPD:
        		nRes = 3;
        		break;
        	case TelephonyManager.NETWORK_TYPE_EVDO_B:
        		nRes = 3;
        		break;
        	case TelephonyManager.NETWORK_TYPE_EVDO_A:
        		nRes = 3;
        		break;
        	case TelephonyManager.NETWORK_TYPE_EVDO_0:
        		nRes = 3;
        		break;
        	case TelephonyManager.NETWORK_TYPE_EDGE:
        		nRes = 2;
        		break;
        	case TelephonyManager.NETWORK_TYPE_1xRTT:
        		nRes = 2;
        	    break;
        	case TelephonyManager.NETWORK_TYPE_CDMA:
        		nRes = 2;
        		break;
        	case TelephonyManager.NETWORK_TYPE_IDEN:
        		nRes = 2;
        		break;
        	case TelephonyManager.NETWORK_TYPE_GPRS:
        		nRes = 2;
        		break;
        	default:
        		nRes = 999;
        		break;     		 
        }
        
        return nRes;
    }
    
    /**
     * 取得目前網路狀態
     *
     * @return string 目前網路狀態
     */    
    public static String getNetWorkType()
	{
	    // Because the result starts at NETWORKTYPE_INVALID, a connected network whose type name is
	    // not WIFI, MOBILE or ETHERNET is also reported as NoNetwork.
	    String networkType = NETWORKTYPE_INVALID;
		ConnectivityManager cm = (ConnectivityManager) m_context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo info = cm.getActiveNetworkInfo();
	    if (info != null && info.isConnected()) 
	    {
	    	String type = info.getTypeName();
	    	// Type names are compared without regard to case, so "wifi" and "WIFI" both match.
	    	if (type.equalsIgnoreCase("WIFI")) 
	    	{
	    		networkType = NETWORKTYPE_WIFI;
	    	} 
	    	else if (type.equalsIgnoreCase("MOBILE"))
	    	{	
	    		// Cellular connections are ranked by getMobileNetworkType; for example, an LTE
	    		// link gives 4 and so "4G".
	    		switch (getMobileNetworkType())
                {
                    case 2:    networkType = NETWORKTYPE_2G;      break;
                    case 3:    networkType = NETWORKTYPE_3G;      break;
                    case 4:    networkType = NETWORKTYPE_4G;      break;
                    default:   networkType = NETWORKTYPE_UNKNOW;  break;
                }
	    	} 
	    	else if (type.equalsIgnoreCase("ETHERNET"))
	    	{
	    	    networkType = NETWORKTYPE_LAN;
	    	}
	    } 
	    else 
	    {
	    	networkType = NETWORKTYPE_INVALID;
	    }
	    
	    return networkType;
	}

    /**
     * 取得Sim卡資訊
     *
     * @return string Sim卡資訊
     */
    public static String detectChinaSim()
	{
		TelephonyManager tm = (TelephonyManager)ArkUtil.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		String simOperator = tm.getSimOperator();
			
		String ret; 
		if (simOperator.equals("46000")) { //中国移动
			ret = "CM";
		} else if (simOperator.equals("46002")) { //中国移动
			ret =  "CM";
		} else if (simOperator.equals("46007")) { //中国移动
			ret =  "CM";
		} else if (simOperator.equals("46020")) { //中国移动
			ret =  "CM";
		} else { 				
			ret = "CM";
		} 
		return ret;
	}
    
    public static String readVersionCode() 
    {
        String verCode = "";
        String PackageName = "";
        try {
        	// Only NameNotFoundException is caught. With no context, the NullPointerException
        	// leaves the method.
        	PackageName = ArkUtil.getContext().getPackageName();
            PackageInfo pkgInfo = ArkUtil.getContext().getPackageManager().getPackageInfo(PackageName, 0);
            verCode = String.valueOf(pkgInfo.versionCode);
        } 
        catch (PackageManager.NameNotFoundException e) 
        {
            e.printStackTrace();
            verCode = "";
        }
        
        return verCode;
    }

    public static String readVersionName() 
    {
        String verName = "";
        String PackageName = "";
        try {
        	// Performs the same lookup as readVersionCode but returns versionName, which is also
        	// printed to standard output.
        	PackageName = ArkUtil.getContext().getPackageName();
            PackageInfo pkgInfo = ArkUtil.getContext().getPackageManager().getPackageInfo(PackageName, 0);

            System.out.println("Name" + pkgInfo.versionName);

            verName = pkgInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

            verName = "";
        }

        return verName;
    }
    
    /**
     * 判斷是否有網路
     *
     * @return boolean
     */  
    public static boolean readNetworkConnection(){
    	// Calls getNetWorkType anew for each comparison, up to six times. The result is true for
    	// any value except NETWORKTYPE_INVALID, so a connected network of an unrecognized type
    	// counts as disconnected.
    	return getNetWorkType().equals(NETWORKTYPE_WIFI) 
    			|| getNetWorkType().equals(NETWORKTYPE_2G)
    			|| getNetWorkType().equals(NETWORKTYPE_3G)
    			|| getNetWorkType().equals(NETWORKTYPE_4G)
    			|| getNetWorkType().equals(NETWORKTYPE_UNKNOW)
    			|| getNetWorkType().equals(NETWORKTYPE_LAN);
    } 
        
    /**
     * Holds the registered receiver so a later disable call can unregister it. It is null while no
     * listener is registered through this class.
     */
    static BroadcastReceiver connectivityReceiver;  

    /**
     * This inner class needs an enclosing instance, so registerNetworkListener, which creates it,
     * is an instance method reached through instance(). Each connectivity broadcast reports
     * NetworkAvailable to native code.
     */
    public class ConnectivityBroadcastReceiver extends BroadcastReceiver {  
        public void onReceive(Context context, Intent intent) {
        	networkStateListener(NetworkAvailable());
        }  
    } 
    
    /**
     * 設定是否註冊NetworkListener
     *
     * @param bNetworkEnabled 是否註冊
     */
    public void registerNetworkListener(boolean bNetworkEnabled){
		// Registration errors are only printed. Disabling unregisters the receiver and clears the
		// field, so a second disable does nothing.
		if (bNetworkEnabled) {
			try {
				connectivityReceiver = new ConnectivityBroadcastReceiver();    
				IntentFilter intentFilter = new IntentFilter();    
				intentFilter.addAction(
				ConnectivityManager.CONNECTIVITY_ACTION);    
				m_context.registerReceiver(connectivityReceiver, intentFilter);   
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (connectivityReceiver != null) {
			m_context.unregisterReceiver(connectivityReceiver);
			connectivityReceiver = null;
		}
    }
    
    
}
