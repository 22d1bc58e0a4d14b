/*
 * Shows the volunteer user center. On creation it reads the cached login files through fileutil to
 * fill in the name, number and head portrait. When no name is cached, it instead wipes the cache
 * and sends the user to the login screen. A list built by getItems and drawn by MySimpleAdapter
 * maps row positions to screens in the click listener, so the list order and the switch cases must
 * change together. Several rows check the cached ID file before opening their screen, and the last
 * row opens a logout confirmation that clears preferences and cache files.
 */
package dbw.zyz.client.usercenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import dbw.zyz.client.R;
import dbw.zyz.client.config.BaseConfig;
import dbw.zyz.client.goodness.Zy_GoodNessActivity;
import dbw.zyz.client.more.More_About;
import dbw.zyz.client.server.ZhangZhenServer;
import dbw.zyz.client.serverutils.ZhangZhenServerImpl;
import dbw.zyz.client.serverutils.fileutil;
import dbw.zyz.client.user.LoginUserActivity;
import dbw.zyz.client.user.ModifyUserActivity;
import dbw.zyz.client.user.yijian.YiJianActivity;
import dbw.zyz.client.user.zs.CertCenterActivity;
import dbw.zyz.client.zymyevent.Zy_MyEventActivityV110;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("ResourceAsColor")
public class UserCenter_Activity extends Activity {

	/**
	 * 用户中心页面，包含各个为您服务的中心
	 */

	private ImageView iv_photo;
	private TextView tv_name;
	private TextView tv_zyzh;
	/**
	 * Relative paths handed to fileutil; these same four files are deleted both on a forced
	 * re-login and on logout.
	 */
	private String userInfo_flag = "/userInfo_ID.txt";
	private String userInfo_name = "/userInfo_Name.txt";
	private String userInfo_headportrait = "/userInfo_headportrait.txt";
	private String userInfo_zyzbh = "/userInfo_BianHao.txt";
	private boolean flag = true;
	public static UserCenter_Activity _instance = null;

