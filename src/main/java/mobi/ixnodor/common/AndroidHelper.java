/*
 * Reports whether the device has an active network that is also available, and returns false when
 * there is no active network at all.
 */
package mobi.ixnodor.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AndroidHelper {
	public static boolean isNetworkConnected(Context context){
		ConnectivityManager cm =(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE); // 获取网络服务 
		NetworkInfo info = cm.getActiveNetworkInfo();    // 获取活动网络连接信息 
		if(info!=null) 
			return info.isAvailable();
		else
			return false;
			
	}
}
