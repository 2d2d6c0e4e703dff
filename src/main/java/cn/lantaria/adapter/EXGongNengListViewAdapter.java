/*
 * Adapts a list of maps, showing each map's "title" value in a built-in single-line row. Items are
 * appended with addData, and getDatas exposes the same list the adapter reads.
 */
package cn.lantaria.adapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 功能列表:每项显示 "title"
 */
public class EXGongNengListViewAdapter extends BaseAdapter {
	private Context context;
	private List<HashMap<String, Object>> datas = new ArrayList<HashMap<String, Object>>();

	public EXGongNengListViewAdapter(Context context) {
		this.context = context;
	}

	/**
	 * The list view changes only after notifyDataSetChanged, which this method does not call.
	 */
	public void addData(HashMap<String, Object> data) {
		datas.add(data);
	}

	public List<HashMap<String, Object>> getDatas() {
		return datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(String.valueOf(datas.get(position).get("title")));
		return convertView;
	}
}
