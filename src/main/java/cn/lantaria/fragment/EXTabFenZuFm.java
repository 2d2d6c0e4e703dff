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
	// 每行的文字和对应的对象 (Group, Vehicle, MarkerGroup, MapMarker 或分区标题的 null)
	private List<String> sheBeiRows = new ArrayList<String>();
	private List<Object> sheBeiItems = new ArrayList<Object>();
	private List<String> biaoZhuRows = new ArrayList<String>();
	private List<Object> biaoZhuItems = new ArrayList<Object>();
	private List<Object> items = new ArrayList<Object>();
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
				Object item = items.get(position);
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
		refreshSheBeiFenZu();
		refreshBiaoZhuFenZu();
		getActivity().registerReceiver(receiver, new IntentFilter("cn.lantaria.vhc.fenzu.refresh"));
		return view;
	}

	// 标注树加载完 (mid 为 0) 时没有通知: 切到分组页时显示最新的两个分组
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			refreshSheBeiFenZu();
			refreshBiaoZhuFenZu();
		}
	}

	public void refreshSheBeiFenZu() {
		if (adapter == null) { // 界面还没建好, onCreateView 时再读
			return;
		}
		sheBeiRows.clear();
		sheBeiItems.clear();
		sheBeiRows.add(getString(R.string.scr_fenzu_shebei));
		sheBeiItems.add(null);
		for (Group group : EXData.shebei_tree_data) {
			sheBeiRows.add(group.getName() + " (" + group.getOnlines() + "/" + group.getTotal() + ")");
			sheBeiItems.add(group);
			for (Vehicle vhc : group.getList()) {
				sheBeiRows.add("    " + vhc.getName());
				sheBeiItems.add(vhc);
			}
		}
		show();
	}

	public void refreshBiaoZhuFenZu() {
		if (adapter == null) {
			return;
		}
		biaoZhuRows.clear();
		biaoZhuItems.clear();
		biaoZhuRows.add(getString(R.string.scr_fenzu_biaozhu));
		biaoZhuItems.add(null);
		for (MarkerGroup group : EXData.biaozhu_tree_data) {
			biaoZhuRows.add(group.getName());
			biaoZhuItems.add(group);
			for (MapMarker mk : group.getList()) {
				biaoZhuRows.add("    " + mk.getName());
				biaoZhuItems.add(mk);
			}
		}
		show();
	}

	// 两个分区合成一个列表
	private void show() {
		adapter.clear();
		items.clear();
		for (String row : sheBeiRows) {
			adapter.add(row);
		}
		for (String row : biaoZhuRows) {
			adapter.add(row);
		}
		items.addAll(sheBeiItems);
		items.addAll(biaoZhuItems);
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(receiver);
		super.onDestroy();
	}
}
