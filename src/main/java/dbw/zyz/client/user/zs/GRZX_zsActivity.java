/*
 * Shows the user's volunteer certificate image and a second "ewm" image, both for the ID read from
 * a local file. On creation, an AsyncTask reads the cached certificate XML, fetches it again when
 * the cache is empty or when getAPNType returns 2, parses it, and loads the image through
 * server.getImage. It also posts runnable to the main-thread handler. That runnable reads a Picurl
 * attribute from the server's XML, and BuidImp downloads that picture into the local picture
 * folder; when there is no network, it uses a saved file instead. Tapping the certificate slides
 * two menus in or out together, and the refresh button reloads the certificate with flag "1".
 */
package dbw.zyz.client.user.zs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import dbw.zyz.client.R;
import dbw.zyz.client.config.BaseConfig;
import dbw.zyz.client.server.ZhangZhenServer;
import dbw.zyz.client.serverutils.ZhangZhenServerImpl;
import dbw.zyz.client.serverutils.connectionserver;
import dbw.zyz.client.serverutils.fileutil;
import dbw.zyz.client.ts.TS_Activity;
import dbw.zyz.client.user.zs.server.YHZS_server;
import dbw.zyz.client.user.zs.server.impl.YHZS_serverImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

//个人中心志愿者证书
public class GRZX_zsActivity extends TS_Activity {

	private ImageView iv_zs;
	private ImageView iv_ewm;
	private ImageView btn_sx_zs;
	private ImageButton btn_sx_fh;
	private File cache;
	private String userID;
	private String pics;
	
