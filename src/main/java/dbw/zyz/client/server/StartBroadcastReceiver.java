/*
 * When the device finishes booting, sets the app's data path and starts TService if the saved
 * sendmessage setting is 1.
 */
package dbw.zyz.client.server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dbw.zyz.client.config.BaseConfig;
import dbw.zyz.client.more.More_GetParam;
import dbw.zyz.client.serverutils.XmlRead;

public class StartBroadcastReceiver extends BroadcastReceiver {

	private static final String ACTION = "android.intent.action.BOOT_COMPLETED";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		//初始化常量
		BaseConfig.PATH = context.getFilesDir().getPath().replace("/files", "")+"/.dbwzyzclient";
		String action = intent.getAction();
		if (action.equals(ACTION)) {
			XmlRead xr = new XmlRead(BaseConfig.more_set_xml);
			if (More_GetParam.getSendmessage(xr)==1) {				
				Intent _intent = new Intent("android.intent.action.RUN");
				_intent.setClass(context, TService.class);
				context.startService(_intent);
			}
		}
	}
}
