/*
 * Runs a sign-up screen that gathers account fields, four choices from local spinners, a
 * multi-select list of service organizations and a four-level region (city, district, street,
 * community). Each popup fetches its rows with an HTTP POST to BaseConfig.serverUrl plus a path
 * and parses the reply into String[] rows before it is shown, all inside the click handler that
 * opened it. The region popups chain: picking a row at one level stores its ID, clears the
 * lower-level IDs and opens the next level, and the community pick closes every open level at
 * once. Submit first checks the spinner positions and the organization string, then zhuceForm
 * collects every validation message, and only when none arose builds a URL-encoded request, posts
 * it and turns the returned id into a result message. State passes between these steps through
 * fields: the region IDs, sfwzu and the single popupWindow reference that each new popup
 * overwrites.
 */
package dbw.zyz.client.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import dbw.zyz.client.R;
import dbw.zyz.client.config.BaseConfig;
import dbw.zyz.client.server.ZhangZhenServer;
import dbw.zyz.client.serverutils.ZhangZhenServerImpl;
import dbw.zyz.client.user.webservice.Zy_UsersWebService;
import dbw.zyz.client.user.webservice.Zy_UsersWebServiceImpl;
import dbw.zyz.client.zyevent.Zy_EcentZuZhiAdapter;
import dbw.zyz.client.zyevent.webservice.Zy_EventWebService;
import dbw.zyz.client.zyevent.webservice.Zy_EventWebServiceImpl;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Activity for the sign-up form; it also listens to the agreement checkbox, though submit reads
 * the box's checked state directly.
 */