	/**
	 * Sent as the empty parameter list for every certificate POST.
	 */
	private String[] strzu=new String[]{};
	private ZhangZhenServer server = new ZhangZhenServerImpl();
	private String path = BaseConfig.serverUrl + BaseConfig.yhzs;
	private String path2 = BaseConfig.serverUrl + BaseConfig.yhewm;
	private String userInfo_shenfenzheng = "/userInfo_ID.txt";
	/**
	 * init fills both sfz and userID with the contents of the ID file.
	 */
	private String sfz = "";
	private YHZS_server yhzsService = new YHZS_serverImpl();
	private Handler handler=new Handler();
	
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Drops any other queued copy of this runnable, so a refresh that posts it while one
			// is still pending loads the image only once.
			handler.removeCallbacks(this);
			if (connectionserver.isNetworkAvailable(getApplicationContext())) {
				// The reply "er" is treated as a failed request and leaves the image unchanged.
				String b = connectionserver.sendPostRequest(getApplicationContext(), null, BaseConfig.yhewm+userID, "");
				if (!b.equals("er")) {
					fileutil.ReadXml(b, new fileutil.XmlCallback() {
						
						@Override
						public void XmlStartTag(XmlPullParser myParser) {
							if ("ewm".equals(myParser.getName())) {
								pics = myParser.getAttributeValue("", "Picurl");
								if (!pics.equals("")) {
									handler.post(new Runnable() {
										@Override
										public void run() {
											// Flag 2 makes BuidImp show an existing local copy
											// instead of downloading it again.
											BuidImp(iv_ewm,pics, 2);
										}
									});
								}
							}
						}
						
						@Override
						public void XmlStartDocument() {
						}
						
						@Override
						public void XmlEndTag() {

						}
						
						@Override
						public void XmlEndDocument() {

						}
					});
				}
			}else{
				// When offline, the file looked for is userID + "_ewm.jpg". If it is missing, the
				// image view is hidden.
				String local_img=BaseConfig.PATH+BaseConfig.pic_zs+"/"+userID+"_ewm.jpg";
				File fl = new File(local_img);
				if (fl.exists()) {
					Bitmap d = BitmapFactory.decodeFile(local_img);
					iv_ewm.setImageBitmap(d);
				}else {
					iv_ewm.setVisibility(View.GONE);
				}
			}
		};
	};
	
	/**
	 * Stores the picture under the last segment of the URL, including its slash. For example,
	 * ".../a/b.jpg" becomes PATH + pic_zs + "/b.jpg". With flag 2 an existing file is only
	 * displayed; any other flag deletes it and downloads a new copy.
	 */
	private void BuidImp(ImageView iv,String src, int flag) {
		String local_img = BaseConfig.PATH 
				+ BaseConfig.pic_zs 
				+ src.substring(src.lastIndexOf("/"));
		File fl = new File(local_img);
		if (fl.exists()) {
			if (flag == 2) {
				Bitmap d = BitmapFactory.decodeFile(local_img);
				iv.setImageBitmap(d);
				return;
			} else {
				fl.delete();
			}
		}
		HttpURLConnection con =null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			con = connectionserver.downFileConnection(src);
			if (con != null) {
				is = con.getInputStream();
				int size = con.getContentLength();
				int curSize = 0;
				// Copies the response body into the file in chunks of 1024 bytes.
				fos = new FileOutputStream(local_img);
				byte[] buf = new byte[1024];
				int numread;
				while ((numread = is.read(buf)) != -1) {
					fos.write(buf, 0, numread);
					curSize += numread;
				}
				fos.close();
				is.close();
				// The file now exists, so this second call only displays it and the recursion
				// stops after one level. If the download fails, nothing is shown and the partial
				// file is deleted, so the next load fetches it again.
				BuidImp(iv,src, 2);
			}
		} catch (Exception e) {
			fl.delete();
			return;
		}finally{
			// Closes the streams here as well, so they are released when an exception skips the
			// closes inside the try.
			try {
				if (fos != null) {
					fos.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
			}
			if (con != null) {
				con.disconnect();
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zyzzs);
		init();
		zhuyunxing();
	}
	
	private void init() {
		iv_zs = (ImageView) findViewById(R.id.iv_zs);
		iv_ewm = (ImageView) findViewById(R.id.ewm);
		btn_sx_zs = (ImageView) findViewById(R.id.btn_sx_zs);
		sfz = fileutil.ReadFile(userInfo_shenfenzheng);
		userID = sfz;
		cache = new File(BaseConfig.PATH + BaseConfig.pic_zs);
		btn_sx_fh = (ImageButton) findViewById(R.id.btn_sx_fh);
		
		menu1 = (LinearLayout)findViewById(R.id.menu);
		// showAction1 slides menu1 down from one full height above its place, and hideAction1
		// slides it back up. menu2 uses the same movement from below.
		showAction1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,  
                        Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0.0f);   
        showAction1.setDuration(500);
        hideAction1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,  
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1);   
        hideAction1.setDuration(500);
        menuShowed = false;
        // Both menus start hidden, to match menuShowed being false.
        menu1.setVisibility(View.GONE);
		
		menu2 = (LinearLayout) findViewById(R.id.menu2);
        showAction2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,  
        		Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0.0f);   
        showAction2.setDuration(500);
        hideAction2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,  
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1);   
        hideAction2.setDuration(500);
        menu2.setVisibility(View.GONE);
	}

	private void zhuyunxing() {
		// The third argument becomes the flag passed to getImage: "0" for the first load, "1" for
		// a refresh.
		asyncImageLoad(iv_zs, path, "0");
		btn_sx_zs.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Shows a placeholder while the refresh runs. If that load returns null, the
				// placeholder stays.
				iv_zs.setImageResource(R.drawable.hc_shax);
				asyncImageLoad(iv_zs, path, "1");
			}
		});
		btn_sx_fh.setOnClickListener(new Back_button());
		
		iv_zs.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// menuShowed tracks both menus, which always toggle together.
				if(menuShowed){
	                menuShowed = false;
	                menu1.startAnimation(hideAction1);
	                menu1.setVisibility(View.GONE);
	                menu2.startAnimation(hideAction2);
	                menu2.setVisibility(View.GONE);
	            } else {
	                menuShowed = true;
	                menu1.startAnimation(showAction1);
	                menu1.setVisibility(View.VISIBLE);
	                menu2.startAnimation(showAction2);
	                menu2.setVisibility(View.VISIBLE);
	            }
			}
		});
	}

	private void asyncImageLoad(ImageView imageView, String path, String flag) {
		AsyncImageTask asyncImageTask = new AsyncImageTask(imageView);
		asyncImageTask.execute(path, flag);
	}

	/**
	 * params[0] is a URL prefix to which the ID is appended, and params[1] is the flag passed on
	 * to getImage.
	 */
	private final class AsyncImageTask extends AsyncTask<String, Integer, Uri> {
		private ImageView imageView;

		public AsyncImageTask(ImageView imageView) {
			this.imageView = imageView;
		}
		
		@Override
		protected Uri doInBackground(String... params) {
			try {
				List<String[]> ls = new ArrayList<String[]>();
				// The cache file name is yhzsxml with "{0}" replaced by the ID.
				String str = server.readFile(BaseConfig.pic_zs + BaseConfig.yhzsxml.replace("{0}", sfz + ""));
				// Loads the second image on the main thread alongside the certificate.
				handler.post(runnable);
				// With an empty cache, the XML is fetched unless getAPNType returns -1, and the
				// result is written even if it is still empty. With a cache present, it is fetched
				// again only when getAPNType returns 2.
				if (str.length() == 0) {
					if (server.getAPNType(GRZX_zsActivity.this) != -1) {
						try {
							str = server.executeHttpPost(params[0] + sfz, strzu);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					server.writeFile(BaseConfig.pic_zs, BaseConfig.yhzsxml.replace("{0}", sfz + ""), str);
				} else {
					if (server.getAPNType(GRZX_zsActivity.this) == 2) {
						try {
							str = server.executeHttpPost(params[0] + sfz, strzu);
						} catch (Exception e) {
							e.printStackTrace();
						}
						server.writeFile(BaseConfig.pic_zs, BaseConfig.yhzsxml.replace("{0}", sfz + ""), str);
					}
				}
				// The second field of the first parsed entry is the image location. If parsing
				// returns no entries, get(0) throws, the catch logs it, and null is returned.
				ls=yhzsService.getWebServicePullXmlStringEntity(str);
				return server.getImage(ls.get(0)[1], cache, params[1]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Uri result) {
			// A null result leaves whatever the view already shows.
			if (result != null) {
				if (imageView != null)
					imageView.setImageURI(result);
			}
		}
	}
	
	
	private Animation showAction1,hideAction1,showAction2,hideAction2;
	
    /**
     * Set to false in init, when both menus are hidden. Both menus always toggle together.
     */
    boolean menuShowed;
    
    LinearLayout menu1,menu2;
}
