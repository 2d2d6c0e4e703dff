/*
 * Shows EXData.shebei_tree_data and EXData.biaozhu_tree_data as one flat ArrayAdapter list, with
 * items holding the object behind each row at the same index. Tapping a vehicle or marker switches
 * EXRootActivity to jiankongFm and asks it to show that item. Heading and group rows do nothing.
 * The list is rebuilt from scratch on each refresh broadcast, each refresh call and each time the
 * fragment becomes visible.
 */
package cn.lantaria.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.lantaria.activity.EXRootActivity;
import cn.lantaria.data.EXData;
import cn.lantaria.pojo.Group;
import cn.lantaria.pojo.MapMarker;
import cn.lantaria.pojo.MarkerGroup;
import cn.lantaria.pojo.Vehicle;
import cn.zhejiang116.monitor.R;

import java.util.ArrayList;
import java.util.List;

/** 分组: 设备分组 (分组名 在线/总数, 其下车辆) 和标注分组 (分组名, 其下标注) 在一个列表中 */
public class EXTabFenZuFm extends Fragment {
	// 每行对应的对象 (Group, Vehicle, MarkerGroup, MapMarker 或分区标题的 null)
	private List<Object> items = new ArrayList<Object>();
	/**
	 * adapter rows and items must stay the same length and order; add is the only place that
	 * appends to either.
	 */
	private ArrayAdapter<String> adapter;

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refreshSheBeiFenZu();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ex_tab_fenzu, container, false);
		ListView listView = (ListView) view.findViewById(R.id.lv_fenzu);
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// position indexes items directly because every row was added to both lists
				// together.
				Object item = items.get(position);
				// The host must be EXRootActivity, or this cast throws ClassCastException.
				EXRootActivity root = (EXRootActivity) getActivity();
				if (item instanceof Vehicle) {
					root.showJianKong();
					root.jiankongFm.showSheBeiInfo(((Vehicle) item).getId());
				} else if (item instanceof MapMarker) {
					root.showJianKong();
					root.jiankongFm.showBiaoZhuInfo(((MapMarker) item).getId());
				}
			}
		});
		show();
		getActivity().registerReceiver(receiver, new IntentFilter("cn.lantaria.vhc.fenzu.refresh"));
		return view;
	}

	// 标注树加载完 (mid 为 0) 时没有通知: 切到分组页时显示最新的两个分组
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			show();
		}
	}

	public void refreshSheBeiFenZu() {
		show();
	}

	public void refreshBiaoZhuFenZu() {
		show();
	}

	// 两个分区合成一个列表
	private void show() {
		if (adapter == null) { // 界面还没建好, onCreateView 时再读
			return;
		}
		// Both lists are cleared together to keep positions aligned.
		adapter.clear();
		items.clear();
		add(getString(R.string.scr_fenzu_shebei), null);
		for (Group group : EXData.shebei_tree_data) {
			// Example: a group with 3 of 10 online shows "Name (3/10)".
			add(group.getName() + " (" + group.getOnlines() + "/" + group.getTotal() + ")", group);
			for (Vehicle vhc : group.getList()) {
				// Vehicles and markers are indented four spaces under their group row.
				add("    " + vhc.getName(), vhc);
			}
		}
		add(getString(R.string.scr_fenzu_biaozhu), null);
		for (MarkerGroup group : EXData.biaozhu_tree_data) {
			add(group.getName(), group);
			for (MapMarker mk : group.getList()) {
				add("    " + mk.getName(), mk);
			}
		}
	}

	private void add(String row, Object item) {
		adapter.add(row);
		items.add(item);
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(receiver);
		super.onDestroy();
	}
}
