/*
 * List adapter that shows each item as a checkbox labelled with item[0] next to a text view
 * showing item[1]. Each row's checked state lives in mChecked, which starts from the
 * comma-separated selectedValues matched against item[1]. When readOnly is false, items whose
 * item[1] appears in haomas are disabled and shown as checked. Clicking a checkbox writes its
 * state back to mChecked, so the state survives view recycling.
 */
package dbw.zyz.client.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import dbw.zyz.client.R;

import java.util.ArrayList;
import java.util.List;

public class ZuzhiAdapterCB extends BaseAdapter {
	private Context context;
	List<Boolean> mChecked;
	List<String[]> ls;
	List<Boolean> enabledFlags;
	boolean readOnly;
	private String selectedValues;

	/**
	 * Every item needs at least two elements. haomas is only read when readOnly is false;
	 * otherwise enabledFlags stays null and is never used.
	 */
	public ZuzhiAdapterCB(List<String[]> items,String selectedValues,Context context,boolean readOnly,String haomas) {
		super();
		if(!readOnly)
		{
			String haoma[]=haomas.split(",");
			
			enabledFlags = new ArrayList<Boolean>();
			for(int i=0;i<items.size();i++)
			{
				for(int j=0;j<haoma.length;j++)
				{
					if(items.get(i)[1].equals(haoma[j]))
					{	
						
						enabledFlags.add(false);
						break;
					}
					// The true flag is added only after the last code fails to match, so each item
					// gets exactly one flag. For example, with haomas "3,5", an item coded "5" is
					// disabled and one coded "4" is enabled.
					if(j==haoma.length-1)
					{
						
						enabledFlags.add(true);
						break;
					}
				}
			}
		}
		
		this.ls = items;
		this.selectedValues = selectedValues;
		this.readOnly=readOnly;
		this.context = context;
		mChecked = new ArrayList<Boolean>();
		
		String [] mms=selectedValues.split(",");
		// "".split(",") returns one empty element, so this test detects an empty selection. With
		// "2,7", the items coded 2 and 7 start checked.
		if(mms.length==1 && selectedValues.length()==0)
		{
			for (int i = 0; i < items.size(); i++) {
				mChecked.add(false);
			}
		}
		else
		{
			for (int i = 0; i < items.size(); i++) {
				Boolean isDisEnabled = true;
				for (int j = 0; j < mms.length; j++) {
					if (items.get(i)[1].equals(mms[j])) {
						mChecked.add(true);
						isDisEnabled = false;
						break;
					} else if (j == mms.length - 1 && isDisEnabled) {
						mChecked.add(false);
					}
				}
			}
		}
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final int index = position;
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// 动态绑定属性控件
			convertView = LayoutInflater.from(context).inflate(
					R.layout.user_sbzz_item,null);
			holder.cb = (CheckBox)convertView.findViewById(R.id.cb_items);
			holder.tv_zhi = (TextView) convertView.findViewById(R.id.tv_zhi);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
			
		// The listener is reattached on every call so that a recycled view updates the row it now
		// shows, not the one it was created for.
		holder.cb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBox cb = (CheckBox) v;
				mChecked.set(index, cb.isChecked());
			}
		});
		
		holder.cb.setText(ls.get(position)[0]);
		// This setChecked call does not fire the click listener, so showing the state never writes
		// to mChecked.
		holder.cb.setChecked(mChecked.get(position));
		
		if(!readOnly)
		{
			holder.cb.setEnabled(enabledFlags.get(position));
			// A disabled row is shown as checked, but mChecked is not changed by this.
			if(!enabledFlags.get(position))
				holder.cb.setChecked(true);
		}
		holder.tv_zhi.setText(ls.get(position)[1]);
		return convertView;
	}

	class ViewHolder {
		CheckBox cb;
		TextView tv_zhi;
	}
}
