/*
 * Main user-center screen. onCreate binds views through init, whose init_pd check reads the stored
 * user name. When the name is empty, the check wipes the stored login files and cached list
 * directories, opens the login screen, finishes and clears flag, so onCreate skips zhuyunxing.
 * Otherwise it shows the name, and zhuyunxing attaches click handlers that open the about,
 * feedback, certificate and profile-edit screens plus two screens gated on login. Both the
 * on-screen back button and the hardware back key finish with a right-slide animation.
 */
package dbw.zyz.client.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import dbw.zyz.client.R;
import dbw.zyz.client.config.BaseConfig;
import dbw.zyz.client.goodness.Zy_GoodNessActivity;
import dbw.zyz.client.more.More_About;
import dbw.zyz.client.server.ZhangZhenServer;
import dbw.zyz.client.serverutils.ZhangZhenServerImpl;
import dbw.zyz.client.serverutils.fileutil;
import dbw.zyz.client.ts.TS_Activity;
import dbw.zyz.client.user.LoginUserActivity;
import dbw.zyz.client.user.ModifyUserActivity;
import dbw.zyz.client.user.yijian.YiJianActivity;
import dbw.zyz.client.user.zs.GRZX_zsActivity;
import dbw.zyz.client.zymyevent.Zy_MyEventActivityV110;

/**
 * @ClassName: UserCenterActivity 
 * @Description: 查看用户信息  +  用户进入后的主界面
 *
 */
