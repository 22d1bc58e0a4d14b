/*
 * A feedback screen with a multi-line text box, a live remaining-character counter, and a submit
 * button. Submitting posts the text once, together with the ID read from a local file, then shows
 * a result toast and closes the screen. onCreate first binds the views in init, which also
 * installs the counter watcher, and then attaches the click handlers in zhuyunxing. Rest_Length is
 * shared state: the watcher's onTextChanged recomputes it, and the before and after callbacks
 * display it.
 */
package dbw.zyz.client.user.yijian;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import dbw.zyz.client.R;
import dbw.zyz.client.config.BaseConfig;
import dbw.zyz.client.server.ZhangZhenServer;
import dbw.zyz.client.serverutils.ZhangZhenServerImpl;
import dbw.zyz.client.serverutils.fileutil;
import dbw.zyz.client.ts.TS_Activity;

//意见反馈
public class YiJianActivity extends TS_Activity {

	private Button btn_ok_yjfk;
	private EditText et_miaoshu;
	private ImageButton ib_back;
	private TextView tvCount;
	final int MAX_LENGTH = 1000;
	/**
	 * Starts at MAX_LENGTH so the counter reads 1000/1000 before any typing. Only the counter text
	 * uses it.
	 */
	int Rest_Length = MAX_LENGTH;
	private ZhangZhenServer server = new ZhangZhenServerImpl();
	private String path = BaseConfig.serverUrl + BaseConfig.yijianurl;
	
	private String userInfo_shenfenzheng = "/userInfo_ID.txt";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yijianfankui);
		init();
		zhuyunxing();
	}

	private void init() {
		ib_back = (ImageButton) findViewById(R.id.back);
		btn_ok_yjfk = (Button) findViewById(R.id.btn_ok_yjfk);
		et_miaoshu = (EditText) findViewById(R.id.et_miaoshu);
		tvCount = (TextView) findViewById(R.id.tvCount);
		et_listener();
	}

	private void zhuyunxing() {
		btn_ok_yjfk.setOnClickListener(new btn_time_ok());
		ib_back.setOnClickListener(new Back_button());
	}

	private void et_listener() {
		et_miaoshu.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Rest_Length is recomputed on every change, so deleting text raises it again.
				Rest_Length = MAX_LENGTH
						- et_miaoshu.getText().length();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// This runs before onTextChanged, so it shows the count from the previous edit.
				// When the 10th character is typed, this shows (991/1000) and afterTextChanged
				// then shows (990/1000).
				tvCount.setText("(" + Rest_Length + "/" + MAX_LENGTH + ")");
			}

			@Override
			public void afterTextChanged(Editable s) {
				tvCount.setText("(" + Rest_Length + "/" + MAX_LENGTH + ")");
			}
		});
	}

	//提交意见按钮,只允许提交一次
	class btn_time_ok implements View.OnClickListener {
		/**
		 * zhuyunxing creates one instance of this listener, so this flag covers every press of the
		 * button.
		 */
		private boolean canSubmit =true;

		@Override
		public void onClick(View v) {
			// Text that is empty or only whitespace is rejected before the post, and canSubmit
			// stays true so the user can try again.
			if (et_miaoshu.getText().toString().trim().equals("")) {
				Toast.makeText(YiJianActivity.this, "意见不能为空!", 1000)
						.show();
			} else if (canSubmit) {
				canSubmit = false;
				// Sends the untrimmed text along with the contents of the ID file.
				String str =  server.postURLyj(path + "type=102",fileutil.ReadFile(userInfo_shenfenzheng),et_miaoshu.getText().toString());
				// Replies are matched with their surrounding newlines. Any other reply ("\n0\n", or
				// "er" when the post fails) shows the failure message; the activity closes either way.
				if (("\n1\n").equals(str)) {
					Toast.makeText(YiJianActivity.this, "感谢您给我们提供宝贵的意见!", 1000)
					.show(); 
				}else {
					Toast.makeText(YiJianActivity.this, "添加意见失败!", 1000)
					.show();
				}
				YiJianActivity.this.finish();
			}else{
				// Reached only when the button is pressed again after a submit and before finish
				// takes effect.
				Toast.makeText(YiJianActivity.this, R.string.good_ness_add_tijiao, 1000)
				.show();
			}
		}

	}
}
