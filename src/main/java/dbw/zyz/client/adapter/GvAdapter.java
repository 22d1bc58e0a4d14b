/*
 * Adapter that shows a list of GvEntity items as gwjm_item rows, each showing the entity's
 * getStrName text in textView1.
 */
package dbw.zyz.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import dbw.zyz.client.R;

import java.util.List;

public class GvAdapter extends BaseAdapter {

	private List<GvEntity> entities;
	private Context context;

	public GvAdapter(List<GvEntity> entities, Context context) {
		this.entities = entities;
		this.context = context;
	}

	@Override
	public int getCount() {
		// Count and lookups go straight to the list given to the constructor, which is held by
		// reference rather than copied.
		return entities.size();
	}

	@Override
	public Object getItem(int position) {
		return entities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows its slot rather than its entity when
		// the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		view = LayoutInflater.from(context).inflate(R.layout.gwjm_item, null);
		TextView tv = ((TextView) view.findViewById(R.id.textView1));
		tv.setText(entities.get(position).getStrName());
		return view;
	}

}