public class UserCenterActivity extends TS_Activity {
	private LinearLayout yhzx_grxx_xg;
	private TextView tv_yhzx_dlm;
	private TextView tv_yhzx_bh;
	private LinearLayout ll_yhzx_wdhd;
	private LinearLayout ll_yhzx_yhzx;
	private LinearLayout ll_yhzx_gy;
	private LinearLayout ll_yhzx_yjfk;
	private LinearLayout tv_zs;
	// 获取文件名
	private String userInfo_name = "/userInfo_Name.txt";
	// 获取文件身份证号码
	private String userInfo_flag = "/userInfo_ID.txt";
	// 头像存储路径
	private String userInfo_headportrait = "/userInfo_headportrait.txt";
	/**
	 * Written by init_pd before onCreate tests it; false means the screen is already closing, so
	 * no click handlers are attached.
	 */
	private boolean flag = true;
	/**
	 * Static and null until the profile row is tapped, which stores this activity here before
	 * opening ModifyUserActivity.
	 */
	public static UserCenterActivity _instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter_activity);
		// Must run before the flag test, because init_pd inside it sets flag.
		init();
		// 主控制界面
		if (flag) {
			zhuyunxing();
		}

	}

	/**
	 * 进行控件 的初始化
	 */
	private void init() {
		
		// 证书查看
		tv_zs = (LinearLayout) findViewById(R.id.tv_zs);
		// 个人资料查看
		yhzx_grxx_xg = (LinearLayout) findViewById(R.id.yhzx_grxx_xg);
		// 用户名
		tv_yhzx_dlm = (TextView) findViewById(R.id.tv_yhzx_dlm);
		tv_yhzx_bh = (TextView) findViewById(R.id.tv_yhzx_bh);
		// 我的活动
		ll_yhzx_wdhd = (LinearLayout) findViewById(R.id.ll_yhzx_wdhd);
		ll_yhzx_yhzx = (LinearLayout) findViewById(R.id.ll_yhzx_yhzx);
		// 意见反馈
		ll_yhzx_yjfk = (LinearLayout) findViewById(R.id.ll_yhzx_yjfk);
		// 关于我们
		ll_yhzx_gy = (LinearLayout) findViewById(R.id.ll_yhzx_gy);
		// 判断 如果为空的话 进行提示 并进行注销功能
		init_pd();
		// 返回功能
		ImageButton llback = (ImageButton) findViewById(R.id.imageViewBack);
		// init_pd has already run, so this listener is attached even on the path that called
		// finish; the activity closes once onCreate returns.
		llback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserCenterActivity.this.finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});
	}

	/**
	 * @Title: init_pd 
	 * @Description: 判断 如果为空的话 进行提示 并进行注销功能
	 */
	private void init_pd() {
		// 调用用户的信息赋给变量
		String yhm = fileutil.ReadFile(userInfo_name);
		// 意见反馈
		ll_yhzx_yjfk = (LinearLayout) findViewById(R.id.ll_yhzx_yjfk);
		// 用户名为空则 直接进行消息提示并跳转
		if (yhm.length() == 0) {
			// 提示进行直接清空所有的信息
			Toast.makeText(UserCenterActivity.this, "正在验证您的信息!请稍等...", Toast.LENGTH_SHORT).show();
			// Tells onCreate to skip zhuyunxing on this path.
			flag = false;
			// 清空信息中心
			fileutil.DeleteFile(userInfo_flag);
			// With the ID file deleted just above, these calls remove the name, avatar-path and
			// temp.jpg files, leaving no stored login data behind.
			fileutil.DeleteFile(userInfo_name);
			fileutil.DeleteFile(userInfo_headportrait);
			fileutil.DeleteFile("/temp.jpg");
			// 清空所有的文件信息。
			ZhangZhenServer zhangZhenServer = new ZhangZhenServerImpl();
			zhangZhenServer
					.DeleteDicAllFiles(BaseConfig.zyzgn_list_body_newslist);
			// Two of the three directory paths get a trailing slash appended; the first is passed
			// as configured.
			zhangZhenServer
					.DeleteDicAllFiles(BaseConfig.zyzhd_list_body_newslist
							+ "/");
			zhangZhenServer
					.DeleteDicAllFiles(BaseConfig.zyzmyhd_list_body_newslist
							+ "/");
			// Shown after the short toast queued above, so the user sees the wait message and then
			// this one.
			Toast.makeText(UserCenterActivity.this,
					"由于用户中心升级，为了您的信息安全，需要您重新登录!敬请谅解!", Toast.LENGTH_LONG)
					.show();
			// 跳转到登录页面
			Intent intent = new Intent(UserCenterActivity.this,
					LoginUserActivity.class);
			startActivity(intent);
			// 关闭当前Activity
			finish();
			// Left-slide transition for the move to the login screen, the same one used for
			// forward navigation elsewhere in this class.
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else {
			flag = true;
			// Only this branch puts the stored name on screen.
			tv_yhzx_dlm.setText(yhm);
		}

	}

	/***
	 * 进行页面的主功能设置
	 */
	private void zhuyunxing() {
		// 关于我们
		ll_yhzx_gy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 出现 一个新的Acitivi 进行展示信息
				Intent intent = new Intent(UserCenterActivity.this,
						More_About.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});
		// 已登录则进入 Zy_GoodNessActivity，否则跳转到登录页面
		ll_yhzx_yhzx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts empty so that if ReadFile throws, the empty catch leaves length 0 and the
				// user is sent to login instead.
				String sfz = "";
				String userInfo_shenfenzheng = "/userInfo_ID.txt";// 输入你的文件名
				try {
					sfz = fileutil.ReadFile(userInfo_shenfenzheng);
				} catch (Exception e) {
				}
				if (sfz.length() != 0) {
					Intent intent = new Intent(UserCenterActivity.this,
							Zy_GoodNessActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(UserCenterActivity.this,
							LoginUserActivity.class);
					startActivity(intent);
				}
			}
		});
		// 我的活动 点击到 我的活动列表中
		ll_yhzx_wdhd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same ID check as the handler above; a missing or unreadable ID leads to login,
				// here with a left-slide transition.
				String sfz = "";
				String userInfo_shenfenzheng = "/userInfo_ID.txt";// 输入你的文件名
				try {
					sfz = fileutil.ReadFile(userInfo_shenfenzheng);
				} catch (Exception e) {
				}
				if (sfz.length() != 0) {
					Intent intent = new Intent(UserCenterActivity.this,
							Zy_MyEventActivityV110.class);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				} else {
					Intent intent = new Intent(UserCenterActivity.this,
							LoginUserActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				}
			}
		});
		// 进行个人信息的修改管理
		yhzx_grxx_xg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_instance = UserCenterActivity.this;
				Intent intent = new Intent();
				intent.setClass(UserCenterActivity.this,
						ModifyUserActivity.class);
				intent.putExtra("Info", "");
				// Request code 0, with an empty Info extra, goes to ModifyUserActivity.
				startActivityForResult(intent, 0);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});
		// Unlike the two gated rows above, the certificate row opens without checking the stored
		// ID.
		tv_zs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserCenterActivity.this,
						GRZX_zsActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});
		ll_yhzx_yjfk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserCenterActivity.this,
						YiJianActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);

			}
		});
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// 处理返回键	
		boolean ret = false;
		// Acts on the key-down of back and consumes it by returning true; every other event goes
		// to the default dispatch.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			ret = true;
		} else {
			ret = super.dispatchKeyEvent(event);
		}

		return ret;
	}
}
