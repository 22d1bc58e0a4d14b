/*
 * A certificate menu made of nine rows. getItems builds the row data, and MySimpleAdapter turns
 * positions 0, 2 and 5 into gray section headers and fills the other rows from their "title".
 * Tapping a row maps its position to a screen: 1 opens GRZX_zsActivity, 3 and 4 open
 * RewardedActivity with a year extra, and 6 to 8 open ServiceTimeAcitvity with type 0 to 2. The
 * header positions in getView, the cases in the click switch and the order of the list in getItems
 * must all be changed together.
 */
package dbw.zyz.client.user.zs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import dbw.zyz.client.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CertCenterActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cert_center);
		
		//返回事件
		ImageView imageview=(ImageView) findViewById(R.id.imageViewBack);
		imageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});;
		
		
		//显示证书列表
		ListView listview=(ListView) findViewById(R.id.listView1);
		ArrayList<HashMap<String, Object>> items = getItems();
		// flag and ItemIDs are parallel arrays: the "title" value of each row goes into the view
		// R.id.tvtitle.
		MySimpleAdapter adapter=new MySimpleAdapter(this, items, R.layout.cert_center_item, new String[]{"title"}, new int[]{R.id.tvtitle});
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=null;
				// Positions are zero-based. Header rows 0, 2 and 5 match no case, so tapping them
				// does nothing. For example, the fourth row (position 3) opens RewardedActivity
				// with year 2013.
				switch(position) {
				case 1:
					intent = new Intent(CertCenterActivity.this, GRZX_zsActivity.class);
					startActivity(intent);
					// Called right after startActivity so the new screen slides in from the left.
					overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
					break;
				case 3:
					intent = new Intent(CertCenterActivity.this, RewardedActivity.class);
					intent.putExtra("year", 2013);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
					break;
				case 4:
					intent = new Intent(CertCenterActivity.this, RewardedActivity.class);
					intent.putExtra("year", 2014);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
					break;
				case 6:
					intent = new Intent(CertCenterActivity.this, ServiceTimeAcitvity.class);
					intent.putExtra("type", 0);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
					break;
				case 7:
					intent = new Intent(CertCenterActivity.this, ServiceTimeAcitvity.class);
					intent.putExtra("type", 1);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
					break;
				case 8:
					intent = new Intent(CertCenterActivity.this, ServiceTimeAcitvity.class);
					intent.putExtra("type", 2);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
					break;
					
				}
				
			}
		});

	}

	/**
	 * Returns nine maps whose order the click switch and the header positions depend on. The
	 * titles at positions 0, 2 and 5 are never shown, because getView replaces those rows. The
	 * titles at 3 and 4 match the years 2013 and 2014 sent as extras, and those at 6 to 8 match
	 * type 0 to 2.
	 */
	private ArrayList<HashMap<String, Object>> getItems() {
		ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String,Object>>();
		HashMap<String, Object> map0=new HashMap<String, Object>();
		map0.put("title", "证书");
		items.add(map0);
		
		HashMap<String, Object> map1=new HashMap<String, Object>();
		map1.put("title", "证书");
		items.add(map1);

		HashMap<String, Object> map=new HashMap<String, Object>();
		map.put("title", "2013年度");
		items.add(map);
		
		HashMap<String, Object> map01=new HashMap<String, Object>();
		map01.put("title", "2013年度");
		items.add(map01);
		
		HashMap<String, Object> map2=new HashMap<String, Object>();
		map2.put("title", "2014年度");
		items.add(map2);
		
		HashMap<String, Object> map3=new HashMap<String, Object>();
		map3.put("title", "中文");
		items.add(map3);
		
		HashMap<String, Object> map4=new HashMap<String, Object>();
		map4.put("title", "中文");
		items.add(map4);
		
		HashMap<String, Object> map5=new HashMap<String, Object>();
		map5.put("title", "俄文");
		items.add(map5);
		
		HashMap<String, Object> map6=new HashMap<String, Object>();
		map6.put("title", "英文");
		items.add(map6);
		
		return items;
	}

	/**
	 * Adapter that binds, for each i, the value stored under flag[i] in a row's map into the view
	 * ItemIDs[i] of the inflated row layout.
	 */
	public class MySimpleAdapter extends BaseAdapter {
		 //填充器
        private LayoutInflater mInflater;
        //数据源
        private ArrayList<HashMap<String, Object>> items;
        //子项数据字段名
        private  String[] flag;
        //子项布局标识
        private int layoutID;
        //组件ID
        private int[] ItemIDs;

        public MySimpleAdapter(Context context,ArrayList<HashMap<String, Object>> items,
                int layoutID,String[] flag,int[] ItemIDs){
            this.mInflater = LayoutInflater.from(context);
            this.items = items;
            this.layoutID = layoutID;
            this.flag = flag;
            this.ItemIDs = ItemIDs;
        }

		
		/**
		 * Nine for the list built by getItems.
		 */
		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Inflates a new row on every call. For the header positions it swaps that row for a plain
		 * TextView with a fixed label, a height of 70 and a gray background.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View localView = mInflater.inflate(layoutID, null);
			if (position == 0) {
				TextView tv = new TextView(CertCenterActivity.this);
				localView=tv;
				tv.setText("志愿者证书");
				tv.setHeight(70);
				tv.setTextSize(15);
				tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				tv.setBackgroundResource(R.color.gray);
			}
			else if(position == 2){
				TextView tv = new TextView(CertCenterActivity.this);
				localView=tv;
				tv.setText("志愿者嘉许证书");
				tv.setHeight(70);
				tv.setTextSize(15);
				tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				tv.setBackgroundResource(R.color.gray);
			}
			else if(position == 5){
				TextView tv = new TextView(CertCenterActivity.this);
				localView=tv;
				tv.setText("服务时间证书");
				tv.setHeight(70);
				tv.setTextSize(15);
				tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				tv.setBackgroundResource(R.color.gray);
			}
			else {
				// ItemIDs must be at least as long as flag. With one key and one ID, this loop
				// runs once.
				for (int i = 0; i < flag.length; i++) {
					
					//判断使用的控件
					if (localView.findViewById(ItemIDs[i]) instanceof TextView) {
						TextView tv = (TextView) localView.findViewById(ItemIDs[i]);
						tv.setText((String) items.get(position).get(flag[i]));
						// The row is tagged with the TextView it filled.
						localView.setTag(tv);
					}
					else {
						localView.getTag();
					}
				}
			}

			return localView;
		}

	}

}
