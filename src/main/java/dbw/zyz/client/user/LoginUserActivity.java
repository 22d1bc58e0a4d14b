/*
 * Login screen. onCreate reads the saved name and auto-login flag from the "login" preferences and
 * builds the form. The login button checks for a network, strips whitespace from both inputs,
 * validates them, then posts a URL with the credentials URL-encoded and parses the XML reply into
 * a UserUtil. A non-zero id counts as success: the id, name, head portrait and certificate number
 * are written to files, the name is returned to the caller, and the preferences keep only the name
 * and auto-login flag. The register button opens ZhuceUserActivity.
 */
package dbw.zyz.client.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import dbw.zyz.client.R;
import dbw.zyz.client.config.BaseConfig;
import dbw.zyz.client.server.ZhangZhenServer;
import dbw.zyz.client.serverutils.ZhangZhenServerImpl;
import dbw.zyz.client.serverutils.fileutil;
import dbw.zyz.client.user.webservice.Zy_UsersWebService;
import dbw.zyz.client.user.webservice.Zy_UsersWebServiceImpl;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginUserActivity extends Activity {
	private EditText login_search;
	private CheckBox auto_login;
	private EditText login_user;
	private EditText login_pass;
	private String nickname;
	private String shenfenzheng;
	private String headportrait;
	private String zhengjianhao;
	private Button login_btn;
	private Button regist;
	/**
	 * Static and public so other code can read it, but it is only assigned in onCreate; it stays
	 * null until this activity has been created once.
	 */
	public static SharedPreferences loginInfo;
	private SharedPreferences.Editor loginEditor;
	private boolean isAutoLogin;
	private ImageView back_btn;
	private ZhangZhenServer zhangZhenServer = new ZhangZhenServerImpl();
	private Zy_UsersWebService uservice = new Zy_UsersWebServiceImpl();
	/**
	 * Always empty; it is passed as the extra POST arguments on every login request.
	 */
	private String[] extraArgs = new String[] {};
	private UserUtil list;

	Drawable mIconSearchDefault;
	int flag, xingbie, cityID, quID, jieID, shequID;
	private String userInfo_flag = "/userInfo_ID.txt";
	private String userInfo_name = "/userInfo_Name.txt";
	private String userInfo_zyzbh = "/userInfo_BianHao.txt";
	private String userInfo_headportrait = "/userInfo_headportrait.txt";

	private StringBuffer pass;
	private StringBuffer user;
	private StringBuffer formBuffer;
	public String userName;
	public String password;

	Drawable mIconSearchClear;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		loginInfo = getSharedPreferences("login", Context.MODE_APPEND);
		loginEditor = loginInfo.edit();

		// Because every successful login removes "psd", password is null here after any successful
		// login.
		userName = loginInfo.getString("name", null);
		password = loginInfo.getString("psd", null);
		isAutoLogin = loginInfo.getBoolean("isAutoLogin", false);

		findViewsLogin();

	}

	private View.OnClickListener LoginSubmitListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A value of -1 is treated as no network, so nothing is sent and only the toast
			// appears.
			if (zhangZhenServer.getAPNType(LoginUserActivity.this) != -1) {
				String user = login_user.getText().toString();
				String pass = login_pass.getText().toString();
				// replaceBlank removes every whitespace character, not just the ends. For example,
				// " a b\n" becomes "ab", so an input of only spaces counts as empty below.
				userName = replaceBlank(user);
				password = replaceBlank(pass);
				loginForm(userName, password);
			} else {
				Toast.makeText(LoginUserActivity.this,
						R.string.toast_no_network, Toast.LENGTH_LONG).show();
			}
		}
	};

	private void findViewsLogin() {
		setContentView(R.layout.login_user);
		login_user = (EditText) findViewById(R.id.login_user);
		login_pass = (EditText) findViewById(R.id.login_pass);
		login_btn = (Button) findViewById(R.id.login_btn);
		auto_login=(CheckBox)findViewById(R.id.zidong_btn);
		regist=(Button)findViewById(R.id.regist);

		login_btn.setOnClickListener(LoginSubmitListener);
		regist.setOnClickListener(RegistListener);
		// The listener does nothing; the checkbox state is read only when a login succeeds.
		auto_login.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
			}
		});

	}

	private View.OnClickListener RegistListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent=new Intent(LoginUserActivity.this,ZhuceUserActivity.class);
			startActivity(intent);
		}


	};
	private View.OnClickListener LoginBackListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	private void loginForm(String userName, String password) {
		StringBuilder suggest = new StringBuilder();
		if (userName.length() < 1) {
			suggest.append(getText(R.string.suggust_userName) + "" + "\n");
		}

		if (password.length() < 1) {
			suggest.append(getText(R.string.suggust_passwordNotEmpty) + ""
					+ "\n");
		}

		// Each message ends in "\n"; the last character is dropped so that, with both fields
		// empty, the toast shows two lines and no trailing blank line.
		if (suggest.length() > 0) {
			Toast.makeText(LoginUserActivity.this,
					suggest.subSequence(0, suggest.length() - 1),
					Toast.LENGTH_SHORT).show();
		}
		// The request is sent only when both fields are non-empty; otherwise the user sees just
		// the validation toast.
		if (!userName.equals("") && !password.equals("")) {
			String path = getPathLogin(userName, password);
			// If the request or parsing throws, getWebService returns a freshly constructed
			// UserUtil, so the fields below come from that default object.
			UserUtil list = getWebService(path, extraArgs);
			flag = list.getId();
			nickname=list.getNickname();
			headportrait = list.getHeadportrait();
			zhengjianhao = list.getZhengjianhao();
			
			// An id of 0 from the server reply is taken as a rejected login.
			if (flag == 0) {
				Toast.makeText(getApplicationContext(), "用户登录失败",
						Toast.LENGTH_SHORT).show();
			} else {
				
				fileutil.WriteFile(String.valueOf(flag), userInfo_flag);
				fileutil.WriteFile(String.valueOf(userName), userInfo_name);
				fileutil.WriteFile(headportrait, userInfo_headportrait);
				fileutil.WriteFile(zhengjianhao,userInfo_zyzbh);
				Toast.makeText(LoginUserActivity.this, R.string.logon_chenggong,
						2000).show();
				// IntentActivity calls finish, but finish does not stop this method, so the
				// preference writes below still run.
				IntentActivity(userName);
				
				
				loginEditor = loginInfo.edit();
				loginEditor.putString("name", userName);
				// 密码不留在设备上（也清掉以前存下的）
				loginEditor.remove("psd");
				// The auto-login choice is saved as it stands at the moment of a successful login.
				loginEditor.putBoolean("isAutoLogin", auto_login.isChecked());
				// 提交修改
				loginEditor.commit();	

			}
		}
	}

	private void IntentActivity(String user) {
		Intent intent = new Intent();
		// With no parent, the result with key "uName" goes to this activity's caller. When this
		// activity has a parent, the result is set on the parent instead.
		if (getParent() == null) {
			Bundle b = new Bundle();
			b.putString("uName", user);
			intent.putExtras(b);
			setResult(RESULT_OK, intent);
		} else {
			Bundle b = new Bundle();
			b.putString("uName", user);
			intent.putExtras(b);
			getParent().setResult(RESULT_OK, intent);
		}
		finish();
	}

	String getPathLogin(String user, String pass) {
		fileutil.ReadSheBeiFile();
		// Both values are URL-encoded, so a user name such as "a&b" is sent as "a%26b" and cannot
		// add a separate query parameter.
		String path = BaseConfig.serverUrl + BaseConfig.login + encodeParam(user) + "&" + "password=" + encodeParam(pass);
		// keep the password out of the log
		Log.d("aa", path.replaceAll("password=[^&]*", "password=***"));
		return path;
	}

	static String encodeParam(String value) {
		try {
			// Java requires every runtime to support UTF-8, so in practice the fallback that
			// returns the raw value is not reached.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	private UserUtil getWebService(String path, String[] canshu) {
		UserUtil entityXmls = new UserUtil();

		Log.d("ee", path.replaceAll("password=[^&]*", "password=***"));
		try {
			// All exceptions are caught and only printed, so the caller never sees a failure
			// directly.
			String response = zhangZhenServer.executeHttpPost(path, canshu);
			entityXmls = uservice.getWebServicePullXmlStringUserUtil(response);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return entityXmls;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key closes the screen without setting a result, unlike a successful login.
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 去掉输入的用户名、密码中的空格
		public static String replaceBlank(String str) {
			String dest = "";
			if (str != null) {
				// "\\s*" already covers tab, CR and LF, and it can match empty text; replacing
				// those empty matches with "" leaves the string unchanged, so only whitespace is
				// removed. A null input gives "".
				Pattern p = Pattern.compile("\\s*|\t|\r|\n");
				Matcher m = p.matcher(str);
				dest = m.replaceAll("");
			}
			return dest;
		}
}
