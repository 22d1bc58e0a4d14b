/*
 * Shows the volunteer feedback web page in a WebView, with a back button that closes the screen.
 */
package dbw.zyz.client.usercenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import dbw.zyz.client.R;
import dbw.zyz.client.config.BaseConfig;

public class UserCenter_ZYHK extends Activity
{
	 /**
	 * 志愿回馈页面
	 */
		private WebView webview;
		private ImageButton btn_sx_fh;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.user_zyfh);
			
		
			webview=(WebView)findViewById(R.id.webView1);
			
			btn_sx_fh=(ImageButton)findViewById(R.id.btn_sx_fh);
			
			btn_sx_fh.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			

			// The address is BaseConfig.serverUrl followed directly by BaseConfig.zyhk, with no
			// separator added between them.
			webview.loadUrl(BaseConfig.serverUrl+BaseConfig.zyhk);
		
		}
	

}
