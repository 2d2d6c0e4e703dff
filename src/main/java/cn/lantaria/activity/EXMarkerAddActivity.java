/*
 * Provides a form that adds or updates a map marker. The Intent supplies a "lat,lng" string, the
 * type (1 updates, any other value adds), the current gid and mid, and the old name and remark.
 * The group spinner is filled from EXData.biaozhu_tree_data. Save posts every field with xUtils. A
 * success reply returns RESULT_OK with the server's mid and closes the screen; any other outcome
 * shows a failure toast and leaves the form open.
 */
package cn.lantaria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.lantaria.data.EXData;
import cn.lantaria.pojo.MarkerGroup;
import cn.lantaria.ui.TextScreenActivity;
import cn.lantaria.util.HelpUtil;
import cn.zhejiang116.monitor.R;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** 添加 (type 0) / 修改 (type 1) 标注 */
public class EXMarkerAddActivity extends TextScreenActivity {
	private EditText et_name;
	private EditText et_remark;
	private Spinner sp_group;
	private List<MarkerGroup> groups = new ArrayList<MarkerGroup>();
	private int type;
	/**
	 * gid starts as the passed-in group and is replaced by the spinner's choice on save, unless
	 * the group list is empty.
	 */
	private int gid;
	private int mid;
	private String lat;
	private String lng;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		String str_latlng = bundle.getString("str_latlng");
		// str_latlng must contain a comma, or latlng[1] throws. Example: "30.25, 120.16" gives lat
		// "30.25" and lng "120.16" after trim.
		String[] latlng = str_latlng.split(",");
		lat = latlng[0].trim();
		lng = latlng[1].trim();
		type = bundle.getInt("type");
		gid = bundle.getInt("gid");
		mid = bundle.getInt("mid");

		show(R.layout.activity_ex_marker_add, getString(type == 1 ? R.string.scr_marker_edit_title : R.string.scr_marker_add_title));
		((TextView) findViewById(R.id.tv_latlng)).setText(str_latlng);
		et_name = (EditText) findViewById(R.id.et_name);
		et_remark = (EditText) findViewById(R.id.et_remark);
		et_name.setText(bundle.getString("markername"));
		et_remark.setText(bundle.getString("markerdesc"));

		// 标注分组, 选中传入的 gid
		List<String> names = new ArrayList<String>();
		// If no group matches gid, selected stays 0 and the first group is shown. groups.size(),
		// read before the add, is the index the matching group is about to get.
		int selected = 0;
		for (MarkerGroup mg : EXData.biaozhu_tree_data) {
			if (mg.getId().intValue() == gid) {
				selected = groups.size();
			}
			groups.add(mg);
			names.add(mg.getName());
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_group = (Spinner) findViewById(R.id.sp_group);
		sp_group.setAdapter(adapter);
		sp_group.setSelection(selected);

		findViewById(R.id.saveBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveMarker();
			}
		});
	}

	private void saveMarker() {
		// With no groups the spinner has no selection, so the incoming gid is sent unchanged.
		if (!groups.isEmpty()) {
			gid = groups.get(sp_group.getSelectedItemPosition()).getId().intValue();
		}
		String url = "http://" + EXData.sip + ":89/gpsonline/NBAPI";
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("version", EXData.version + "");
		params.addBodyParameter("method", type == 1 ? "updateMarker" : "addMarker");
		params.addBodyParameter("uid", EXData.uid + "");
		params.addBodyParameter("key", EXData.key + "");
		params.addBodyParameter("gid", gid + "");
		// Only an update carries mid; an add leaves the id to the server.
		if (type == 1) {
			params.addBodyParameter("mid", mid + "");
		}
		params.addBodyParameter("name", et_name.getText().toString());
		params.addBodyParameter("remark", et_remark.getText().toString());
		params.addBodyParameter("lat", lat);
		params.addBodyParameter("lng", lng);
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(EXMarkerAddActivity.this, R.string.scr_marker_fail, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> res) {
				try {
					// An unparseable reply, or one missing success or mid, is caught and falls
					// through to the same failure toast as a false success.
					JSONObject jsonObject = HelpUtil.getJSONObject(res.result);
					if (jsonObject.getBoolean("success")) {
						Intent intent = new Intent();
						intent.putExtra("mid", jsonObject.getInt("mid"));
						// EXRootActivity handles a result carrying mid under request code 10001 by
						// reloading the marker tree.
						setResult(RESULT_OK, intent);
						finish();
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				Toast.makeText(EXMarkerAddActivity.this, R.string.scr_marker_fail, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
