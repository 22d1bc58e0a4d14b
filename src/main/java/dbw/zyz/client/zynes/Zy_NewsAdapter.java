/*
 * Adapts a list of Zy_NewsEntity to rows of lv_item_zy_news showing title, time, a click-count
 * line and the entity id, read from the caller's list in place. Recycled rows keep their four
 * TextViews in a ViewHolder stored in the tag, so findViewById runs only when a row is first
 * inflated.
 */
package dbw.zyz.client.zynes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import dbw.zyz.client.R;

import java.util.List;

public class Zy_NewsAdapter extends BaseAdapter {
	private List<Zy_NewsEntity> lzne;
	private Context context;

	public Zy_NewsAdapter(List<Zy_NewsEntity> lzne, Context ct) {
		this.lzne = lzne;
		this.context = ct;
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
		// The item id is the list position, so it shifts when rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Because there is no parent, the row layout's own layout parameters are not resolved
			// against the list at inflation.
			convertView = LayoutInflater.from(this.context).inflate(R.layout.lv_item_zy_news, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_news_title);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_news_time);
			holder.tv_dianji = (TextView) convertView.findViewById(R.id.tv_news_zhaiyao);
			holder.tv_id = (TextView) convertView.findViewById(R.id.tv_news_id);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The entity is fetched once per call, so all four fields come from the same entity.
		Zy_NewsEntity news = lzne.get(position);
		holder.tv_title.setText(news.getZy_newsTitle());
		holder.tv_time.setText(news.getZy_newsTime());
		holder.tv_dianji.setText("点击量：" + news.getDianjiliang());
		holder.tv_id.setText(news.getId());
		return convertView;
	}

	class ViewHolder {
		TextView tv_title;
		TextView tv_time;
		TextView tv_dianji;
		TextView tv_id;
	}
}