public class ZhuceUserActivity extends Activity implements
		OnCheckedChangeListener {
	// 注册控件
	private EditText zhuce_user, zhuce_pass, zhuce_passTwo, zhuce_shenfen,
			zhuce_phone, zhuce_name;
	private Spinner sprAnim;
	private CheckBox agree_btn;
	private Button zhuce_btn;
	/**
	 * Id from the last registration reply: above zero means success, and -1 to -6 pick specific
	 * error messages.
	 */
	int flag;
	/**
	 * Parsed reply of the last registration request, kept so zhuceForm can read its id and picture
	 * URL.
	 */
	private UserZhuCeUtil list;
	private ImageView zhuce_back, zhuce_agree;
	private TextView tx;// 协议

	Drawable mIconSearchDefault;
	Drawable mIconSearchClear;

	private LinearLayout aa, bb, bb_zz;
	private Button zzmm, xueli, quyu, zy, fwzz;
	private TextView zzmmE, xlE, zyE, zjtype;

	/**
	 * IDs taken from the hidden id column of the popup rows; submit reads only the four region
	 * IDs, which stay null until picked and are reset to null whenever a higher level changes.
	 */
	private String typeID, cityID, quID, jieID, shequID, xueliID, zyID,
			zzmmID;

	private LinearLayout moreHideBottomView;
	private RelativeLayout font_sizeView, input2;

	private ImageView more_imageView;
	private Button more_zhuce;
	private View font_sizeView_layout;

	private UserPopupWindow menuWindow;
	private Dialog dia1;
	/**
	 * Comma-joined names of the chosen service organizations, shown as the fwzz button text after
	 * OK.
	 */
	String sfwName = "";
	/**
	 * Comma-joined IDs of the chosen service organizations; empty means none chosen, which submit
	 * rejects, and it is handed to the list adapter each time the popup opens.
	 */
	String sfwzu = "";
	private String android_id;
	private Spinner spinnerworks;
	private Spinner spinnerpolitics;
	private Spinner sprxl;
	/**
	 * Performs every HTTP POST on this screen, both the popup lookups and the final registration.
	 */
	private ZhangZhenServer zzs = new ZhangZhenServerImpl();
	/**
	 * Parses the server replies for the lookup lists and for the registration result.
	 */
	private Zy_UsersWebService zews = new Zy_UsersWebServiceImpl();

	private RelativeLayout zhuce_lay;

	// 取得屏幕信息
	int screenWidth = 0;
	/**
	 * Screen size in pixels, read in onCreate; popups derive their width and height from it, so
	 * they must not be built before onCreate has run.
	 */
	int screenHeigh = 0;
	private Button login_Button;
	/**
	 * Shared by every popup: each show method replaces it, so a handler that calls
	 * popupWindow.dismiss() closes whichever popup was created last.
	 */
	private PopupWindow popupWindow;
	/**
	 * Empty parameter array passed with every lookup POST, so each request carries only what is in
	 * its URL.
	 */
	private String[] strzu = {};

	private RelativeLayout zt_d, zt_x, zt_z, zt_td;
	private ImageView zt_d_ck, zt_x_ck, zt_z_ck, zt_td_ck;
	private RelativeLayout[] zt_arr;
	private ImageView[] zt_arr_ck;

	/**
	 * Parser used only for the service-organization list.
	 */
	private Zy_EventWebService zewszz = new Zy_EventWebServiceImpl();

	/**
	 * Rebuilt from scratch on each OK in the service-organization popup; entries at the same index
	 * belong to the same organization.
	 */
	List<Integer> listItemID = new ArrayList<Integer>();
	List<String> listItemName = new ArrayList<String>();

	/**
	 * Only records the last value passed to showBottom.
	 */
	private boolean mShowBottom = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before init and findViewsZhuce, because both look up views in it.
		setContentView(R.layout.zhuce_user1);
		DisplayMetrics dm = new DisplayMetrics();
		// Fills dm with the display size, giving the pixel values the popup sizes are computed
		// from.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeigh = dm.heightPixels;
		init();
		findViewsZhuce();

	}

	/**
	 * Fills the four spinners from string-array resources and selects position 0 in each; submit
	 * treats position 0 as nothing chosen.
	 */
	private void init() {
		// 获得证件类型
		sprAnim = (Spinner) findViewById(R.id.spinner1);
		String[] ls = getResources().getStringArray(R.array.credentials_xml);
		List<String> list = new ArrayList<String>();
		int i;
		for (i = 0; i < ls.length; i++) {
			list.add(ls[i]);
		}
		ArrayAdapter<String> animType = new ArrayAdapter<String>(ZhuceUserActivity.this,
				android.R.layout.simple_spinner_item, list);
		animType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sprAnim.setAdapter(animType);
		// Position 0 is the placeholder entry; submit refuses to go on while any spinner is still
		// on it.
		sprAnim.setSelection(0);
		// 学历
		sprxl = (Spinner) findViewById(R.id.spinnerxueli);
		String[] lsxl = getResources().getStringArray(R.array.education_xml);
		List<String> listxl = new ArrayList<String>();
		for (i = 0; i < lsxl.length; i++) {
			listxl.add(lsxl[i]);
		}
		ArrayAdapter<String> animTypexl = new ArrayAdapter<String>(ZhuceUserActivity.this,
				android.R.layout.simple_spinner_item, listxl);
		animTypexl.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sprxl.setAdapter(animTypexl);
		sprxl.setSelection(0);
		// 政治面貌
		spinnerpolitics = (Spinner) findViewById(R.id.spinnerpolitics);
		String[] lszz = getResources().getStringArray(R.array.politics_xml);
		List<String> listzz = new ArrayList<String>();
		for (i = 0; i < lszz.length; i++) {
			listzz.add(lszz[i]);
		}
		ArrayAdapter<String> animTypezz = new ArrayAdapter<String>(ZhuceUserActivity.this,
				android.R.layout.simple_spinner_item, listzz);
		animTypezz.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerpolitics.setAdapter(animTypezz);
		spinnerpolitics.setSelection(0);
		// 职业
		spinnerworks = (Spinner) findViewById(R.id.spinnerworks);
		String[] lswk = getResources().getStringArray(R.array.works1_xml);
		List<String> listwk = new ArrayList<String>();
		for (i = 0; i < lswk.length; i++) {
			listwk.add(lswk[i]);
		}
		ArrayAdapter<String> animTypewk = new ArrayAdapter<String>(ZhuceUserActivity.this,
				android.R.layout.simple_spinner_item, listwk);
		animTypewk.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerworks.setAdapter(animTypewk);
		spinnerworks.setSelection(0);

	}

	/**
	 * 控件初始化
	 */
	private void findViewsZhuce() {
		zhuce_user = (EditText) findViewById(R.id.zhuce_user);
		zhuce_pass = (EditText) findViewById(R.id.zhuce_password);
		zhuce_name = (EditText) findViewById(R.id.zhuce_name);
		// This field is the confirmation field: zhuceForm requires its stripped text to equal the
		// stripped password.
		zhuce_passTwo = (EditText) findViewById(R.id.zhuce_search);
		zhuce_shenfen = (EditText) findViewById(R.id.zhuce_sfz);
		zhuce_phone = (EditText) findViewById(R.id.zhuce_phone);

		zhuce_btn = (Button) findViewById(R.id.zhuce_btn);
		agree_btn = (CheckBox) findViewById(R.id.agree_btn);
		zhuce_agree = (ImageView) findViewById(R.id.xieyi_agree);
		tx = (TextView) findViewById(R.id.xieyi);

		zzmm = (Button) findViewById(R.id.zzmm);
		xueli = (Button) findViewById(R.id.xueli);
		quyu = (Button) findViewById(R.id.quyu);
		zy = (Button) findViewById(R.id.zy);
		fwzz = (Button) findViewById(R.id.fwzz);
		// Each selector button opens its own popup anchored below that button.
		fwzz.setOnClickListener(getfwzz);

		zjtype = (TextView) findViewById(R.id.zjtype);
		zzmm.setOnClickListener(getZZmm);
		zy.setOnClickListener(getZy);
		xueli.setOnClickListener(getXueli);
		quyu.setOnClickListener(getQuyu);
		tx.setOnClickListener(zhuceAgreeListener);
		zhuce_btn.setOnClickListener(ZhuceSubmitListener);
		// The callback is empty, so checking the box has no immediate effect; only submit looks at
		// it.
		agree_btn.setOnCheckedChangeListener(this);

		moreHideBottomView = (LinearLayout) findViewById(R.id.morehidebottom);
		aa = (LinearLayout) findViewById(R.id.aa);
		bb = (LinearLayout) findViewById(R.id.bb);
		more_imageView = (ImageView) findViewById(R.id.more_image);

		// Tapping the ID-type label opens the server-driven type popup.
		zjtype.setOnClickListener(getType);
		// 下拉
		input2 = (RelativeLayout) findViewById(R.id.input2);

		// Tapping this row shows or hides the optional section and swaps its arrow image.
		input2.setOnClickListener(updatevisible);

	}


	/**
	 * 选择 证件类型
	 */
	private void showzjTypePopupWindow(int xoff, int yoff) {
		// Starts as an empty list, so if the POST or parsing throws, the popup still opens but
		// shows no rows.
		List<String[]> ls = new ArrayList<String[]>();
		try {
			String a = zzs.executeHttpPost(BaseConfig.serverUrl
					+ BaseConfig.type, strzu);
			ls = zews.getWebServicePullXmlStringTypeUtil(a);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Each parsed row is a String[]; the adapter lays it out into views that carry an id text
		// and a label text.
		Zy_EcentZuZhiAdapter adapter = new Zy_EcentZuZhiAdapter(ls,
				ZhuceUserActivity.this);
		ListView listview = new ListView(ZhuceUserActivity.this);
		listview.setBackgroundResource(R.drawable.paopaobg_2);
		listview.setAdapter(adapter);
		listview.setDivider(null);
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row's id and label are read back from its views rather than from the list
				// data.
				TextView tc_id = (TextView) view.findViewById(R.id.pop_tv_itemid);
				TextView pop_tv_item = (TextView) view.findViewById(R.id.pop_tv_item);
				// Only the id text is stored; the label is shown in a toast and is not written
				// onto any button.
				typeID = tc_id.getText().toString();
				String a = pop_tv_item.getText().toString();
				Toast.makeText(getApplicationContext(), a, 1000).show();
				// Closes the popup through the shared field, which at this point still holds this
				// window.
				popupWindow.dismiss();

			}
		});

		// 创建一个PopupWindow
		popupWindow = new PopupWindow(ZhuceUserActivity.this);
		// 设置PopupWindow的高度
		popupWindow.setHeight(500);
		// 设置PopupWindow的宽度
		popupWindow.setWidth(500);
		// A fully transparent background; giving the window a non-null background is what lets
		// taps outside it close it.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置PopupWindow的背景
		popupWindow.setBackgroundDrawable(dw);
		// 设置PopupWindow是否能响应外部点击事件
		popupWindow.setOutsideTouchable(true);
		// 设置PopupWindow是否能响应点击事件
		popupWindow.setFocusable(true);
		// The list view itself is the whole content of the window.
		popupWindow.setContentView(listview);
		// 第一个参数指定所在的view。后面的xpos和ypos是相对这个view的位置
		popupWindow.showAsDropDown(zjtype, xoff, yoff);
	}

	/**
	 * 政治面貌
	 */
	private void showZuZhiPopupWindowZZmm(int xoff, int yoff) {
		// Same flow as the ID-type popup, but it calls the political-status endpoint and stores
		// the picked id in zzmmID.
		List<String[]> ls = new ArrayList<String[]>();
		try {
			String a = zzs.executeHttpPost(
					BaseConfig.serverUrl + BaseConfig.zzmm, strzu);
			ls = zews.getWebServicePullXmlStringZZmmUtil(a);

		} catch (Exception e) {
			e.printStackTrace();
		}
		Zy_EcentZuZhiAdapter adapter = new Zy_EcentZuZhiAdapter(ls,
				ZhuceUserActivity.this);
		ListView listview = new ListView(ZhuceUserActivity.this);
		listview.setBackgroundResource(R.drawable.paopaobg_2);
		listview.setAdapter(adapter);
		listview.setDivider(null);
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TextView tc_id = (TextView) view.findViewById(R.id.pop_tv_itemid);
				TextView pop_tv_item = (TextView) view.findViewById(R.id.pop_tv_item);
				// Stored in zzmmID; submit sends the spinner position instead of this value.
				zzmmID = tc_id.getText().toString();
				String a = pop_tv_item.getText().toString();
				Toast.makeText(getApplicationContext(), a, 1000).show();
				popupWindow.dismiss();
			}
		});

		// 创建一个PopupWindow
		popupWindow = new PopupWindow(ZhuceUserActivity.this);
		// 设置PopupWindow的高度
		popupWindow.setHeight(500);
		// 设置PopupWindow的宽度
		popupWindow.setWidth(500);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置PopupWindow的背景
		popupWindow.setBackgroundDrawable(dw);
		// 设置PopupWindow是否能响应外部点击事件
		popupWindow.setOutsideTouchable(true);
		// 设置PopupWindow是否能响应点击事件
		popupWindow.setFocusable(true);
		popupWindow.setContentView(listview);
		// 第一个参数指定所在的view。后面的xpos和ypos是相对这个view的位置
		popupWindow.showAsDropDown(zzmm, xoff, yoff);
	}

	/**
	 * 服务组织
	 */
	private void showfuwu(int xoff, int yoff) {
		// Same fetch-and-parse step, but it uses the organization parser and the quyuzuzhi
		// endpoint.
		List<String[]> ls = new ArrayList<String[]>();
		try {
			String a = zzs.executeHttpPost(BaseConfig.serverUrl
					+ BaseConfig.quyuzuzhi, strzu);
			ls = zewszz.getWebServicePullXmlStringListZy_EventEntityzuzhi(a);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The adapter gets the current sfwzu string along with the rows, and its mChecked list is
		// what OK reads back.
		final ZuzhiAdapterCB adapter = new ZuzhiAdapterCB(ls, sfwzu,
				ZhuceUserActivity.this, true, "");
		// Inflated layout holding the list and the OK and cancel buttons, so this popup is sized
		// to the screen instead of a fixed 500 by 500.
		View vview = LayoutInflater.from(ZhuceUserActivity.this)
				.inflate(R.layout.user_sbzz, null);
		ListView listview = (ListView) vview.findViewById(R.id.listViewCB);

		listview.setAdapter(adapter);
		listview.setDivider(null);
		// 分割线被我去掉了

		popupWindow = new PopupWindow(ZhuceUserActivity.this);
		Button btn_quxiao = (Button) vview.findViewById(R.id.btn_qx012);
		btn_quxiao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		Button btn_ok = (Button) vview.findViewById(R.id.btn_ok012);
		btn_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cleared first so pressing OK again replaces the earlier choice instead of adding
				// to it.
				listItemID.clear();
				listItemName.clear();
				// Defaults for the case where nothing is checked: the button shows the prompt text
				// and sfwzu becomes empty, which submit rejects.
				sfwName = "选择服务组织";
				sfwzu = "";
				for (int i = 0; i < adapter.mChecked.size(); i++) {
					if (adapter.mChecked.get(i)) {
						// mChecked is indexed in step with adapter.ls. Column 1 holds the numeric
						// ID and column 0 the name. A non-numeric ID makes Integer.valueOf throw.
						listItemID.add(Integer.valueOf(adapter.ls.get(i)[1]));
						listItemName.add(adapter.ls.get(i)[0]);
					}
				}

				// Joins with commas and no trailing comma; checked rows with IDs 3 and 7 and names
				// A and B give sfwzu "3,7" and sfwName "A,B".
				if (listItemID.size() != 0) {
					StringBuilder sb = new StringBuilder();
					StringBuilder sb1 = new StringBuilder();
					for (int i = 0; i < listItemID.size(); i++) {
						if (i == listItemID.size() - 1) {
							sb.append(listItemID.get(i));
							sb1.append(listItemName.get(i));
						} else {
							sb.append(listItemID.get(i) + ",");
							sb1.append(listItemName.get(i) + ",");
						}
					}
					sfwName = sb1.toString();
					sfwzu = sb.toString();
					fwzz.setText(sfwName);
				} else {
					// Shown when no row is checked, after sfwName has been reset to the prompt.
					Toast.makeText(ZhuceUserActivity.this, "没有选中任何服务组织",
							200).show();
					fwzz.setText(sfwName);
				}
				popupWindow.dismiss();
			}
		});

		// Two thirds of the screen height, multiplied before dividing in integer arithmetic: a
		// height of 1000 gives 666.
		popupWindow.setHeight(screenHeigh * 2 / 3);
		popupWindow.setWidth(screenWidth);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置PopupWindow的背景
		popupWindow.setBackgroundDrawable(dw);
		// 设置PopupWindow是否能响应外部点击事件
		popupWindow.setOutsideTouchable(true);
		// 设置PopupWindow是否能响应点击事件
		popupWindow.setFocusable(true);
		popupWindow.setContentView(vview);
		// 第一个参数指定所在的view。后面的xpos和ypos是相对这个view的位置
		popupWindow.showAsDropDown(fwzz, xoff, yoff);
	}




	/**
	 * 职业
	 */
	private void showZuZhiPopupWindowZy(int xoff, int yoff) {
		// Occupation list from the zy endpoint; a tap stores the row id in zyID and closes the
		// popup.
		List<String[]> ls = new ArrayList<String[]>();
		try {
			String a = zzs.executeHttpPost(
					BaseConfig.serverUrl + BaseConfig.zy, strzu);
			ls = zews.getWebServicePullXmlStringZyUtil(a);

		} catch (Exception e) {
			e.printStackTrace();
		}
		Zy_EcentZuZhiAdapter adapter = new Zy_EcentZuZhiAdapter(ls,
				ZhuceUserActivity.this);
		ListView listview = new ListView(ZhuceUserActivity.this);
		listview.setBackgroundResource(R.drawable.paopaobg_2);
		listview.setAdapter(adapter);
		listview.setDivider(null);
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TextView tc_id = (TextView) view.findViewById(R.id.pop_tv_itemid);
				TextView pop_tv_item = (TextView) view.findViewById(R.id.pop_tv_item);
				zyID = tc_id.getText().toString();
				String a = pop_tv_item.getText().toString();
				Toast.makeText(getApplicationContext(), a, 1000).show();
				popupWindow.dismiss();
			}
		});

		// 创建一个PopupWindow
		popupWindow = new PopupWindow(ZhuceUserActivity.this);
		// 设置PopupWindow的高度
		popupWindow.setHeight(500);
		// 设置PopupWindow的宽度
		popupWindow.setWidth(500);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置PopupWindow的背景
		popupWindow.setBackgroundDrawable(dw);
		// 设置PopupWindow是否能响应外部点击事件
		popupWindow.setOutsideTouchable(true);
		// 设置PopupWindow是否能响应点击事件
		popupWindow.setFocusable(true);
		popupWindow.setContentView(listview);
		// 第一个参数指定所在的view。后面的xpos和ypos是相对这个view的位置
		popupWindow.showAsDropDown(zy, xoff, yoff);
	}

	/**
	 * 学历
	 */
	private void showZuZhiPopupWindowXl(int xoff, int yoff) {
		// Education list from the xueli endpoint; a tap stores the row id in xueliID and closes
		// the popup.
		List<String[]> ls = new ArrayList<String[]>();
		try {
			String a = zzs.executeHttpPost(BaseConfig.serverUrl
					+ BaseConfig.xueli, strzu);
			ls = zews.getWebServicePullXmlStringXueliUtil(a);

		} catch (Exception e) {
			e.printStackTrace();
		}
		Zy_EcentZuZhiAdapter adapter = new Zy_EcentZuZhiAdapter(ls,
				ZhuceUserActivity.this);
		ListView listview = new ListView(ZhuceUserActivity.this);
		listview.setBackgroundResource(R.drawable.paopaobg_2);
		listview.setAdapter(adapter);
		listview.setDivider(null);
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TextView tc_id = (TextView) view.findViewById(R.id.pop_tv_itemid);
				TextView pop_tv_item = (TextView) view.findViewById(R.id.pop_tv_item);
				xueliID = tc_id.getText().toString();
				String a = pop_tv_item.getText().toString();
				Toast.makeText(getApplicationContext(), a, 1000).show();
				popupWindow.dismiss();
			}
		});

		// 创建一个PopupWindow
		popupWindow = new PopupWindow(ZhuceUserActivity.this);
		// 设置PopupWindow的高度
		popupWindow.setHeight(500);
		// 设置PopupWindow的宽度
		popupWindow.setWidth(500);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置PopupWindow的背景
		popupWindow.setBackgroundDrawable(dw);
		// 设置PopupWindow是否能响应外部点击事件
		popupWindow.setOutsideTouchable(true);
		// 设置PopupWindow是否能响应点击事件
		popupWindow.setFocusable(true);
		popupWindow.setContentView(listview);
		// 第一个参数指定所在的view。后面的xpos和ypos是相对这个view的位置
		popupWindow.showAsDropDown(xueli, xoff, yoff);
	}

	/**
	 * 市
	 */
	private void showZuZhiPopupWindowCity(int xoff, int yoff) {
		// First level of the region chain; its list comes from the quyu1zuzhi endpoint and needs
		// no parent ID.
		List<String[]> ls = new ArrayList<String[]>();
		try {
			String a = zzs.executeHttpPost(BaseConfig.serverUrl
					+ BaseConfig.quyu1zuzhi, strzu);
			ls = zews.getWebServicePullXmlCityUtil(a);

		} catch (Exception e) {
			e.printStackTrace();
		}
		Zy_EcentZuZhiAdapter adapter = new Zy_EcentZuZhiAdapter(ls,
				ZhuceUserActivity.this);
		ListView listview = new ListView(ZhuceUserActivity.this);
		listview.setBackgroundResource(R.drawable.paopaobg_2);
		listview.setAdapter(adapter);
		listview.setDivider(null);
		// The window is created before the listener is attached, and the listener keeps this city
		// window, since the popupWindow field moves on to each lower level.
		final PopupWindow pao1 = popupWindow = new PopupWindow(ZhuceUserActivity.this);
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TextView tc_id = (TextView) view.findViewById(R.id.pop_tv_itemid);
				TextView pop_tv_item = (TextView) view.findViewById(R.id.pop_tv_item);
				// The city ID is stored even for a row whose id is "-1"; such a row opens no
				// district level.
				cityID = tc_id.getText().toString();
				// 换了市，下级要重选
				quID = jieID = shequID = null;
				// Only when the id text does not equal "-1" is the district level opened, passing
				// this city's ID and the window itself so later levels can close it.
				if (!tc_id.getText().equals("-1")) {
					showZuZhiPopupWindowQu(0, 0, tc_id.getText().toString(),
							pop_tv_item.getText().toString(), pao1);
				}
			}
		});

		// 设置PopupWindow的高度
		popupWindow.setHeight(screenHeigh * 2 / 3 - 80);
		// 设置PopupWindow的宽度
		popupWindow.setWidth(screenWidth);
		// The city window is 80 pixels shorter than the lower levels: with a 1920 pixel screen it
		// is 1200 high while the others are 1280.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置PopupWindow的背景
		popupWindow.setBackgroundDrawable(dw);
		// 设置PopupWindow是否能响应外部点击事件
		popupWindow.setOutsideTouchable(true);
		// 设置PopupWindow是否能响应点击事件
		popupWindow.setFocusable(true);
		// Every level is anchored below the region button, so each new level opens over the ones
		// before it.
		popupWindow.setContentView(listview);
		// 第一个参数指定所在的view。后面的xpos和ypos是相对这个view的位置
		popupWindow.showAsDropDown(quyu, xoff, yoff);
	}

	/**
	 * 区
	 */
	private void showZuZhiPopupWindowQu(int xoff, int yoff, String zzId,
			String name, PopupWindow pao1) {
		// The parent city ID is appended straight onto the quyu2zuzhi path to fetch only that
		// city's districts.
		List<String[]> ls = new ArrayList<String[]>();
		try {
			String a = zzs.executeHttpPost(BaseConfig.serverUrl
					+ BaseConfig.quyu2zuzhi + zzId, strzu);
			ls = zews.getWebServicePullXmlQuUtil(a);

		} catch (Exception e) {
			e.printStackTrace();
		}
		Zy_EcentZuZhiAdapter adapter = new Zy_EcentZuZhiAdapter(ls,
				ZhuceUserActivity.this);
		ListView listview = new ListView(ZhuceUserActivity.this);
		listview.setBackgroundResource(R.drawable.paopaobg_2);
		listview.setAdapter(adapter);
		listview.setDivider(null);
		// Assigned before the listener is built, so the listener receives this district window as
		// its second window.
		popupWindow = new PopupWindow(ZhuceUserActivity.this);
		listview.setOnItemClickListener(new showZuZhiPopupWindowQus(zzId,
				name, pao1, popupWindow));

		// 设置PopupWindow的高度
		popupWindow.setHeight(screenHeigh * 2 / 3);
		// 设置PopupWindow的宽度
		popupWindow.setWidth(screenWidth);
		ColorDrawable cd = new ColorDrawable(0x00000000);
		popupWindow.setBackgroundDrawable(cd);

		// 设置PopupWindow是否能响应外部点击事件
		popupWindow.setOutsideTouchable(true);
		// 设置PopupWindow是否能响应点击事件
		popupWindow.setFocusable(true);
		popupWindow.setContentView(listview);
		// 第一个参数指定所在的view。后面的xpos和ypos是相对这个view的位置
		popupWindow.showAsDropDown(quyu, xoff, yoff);
	}

	/**
	 * Click handler for a district row; it holds the city and district windows so the community
	 * level can close both.
	 */
	class showZuZhiPopupWindowQus implements OnItemClickListener {
		private String zzId;
		private String name;
		private PopupWindow pao1, pao2;

		public showZuZhiPopupWindowQus(String zzId, String name,
				PopupWindow pao1, PopupWindow pao2) {
			this.zzId = zzId;
			this.name = name;
			this.pao1 = pao1;
			this.pao2 = pao2;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			TextView tc_id = (TextView) view.findViewById(R.id.pop_tv_itemid);
			TextView pop_tv_item = (TextView) view.findViewById(R.id.pop_tv_item);
			// A new district clears street and community, so an older choice cannot be sent with
			// the new district.
			quID = tc_id.getText().toString();
			jieID = shequID = null;
			if (!tc_id.getText().equals("-1")) {
				// Passes both windows on so the next level can carry them further down.
				showZuZhiPopupWindowJie(0, 0, tc_id.getText().toString(),
						pop_tv_item.getText().toString(), pao1, pao2);
			}
		}
	}

	/**
	 * 街道
	 */
	private void showZuZhiPopupWindowJie(int xoff, int yoff, String zzId,
			String name, PopupWindow pao1, PopupWindow pao2) {
		// Street level: the district ID goes onto the quyu3zuzhi path, and the new window becomes
		// the third one carried down.
		List<String[]> ls = new ArrayList<String[]>();
		try {
			String a = zzs.executeHttpPost(BaseConfig.serverUrl
					+ BaseConfig.quyu3zuzhi + zzId, strzu);
			ls = zews.getWebServicePullXmlJieUtil(a);

		} catch (Exception e) {
			e.printStackTrace();
		}
		Zy_EcentZuZhiAdapter adapter = new Zy_EcentZuZhiAdapter(ls,
				ZhuceUserActivity.this);
		ListView listview = new ListView(ZhuceUserActivity.this);
		listview.setBackgroundResource(R.drawable.paopaobg_2);
		listview.setAdapter(adapter);
		listview.setDivider(null);
		popupWindow = new PopupWindow(ZhuceUserActivity.this);
		listview.setOnItemClickListener(new showZuZhiPopupWindowJies(zzId,
				name, pao1, pao2, popupWindow));

		popupWindow.setHeight(screenHeigh * 2 / 3);
		// 设置PopupWindow的宽度
		popupWindow.setWidth(screenWidth);
		ColorDrawable cd = new ColorDrawable(0x00000000);
		popupWindow.setBackgroundDrawable(cd);

		// 设置PopupWindow是否能响应外部点击事件
		popupWindow.setOutsideTouchable(true);
		// 设置PopupWindow是否能响应点击事件
		popupWindow.setFocusable(true);
		popupWindow.setContentView(listview);
		// 第一个参数指定所在的view。后面的xpos和ypos是相对这个view的位置
		popupWindow.showAsDropDown(quyu, xoff, yoff);
	}

	/**
	 * Click handler for a street row; it keeps the city, district and street windows.
	 */
	class showZuZhiPopupWindowJies implements OnItemClickListener {
		private String zzId;
		private String name;
		private PopupWindow pao1, pao2, pao3;

		public showZuZhiPopupWindowJies(String zzId, String name,
				PopupWindow pao1, PopupWindow pao2, PopupWindow pao3) {
			this.zzId = zzId;
			this.name = name;
			this.pao1 = pao1;
			this.pao2 = pao2;
			this.pao3 = pao3;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			TextView tc_id = (TextView) view.findViewById(R.id.pop_tv_itemid);
			TextView pop_tv_item = (TextView) view.findViewById(R.id.pop_tv_item);
			// A new street clears only the community ID.
			jieID = tc_id.getText().toString();
			shequID = null;
			if (!tc_id.getText().equals("-1")) {
				// The community window is offset 200 pixels right and 30 down from the region
				// button, unlike the earlier levels, which use no offset.
				showZuZhiPopupWindowSheQu(200, 30, tc_id.getText().toString(),
						pop_tv_item.getText().toString(), pao1, pao2, pao3);
			}
		}
	}

	/**
	 * 社区
	 */
	private void showZuZhiPopupWindowSheQu(int xoff, int yoff, String zzId,
			String name, PopupWindow pao1, PopupWindow pao2, PopupWindow pao3) {
		// Community level: the street ID goes onto the quyu4zuzhi path, and this window becomes
		// the fourth one passed to the row handler.
		List<String[]> ls = new ArrayList<String[]>();
		try {
			String a = zzs.executeHttpPost(BaseConfig.serverUrl
					+ BaseConfig.quyu4zuzhi + zzId, strzu);
			ls = zews.getWebServicePullXmlSheQuUtil(a);

		} catch (Exception e) {
			e.printStackTrace();
		}
		Zy_EcentZuZhiAdapter adapter = new Zy_EcentZuZhiAdapter(ls,
				ZhuceUserActivity.this);
		ListView listview = new ListView(ZhuceUserActivity.this);
		listview.setBackgroundResource(R.drawable.paopaobg_2);
		listview.setAdapter(adapter);
		listview.setDivider(null);
		popupWindow = new PopupWindow(ZhuceUserActivity.this);
		listview.setOnItemClickListener(new showZuZhiPopupWindowSheQus(zzId,
				name, pao1, pao2, pao3, popupWindow));

		popupWindow.setHeight(screenHeigh * 2 / 3);
		// 设置PopupWindow的宽度
		popupWindow.setWidth(screenWidth);
		ColorDrawable cd = new ColorDrawable(0x00000000);
		popupWindow.setBackgroundDrawable(cd);

		// 设置PopupWindow是否能响应外部点击事件
		popupWindow.setOutsideTouchable(true);
		// 设置PopupWindow是否能响应点击事件
		popupWindow.setFocusable(true);
		popupWindow.setContentView(listview);
		// 第一个参数指定所在的view。后面的xpos和ypos是相对这个view的位置
		popupWindow.showAsDropDown(quyu, xoff, yoff);
	}

	/**
	 * Click handler for a community row; picking a row here ends the region choice.
	 */
	class showZuZhiPopupWindowSheQus implements OnItemClickListener {
		private String zzId;
		private String name;
		private PopupWindow pao1, pao2, pao3, pao4;

		public showZuZhiPopupWindowSheQus(String zzId, String name,
				PopupWindow pao1, PopupWindow pao2, PopupWindow pao3,
				PopupWindow pao4) {
			this.zzId = zzId;
			this.name = name;
			this.pao1 = pao1;
			this.pao2 = pao2;
			this.pao3 = pao3;
			this.pao4 = pao4;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			TextView tc_id = (TextView) view.findViewById(R.id.pop_tv_itemid);
			TextView pop_tv_item = (TextView) view.findViewById(R.id.pop_tv_item);
			// Storing shequID completes the four region IDs zhuceForm requires.
			shequID = tc_id.getText().toString();
			// The region button shows only the community's label, not the full path.
			quyu.setText(pop_tv_item.getText());
			// Closes all four levels, innermost first, so no earlier level stays on screen.
			pao4.dismiss();
			pao3.dismiss();
			pao2.dismiss();
			pao1.dismiss();
		}
	}

	/**
	 * 注册提交按钮
	 */
	private OnClickListener ZhuceSubmitListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Raw field texts; sfz and phone are sent as typed, while the other four go through
			// replaceBlank.
			String user = zhuce_user.getText().toString();
			String pass = zhuce_pass.getText().toString();
			String sea = zhuce_passTwo.getText().toString();
			String nickname = zhuce_name.getText().toString();
			Boolean ischeck = agree_btn.isChecked();
			String sfz = zhuce_shenfen.getText().toString();
			String phone = zhuce_phone.getText().toString();
			// 去除空格
			String trueName = replaceBlank(user);
			String password = replaceBlank(pass);
			String search = replaceBlank(sea);
			String niname = replaceBlank(nickname);
			// These may still be null if the region chain was not finished; zhuceForm reports
			// that.
			String cID = cityID;
			String qid = quID;
			String jid = jieID;
			String sqid = shequID;
			String zzid = sfwzu;
			// Spinner positions, not server IDs, are what get sent; position 2 is sent as "2".
			String zid = String.valueOf(spinnerworks.getSelectedItemPosition());
			String xlid = String.valueOf(sprxl.getSelectedItemPosition());
			String zmid = String.valueOf(spinnerpolitics
					.getSelectedItemPosition());
			String tyid = String.valueOf(sprAnim.getSelectedItemPosition());
			// Only the first failing check shows a message; the others are checked only on later
			// taps.
			if (tyid.equals("0")) {
				Toast.makeText(ZhuceUserActivity.this, "请选择证件类型", Toast.LENGTH_SHORT).show();
			} else if (xlid.equals("0")) {
				Toast.makeText(ZhuceUserActivity.this, "请选择学历", Toast.LENGTH_SHORT).show();
			} else if (zmid.equals("0")) {
				Toast.makeText(ZhuceUserActivity.this, "请选择政治面貌", Toast.LENGTH_SHORT).show();
			} else if (zid.equals("0")) {
				Toast.makeText(ZhuceUserActivity.this, "请选择职业", Toast.LENGTH_SHORT).show();
			} else if (zzid.length() == 0 && zzid.split(",").length == 1) {
				Toast.makeText(ZhuceUserActivity.this, "请选择服务组织", Toast.LENGTH_SHORT).show();
			} else {

				// Reached only when every spinner is past position 0 and at least one organization
				// is chosen.
				zhuceForm(trueName, password, search, niname, ischeck, sfz,
						phone, cID, qid, jid, sqid, zid, xlid, zmid, tyid,
						zzid);
			}

		}
	};

	/**
	 * 数据有效性提示
	 */
	private void zhuceForm(String trueName, String password, String search,
			String niname, Boolean check, String sfz, String phone, String cid,
			String qid, String jid, String sqid, String zid, String xlid,
			String zmid, String tyid, String zzid) {

		// Collects one line per failed check, each ending in a newline, so all problems can be
		// shown in one toast.
		StringBuilder suggest = new StringBuilder();
		Log.d(this.toString(), "validate");
		// 没有城市id
		if (cid == null) {
			suggest.append(getText(R.string.suggust_cid) + "\n");
		}
		// 没有区id
		if (qid == null) {
			suggest.append(getText(R.string.suggust_qid) + "\n");
		}
		// 没有街道id
		if (jid == null) {
			suggest.append(getText(R.string.suggust_jid) + "\n");
		}
		// 没有社区id
		if (sqid == null) {
			suggest.append(getText(R.string.suggust_sqid) + "\n");
		}
		// 没有职业类别id
		if (zid == null) {
			suggest.append(getText(R.string.suggust_zy) + "\n");
		}

		// 没有学历id
		if (xlid == null) {
			suggest.append(getText(R.string.suggust_xl) + "\n");
		}
		// 没有政治面貌id
		if (zmid == null) {
			suggest.append(getText(R.string.suggust_zzmm) + "\n");
		}
		// 没有证件类型id
		if (tyid == null) {
			suggest.append(getText(R.string.suggust_type) + "\n");
		}

		/**
		 * 数据有效性判断与提示
		 */
		if (trueName.equals("")) {
			suggest.append(getText(R.string.suggust_userName) + "\n");
		}
		// 判断真实姓名是否太长
		if (trueName.length() > 9) {
			suggest.append(getText(R.string.suggust_userNameLength) + "\n");
		}
		// 密码不可为空
		if (password.equals("")) {
			// An empty password also fails the length check below, so it adds two messages.
			suggest.append(getText(R.string.suggust_passwordNotEmpty)
					+ "\n");
		}
		// 判断密码长度
		if (password.length() < 6 || password.length() > 17) {
			suggest.append(getText(R.string.suggust_passwordLength) + "\n");
		}
		// 判断昵称
		if (niname.length() < 1) {
			suggest.append(getText(R.string.suggust_nameNotEmpty) + "\n");
		}
		// 判断昵称过长
		if (niname.length() > 11) {
			suggest.append(getText(R.string.suggust_nameLength) + "\n");
		}
		// 协议没有同意
		if (!check) {
			suggest.append(getText(R.string.suggust_agreeNotEmpty) + "\n");
		}
		// 判断确认

		if (search.equals("")) {
			suggest.append(getText(R.string.suggust_searchNotEmpty) + "\n");
		}

		// Adds a message whenever the confirmation differs, including when only the confirmation
		// is empty.
		if (!search.equals(password)) {
			suggest.append(getText(R.string.suggust_searchNot) + "\n");
		}

		/**
		 * 如果存在错误数据
		 */
		if (suggest.length() > 0) {
			// Drops the final newline, so the toast ends on the last message.
			Toast.makeText(ZhuceUserActivity.this,
					suggest.subSequence(0, suggest.length() - 1),
					Toast.LENGTH_SHORT).show();
		}

		// 没有服务组织
		if (zzid.length() == 0 && zzid.split(",").length == 1) {
			Toast.makeText(ZhuceUserActivity.this, "请选择服务组织",
					Toast.LENGTH_SHORT).show();
		}

		/**
		 * 返回服务器注册结果
		 */
		if (search.equals(password) && check
				&& trueName.length() <= 9 && password.length() >= 6
				&& password.length() <= 17 && cid != null && qid != null
				&& jid != null && sqid != null && zmid != null && xlid != null
				&& zid != null && tyid != null && zzid != null) {
			// sfz and phone come from toString, so their null checks always pass here.
			if (trueName.length() >= 1 && trueName.length() <= 9
					&& password.length() >= 6 && niname.length() >= 1 && niname.length() <= 11
					&& password.length() <= 17
					&& niname != null
					&& sfz != null
					&& (phone != null && cid != null && qid != null
							&& jid != null && sqid != null && zmid != null
							&& xlid != null && zid != null && tyid != null)) {

				// Builds the GET-style URL that carries every value, and that URL is then sent by
				// POST.
				String path = getPath(trueName, password, niname, sfz, phone,
						cid, qid, jid, sqid, zid, zmid, tyid, xlid, zzid);
				// A local empty array that hides the field of the same name; the request carries
				// no separate parameters.
				String[] strzu = { };
				// Blocks until the server replies, then parses the id out of the reply.
				list = getWebService(path, strzu);
				// The id decides the outcome: any positive value means success, and -1 to -6 map
				// to specific messages.
				flag = list.getId();
				Log.d("aa", list.getPicUrl() + "");
				if (flag > 0) {
					Toast.makeText(
							getApplicationContext(),
							"注册成功！",
							Toast.LENGTH_LONG).show();
					// this is the enclosing Activity, so a successful registration closes the
					// sign-up screen.
					this.finish();
				} else if (flag == -1)
					Toast.makeText(
							getApplicationContext(),
							"昵称已存在",
							Toast.LENGTH_SHORT).show();
				else if (flag == -2)
					Toast.makeText(
							getApplicationContext(),
							"昵称过长",
							Toast.LENGTH_SHORT).show();
				else if (flag == -3)
					Toast.makeText(
							getApplicationContext(),
							"密码过短",
							Toast.LENGTH_SHORT).show();
				else if (flag == -4)
					Toast.makeText(
							getApplicationContext(),
							"密码过长",
							Toast.LENGTH_SHORT).show();
				else if (flag == -5) {
					Toast.makeText(
							getApplicationContext(),
							"用户名过长",
							Toast.LENGTH_SHORT).show();
				} else if (flag == -6) {
					Toast.makeText(
							getApplicationContext(),
							"身份证号码有误",
							Toast.LENGTH_SHORT).show();
				} else
					Toast.makeText(getApplicationContext(),
							"用户注册失败", Toast.LENGTH_SHORT)
							.show();
			}
		}
	}

	/**
	 * 服务器连接路径
	 */
	String getPath(String truename, String pass, String niname, String sfz,
			String phone, String cid, String qid, String jid, String sqid,
			String zid, String zmid, String typeid, String xlid, String zzid) {
		// Every value is URL-encoded; the nickname is appended right after BaseConfig.zhuce with
		// no name of its own, so that prefix decides how it is read.
		return BaseConfig.serverUrl + BaseConfig.zhuce
				+ encodeParam(niname) + "&password=" + encodeParam(pass)
				+ "&truename=" + encodeParam(truename)
				+ "&zzmm=" + encodeParam(zmid) + "&cityid=" + encodeParam(cid)
				+ "&quid=" + encodeParam(qid)
				+ "&jieid=" + encodeParam(jid) + "&shequid=" + encodeParam(sqid)
				+ "&xueli=" + encodeParam(xlid)
				+ "&zy=" + encodeParam(zid) + "&shenfenzheng=" + encodeParam(sfz)
				+ "&phone=" + encodeParam(phone)
				  + "&sftype="
				+ encodeParam(typeid) + "&zzid=" + encodeParam(zzid);
	}

	/**
	 * Encodes one query value; a null becomes the text "null" before encoding, and "a b&c" becomes
	 * "a+b%26c".
	 */
	private static String encodeParam(String value) {
		String text = String.valueOf(value);
		try {
			// UTF-8 is always supported by the platform, so the fallback to raw text is not
			// expected to run.
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}

	/**
	 * 服务端链接处理
	 */
	private UserZhuCeUtil getWebService(String path, String[] strzu) {
		// Starts with a default result, which is returned as is when the POST or the parsing
		// throws.
		UserZhuCeUtil entityXmls = new UserZhuCeUtil();
		try {
			String str = zzs.executeHttpPost(path, strzu);
			entityXmls = zews.getWebServicePullXmlZhuCeUtil(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entityXmls;
	}
    /**
     * 去除空格
     */
	public static String replaceBlank(String str) {
		// Null input gives an empty string, which the emptiness checks in zhuceForm then catch.
		String dest = "";
		if (str != null) {
			// The pattern matches every whitespace run, so replaceAll removes all spaces, tabs and
			// line breaks, not only those at the ends.
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}

	/**
	 * Back closes the screen; every other key gets the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			// Returning true marks the key as handled, so the default Back handling does not also
			// run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 协议复选框选择
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

	/**
	 * 返回按钮
	 */
	private OnClickListener zhuceBackListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	/**
	 * Each of these listeners opens its popup directly below its own button, with no offset.
	 */
	private OnClickListener getZZmm = new OnClickListener() {
		@Override
		public void onClick(View v) {
			showZuZhiPopupWindowZZmm(0, 0);
		}
	};

	private OnClickListener getXueli = new OnClickListener() {
		@Override
		public void onClick(View v) {
			showZuZhiPopupWindowXl(0, 0);
		}
	};

	private OnClickListener getZy = new OnClickListener() {
		@Override
		public void onClick(View v) {
			showZuZhiPopupWindowZy(0, 0);
		}
	};

	private OnClickListener getfwzz = new OnClickListener() {
		@Override
		public void onClick(View v) {
			showfuwu(0, 0);
		}
	};

	/**
	 * Starts the region chain at the city level; the lower levels open from row taps.
	 */
	private OnClickListener getQuyu = new OnClickListener() {
		@Override
		public void onClick(View v) {
			showZuZhiPopupWindowCity(0, 0);
		}
	};

	private OnClickListener getType = new OnClickListener() {
		@Override
		public void onClick(View v) {
			showzjTypePopupWindow(0, 0);
		}
	};

	/**
	 * Showing only hides the optional section; false changes the flag and leaves the views as they
	 * are.
	 */
	public void showBottom(final boolean bShow) {
		if (bShow) {
			moreHideBottomView.setVisibility(View.GONE);

			mShowBottom = true;
		} else
			mShowBottom = false;

	}

	/**
	 * Opens the agreement text on a separate screen; the checkbox is not changed when it returns.
	 */
	private OnClickListener zhuceAgreeListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent it = new Intent(ZhuceUserActivity.this,
					UserAgreeActivity.class);
			startActivity(it);
		}
	};
    
	private OnClickListener updatevisible = new OnClickListener() {
		@Override
		public void onClick(View v) {

			// Toggles between GONE and VISIBLE only; if the section were INVISIBLE, neither branch
			// would run.
			if (moreHideBottomView.getVisibility() == View.GONE) {
				more_imageView.setImageResource(R.drawable.close);
				moreHideBottomView.setVisibility(View.VISIBLE);
				aa.setVisibility(View.VISIBLE);
				bb.setVisibility(View.VISIBLE);

			} else if (moreHideBottomView.getVisibility() == View.VISIBLE) {
				// Collapsing hides the two inner layouts as well, so expanding again must show
				// them again, as the first branch does.
				more_imageView.setImageResource(R.drawable.xia2);
				aa.setVisibility(View.GONE);
				bb.setVisibility(View.GONE);
				moreHideBottomView.setVisibility(View.GONE);
			}
		}
	};
}
