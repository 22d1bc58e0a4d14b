/*
 * Binds a list of event entities to rows of a list view, reusing each row's child views through a
 * holder stored in the row's tag. For every position it writes the entity's title, address, time
 * and id, and hides the people-count text and both status buttons. The adapter keeps the caller's
 * list reference itself, so changes the caller makes to that list show after a
 * notifyDataSetChanged. A click on the first status button shows a toast built from the clicked
 * entity's id.
 */
package dbw.zyz.client.zymyevent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import dbw.zyz.client.R;
import dbw.zyz.client.zyevent.Zy_EventEntity;

import java.util.List;

public class Zy_MyEventAdapter extends BaseAdapter {
	private List<Zy_EventEntity> eventList;
	private Context context;

	public Zy_MyEventAdapter(List<Zy_EventEntity> eventList,
			Context context) {
		this.eventList = eventList;
		this.context = context;
	}

	public int getCount() {
		return eventList.size();
	}

	public Object getItem(int position) {
		return eventList.get(position);
	}

	/**
	 * The id is just the position, so an item's id changes whenever items before it are added or
	 * removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds the child views found once when a row is inflated, so a recycled row needs no further
	 * findViewById calls.
	 */
	class ViewHolder {
		TextView tv_title;
		TextView tv_add;
		TextView tv_time;
		TextView tv_peopleNum;
		TextView tv_id;
		ImageButton iv_status1;
		ImageButton iv_status2;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no row to recycle: inflate one, look up its views once
		// and tag it with the holder; otherwise reuse the holder from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.lv_item_zy_hd, null);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_hd_title);
			holder.tv_add = (TextView) convertView.findViewById(R.id.tv_hd_adds);
			holder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_hd_time);
			holder.tv_peopleNum = (TextView) convertView
					.findViewById(R.id.tv_hd_peoplenum);
			holder.tv_id = (TextView) convertView.findViewById(R.id.tv_hd_id);
			holder.iv_status1 = (ImageButton) convertView
					.findViewById(R.id.status_baoming1);
			holder.iv_status2 = (ImageButton) convertView
					.findViewById(R.id.status_baoming2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field is written on each call because a recycled row still shows the text of the
		// item it held before.
		holder.tv_title.setText(eventList.get(position).getEvent_title());
		holder.tv_add.setText(eventList.get(position).getEvent_add());
		holder.tv_time.setText(eventList.get(position).getEvent_time());
		holder.tv_id.setText(eventList.get(position).getId());
		// Visibility is set on every bind, so a recycled row ends up with the same hidden state as
		// a new one.
		holder.tv_peopleNum.setVisibility(View.GONE);
		holder.iv_status1.setVisibility(View.GONE);
		holder.iv_status2.setVisibility(View.GONE);
		// A new listener is attached on each bind, replacing the one for the item the row showed
		// before.
		holder.iv_status1.setOnClickListener(new Iv_Status1Onclick(position));
		return convertView;
	}

	/**
	 * Keeps the position captured at bind time; onClick looks that index up in the list when the
	 * click happens.
	 */
	class Iv_Status1Onclick implements View.OnClickListener {
		private int position;

		public Iv_Status1Onclick(int position) {
			this.position = position;
		}

		public void onClick(View v) {
			Toast.makeText(context,
					"报名" + eventList.get(position).getId(), 2000).show();

		}

	}

}
