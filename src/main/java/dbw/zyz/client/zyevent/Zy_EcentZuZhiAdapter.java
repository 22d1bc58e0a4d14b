/*
 * Feeds a popup list in which each row is a String array holding the display name at index 0 and
 * the id at index 1. getView fills the pop_lv_item layout and reuses recycled rows through a
 * ViewHolder kept in the view's tag. The caller's list is read in place, not copied.
 */
package dbw.zyz.client.zyevent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import dbw.zyz.client.R;

import java.util.List;

/**
 * 弹出列表的适配器：每行 {名称, id}
 */
public class Zy_EcentZuZhiAdapter extends BaseAdapter {
	private List<String[]> ls;
	private Context context;

	public Zy_EcentZuZhiAdapter(List<String[]> ls, Context ct) {
		this.ls = ls;
		this.context = ct;
	}

	@Override
	public int getCount() {
		return ls.size();
	}

	@Override
	public Object getItem(int position) {
		return ls.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row's string id is displayed, not returned; the item id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already carries its holder in the tag, so the findViewById lookups run
		// once per inflated row.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.pop_lv_item, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.pop_tv_item);
			holder.tv_id = (TextView) convertView.findViewById(R.id.pop_tv_itemid);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every row array needs at least two entries; a shorter one throws here.
		holder.tv_name.setText(ls.get(position)[0]);
		holder.tv_id.setText(ls.get(position)[1]);
		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
		TextView tv_id;
	}
}