	/**
	 * Name of the SharedPreferences file that logout clears completely.
	 */
	public static final String SETTING_Infos = "login";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_center);

		// InitInfo may start the login screen and call finish, yet the rest of onCreate still runs
		// and builds the list.
		InitInfo();
		ImageView imageview = (ImageView) findViewById(R.id.imageViewBack);
		imageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserCenter_Activity.this.finish();
			}
		});

		ListView listview = (ListView) findViewById(R.id.listView1);

		ArrayList<HashMap<String, Object>> items = getItems();
		// Keys and view ids pair up by index: the value under "img" goes to R.id.imtitile and the
		// value under "title" goes to R.id.tvtitle.
		MySimpleAdapter adapter = new MySimpleAdapter(this, items, R.layout.user_center_item, new String[] { "img", "title" },
				new int[] { R.id.imtitile, R.id.tvtitle });
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String sfz = "";
				String userInfo_shenfenzheng = "/userInfo_ID.txt";
				// Positions follow the getItems order: 1 certificates, 2 good deeds, 3 my events,
				// 4 volunteer feedback, 6 info edit, 7 suggestions, 9 about, 10 logout; 0, 5 and 8
				// are spacer rows and fall to default.
				switch (position) {
				case 1:
					Intent intent = new Intent(UserCenter_Activity.this, CertCenterActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

					break;

				case 2:
					// The cached ID file acts as the logged-in check; if reading throws, sfz stays
					// empty and the login screen opens instead.
					try {
						sfz = fileutil.ReadFile(userInfo_shenfenzheng);
					} catch (Exception e) {
					}
					if (sfz.length() != 0) {
						Intent intent1 = new Intent(UserCenter_Activity.this, Zy_GoodNessActivity.class);
						startActivity(intent1);
					} else {

						Intent intent1 = new Intent(UserCenter_Activity.this, LoginUserActivity.class);
						startActivity(intent1);

					}

					break;
				case 3:
					try {
						sfz = fileutil.ReadFile(userInfo_shenfenzheng);
					} catch (Exception e) {
					}
					if (sfz.length() != 0) {
						Intent intent2 = new Intent(UserCenter_Activity.this, Zy_MyEventActivityV110.class);
						startActivity(intent2);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					} else {

						Intent intent2 = new Intent(UserCenter_Activity.this, LoginUserActivity.class);
						startActivity(intent2);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

					}

					break;

				case 4:

					try {
						sfz = fileutil.ReadFile(userInfo_shenfenzheng);
					} catch (Exception e) {
					}
					if (sfz.length() != 0) {
						Intent intent3 = new Intent(UserCenter_Activity.this, UserCenter_ZYHK.class);
						startActivity(intent3);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					} else {

						Intent intent4 = new Intent(UserCenter_Activity.this, LoginUserActivity.class);
						startActivity(intent4);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

					}
					break;

				case 6:
					// The static field is only assigned here, just before the edit screen opens
					// with request code 0; onDestroy clears it.
					_instance = UserCenter_Activity.this;
					Intent intent5 = new Intent();
					intent5.setClass(UserCenter_Activity.this, ModifyUserActivity.class);
					intent5.putExtra("Info", "");
					startActivityForResult(intent5, 0);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					break;

				case 7:
					Intent intent6 = new Intent(UserCenter_Activity.this, YiJianActivity.class);
					startActivity(intent6);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					break;

				case 9:

					Intent intent7 = new Intent(UserCenter_Activity.this, More_About.class);
					startActivity(intent7);

					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					break;
				case 10:

					SheZhiInfoListener();

					break;

				default:
					break;
				}
			}
		});

	}

	/**
	 * Runs before the list is set up, so the three views must exist in R.layout.user_center.
	 */
	private void InitInfo() {
		iv_photo = (ImageView) findViewById(R.id.ivphoto);
		tv_name = (TextView) findViewById(R.id.tvname);
		tv_zyzh = (TextView) findViewById(R.id.tvzyzh);
		String username = fileutil.ReadFile(userInfo_name);
		// An empty cached name is treated as a login that must be redone: every cached user file,
		// the temp image and three cached list directories are removed before the login screen
		// opens.
		if (username.length() == 0) {

			Toast.makeText(UserCenter_Activity.this, "正在验证您的信息!请稍等...", Toast.LENGTH_SHORT).show();
			flag = false;
			fileutil.DeleteFile(userInfo_flag);
			fileutil.DeleteFile(userInfo_name);
			fileutil.DeleteFile(userInfo_zyzbh);
			fileutil.DeleteFile(userInfo_headportrait);
			fileutil.DeleteFile("/temp.jpg");
			ZhangZhenServer zzs = new ZhangZhenServerImpl();
			zzs.DeleteDicAllFiles(BaseConfig.zyzgn_list_body_newslist);
			zzs.DeleteDicAllFiles(BaseConfig.zyzhd_list_body_newslist + "/");
			zzs.DeleteDicAllFiles(BaseConfig.zyzmyhd_list_body_newslist + "/");

			Toast.makeText(UserCenter_Activity.this, "由于用户中心升级，为了您的信息安全，需要您重新登录!敬请谅解!", Toast.LENGTH_LONG).show();
			Intent intent = new Intent(UserCenter_Activity.this, LoginUserActivity.class);
			startActivity(intent);
			// Finishing removes this screen from the back stack, so Back from the login screen
			// does not return to an unfilled center.
			finish();

			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

		} else {
			flag = true;
			tv_name.setText(username);
			tv_zyzh.setText(fileutil.ReadFile(userInfo_zyzbh));

			// The stored portrait equal to the fixed literal below means no picture, and the
			// built-in drawable is shown; any other value is fetched as a URL.
			String headportrait = fileutil.ReadFile(userInfo_headportrait);
			if (headportrait.equals("http://site.example无")) {
				iv_photo.setBackgroundResource(R.drawable.nopic);

			} else {
				// getHttpBitmap blocks until the download ends and returns null on any failure,
				// which leaves the ImageView without an image.
				Bitmap bmp = getHttpBitmap(headportrait);
				iv_photo.setImageBitmap(bmp);
			}

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The comparison keeps an older instance being destroyed from clearing a reference that a
		// newer instance has since set.
		if (_instance == this) {
			_instance = null;
		}
	}

	/**
	 * Builds 11 rows. The rows at positions 0, 5 and 8 repeat a neighbour but are never drawn with
	 * their content, because getView replaces them with spacers; they keep the later positions
	 * aligned with the switch cases.
	 */
	private ArrayList<HashMap<String, Object>> getItems() {
		ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();

		HashMap<String, Object> map1 = new HashMap<String, Object>();
		map1.put("img", R.drawable.zhengshu);
		map1.put("title", "证书中心");
		items.add(map1);
		HashMap<String, Object> map12 = new HashMap<String, Object>();
		map12.put("img", R.drawable.zhengshu);
		map12.put("title", "证书中心");
		items.add(map12);
		HashMap<String, Object> map3 = new HashMap<String, Object>();
		map3.put("img", R.drawable.rxys_);
		map3.put("title", "日行一善");
		items.add(map3);
		HashMap<String, Object> map4 = new HashMap<String, Object>();
		map4.put("img", R.drawable.wdhd_);
		map4.put("title", "我的活动");
		items.add(map4);
		HashMap<String, Object> map11 = new HashMap<String, Object>();
		map11.put("img", R.drawable.zyhk);
		map11.put("title", "志愿回馈");
		items.add(map11);

		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("img", R.drawable.modify);
		maps.put("title", "信息修改");
		items.add(maps);

		HashMap<String, Object> maps2 = new HashMap<String, Object>();
		maps2.put("img", R.drawable.modify);
		maps2.put("title", "信息修改");
		items.add(maps2);

		HashMap<String, Object> map7 = new HashMap<String, Object>();
		map7.put("img", R.drawable.yijianfankui);
		map7.put("title", "意见反馈");
		items.add(map7);

		HashMap<String, Object> map81 = new HashMap<String, Object>();
		map81.put("img", R.drawable.zyzztp);
		map81.put("title", "关于我们");
		items.add(map81);

		HashMap<String, Object> map82 = new HashMap<String, Object>();
		map82.put("img", R.drawable.zyzztp);
		map82.put("title", "关于我们");
		items.add(map82);

		HashMap<String, Object> map9 = new HashMap<String, Object>();
		map9.put("img", R.drawable.loginout);
		map9.put("title", "退出登录");
		items.add(map9);

		return items;

	}

	/**
	 * Binds each map to a freshly inflated row by walking the parallel key and view-id arrays;
	 * getItem and getItemId return fixed values, since clicks are handled by position alone.
	 */
	public class MySimpleAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private ArrayList<HashMap<String, Object>> items;
		private int layoutID;// 每格item的布局ID
		private String[] flag;
		private int[] ItemIDs;

		// 构造器
		public MySimpleAdapter(Context context, ArrayList<HashMap<String, Object>> items, int layoutID, String[] flag, int[] ItemIDs) {
			mInflater = LayoutInflater.from(context);
			this.items = items;
			this.layoutID = layoutID;
			this.flag = flag;
			this.ItemIDs = ItemIDs;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// convertView is not reused, so a new row is inflated on every call.
			View itemView = mInflater.inflate(layoutID, null);

			// Spacer rows: a 15-pixel gray TextView replaces the inflated row, so these positions
			// show no icon or title.
			if (position == 0 || position == 5 || position == 8) {
				// 以下代码实现了列表项之间的灰色间隔
				TextView textView = new TextView(UserCenter_Activity.this);
				textView.setText("");
				textView.setHeight(15);
				textView.setBackgroundResource(R.color.gray);
				return textView;

			}

			else {
				// Example for position 1: i=0 puts R.drawable.zhengshu into the ImageView
				// imtitile, then i=1 puts "证书中心" into tvtitle. The ImageView test comes first, and
				// a view that is neither type is left unchanged.
				for (int i = 0; i < flag.length; ++i) {

					if (itemView.findViewById(ItemIDs[i]) instanceof ImageView) {
						ImageView iv = (ImageView) itemView.findViewById(ItemIDs[i]);
						// The value is stored as an Integer resource id, so this cast must match
						// what getItems puts under "img".
						iv.setImageResource((Integer) items.get(position).get(flag[i]));
						itemView.setTag(iv);
					}

					else if (itemView.findViewById(ItemIDs[i]) instanceof TextView) {
						TextView tv = (TextView) itemView.findViewById(ItemIDs[i]);
						tv.setText((String) items.get(position).get(flag[i]));
						// The tag is overwritten on each pass and ends up holding the last view
						// bound.
						itemView.setTag(tv);
					}

					else {

						itemView.getTag();
					}
				}
			}

			return itemView;
		}

	}

	/**
	 * The positive button logs out; the negative button does nothing beyond letting the dialog
	 * dismiss.
	 */
	public void SheZhiInfoListener() {

		new AlertDialog.Builder(this).setTitle("确认注销当前用户").setPositiveButton("注销", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

				Intent intent = new Intent();

				// 清除所有登录信息

				SharedPreferences settings = getSharedPreferences(SETTING_Infos, Context.MODE_PRIVATE);
				try {
					// Closes the other user center screen through its static reference; a null
					// reference or any other error is swallowed so that logout continues.
					UserCenterActivity._instance.finish();
				} catch (Exception e) {
				}
				// Clearing removes every saved login setting before the cached files are deleted.
				settings.edit().clear().commit();
				fileutil.DeleteFile(userInfo_flag);
				fileutil.DeleteFile(userInfo_name);
				fileutil.DeleteFile(userInfo_zyzbh);
				fileutil.DeleteFile(userInfo_headportrait);
				fileutil.DeleteFile("/temp.jpg");
				ZhangZhenServer zzs = new ZhangZhenServerImpl();
				zzs.DeleteDicAllFiles(BaseConfig.zyzgn_list_body_newslist);
				zzs.DeleteDicAllFiles(BaseConfig.zyzhd_list_body_newslist + "/");
				zzs.DeleteDicAllFiles(BaseConfig.zyzmyhd_list_body_newslist + "/");

				try {
					// getParent returns null when this activity is not embedded in another, and
					// the resulting exception is swallowed; the empty intent only carries
					// RESULT_OK.
					getParent().setResult(Activity.RESULT_OK, intent);
				} catch (Exception e) {
				}

				UserCenter_Activity.this.finish();

			}

		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

			}

		}).show();
	}

	/**
	 * Returns null if the file is missing or cannot be decoded. The stream is closed after decoding.
	 */
	public static Bitmap getLoacalBitmap(String url) {
		Bitmap bitmap = null;
		try {
			FileInputStream fis = new FileInputStream(url);
			bitmap = BitmapFactory.decodeStream(fis);
			fis.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public Bitmap getHttpBitmap(String url) {
		URL myFileURL;
		Bitmap bitmap = null;
		try {
			// No read timeout is set, so only connecting is bounded by 6000 ms; a malformed URL, a
			// connect timeout or a read failure all end in the catch with bitmap still null.
			myFileURL = new URL(url);

			// 获得连接
			HttpURLConnection conn = (HttpURLConnection) myFileURL.openConnection();
			// 设置超时时间为6000毫秒
			conn.setConnectTimeout(6000);
			// 连接设置获得数据流
			conn.setDoInput(true);
			// 不使用缓存
			conn.setUseCaches(false);
			// 得到数据流
			InputStream is = conn.getInputStream();
			// 解析得到图片
			bitmap = BitmapFactory.decodeStream(is);
			// 关闭数据流
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bitmap;

	}
}
