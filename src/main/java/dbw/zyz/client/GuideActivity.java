/*
 * Shows three guide pages in a PageView and lets a tap on the last page end the guide. The ly
 * extra picks what ending means: "more" just closes, and "main" stores 1 through
 * More_GetParam.setGuide and opens ChannelTab. Back from the "main" entry reopens MainActivity
 * before closing.
 */
package dbw.zyz.client;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import dbw.zyz.client.config.BaseConfig;
import dbw.zyz.client.more.More_GetParam;
import dbw.zyz.client.serverutils.XmlRead;
import dbw.zyz.client.view.PageView;

public class GuideActivity extends Activity {
	private String me = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		
		// Expected to be "more" or "main"; any other value makes the last page's tap do nothing.
		me = getIntent().getStringExtra("ly");
		
		PageView pv = (PageView) findViewById(R.id.guide_list_body);
		// The first page keeps the layout's own background, and the next two replace it.
		View v1 = View.inflate(this, R.layout.guid_item, null);
		pv.addView(v1);
		
		View v2 = View.inflate(this, R.layout.guid_item, null);
		v2.setBackgroundResource(R.drawable.dbwapp_index2);
		pv.addView(v2);
		
		View v3 = View.inflate(this, R.layout.guid_item, null);
		v3.setBackgroundResource(R.drawable.dbwapp_index3);
		v3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (me.equals("more")) {
					finish();
				} else if (me.equals("main")) {
					// Saved before ChannelTab is started, so the value is written even if the user
					// leaves right after.
					More_GetParam.setGuide(1,new XmlRead(BaseConfig.more_set_xml));
					
					Intent intent = new Intent();
					intent.setClass(GuideActivity.this, ChannelTab.class);
					startActivity(intent);

					finish();
				}
			}
		});
		pv.addView(v3);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
           // Only the "main" entry reopens MainActivity; both entries then finish, and the key
           // still goes on to super.
           if(me.equals("main")){
        	   Intent resultIntent =new Intent(this, MainActivity.class);  
               startActivity(resultIntent);  
           }
           finish();
        }
		return super.onKeyDown(keyCode, event);
	}

}
