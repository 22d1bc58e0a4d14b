/*
 * Binds a list of event entities to list rows and chooses which of two sign-up buttons each row
 * shows. getView inflates the row layout once per recycled view and keeps its child views in a
 * ViewHolder stored as the view's tag, so reused rows skip the lookups. The inner click listener
 * reads a stored user id from a file. With no id it sends the user to login and finishes the host
 * activity; otherwise it posts a sign-up request and shows a toast chosen by the server's result
 * code.
 */
package dbw.zyz.client.zyevent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import dbw.zyz.client.R;
import dbw.zyz.client.config.BaseConfig;
import dbw.zyz.client.server.ZhangZhenServer;
import dbw.zyz.client.serverutils.ZhangZhenServerImpl;
import dbw.zyz.client.serverutils.fileutil;
import dbw.zyz.client.user.LoginUserActivity;

import java.util.List;

public class Zy_EventAdapter extends BaseAdapter {
	/**
	 * Read on every getCount, getItem and getView call, so positions index straight into this
	 * list.
	 */
	private List<Zy_EventEntity> lzee;
	private Context context;

	public Zy_EventAdapter(List<Zy_EventEntity> lzee, Context context) {
		this.lzee = lzee;
		this.context = context;
	}

	public int getCount() {
		return lzee.size();
	}

	public Object getItem(int position) {
		return lzee.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses convertView when given one: a null view is inflated and gets a new holder, and a
	 * recycled view returns its holder from the tag.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.lv_item_zy_hd, null);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_hd_title);
			holder.tv_add = (TextView) convertView.findViewById(R.id.tv_hd_adds);
			holder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_hd_time);
			holder.tv_id = (TextView) convertView.findViewById(R.id.tv_hd_id);
			holder.iv_status1 = (ImageButton) convertView
					.findViewById(R.id.status_baoming1);
			holder.iv_status2 = (ImageButton) convertView
					.findViewById(R.id.status_baoming2);
			// Stores the holder on the row so the else branch below can find its views again.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_title.setText(lzee.get(position).getEvent_title());
		holder.tv_add.setText("地点:" + lzee.get(position).getEvent_add());
		holder.tv_time.setText(lzee.get(position).getEvent_time());
		holder.tv_id.setText(lzee.get(position).getId());


		// getBaoming must not be null here, since equals is called on it. Only the exact string
		// "False" shows the first button; any other value shows the second.
		if (lzee.get(position).getBaoming().equals("False")) {
			holder.iv_status1.setVisibility(View.VISIBLE);
			holder.iv_status2.setVisibility(View.GONE);

		} else {
			holder.iv_status1.setVisibility(View.GONE);
			holder.iv_status2.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Keeps the event id and both row buttons so a click can post the sign-up request and update
	 * that row.
	 */
	class Iv_Status1Onclick implements View.OnClickListener {
		private ZhangZhenServer zhangZhenServer = new ZhangZhenServerImpl();
		private String path = BaseConfig.serverUrl + BaseConfig.baoming;
		private String[] extraArgs = new String[] {};
		private String id = "";

		private int position;
		private ImageButton iv_status1, iv_status2;
		/**
		 * Same stored user-id file that the detail activity reads.
		 */
		private String userInfo_flag = "/userInfo_ID.txt";
		private String huodongid = "";

		public Iv_Status1Onclick(String huodongid, ImageButton iv_status1,
				ImageButton iv_status2) {
			this.huodongid = huodongid;
			this.iv_status2 = iv_status2;
			this.iv_status1 = iv_status1;
		}

		public void onClick(View v) {
			String userInfo = "";
			try {
				// A read failure leaves userInfo empty, which takes the login branch.
				userInfo = fileutil.ReadFile(userInfo_flag);
			} catch (Exception e) {
			}

			// The context must be an Activity, because the login branch casts it to call finish.
			if (userInfo.equals("")) {
				Intent intent = new Intent(context, LoginUserActivity.class);
				context.startActivity(intent);
				Toast.makeText(context, "请先登录再报名！", 2000).show();
				((Activity) context).finish();

			} else {
				id = userInfo;
				try {
					// Query parameters go straight onto path; user "7" and event "42" give path +
					// "id=7&huodongid=42".
					String xml = zhangZhenServer.executeHttpPost(path + "id="
							+ id + "&huodongid=" + huodongid, extraArgs);
					String result = zhangZhenServer.plJg(xml);
					// Result codes: "1" means the event is full, "2" means a time clash, "3" means
					// success, and "-1" means failure; any other value shows nothing.
					if ("1".equals(result)) {
						Toast.makeText(context, "活动人数达上限", 2000).show();
					} else if ("2".equals(result)) {
						Toast.makeText(context, "相同时间只能参见一项活动", 2000)
								.show();
					} else if ("3".equals(result)) {
						// On success both buttons are hidden.
						iv_status1.setVisibility(View.GONE);
						iv_status2.setVisibility(View.GONE);
						Toast.makeText(context, "报名成功", 2000).show();
					} else if ("-1".equals(result)) {
						Toast.makeText(context, "报名失败", 2000).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Caches a row's child views so they are looked up only when the row is inflated.
	 */
	class ViewHolder {
		TextView tv_title;
		TextView tv_add;
		TextView tv_time;
		TextView tv_id;
		ImageButton iv_status1, iv_status2;
	}

	private void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("确定报名吗？");
		builder.setTitle("报名");
	}
}
