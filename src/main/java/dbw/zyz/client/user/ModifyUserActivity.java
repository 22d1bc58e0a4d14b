/*
 * Lets a logged-in user view and edit profile fields and change the password. The user id is read
 * from a cached file in onCreate; if the id is empty, the screen redirects to login. Every server
 * call goes through the AsyncTask MyThreads, and its type (LOAD, SAVE or PASS) decides how
 * onPostExecute reads the reply. LOAD parses a UserUtil and swaps the loading view for the data or
 * error view; SAVE and PASS parse a result code. A successful save caches the nickname locally and
 * returns it as the uName extra.
 */
package dbw.zyz.client.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import dbw.zyz.client.R;
import dbw.zyz.client.config.BaseConfig;
import dbw.zyz.client.server.ZhangZhenServer;
import dbw.zyz.client.serverutils.ZhangZhenServerImpl;
import dbw.zyz.client.serverutils.fileutil;
import dbw.zyz.client.ts.TS_Activity;
import dbw.zyz.client.user.webservice.Zy_UsersWebService;
import dbw.zyz.client.user.webservice.Zy_UsersWebServiceImpl;

/**
 * 个人信息查看与修改，以及密码修改
 */
public class ModifyUserActivity extends TS_Activity {
	/**
	 * Request kinds passed to MyThreads to select the reply handling.
	 */
	private static final int LOAD = 0, SAVE = 1, PASS = 2;
	private LinearLayout ll_jzhello, error_l, ll_data;
	private TextView info_edi, xg_sex, info_xueli, tv_zuzhi;
	private EditText info_user, info_zhuzhi, info_yz, info_danwei, info_dwyz;
	private EditText old_pass, new_pass, once_new_pass;
	private AlertDialog passDialog;
	/**
	 * Always empty, so every request posts an empty form and all parameters travel in the URL
	 * string.
	 */
	private String[] headers = new String[] {};
	private ZhangZhenServer server = new ZhangZhenServerImpl();
	private Zy_UsersWebService uservice = new Zy_UsersWebServiceImpl();
	/**
	 * Both paths are resolved by fileutil against BaseConfig.PATH: the first holds the logged-in
	 * id, the second the display name.
	 */
	private String userInfo_flag = "/userInfo_ID.txt";
	private String userInfo_name = "/userInfo_Name.txt";
	private String id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Gives "" when the file is missing, because ReadFile returns "" then.
		id = fileutil.ReadFile(userInfo_flag);
		// 未登录时进入登录页
		if (id.equals("")) {
			startActivity(new Intent(this, LoginUserActivity.class));
			finish();
			return;
		}
		setContentView(R.layout.modify_user);
		init();
		// Starts the profile load; the jzhello view stays visible until onPostExecute hides it.
		new MyThreads(LOAD).execute(BaseConfig.serverUrl + BaseConfig.user_info + id);
	}

	private void init() {
		((Button) findViewById(R.id.info_Back)).setOnClickListener(new Back_button());
		ll_jzhello = (LinearLayout) findViewById(R.id.jzhello);
		error_l = (LinearLayout) findViewById(R.id.error_l);
		ll_data = (LinearLayout) findViewById(R.id.ll_data);
		// Until the LOAD reply arrives, only the loading view shows.
		error_l.setVisibility(View.GONE);
		ll_data.setVisibility(View.GONE);
		info_edi = (TextView) findViewById(R.id.info_edi);
		info_user = (EditText) findViewById(R.id.info_user);
		xg_sex = (TextView) findViewById(R.id.xg_sex);
		info_xueli = (TextView) findViewById(R.id.info_xueli);
		info_zhuzhi = (EditText) findViewById(R.id.info_zhuzhi);
		info_yz = (EditText) findViewById(R.id.info_yz);
		info_danwei = (EditText) findViewById(R.id.info_danwei);
		info_dwyz = (EditText) findViewById(R.id.info_dwyz);
		tv_zuzhi = (TextView) findViewById(R.id.tv_zuzhi);

		// 保存修改
		((Button) findViewById(R.id.info_update)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every value goes through LoginUserActivity.encodeParam. The nickname is trimmed;
				// the other fields are sent as typed.
				new MyThreads(SAVE).execute(BaseConfig.serverUrl + BaseConfig.modify_info + "?id=" + LoginUserActivity.encodeParam(id)
						+ "&nickname=" + LoginUserActivity.encodeParam(info_user.getText().toString().trim())
						+ "&jtzz=" + LoginUserActivity.encodeParam(info_zhuzhi.getText().toString())
						+ "&jtyb=" + LoginUserActivity.encodeParam(info_yz.getText().toString())
						+ "&dwdz=" + LoginUserActivity.encodeParam(info_danwei.getText().toString())
						+ "&dwyb=" + LoginUserActivity.encodeParam(info_dwyz.getText().toString()));
			}
		});
		// 修改密码
		((Button) findViewById(R.id.update_pass)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPassDialog();
			}
		});
	}

	private void showPassDialog() {
		// Each opening inflates a new view and replaces the EditText fields, so the handlers
		// always read the dialog currently showing.
		View v = getLayoutInflater().inflate(R.layout.user_updatepass, null);
		old_pass = (EditText) v.findViewById(R.id.old_pass);
		new_pass = (EditText) v.findViewById(R.id.new_pass);
		once_new_pass = (EditText) v.findViewById(R.id.once_new_pass);
		((Button) v.findViewById(R.id.update_pass)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String oldp = old_pass.getText().toString();
				String newp = new_pass.getText().toString();
				// 与注册相同：密码6到17位，两次输入一致
				StringBuilder suggest = new StringBuilder();
				// Example: a 5-character password is rejected, while lengths 6 through 17 pass.
				if (newp.length() < 6 || newp.length() > 17) {
					suggest.append(getText(R.string.suggust_passwordLength) + "\n");
				}
				if (!newp.equals(once_new_pass.getText().toString())) {
					suggest.append(getText(R.string.suggust_searchNot) + "\n");
				}
				// All messages are shown in one toast, and subSequence drops the trailing newline.
				if (suggest.length() > 0) {
					Toast.makeText(ModifyUserActivity.this, suggest.subSequence(0, suggest.length() - 1),
							Toast.LENGTH_SHORT).show();
					return;
				}
				// The request is sent only after the local checks pass. The dialog stays open
				// until a success reply dismisses it.
				new MyThreads(PASS).execute(BaseConfig.serverUrl + BaseConfig.modify_pass + LoginUserActivity.encodeParam(id)
						+ "&oldpass=" + LoginUserActivity.encodeParam(oldp) + "&newpass=" + LoginUserActivity.encodeParam(newp));
			}
		});
		// Kept in a field so the PASS handler in onPostExecute can dismiss it.
		passDialog = new AlertDialog.Builder(this).setTitle("修改密码").setView(v).show();
	}

	// 显示个人信息
	private void show(UserUtil user) {
		info_edi.setText(user.getZhengjianhao());
		info_user.setText(user.getNickname());
		xg_sex.setText(user.getYhsex());
		info_xueli.setText(user.getXueli());
		info_zhuzhi.setText(user.getJtzz());
		info_yz.setText(user.getJtyb());
		info_danwei.setText(user.getDwdz());
		info_dwyz.setText(user.getDwyb());
		// Joins the non-empty ...Name values in order with '-'; for example A, null, C gives A-C.
		StringBuilder zz = new StringBuilder();
		for (String name : new String[] { user.getZzidName(), user.getCszzidName(), user.getQxzzidName(),
				user.getJdzzidName(), user.getSqzzidName() }) {
			if (name != null && name.length() > 0) {
				zz.append(zz.length() == 0 ? "" : "-").append(name);
			}
		}
		tv_zuzhi.setText(zz);
	}

	// 网络请求在后台，界面在 onPostExecute 中处理
	public class MyThreads extends AsyncTask<String, Integer, String> {
		private int type;

		public MyThreads(int type) {
			this.type = type;
		}

		@Override
		protected String doInBackground(String... params) {
			// Stays "" when the request throws, and onPostExecute treats that as no reply.
			String result = "";
			try {
				result = server.executeHttpPost(params[0], headers);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if (type == LOAD) {
				UserUtil user = null;
				try {
					user = uservice.getWebServicePullXmlInfoUtil(result);
				} catch (Exception e) {
					e.printStackTrace();
				}
				ll_jzhello.setVisibility(View.GONE);
				// 0 is UserUtil's default id, so a reply that parsed without an id counts as
				// failure.
				if (user != null && user.getId() != 0) {
					show(user);
					ll_data.setVisibility(View.VISIBLE);
				} else {
					error_l.setVisibility(View.VISIBLE);
				}
				return;
			}
			// 修改结果：1 成功，0 失败，-1 无应答
			int code = -1;
			try {
				// An empty result skips parsing and keeps -1.
				if (result.length() != 0) {
					code = uservice.getWebServicePullXmlModifyUtil(result).getId();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (type == SAVE) {
				// SAVE accepts only code 1; codes 0 and -1 show the same failure toast.
				if (code == 1) {
					String name = info_user.getText().toString().trim();
					// The trimmed nickname is cached in the userInfo_name file and also returned
					// to the caller through the result intent.
					fileutil.WriteFile(name, userInfo_name);
					Toast.makeText(ModifyUserActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					intent.putExtra("uName", name);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					Toast.makeText(ModifyUserActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
				}
			} else if (code == 1) {
				// The remaining branches handle PASS: 1 closes the dialog, 0 shows
				// suggust_passErro, and anything else shows a general failure.
				passDialog.dismiss();
				Toast.makeText(ModifyUserActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
			} else if (code == 0) {
				Toast.makeText(ModifyUserActivity.this, R.string.suggust_passErro, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(ModifyUserActivity.this, "密码修改失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
