/*
 * Binds a list of Zy_GoodNessEntity to rows of the lv_item_zy_ys layout, showing each entry's
 * title, id and service time. It keeps the caller's list object instead of a copy, so changes to
 * that list appear after notifyDataSetChanged.
 */
package dbw.zyz.client.goodness;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import dbw.zyz.client.R;

import java.util.List;

public class Zy_GoodNessAdapter extends BaseAdapter {
	private List<Zy_GoodNessEntity> lzne;
	private Context context;
	
	public Zy_GoodNessAdapter(List<Zy_GoodNessEntity> lzne,Context ct){
		this.lzne=lzne;
		this.context=ct;
	}
	@Override
	public int getCount() {
		return lzne.size();
	}

	@Override
	public Object getItem(int position) {
		return lzne.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids shift whenever rows are cleared or inserted.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when no recycled view is passed in. Its three TextViews are
		// cached in a ViewHolder tag so recycled rows skip findViewById.
		if(convertView == null) {
			holder = new ViewHolder();
			
			convertView = LayoutInflater.from(this.context).inflate(R.layout.lv_item_zy_ys, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.ys_title);
			holder.tv_id = (TextView) convertView.findViewById(R.id.ys_id);
			holder.tv_hdTime = (TextView) convertView.findViewById(R.id.ys_hdtime);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_hdTime.setText(lzne.get(position).getFuwuTime());
		holder.tv_title.setText(lzne.get(position).getTitle());
		holder.tv_id.setText(lzne.get(position).getId());
		return convertView;
	}
	class ViewHolder{
		TextView tv_title;
		TextView tv_hdTime;
		TextView tv_id;
	}
	
}
