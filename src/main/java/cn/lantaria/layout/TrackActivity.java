/*
 * Shows a vehicle's recorded track for a chosen time range on an AMap map, plays it back point by
 * point, and derives trip statistics and a speed/oil chart from it. onCreate wires up the views
 * and calls initview, which ends in trackPlay. With no cached points, trackPlay shows a loading
 * dialog and readDataHandler fetches and parses the history into the shared GlobalApplication
 * lists. It then draws the polyline, fills the chart and trip records, and calls startPlayBack.
 * Playback is a java.util.Timer whose tasks move a marker to the point at skBar's progress and
 * advance it, so the seek bar doubles as the playback cursor. Many flags are static, so they
 * outlive one activity instance; back, onDestroy and onKeyDown reset the ones playback depends on.
 */
package cn.lantaria.layout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import cn.lantaria.activity.EXTrackDateliActivity;
import cn.lantaria.application.GlobalApplication;
import cn.lantaria.data.EXData;
import cn.lantaria.db.UserSettingDB;
import cn.lantaria.map.MarkerShowOnmap;
import cn.lantaria.map.NBAPIService;
import cn.lantaria.model.UserSetting;
import cn.lantaria.pojo.Vehicle;
import cn.lantaria.timepicker.JudgeDate;
import cn.lantaria.timepicker.ScreenInfo;
import cn.lantaria.timepicker.WheelMain;
import cn.lantaria.ui.DialogThread;
import cn.lantaria.ui.ToastThread;
import cn.lantaria.ui.UpdateUi;
import cn.lantaria.util.DateUtil;
import cn.lantaria.util.HelpUtil;
import cn.lantaria.util.MapAbout;
import cn.lantaria.util.PhoneEnvUtils;
import cn.lantaria.util.PopWindow;
import cn.lantaria.util.ToastUtils;
import cn.lantaria.util.UtilData;
import cn.lantaria.util.VerticalSeekBar;
import cn.zhejiang116.monitor.R;

import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.InfoWindowAdapter;
import com.amap.api.maps.AMap.OnInfoWindowClickListener;
import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.AMap.OnMapTouchListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackActivity extends Activity implements OnClickListener,
		OnGestureListener, OnSeekBarChangeListener, OnMapLoadedListener,
		OnMarkerClickListener, OnInfoWindowClickListener, InfoWindowAdapter,
		OnMapTouchListener {
	/**
	 * Static, so the start-time tip toast appears only once per process, not once per activity.
	 */
	public static int IS_SHOW_TIPS = 0;
	private static boolean isChangeProgress = false;//是否拖动进度条
	private static boolean isPoint; // 是否选中轨迹类型为点
	private static boolean isAllTrack; // 是否选中轨迹类型为全部
	private static boolean isRun = false; // 轨迹是否执行
	private static boolean isTypeChanged = false; // 轨迹类型是否改变
	private static int playflag = 0;
	/**
	 * Period of each playback tick in milliseconds; startPlayBack and the speed slider recompute
	 * it as progress*50+50, so slider values 0..9 map to 50..500 ms.
	 */
	private static int EXECUTE_DELAY = 500;
	/**
	 * 1 while the wheel time picker is open; paired with typeFlag (1 = editing start time, 2 =
	 * editing end time) to decide whether a tap opens the picker or confirms it.
	 */
	private static int timePickerFlag = 0;
	private static int satementFlag = 0;
	private static int stypeTimeFlag = 0;
	private static int finishFlag = 0;
	private static int typeFlag = 0;
	private static boolean isShowTowPage = true;
	/*
	 * 页面关键组件
	 */
	private Button backBtn , dateilBtn;// 主要的按钮功能
	private TextView tv_title;
	private UserSetting userSetting;
	private AMap aMap;
	private UiSettings mUiSettings;//设置参数
	private LocationManagerProxy mAMapLocationManager;
	private Bundle mySavedInstanceState;
	private TextView track_starttime, track_endtime ;
	private RadioButton rb_line_track, rb_point_track,
			rb_all_track;
	private View iv_track_play, iv_track_stop, statement_view, time_type_view,
			timepickerview;
	private ImageView iv_track_finish;
	WheelMain wheelMain ;//下边弹出的时间选择框
	/*
	 * 页面事件的组件
	 */
	private Handler theHandler = new Handler(); // 在runnable对象中刷新界面
	private LinearLayout ll_track_showother, layout_show_twopage; // 轨迹上方，和底部的设置
	// 页面传进来的属性
	private int vhcId = -1;
	private String vhcName = null;
	private String date = null;
	/**
	 * Both times must be in "yyyy-MM-dd HH:mm:ss" form because readDataHandler parses them with
	 * that pattern; the pickers append ":00" and ":59" to their "HH:mm" text to match.
	 */
	private String startTime = null;
	private String endTime = null;

	/**
	 * Replaced by a new Timer before each schedule, since a cancelled java.util.Timer throws
	 * IllegalStateException on schedule.
	 */
	private Timer timer = null; // 定时器
	private int amMapZoomLevel = 12; // 地图的自动详细
	private boolean change = false; // 是否重绘了
	/**
	 * Largest oil value among the loaded points, starting from 0; initChart uses it to size the Y
	 * axis.
	 */
	private double theMaxOil = 0d; // 最大油量
	private VerticalSeekBar verticalSeekBar;
	private SeekBar skBar = null; // 轨迹播放进度条
	private Thread playBackThread = null;
	/**
	 * 0 selects point playback, 1 line playback, 2 all-points mode; onCreate turns it into isPoint
	 * and isAllTrack.
	 */
	private int playBackType = 0; // 从前面带回的0.点轨迹 1.线轨迹 2.全部轨迹
	private boolean isPuase = false; // 是否暂停
	private Dialog dialog = null; // 缓冲的对话框
	/*
	 * 地图所用到的组件
	 */
	FrameLayout frameLayout_amap;
	private MapView mapView = null;
	private View amap =  null;
	private LayoutInflater inflater = null;
	/*
	 * 图表所属组件
	 */
	private XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
	private XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
	private TimeSeries series = null; // 基本的道路
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private LinearLayout chartLayout = null; // 图表的外置布局
	private GraphicalView chartView = null;// 图表的父视图
	private int fontSize = 13; // 字体大小
	private int titleFontSize = 15; // 标题的大小
	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm"); // 定义的格式化数据
	private boolean hasTime = true; // 是否有时间
	private Handler chartHandler = null; // 默认的图表
	private GestureDetector gestureDetecotor; //手势描述在ui线程中
	private GestureDetector gesture_detector; 
	private Marker trackmarker = null;
	// 轨迹弹出菜单
	private PopWindow mPopWindow;
	private View mPopView,mDownPopView ;
	// 统计数据
	private TextView youhaoview, xingshilichengview, pingjunyouhaoview, cankaoyoufeiview,
			xingshishijianview, pingjunsuduview ;
	private Drawable drawable;
	private View TotalDownView;

	/**
	 * 处理轨迹地图查询的方法
	 */
	private Handler handler = new Handler() {
		// Runs on the main thread, so timer tasks send messages here to change views: 1 after
		// playback ends, 2 to load the report totals.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Playback finished: show play, hide stop and rewind the seek bar so the next play
			// starts at the first point.
			case 1:
				if (iv_track_play != null) {
					iv_track_play.setVisibility(View.VISIBLE);
				}
				if (iv_track_stop != null) {
					iv_track_stop.setVisibility(View.GONE);
				}
				if (skBar != null) {
					skBar.setProgress(0);
				}
				break;
			// Sent only after xingShiJiLu has filled xctongji, so the report values overwrite the
			// locally computed oildv.
			case 2:
				loadReportBaiOildv();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 处理轨迹部分的数据
	 */
	private Handler readDataHandler = new Handler() { // 请求在工作线程, 结果作为 msg.obj 交回本Handler
		// Each message passes through twice: first with a null obj to start the network request,
		// then with the response string as obj to parse and display it.
		@SuppressLint("SimpleDateFormat")
		public void handleMessage(Message msg) {
			try {
				NBAPIService.setGpsMobileService(TrackActivity.this);
				String parameter = "";
				String datastr = "";
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				// Credentials depend on EXData.kind: 0 sends uid and key, 1 sends only key, and
				// any other value sends the fixed experience key.
				if (EXData.kind == 0) {
					parameter = "&uid=" + EXData.uid + "&key=" + EXData.key;
				} else if (EXData.kind == 1) {
					parameter = "&key=" + EXData.key;
				} else {
					parameter = "&key=" + "experience"; // 体验用户
				}
				// datatype is 1 only when the user setting is exactly 1; a null setting or any
				// other value sends 0.
				if (userSetting != null && userSetting.getVhcalltrack() != null
						&& userSetting.getVhcalltrack().intValue() == 1) {
					parameter += "&datatype=" + userSetting.getVhcalltrack();
				} else {
					parameter += "&datatype=" + "0";
				}
				// timeorder is 0 only when the setting is exactly 0, otherwise 1, including when
				// the setting is null.
				if (userSetting != null && userSetting.getGpstimetrack() != null
						&& userSetting.getGpstimetrack() == 0) {
					parameter += "&timeorder=" + "0";
				} else {
					parameter += "&timeorder=" + "1";
				}
				// bTime and eTime go out as epoch milliseconds; a start or end time that does not
				// fit the pattern throws ParseException, which lands in the generic catch below
				// and skips the rest of this pass.
				datastr = "2"
						+ "&method=loadHistory" + parameter + "&vid="
						+ vhcId + "&bTime="
						+ sdf.parse(startTime).getTime() + "&eTime="
						+ sdf.parse(endTime).getTime();
				// First pass: the blocking UtilData.search runs on a new thread, and its result
				// re-enters this handler as msg.obj.
				if (msg.obj == null) {
					final String query = datastr;
					new Thread() {
						public void run() {
							readDataHandler.obtainMessage(0, UtilData.search(query, EXData.sip)).sendToTarget();
						}
					}.start();
					return;
				}
				String result = (String) msg.obj;
				
				// An empty response only shows a toast; processing continues so the lists are
				// still cleared and the empty case is handled further down.
				if ("".equals(result)) {
					new ToastThread(R.string.noPlaybackData,
							TrackActivity.this, 1).start();
				}
				// 清空轨迹回放
				try {
					// Both shared lists are emptied before parsing, because parseJSONTOList
					// appends to them rather than replacing them.
					GlobalApplication.getInstance().vhclist.clear();
					GlobalApplication.getInstance().allPoint.clear();
				} catch (Exception e) {
				}
				// allPoint here is the same global list that parseJSONTOList also appends to
				// directly, so the parameter only feeds the max-oil scan.
				TrackActivity.this.parseJSONTOList(result,
						GlobalApplication.getInstance().allPoint);
				handler.sendEmptyMessage(0);
				// The chart is built from allPoint as soon as parsing ends, before the empty-data
				// check, which initChart handles by returning early.
				chartHandler.post(runnableUi); // 先显示图形界面
				// 添加轨迹终点标记
				if (GlobalApplication.getInstance().allPoint.size() > 1) {
					// With two or more points, the last one gets an end marker (type 2), trips are
					// split, and the report request for these times is queued.
					MarkerShowOnmap.addTrackVhcMarker(TrackActivity.this.aMap,
							GlobalApplication.getInstance().allPoint.get(GlobalApplication
									.getInstance().allPoint.size() - 1), false,
							2);
					xingShiJiLu(GlobalApplication.getInstance().allPoint);
					handler.sendEmptyMessage(2);
				}
				// Draws the route before the empty check below, but addMapPolyline returns at once
				// for an empty list.
				addMapPolyline(GlobalApplication.getInstance().allPoint); // 地图上添加轨迹线
				// The dialog is dismissed whether or not points arrived; only the empty case
				// returns without starting playback.
				dialog.dismiss(); // 不管是否有数据
				if (GlobalApplication.getInstance().allPoint == null
						|| GlobalApplication.getInstance().allPoint.size() == 0) {
					UpdateUi.showToast(
							TrackActivity.this,
							getResources().getString(
									R.string.noPlaybackDataInTime), 0);
					return;
				}
				// Swaps the bottom panel to the chart view and switches the buttons to the playing
				// state.
				chartHandler.post(showUi);
				// In all-points mode the camera is left alone here, because startPlayBack then
				// frames the route itself.
				if (GlobalApplication.getInstance().allPoint.get(0) != null && !isAllTrack)
					MarkerShowOnmap.animateToVhc(TrackActivity.this.aMap,
							GlobalApplication.getInstance().allPoint.get(0),
							amMapZoomLevel);
				// The seek bar index is the point index, so the maximum is size-1; with 10 points
				// the bar runs from 0 to 9.
				skBar.setMax(GlobalApplication.getInstance().allPoint.size() - 1);
				// Playback starts automatically once data is loaded, using the Timer that
				// trackPlay created.
				startPlayBack();
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.handleMessage(msg);// 对应handler的 sendMessage()方法
		}
	};

	/**
	 * 开始查询数据
	 */
	private void startQueryData() {
		// The dialog is kept in a field so readDataHandler and onDestroy can dismiss it.
		dialog = UpdateUi.createLoadingDialog(this, this.getResources()
				.getString(R.string.logining));
		dialog.show();
		new DialogThread(readDataHandler, dialog).start();// 线程开启
	}

	/**
	 * 计算两点之间的距离
	 * 
	 * @param longt1
	 * @param lat1
	 * @param longt2
	 * @param lat2
	 * @return
	 */
	public double getDistance(double longt1, double lat1, double longt2,
			double lat2) {
		// Flat-earth approximation in kilometres: the longitude difference is scaled by cos of the
		// mean latitude. For example, 1 degree of latitude with no longitude change gives y =
		// 1*PI*6371.229/180, about 111.2 km.
		double x, y, distance;
		x = (longt2 - longt1) * Math.PI * r
				* Math.cos(((lat1 + lat2) / 2) * Math.PI / 180) / 180;
		y = (lat2 - lat1) * Math.PI * r / 180;
		distance = Math.hypot(x, y);
		return distance;
	}

	/**
	 * Radius in kilometres, so getDistance returns kilometres.
	 */
	private double r = 6371.229; // 地球半径（公里）

	/**
	 * 返回一个完整的list 对一个json的解析
	 */
	private void parseJSONTOList(String json, List<Vehicle> allPoint) {
		// Null or blank input leaves both lists untouched.
		if (null == json || "".equals(json.trim()))
			return;
		try {
			JSONObject resultJson = new JSONObject(json);
			// A response without a "history" array throws JSONException, which the catch below
			// reports; nothing is added.
			JSONArray array = resultJson.getJSONArray("history");
			// The server's stopAlarmTime replaces the value onCreate took from the user setting.
			EXData.stopAlarmTime = HelpUtil.convertIntKey(resultJson, "stopAlarmTime", 30);
			int length = array.length();
			for (int i = 0; i < length; i++) {
				JSONObject js = array.getJSONObject(i);
				// optJSONObject returns null past the end, so the last record is never filtered,
				// and each earlier one is checked against its successor.
				JSONObject jsb = array.optJSONObject(i + 1);
				if (jsb != null) { // 有过滤基站的功能
					double juli = getDistance(jsb.getDouble("lng"),
							jsb.getDouble("lat"), js.getDouble("lng"),
							js.getDouble("lat"));
					// A point is dropped when its next point lies more than 1000 km away; the next
					// point itself is still checked on its own turn.
					if (juli > 1000) { // 超过了过滤里程的收入了
						continue;
					}
				}
				// Each kept record becomes a Vehicle tagged with this activity's name and id;
				// getString, getDouble and getInt throw on a missing key, ending the whole parse.
				Vehicle vhc = new Vehicle();
				vhc.setName(vhcName);
				vhc.setAv(1);
				vhc.setDirect(js.getInt("dir"));
				vhc.setGpstime(js.getString("gpst"));
				vhc.setLat_xz((float) js.getDouble("lat_xz"));
				vhc.setLat((float) js.getDouble("lat"));
				vhc.setLng_xz((float) js.getDouble("lng_xz"));
				vhc.setLng((float) js.getDouble("lng"));
				vhc.setInfo(js.getString("posinfo"));
				vhc.setRecvtime(js.getString("recvt"));
				vhc.setState(js.getString("state"));
				vhc.setTemp(Float.valueOf(js.getString("temp")));
				vhc.setOil(js.getDouble("oil"));
				vhc.setOilMN1(js.getDouble("p1"));
				vhc.setOilMN2(js.getDouble("p2"));
				vhc.setOil1(HelpUtil.convertDoubleKey(js, "oil1"));
				vhc.setOil2(HelpUtil.convertDoubleKey(js, "oil2"));
				vhc.setSpeed(Float.valueOf(js.getString("veo")));//速度
				// dis is also added to the countTotal field, which sums over every point parsed by
				// this instance.
				double dis = js.getDouble("dis");
				vhc.setDistance((float) dis);
				/*** 累计里程 */
				countTotal+=dis;
				/************************/
				if(i==0){
					// startime is set only when index 0 survives the distance filter.
					startime = js.getString("recvt");
				}
				if(i==length-1){
					// Uses startime from the first record, or whatever it held before if that
					// record was filtered out.
					trackTimeLength =  DateUtil.datejiandate(startime,js.getString("recvt"));
				}
				vhc.setTotalDistance(Float.valueOf(js
						.getString("totaldistance")));
				vhc.setId(vhcId);
				GlobalApplication.getInstance().vhclist.add(vhc);
				GlobalApplication.getInstance().allPoint.add(vhc);
			}
			// Scans every point in the list, including points kept from earlier parses, and keeps
			// the largest oil value above the current maximum.
			if (allPoint != null) {
				for (int i = 0; i < allPoint.size(); i++) {
					double oil_0 = allPoint.get(i).getOil().doubleValue();
					if (oil_0 > this.theMaxOil)
						this.theMaxOil = oil_0;
				}
			}
		} catch (NumberFormatException e) {
			// On a bad number or JSON error the loop stops, and the points parsed so far stay in
			// both lists.
			System.out.println("*****************************解析出错了...");
			e.printStackTrace();
		} catch (JSONException e) {
			System.out.println("*****************************解析出错了2...");
			e.printStackTrace();
		}
	}

	/**
	 * 开始轨迹回放
	 */
	private void startPlayBack() {
		// Requires timer to be a fresh, uncancelled Timer; trackPlay and the play button create
		// one before this runs.
		isFilish = false; // 未播放完
		if (verticalSeekBar != null) {
			// Slider progress p gives a delay of p*50+50 ms, e.g. 5 gives 300 ms.
			EXECUTE_DELAY = verticalSeekBar.getProgress() * 50 + 50;
		}

		LatLng beginLatLng = null; // 轨迹回放
		LatLng maxLatLng = null; //轨迹回放
		Float maxDis = 0F; //轨迹回放
		// Finds the point farthest from the first, using corrected coordinates (raw plus _xz
		// offset), to frame the camera.
		for (int i = 0; i < GlobalApplication.getInstance().allPoint.size(); i++) {
			if (i == 0) {
				Vehicle begin = GlobalApplication.getInstance().allPoint
						.get(i);
				beginLatLng = new LatLng(begin.getLat() + begin.getLat_xz(),
						begin.getLng() + begin.getLng_xz());
			} else {
				Vehicle cur = GlobalApplication.getInstance().allPoint
						.get(i);
				LatLng curLatLng = new LatLng(cur.getLat() + cur.getLat_xz(),
						cur.getLng() + cur.getLng_xz());
				Float dis = AMapUtils.calculateLineDistance(beginLatLng,
						curLatLng);
				if (dis > maxDis) {
					maxDis = dis;
					maxLatLng = curLatLng;
				}
			}
		}
		// With a single point, maxLatLng stays null and the camera is not moved.
		if (beginLatLng != null && maxLatLng != null) {
			// 设置所有maker显示在Screen的范围
			LatLng mapCenter = new LatLng((beginLatLng.latitude + maxLatLng.latitude)/2, (beginLatLng.longitude + maxLatLng.longitude)/2);//在地图中的中心位置
			// The two points become the south-west and north-east corners; e.g. first (30,120) and
			// farthest (31,121.5) give bounds (30,120) to (31,121.5).
			LatLng localLatLng = new LatLng(
					(Math.min(beginLatLng.latitude,maxLatLng.latitude)),
					(Math.min(beginLatLng.longitude,
							maxLatLng.longitude)));//左下角
			LatLng remoteLatLng = new LatLng(
					(Math.max(beginLatLng.latitude,
							maxLatLng.latitude)),
					(Math.max(beginLatLng.longitude,
							maxLatLng.longitude)));//右上角
			LatLngBounds scope = new LatLngBounds(localLatLng, remoteLatLng);
			MarkerShowOnmap.animateTo(aMap,scope);
		}
		// isAllTrack is read only here, so changing the track type during playback takes effect at
		// the next start.
		if (isAllTrack) {
			Vehicle vhc = new Vehicle();
			// In all-points mode the timer only walks the seek bar forward and stops advancing at
			// the last index; it never calls endInitTrack.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					if (skBar.getProgress() < GlobalApplication.getInstance().allPoint
							.size() - 1) {
						skBar.setProgress(skBar.getProgress() + 1);
					}
				}
			}, 0, EXECUTE_DELAY);
			// Every point gets a marker at once, and the camera centres on the first.
			for (int i = 0; i < GlobalApplication.getInstance().allPoint.size(); i++) {
				vhc = GlobalApplication.getInstance().allPoint.get(i);
				if (i == 0) {
					MarkerShowOnmap.animateToVhc(aMap, vhc, amMapZoomLevel);
				}
				MarkerShowOnmap.addTrackVhcMarker(aMap, vhc, false, 0);
				mapView.postInvalidate();
			}
		} else {
			// Runs on the Timer's thread at each tick: draw the marker for the current index, then
			// advance; the camera move is posted through theHandler to the main thread.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					// In point mode the previous static marker is removed first, so only the
					// current position stays visible.
					if (isPoint && MarkerShowOnmap.marker_static != null) {
						MarkerShowOnmap.marker_static.remove();
						MarkerShowOnmap.marker_static = null;
					}
					// The current index is read from the seek bar, so a user drag moves playback
					// to the dragged point.
					Vehicle vhc = GlobalApplication.getInstance().allPoint
							.get(skBar.getProgress());
					MarkerShowOnmap.addTrackVhcMarker(aMap, vhc, false, 0);
					if (skBar.getProgress() < GlobalApplication.getInstance().allPoint
							.size() - 1) {
						// The camera follows only when the vehicle leaves the area MapAbout treats
						// as the map centre.
						if (!MapAbout.isOnMapCircle(aMap, vhc)) { // 不在地图中心
							theHandler.post(new Runnable() {
								@Override
								public void run() {
									MarkerShowOnmap
											.animateToVhc(
													aMap,
													GlobalApplication.getInstance().allPoint
															.get(skBar
																	.getProgress()));
								}
							});
						}
						// Advancing the bar is the step; on the last index the else branch ends
						// playback instead.
						skBar.setProgress(skBar.getProgress() + 1);
					} else {
						// Reached when the drawn point was the last one; endInitTrack cancels the
						// timer from within its own task.
						endInitTrack();
					}
				}
			}, 0, EXECUTE_DELAY);
		}
		// isRun gates dragging in onStopTrackingTouch and the finish button's cleanup.
		isRun = true;
	}

	/**
	 * 结束轨迹回放播放
	 */
	public void endInitTrack() {
		// isPuase is set too, so the speed slider only stores a new delay instead of restarting a
		// finished timer.
		isRun = false;
		isFilish = true;
		isPuase = true;
		// Safe to call from inside a task of the same timer; the running task completes and no
		// further ticks run.
		timer.cancel();
		// View changes are handed to handler because this may run on the Timer thread.
		handler.sendEmptyMessage(1);
	}

	/**
	 * 添加折线
	 */
	private void addMapPolyline(List<Vehicle> allVhcs) {
		// An empty list returns before any drawing.
		if (allVhcs.size() == 0 || allVhcs == null)
			return;
		PolylineOptions options = new PolylineOptions();
		for (Vehicle vhc : allVhcs) {
			// Each vertex is raw latitude/longitude plus the _xz correction, with null parts
			// counted as 0.
			double lat=0;
			if(vhc.getLat()!=null)
				lat +=vhc.getLat();
			double lng=0;
			if(vhc.getLng()!=null)
				lng+=vhc.getLng();
			if (vhc.getLat_xz() != null)
				lat+=vhc.getLat_xz();
			if (vhc.getLng_xz() != null)
				lng+=vhc.getLng_xz();
			options.add(new LatLng(lat, lng));
		}
		// The polyline is blue and 15 px wide; aMap.clear elsewhere removes it with the markers.
		Polyline polyline = aMap.addPolyline(options);//得到轨迹
		polyline.setColor(Color.BLUE);
		polyline.setWidth(15);
		// Start (type 1) and end (type 2) markers appear only when there are at least two points.
		if (allVhcs.size() > 1) { // 添加起始标记
			MarkerShowOnmap.addTrackVhcMarker(aMap, allVhcs.get(0), false, 1);
			MarkerShowOnmap.addTrackVhcMarker(aMap,
					allVhcs.get(allVhcs.size() - 1), false, 2);
		}
	}

	/**
	 * Replaces whatever the map frame holds with the given view, stretched to fill it.
	 */
	private void initMapViewLayout(View view){
		// Removing the old children first keeps one map layout in the frame at a time.
		frameLayout_amap.removeAllViews();
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		frameLayout_amap.addView(view,params);
	}
	
	/**
	 * 初始化地图
	 */
	private void initMap() {
		// onCreate calls this after initMapViewLayout and passes the bundle it stored, forwarding
		// it to mapView.onCreate as the map lifecycle requires.
		mapView = (MapView)findViewById(R.id.mapView);
		mapView.onCreate(mySavedInstanceState);
		// aMap is set up only once; later calls only re-run mapView.onCreate.
		if (aMap == null) {
			aMap = mapView.getMap();
			mUiSettings = aMap.getUiSettings();
			setUpMap();
		}
	}

	/**
	 * Registers this activity for map, marker, info window and touch callbacks, and hides compass,
	 * location button and zoom controls while keeping the scale bar.
	 */
	private void setUpMap() {
		//地图基本功能设置
		aMap.animateCamera(CameraUpdateFactory.zoomTo(5));
		//map加载完成
		aMap.setOnMapLoadedListener(this);
		//mark点击事件
		aMap.setOnMarkerClickListener(this);
		//点击信息窗口的监听
		aMap.setOnInfoWindowClickListener(this);
		//设置信息窗口
		aMap.setInfoWindowAdapter(this);
		//设置地图显示的样式
		mUiSettings.setCompassEnabled(false);
		mUiSettings.setScaleControlsEnabled(true);
		mUiSettings.setMyLocationButtonEnabled(false);
		mUiSettings.setZoomControlsEnabled(false);
		aMap.setMyLocationEnabled(false);
		aMap.setOnMapTouchListener(this);
		// The second camera move replaces the first zoom with a fixed starting point at zoom 5
		// until track data moves the camera.
		aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(35.891741027, 108.00711822),5));
	}
	/**
	 * 初始化控件
	 */
	public void initview() {
		// The bottom panel holder; its content is swapped between statement_view (chart) and
		// TotalDownView (statistics).
		layout_show_twopage = (LinearLayout)super.findViewById(R.id.layout_show_twopage);//每个显示的层次用不同的视图
		statement_view = inflater.inflate(R.layout.chart_track_showbottom,
				null);
		time_type_view = inflater.inflate(
				R.layout.chart_track_time_type_bottom, null);
		// The time and type controls live in time_type_view, an inflated layout that is not
		// attached here.
		stypeTimeFlag = 1;
		timepickerview = findViewById(R.id.timePicker1);
		ll_track_showother = (LinearLayout)super.findViewById(R.id.ll_track_showother);
		// Hidden at start; nothing shown here makes it visible again.
		ll_track_showother.setVisibility(View.GONE);
		// A downward fling on the bottom panel hides it, as handled in MyGestureListener.onFling.
		layout_show_twopage.setOnTouchListener(new MyGestureListener()); // 向下滑动时隐藏底部视图
		track_starttime = (TextView) time_type_view.findViewById(R.id.track_starttime);
		track_endtime = (TextView) time_type_view.findViewById(R.id.track_endtime);
		rb_line_track = (RadioButton) time_type_view.findViewById(R.id.rb_line_track);
		rb_point_track = (RadioButton) time_type_view.findViewById(R.id.rb_point_track);
		rb_all_track = (RadioButton) time_type_view.findViewById(R.id.rb_all_track);
		iv_track_play = (ImageView) super.findViewById(R.id.iv_track_play);
		iv_track_stop = (ImageView) super.findViewById(R.id.iv_track_stop);
		iv_track_finish = (ImageView) super.findViewById(R.id.iv_track_finish);
		backBtn = (Button) this.findViewById(R.id.backBtn);
		dateilBtn = (Button) this.findViewById(R.id.dateilBtn);
		//设置初始化的监听
		track_starttime.setOnClickListener(this);
		track_endtime.setOnClickListener(this);
		iv_track_play.setOnClickListener(this);
		iv_track_stop.setOnClickListener(this);
		iv_track_finish.setOnClickListener(this);
		rb_line_track.setOnClickListener(this);
		rb_point_track.setOnClickListener(this);
		rb_all_track.setOnClickListener(this);
		skBar = (SeekBar) super.findViewById(R.id.skBar);
		skBar.setOnSeekBarChangeListener(this);
		// 设置事件监听
		backBtn.setOnClickListener(this);
		dateilBtn.setOnClickListener(this);
		// Default range is today from 00:00 to 23:59; month is zero-based in Calendar, hence +1,
		// and fields are not zero-padded.
		Calendar c = Calendar.getInstance();
		track_starttime.setText(new StringBuilder().append(c.get(Calendar.YEAR))
				.append("-").append((c.get(Calendar.MONTH) + 1)).append("-")
				.append(c.get(Calendar.DAY_OF_MONTH)).append(" ").append("00:00").toString());
		track_endtime.setText(new StringBuilder().append(c.get(Calendar.YEAR))
				.append("-").append((c.get(Calendar.MONTH) + 1)).append("-")
				.append(c.get(Calendar.DAY_OF_MONTH)).append(" ").append("23:59").toString());
		// This listener replaces the earlier setOnClickListener(this), so taps on the start time
		// never reach onClick.
		track_starttime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// First tap opens the picker with the field's current value (or now if
				// unparsable); a tap while the start picker is open confirms it.
				if (timePickerFlag == 0) {
					// IS_SHOW_TIPS flips to 1, so the tip is shown once.
					if (IS_SHOW_TIPS == 0) {
						UpdateUi.showToast(TrackActivity.this, R.string.ctimeTips,  1);
						IS_SHOW_TIPS = 1;
					}
					ScreenInfo screenInfo = new ScreenInfo(TrackActivity.this);
					wheelMain = new WheelMain(timepickerview, hasTime);
					wheelMain.screenheight = screenInfo.getHeight();
					String time = track_starttime.getText().toString();
					Calendar calendar = Calendar.getInstance();
					if (JudgeDate.isDate(time, "yyyy-MM-dd HH:mm")) {
						try {
							calendar.setTime(dateFormat.parse(time));
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
					int year = calendar.get(Calendar.YEAR);
					int month = calendar.get(Calendar.MONTH);
					int day = calendar.get(Calendar.DATE);
					int hour = calendar.get(Calendar.HOUR_OF_DAY);
					int min = calendar.get(Calendar.MINUTE);
					if (hasTime) {
						wheelMain.initDateTimePicker(year, month, day, hour, min);
					} else {
						wheelMain.initDateTimePicker(year, month, day);
					}
					// typeFlag 1 marks the open picker as editing the start time, which onKeyDown
					// also relies on.
					timepickerview.setVisibility(View.VISIBLE);
					timePickerFlag = 1; // 打开了
					typeFlag = 1; // 设置开始
					track_starttime.setTextColor(getResources().getColor(R.color.gray));
				} else if (timePickerFlag == 1 && typeFlag == 1) {
					track_starttime.setText(wheelMain.getTime());
					track_starttime.setTextColor(Color.parseColor("#000000"));
					// Appending ":00" yields the seconds format readDataHandler parses.
					startTime = track_starttime.getText().toString() + ":00";
					timepickerview.setVisibility(View.GONE);
					timePickerFlag = 0;
					typeFlag = 1;
				}
			}
		});
		track_endtime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Same open/confirm cycle as the start field, with typeFlag 2.
				if (timePickerFlag == 0) {
					ScreenInfo screenInfo = new ScreenInfo(TrackActivity.this);
					wheelMain = new WheelMain(timepickerview, hasTime);
					wheelMain.screenheight = screenInfo.getHeight();
					String timeEnd = track_endtime.getText().toString();
					Calendar calendar = Calendar.getInstance();
					if (JudgeDate.isDate(timeEnd, "yyyy-MM-dd HH:mm")) {
						try {
							calendar.setTime(dateFormat.parse(timeEnd));
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
					int year = calendar.get(Calendar.YEAR);
					int month = calendar.get(Calendar.MONTH);
					int day = calendar.get(Calendar.DATE);
					int hour = calendar.get(Calendar.HOUR_OF_DAY);
					int min = calendar.get(Calendar.MINUTE);
						if (hasTime) {
							wheelMain.initDateTimePicker(year, month, day, hour, min);
						} else {
							wheelMain.initDateTimePicker(year, month, day);
						}
						timepickerview.setVisibility(View.VISIBLE);
						timePickerFlag = 1; // 打开了
						typeFlag = 2; // 设置结束
						track_endtime.setTextColor(getResources().getColor(R.color.gray));
				} else if (timePickerFlag == 1 && typeFlag == 2) {
					track_endtime.setText(wheelMain.getTime());
					track_endtime.setTextColor(Color.parseColor("#000000"));
					
					// ":59" makes the end time cover its whole minute.
					endTime = track_endtime.getText().toString() + ":59";
					timepickerview.setVisibility(View.GONE);
					timePickerFlag = 0;
					typeFlag = 0;
				}
			}
		});
		// Starts loading or playback immediately; onCreate assigns startTime and endTime after
		// initview returns, and the query reads them only when readDataHandler runs.
		trackPlay();
	}
	/**
	 * Set by endInitTrack; the speed slider skips rescheduling while this is true.
	 */
	private boolean isFilish = false; // 轨迹是否播放完

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	
	@Override
	public void onShowPress(MotionEvent arg0) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		System.out.println("onProgressChanged");
		return false;
	}

	// 进度条的操作
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		
		System.out.println("onProgressChanged");
		// The empty if body means progress changes have no effect here; the timer tasks read the
		// progress directly.
		if (!isRun) {// 第一次进来操作
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		System.out.println("onStartTrackingTouch");
		if (!isRun) { // 开始拖动进度条的操作
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// lat and lng are summed only for the println output; the seek position is what matters.
		Float lat =0F;
		Float lng=0F;
		int pg = 0;
		// While nothing is playing, a drag always snaps back to 0.
		if (!isRun) {
			seekBar.setProgress(0);
			pg = 0;
		}else{
			pg = seekBar.getProgress();
		}
		// During playback the dragged index is kept, and the next timer tick draws from it.
		if (isRun) {//只有当执行才能拖动
			iv_track_play.setVisibility(View.GONE);
			iv_track_stop.setVisibility(View.VISIBLE);
			// The loop reads only the point at pg and breaks once its longitude is non-null, so it
			// runs at most once per non-null longitude.
			for (int i = 0; i < GlobalApplication.getInstance().allPoint.size(); i++) {
				if (GlobalApplication.getInstance().allPoint.get(pg).getLat() != null) {
					lat += GlobalApplication.getInstance().allPoint.get(pg).getLat();
					System.out.println("onProgressChanged..lat:"+lat);
				}
				if (GlobalApplication.getInstance().allPoint.get(pg).getLng() != null) {
					lng += GlobalApplication.getInstance().allPoint.get(pg).getLng();
					System.out.println("onProgressChanged..lng:"+lng);
					break;
				}
			}
			// Re-sets the same progress value, then records that the bar was dragged.
			skBar.setProgress(pg);
			isChangeProgress = true;
		}
	}
	
	/**
	 * 按钮操作处理
	 */
	@SuppressLint("SimpleDateFormat")
	@Override
	public void onClick(View v) {
		// Start and end time taps are handled by the anonymous listeners set in initview, not
		// here.
		switch (v.getId()) {
		// Cancels playback, clears map overlays and resets static flags before finishing, since
		// those flags outlive this instance.
		case R.id.backBtn: // 返回按钮
			if (timer != null) {
				timer.cancel();
			}
			skBar.setProgress(0);
			aMap.clear();
			isShowTowPage = true;
			isRun = false;
			isFilish = false;
			this.finish();
			this.overridePendingTransition(0, R.anim.pull_left_in);
			break;
		// The three type buttons only set flags and backgrounds; isPoint is read on every tick,
		// isAllTrack only when playback starts.
		case R.id.rb_point_track: // 点轨迹
			isPoint = true;
			isAllTrack = false;
			rb_line_track.setBackgroundResource(R.drawable.line_track_n);
			rb_point_track.setBackgroundResource(R.drawable.points_track_s);
			rb_all_track.setBackgroundResource(R.drawable.all_track_n);
			break;
		case R.id.rb_line_track: // 线轨迹
			isPoint = false;
			isAllTrack = false;
			rb_line_track.setBackgroundResource(R.drawable.line_track_s);
			rb_point_track.setBackgroundResource(R.drawable.points_track_n);
			rb_all_track.setBackgroundResource(R.drawable.all_track_n);
			break;
		case R.id.rb_all_track: // 全部轨迹
			isAllTrack = true;
			isPoint = false;
			rb_line_track.setBackgroundResource(R.drawable.line_track_n);
			rb_point_track.setBackgroundResource(R.drawable.points_track_n);
			rb_all_track.setBackgroundResource(R.drawable.all_track_s);
			break;
		// Pausing keeps the seek position; isPuase lets the speed slider store a new delay without
		// restarting.
		case R.id.iv_track_stop: // 停止播放
			if (timer != null) {
				timer.cancel();
			}
			isFilish = false;
			isPuase = true; // 停下了
			iv_track_play.setVisibility(View.VISIBLE);
			iv_track_stop.setVisibility(View.GONE);
			break;
		// trackPlay creates its own Timer again, so the one made here is replaced; progress is
		// kept, so play resumes from the current index.
		case R.id.iv_track_play: // 播放的按钮
			timer = new Timer();
			isFilish = false;
			isPuase = false;
			iv_track_play.setVisibility(View.GONE);
			iv_track_stop.setVisibility(View.VISIBLE);
			trackPlay();
			break;
		// Progress is reset and the map cleared only when playback is running.
		case R.id.iv_track_finish: // 结束播放
			iv_track_play.setVisibility(View.VISIBLE);
			iv_track_stop.setVisibility(View.GONE);
			if (trackmarker != null) {
				trackmarker = null;
			}
			isFilish = false;
			isPuase = true; // 停下了
			// Guarded by isRun because timer could otherwise still be null at this point.
			if (isRun) {
				timer.cancel();
				skBar.setProgress(0);
				aMap.clear();
				isRun = false;
			}
			break;
		// Opens the top menu anchored under the detail button, offset 5 px down.
		case R.id.dateilBtn:
			Animation operatingAnim = AnimationUtils.loadAnimation(
					this, R.anim.addbtn_rotate_enter);
			operatingAnim.setInterpolator(new LinearInterpolator()); 
			operatingAnim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation anim) {}
				@Override
				public void onAnimationRepeat(Animation animation) {}
				@Override
				public void onAnimationEnd(Animation anim) {
					mPopView.setVisibility(View.VISIBLE);
				}
			});
			// The popup built in initPopWindow carries the four menu entries.
			mPopWindow.show(dateilBtn,0,5);
		}
	}

	/**
	 * 开始播放轨迹回放
	 */
	@SuppressWarnings("deprecation")
	public void trackPlay() {
		// Always a fresh Timer, since startPlayBack schedules on it and a cancelled one cannot be
		// reused.
		timer = new Timer();
		// An empty shared list means no data yet, so the history query runs; otherwise the cached
		// points are redrawn and replayed.
		if (GlobalApplication.getInstance().allPoint != null && GlobalApplication.getInstance().allPoint.size() == 0) {
			startQueryData(); 						// 开始准备数据
		} else {
			// Redraws the route, which back or finish may have removed with aMap.clear.
			if (trackmarker == null)
				addMapPolyline(GlobalApplication.getInstance().allPoint);
			startPlayBack(); // 开始显示轨迹播放
		}
	}

	/**
	 * 按下返回键 ，则结束当前操作
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Other keys keep their default handling. With a picker open, the back key confirms its
		// value and the activity stays. Otherwise the activity finishes.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// Runs for every back press, so confirming a picker value also stops playback.
		if (timer != null) {
			timer.cancel();
		}
		isShowTowPage = true;
		isRun = false;
		isPuase = false ;
		// Confirming here mirrors the picker's second tap, but also resets typeFlag to 0.
		if (timePickerFlag == 1 && typeFlag ==1) {
			track_starttime.setText(wheelMain.getTime());
			track_starttime.setTextColor(Color.parseColor("#000000"));
			startTime = track_starttime.getText().toString() + ":00";
			timepickerview.setVisibility(View.GONE);
			timePickerFlag = 0;
			typeFlag = 0;
		}else if(timePickerFlag == 1 && typeFlag ==2){
			track_endtime.setText(wheelMain.getTime());
			track_endtime.setTextColor(Color.parseColor("#000000"));
			endTime = track_endtime.getText().toString() + ":59";
			timepickerview.setVisibility(View.GONE);
			timePickerFlag = 0;
			typeFlag = 0;
		}else{
			this.finish();
			this.overridePendingTransition(0, R.anim.pull_left_in);
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}
	private void initPopWindow() {
		// The popup content view; its visibility is toggled by the rotate animation listeners.
		mPopView = LayoutInflater.from(this).inflate(
				R.layout.track_pop_top, null);
		mPopWindow = new PopWindow(this, mPopView); // 顶部菜单
		// On dismiss an exit animation is prepared whose end hides mPopView.
		mPopWindow.setAnimationDissmissListener(new PopWindow.AnimationDissmissListener() {
			@Override
			public void onAnimationDissmissStart() {
				Animation operatingAnim = AnimationUtils.loadAnimation(TrackActivity.this, R.anim.addbtn_rotate_out);
				operatingAnim.setInterpolator(new LinearInterpolator()); 
				operatingAnim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation anim) {}
					@Override
					public void onAnimationRepeat(Animation animation) {}
					@Override
					public void onAnimationEnd(Animation anim) {
						mPopView.setVisibility(View.GONE);
					}
				});
			}    
		});
		ViewGroup xiangxiliebiaolinear= (ViewGroup) mPopView.findViewById(R.id.xiangxiliebiaolinear);
		ViewGroup fenxiquxianlinear = (ViewGroup) mPopView.findViewById(R.id.fenxiquxianlinear);
		ViewGroup xingchengjilulinear = (ViewGroup) mPopView.findViewById(R.id.xingchengjilulinear);
		ViewGroup xingchengtongjilinear = (ViewGroup) mPopView.findViewById(R.id.xingchengtongjilinear);
		
		// Detailed list: opens EXTrackDateliActivity only when vhclist holds points.
		xiangxiliebiaolinear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// vhclist is filled by parseJSONTOList alongside allPoint.
				if(GlobalApplication.getInstance().vhclist!=null&&GlobalApplication.getInstance().vhclist.size()>0){
					Intent intent = new Intent(TrackActivity.this, EXTrackDateliActivity.class);
					startActivity(intent);
				}else{
					HelpUtil.makeText(TrackActivity.this, getResources().getString(R.string.wutrackdata));
				}
			}
		});
		// Statistics entry: shows TotalDownView in the bottom panel when xctongji has data, after
		// refreshing its texts.
		xingchengtongjilinear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Animation operatingAnim = AnimationUtils.loadAnimation(
						TrackActivity.this, R.anim.addbtn_rotate_enter);
				operatingAnim.setInterpolator(new LinearInterpolator()); 
				operatingAnim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation a) {
					}
					@Override
					public void onAnimationRepeat(Animation a) {
					}
					@Override
					public void onAnimationEnd(Animation a) {
						if(mDownPopView!=null){
							mDownPopView.setVisibility(View.VISIBLE);
						}
					}
				});
				// Needs both the statistics view and the panel; otherwise it only dismisses the
				// popup.
				if (TotalDownView != null && layout_show_twopage!=null) {
					if(GlobalApplication.getInstance().xctongji!=null&&GlobalApplication.getInstance().xctongji.size()>0){
						initTotalDownText();
						layout_show_twopage.removeAllViews();
						layout_show_twopage.addView(TotalDownView);
						Animation animation = AnimationUtils.loadAnimation(
								TrackActivity.this, R.anim.track_downmenu_show);
						layout_show_twopage.startAnimation(animation);
					}else{
						HelpUtil.makeText(TrackActivity.this, TrackActivity.this.getString(R.string.tracknodata));
					}
				}
				// The popup is dismissed in every branch.
				mPopWindow.dissmiss();
			}
		});
		fenxiquxianlinear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Animation operatingAnim = AnimationUtils.loadAnimation(
						TrackActivity.this, R.anim.addbtn_rotate_enter);
				operatingAnim.setInterpolator(new LinearInterpolator()); 
				operatingAnim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation a) {
					}
					@Override
					public void onAnimationRepeat(Animation a) {
					}
					@Override
					public void onAnimationEnd(Animation a) {
						if(mDownPopView!=null){
							mDownPopView.setVisibility(View.VISIBLE);
						}
					}
				});
				// Chart entry: puts statement_view back into the bottom panel, with the same
				// xctongji check as the statistics entry.
				if (statement_view != null && layout_show_twopage!=null) {
					if(GlobalApplication.getInstance().xctongji!=null&&GlobalApplication.getInstance().xctongji.size()>0){
						layout_show_twopage.removeAllViews();
						layout_show_twopage.addView(statement_view);
						Animation animation = AnimationUtils.loadAnimation(
								TrackActivity.this, R.anim.track_downmenu_show);
						layout_show_twopage.startAnimation(animation);
					}else{
						HelpUtil.makeText(TrackActivity.this, TrackActivity.this.getString(R.string.tracknodata));
					}
				}
				mPopWindow.dissmiss();
		
			}
		});
		xingchengjilulinear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
					// Trip records entry: opens XingChengJiLuActivity only when xingShiJiLu found
					// at least one trip.
					if(GlobalApplication.getInstance().xcjllist!=null&&GlobalApplication.getInstance().xcjllist.size()>0){
						HelpUtil.switchActivity(TrackActivity.this, XingChengJiLuActivity.class);
					}else{
						HelpUtil.makeText(TrackActivity.this, TrackActivity.this.getString(R.string.tracknodata));
					}
				mPopWindow.dissmiss();
			}
		});
	}
	
	/**
	 * 初始化行程统计视图
	 */
	private void initTotalDownView(){
		// Inflated once in onCreate and reused; initTotalDownText refreshes its six text views
		// before each display.
		TotalDownView = LayoutInflater.from(this).inflate(R.layout.track_pop_down, null);
		youhaoview = (TextView) TotalDownView.findViewById(R.id.youhaoview);
		xingshilichengview = (TextView) TotalDownView.findViewById(R.id.xingshilichengview);
		pingjunyouhaoview = (TextView) TotalDownView.findViewById(R.id.pingjunyouhaoview);
		cankaoyoufeiview = (TextView) TotalDownView.findViewById(R.id.cankaoyoufeiview);
		xingshishijianview = (TextView) TotalDownView.findViewById(R.id.xingshishijianview);
		pingjunsuduview = (TextView) TotalDownView.findViewById(R.id.pingjunsuduview);
	}
	
	/**
	 * 初始化菜单的显示
	 */
	private void initTotalDownText() {
		// All figures come from xctongji, filled by xingShiJiLu and partly overwritten by
		// loadReportBaiOildv.
		if(GlobalApplication.getInstance().xctongji!=null&&GlobalApplication.getInstance().xctongji.size()>0){
			Map<String, Object> map = GlobalApplication.getInstance().xctongji;
			System.out.println(map);
			youhaoview.setText(HelpUtil.convertMapDouble2Key(map, "oildv")
					+ "L");
			xingshilichengview.setText(HelpUtil
					.convertMapDouble2Key(map, "dis") + "km");
			// Average use is oil per 100 km: e.g. oildv 12 and dis 150 give 12/150*100 = 8.00
			// L/100KM; the text is left unchanged when the ratio is not positive.
			if(HelpUtil.convertMapDoubleKey(map, "oildv") /HelpUtil.convertMapDoubleKey(map, "dis")>0){
				pingjunyouhaoview.setText(HelpUtil.convertDoubleFix(HelpUtil.convertMapDoubleKey(map, "oildv")/HelpUtil.convertMapDoubleKey(map, "dis")*100,2)+"L/100KM");
			}
			// Cost is oildv times the fuel price from the user setting, rounded to 2 decimals.
			cankaoyoufeiview.setText(HelpUtil.convertDoubleFix(HelpUtil
					.convertMapDoubleKey(map, "oildv") * userSetting.getYoujia(),2)
					+ "元");

			// timeLength is the value xingShiJiLu took from DateUtil.datejiandate for the first
			// and last points.
			xingshishijianview.setText(HelpUtil.formatTime(HelpUtil.convertMapLongKey(map,"timeLength")));
			pingjunsuduview.setText(HelpUtil.convertMapDouble2Key(map, "speed")
					+ "km/h");
		}else{
			HelpUtil.makeText(this,this.getString(R.string.tracknodata));
		}
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		// Map views need the activity's resume, pause and destroy calls forwarded.
		super.onResume();
		//在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
		if (mapView != null)
			mapView.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (mapView != null) 
			mapView.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() { 
		super.onDestroy();
		// Cancelling the timer here stops tasks that would otherwise keep touching aMap and skBar
		// after the activity ends.
		if (mapView != null)
			mapView.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
		// Static flags are reset so a later instance does not start in a running state.
		isRun = false;
		isShowTowPage = true;
		if (dialog != null)
			dialog.dismiss();
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vhc_track);
		Intent intent = this.getIntent();
		// vhcId and vhcName come from the launching intent; playBackType defaults to -1, which
		// leaves the type flags as they were.
		vhcId = intent.getIntExtra("vhcId", -1);
		vhcName = intent.getStringExtra("vhcName");
		playBackType = intent.getIntExtra("playBackType", -1);
		// Clearing the cached points makes trackPlay query fresh data for this vehicle.
		try {
			if (GlobalApplication.getInstance().allPoint != null
					&& GlobalApplication.getInstance().allPoint.size() > 0) {
				GlobalApplication.getInstance().allPoint.clear();
			}
		} catch (Exception e) {
		}
		// The setting is looked up by the current uid and kind and used without a null check here.
		userSetting = UserSettingDB.getInstance(getApplicationContext()).findUserSettingByUVId(EXData.uid, EXData.kind);
		// parseJSONTOList later replaces this with the server value.
		EXData.stopAlarmTime  = userSetting.getStopAlarmTime();
		// Type 2 sets only isAllTrack, leaving isPoint at its previous static value.
		if (playBackType == 0) {
			isPoint = true;
			isAllTrack = false;
		} else if (playBackType == 1) {
			isPoint  = false;
			isAllTrack = false;
		} else if (playBackType == 2) {
			isAllTrack = true;
		}
		
		verticalSeekBar = (VerticalSeekBar)findViewById(R.id.verticalSeekBar);
		// Range 0..9 starting at 5, i.e. a 300 ms tick.
		verticalSeekBar.setMax(9);
		verticalSeekBar.setProgress(5);
		// Changing speed during playback restarts the timer with the new period; while stopped,
		// paused or finished it only records the delay when paused.
		verticalSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {} 
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// timer is null only before trackPlay first runs, so early slider events are
				// ignored.
				if(timer == null || isFilish  || isPuase) {	//启动播放或者拖动播放
					if(isPuase){//暂停中
						EXECUTE_DELAY =(verticalSeekBar.getProgress()*50+50);
					}
					return;
				}else {
					// The replacement task is the per-point version used in point and line modes.
					timer.cancel();
					timer = new Timer();
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							if(isPoint&&MarkerShowOnmap.marker_static!=null){
								MarkerShowOnmap.marker_static.remove();
								System.out.println("marker_static不为空"+MarkerShowOnmap.marker_static.getTitle());
								MarkerShowOnmap.marker_static = null;
							}
							// Same step as startPlayBack: draw the current point, follow with the
							// camera, advance, or end at the last index.
							if (skBar.getProgress() < GlobalApplication.getInstance().allPoint.size() - 1) {
								Vehicle vhc = GlobalApplication.getInstance().allPoint.get(skBar.getProgress());
								MarkerShowOnmap.addTrackVhcMarker(aMap, vhc, false, 0);
								if(!MapAbout.isOnMapCircle(aMap,vhc)){ //当前不在中心点位置
									theHandler.post(new Runnable() {
										@Override
										public void run() {
											MarkerShowOnmap.animateToVhc(aMap, GlobalApplication.getInstance().allPoint.get(skBar.getProgress()));
										}
									});
								}
								skBar.setProgress(skBar.getProgress() + 1);
							} else {
								endInitTrack();
							}
						}
					}, 0,verticalSeekBar.getProgress()*50 +50);
				}
			}
		});
		// Map layout is inflated into the frame before initMap looks up the MapView.
		frameLayout_amap = (FrameLayout) super.findViewById(R.id.frameLayout_amap_track);
		inflater = this.getLayoutInflater();
		amap = inflater.inflate(R.layout.mapvew_amap, null);
		initMapViewLayout(amap);
		gestureDetecotor = new GestureDetector(this);
		// gesture_detector backs MyGestureListener.onTouch on the bottom panel.
		gesture_detector = new GestureDetector(this,new MyGestureListener());
		// 初始化标题
		tv_title = (TextView) super.findViewById(R.id.tv_title);
		tv_title.setText(new StringBuilder().append(
				getResources().getString(R.string.trackBack)).append("(")
				.append(vhcName).append(")").toString());
		// 初始化控件
		this.initview();
		// These extras are read after initview has already started the query, but before
		// readDataHandler builds the request.
		startTime = intent.getStringExtra("bTime");
		endTime = intent.getStringExtra("eTime");
		System.out.println("startTime+endTime"+":"+startTime+" + "+endTime);
		// 初始化地图
		this.initMap();
		MarkerShowOnmap.setGpsMobileService(this,aMap);
		// The chart container lives inside statement_view, which showUi places in the bottom
		// panel.
		chartLayout = (LinearLayout) statement_view
				.findViewById(R.id.layoutChartView);
		// Sizes are given in dp and converted to pixels once, so initChart uses pixel values.
		fontSize = PhoneEnvUtils.dpTopx(this, fontSize);
		titleFontSize = PhoneEnvUtils.dpTopx(this, titleFontSize);
		// readDataHandler posts runnableUi and showUi to this handler, so it has to exist before
		// the query result is handled.
		chartHandler = new Handler(); // 应该和图表一起启动
		initPopWindow();
		initTotalDownView();
	}
	
	@Override
	public View getInfoContents(Marker arg0) {
		return null;
	}
	
	@Override
	public View getInfoWindow(final Marker marker) {
		// A custom window replaces AMap's default frame; its background is drawn at alpha 200 of
		// 255.
		View infoWindow = getLayoutInflater().inflate(R.layout.vhcmarker_show_top, null);
		// 设置背景透明度
		infoWindow.getBackground().setAlpha(200);
		renderVhc(marker, infoWindow);
		return infoWindow;
	}
	
	/**
	 * 修改自定义的marker视图
	 * @param marker
	 * @param view
	 */
	public void renderVhc(Marker marker , View view){
		// Shows the marker's title and snippet on two lines.
		String title = marker.getTitle();
		final String snippet = marker.getSnippet();
		TextView markerMessage = ((TextView) view.findViewById(R.id.marker_message));
		markerMessage.setText(new StringBuilder().append(title).append("\n").append(snippet).toString());
	}

	@Override
	public boolean onMarkerClick(Marker arg0) {
		return false;
	}
	@Override
	public void onMapLoaded() {
		
	}
	
	@Override
	public void onInfoWindowClick(Marker marker) {
		// Tapping an open info window closes it.
		marker.hideInfoWindow();
	}
	
	/**
	 * Touch listener for the bottom panel; only downward flings have an effect.
	 */
	class MyGestureListener implements OnTouchListener,OnGestureListener{
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returns false so the panel's own touch handling still runs after the detector sees
			// the event.
			gesture_detector.onTouchEvent(event);
			return false;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// A fling counts as downward when it ends more than 50 px lower, e.g. from y=100 to
			// y=200 gives -100.
			if (e1.getY() - e2.getY() < -50) {
					isShowTowPage = false;
					timePickerFlag = 0 ;
					Animation hiddenAnim = AnimationUtils.loadAnimation(TrackActivity.this, R.anim.track_downmenu_hide);
					layout_show_twopage.startAnimation(hiddenAnim);
					if (layout_show_twopage != null) {
						layout_show_twopage.removeAllViews();
					}
				}
			return true;
		}
	}
	
	/**
	 * Splits the points into trips and totals for the trip record and statistics screens,
	 * rebuilding xcjllist and xctongji from scratch.
	 */
	public void xingShiJiLu(List<Vehicle> list){
		// Both global collections are cleared first, so an exception part way leaves only the
		// trips found so far.
		GlobalApplication.getInstance().xcjllist.clear();
		GlobalApplication.getInstance().xctongji.clear();
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Map<String, Object> map = null;// 存放每一个轨迹序号对应的位置
			Vehicle qianMianVehicle = null;
			Vehicle dangQianVehicle; // 当前的点
			String startime = ""; // 开始时间
			Float star_totaldistance = 0f; // 起点的总里程
			Double oildv = 0d; // 声明一个燃油
			Float totalSpeed = 0f;
			Integer speedCount = 0;
			// A trip opens at the first point with positive speed and closes when a stopped point
			// arrives more than 5 minutes after the previous one.
			for (int i = 0; i < list.size(); i++) {
				dangQianVehicle = list.get(i);
				/*** 如果map为空设置值 ***/
				if (map == null) { // 添加轨迹点最初始的数据
					// Opening data is taken from the first moving point: time, location, odometer
					// and index.
					if (dangQianVehicle.getSpeed() > 0) {
						map = new HashMap<String, Object>();
						map.put("startTime", dangQianVehicle.getRecvtime()); // 开始时间
						map.put("startLoc",dangQianVehicle.getInfo()); // 开始的位置
						map.put("startTotalDis", dangQianVehicle.getTotalDistance()); // 开始公里数
						map.put("startIndex", i); // 速度一旦大于0后 保存下第一个不为0的速度
					}
				} else { // 停车超过5分钟则结束当前行程
					// Speed below 0.01 counts as stopped.
					if (qianMianVehicle != null
							&& dangQianVehicle.getSpeed() < 0.01) {
						// Compares recvtime of consecutive points in ms; e.g. previous at 10:00:00
						// and current at 10:06:00 gives 360000 > 300000, so the trip closes.
						if (sdf.parse(dangQianVehicle.getRecvtime()).getTime()
								- sdf.parse(qianMianVehicle.getRecvtime())
										.getTime() > 5 * 60 * 1000) {
							// The closing fields come from the previous point, the last one before
							// the gap, while endIndex is the current index.
							map.put("endTime", qianMianVehicle.getRecvtime());
							map.put("endLoc", qianMianVehicle.getInfo());
							map.put("endTotalDis", qianMianVehicle.getTotalDistance());
							map.put("endIndex", i);
							try {
								// Trips whose odometer advanced by 0.00001 or less are dropped as
								// no movement.
								if (HelpUtil.convertMapDouble2Key(map, "endTotalDis")!=null&&HelpUtil.convertMapDouble2Key(map, "startTotalDis")!=null&&HelpUtil.convertMapDouble2Key(map, "endTotalDis")
										- HelpUtil.convertMapDouble2Key(map,
												"startTotalDis") > 0.00001) {
									GlobalApplication.getInstance().xcjllist.add(map);
								}
							} catch (Exception e) {
								// If the odometer values cannot be compared, the trip is kept
								// anyway.
								GlobalApplication.getInstance().xcjllist.add(map);
							}
							map = null;// 重新赋予空对象
						}
					}
				}
				// Average speed counts only moving points.
				if (dangQianVehicle.getSpeed() > 0) {
					speedCount++;
					totalSpeed += dangQianVehicle.getSpeed();
				}
				// Totals span the whole list from index 0, not just the trips.
				if (i == 0) {
					startime = dangQianVehicle.getRecvtime();
					star_totaldistance = dangQianVehicle.getTotalDistance();
				}
				// Oil use is the drop between consecutive readings, and any change above -10 is
				// added. For example 50 to 48 adds 2, 48 to 53 adds -5, and 40 to 60 is ignored.
				if (qianMianVehicle != null) {
					Double o = qianMianVehicle.getOil()
							- dangQianVehicle.getOil();
					if (o > 0) {
						oildv = oildv + o;
					} else if(o>-10){ // 将这段时间趋近于平线的进行计算
						oildv = oildv + o;
					}
				}
				// On the last point an open trip is closed, with a 0.001 odometer threshold, and
				// the summary values are written.
				if (i == list.size() - 1) {
					if (map != null) {
						// Uses the previous point, so at least two points are needed;
						// readDataHandler calls this only when there are more than one.
						map.put("endTime", qianMianVehicle.getRecvtime());
						map.put("endLoc",qianMianVehicle.getInfo());
						map.put("endTotalDis", qianMianVehicle.getTotalDistance());
						map.put("endIndex", i);
						try {
							if (HelpUtil.convertMapDouble2Key(map, "endTotalDis")!=null&&HelpUtil.convertMapDouble2Key(map, "startTotalDis")!=null&&HelpUtil.convertMapDouble2Key(map, "endTotalDis")
									- HelpUtil.convertMapDouble2Key(map,
											"startTotalDis") > 0.001) {
								GlobalApplication.getInstance().xcjllist.add(map);
							}
						} catch (Exception e) {
							GlobalApplication.getInstance().xcjllist.add(map);
						}
						map = null;// 重新赋予空对象
					}
					// Duration from the first to the last point's recvtime, as returned by
					// DateUtil.datejiandate.
					Long timeLength = DateUtil.datejiandate(startime,dangQianVehicle.getRecvtime());
					GlobalApplication.getInstance().xctongji.put("vhcname", dangQianVehicle.getName());
					GlobalApplication.getInstance().xctongji.put("timeLength",timeLength); // 行驶时间
					GlobalApplication.getInstance().xctongji.put("oildv", oildv); // 油耗 (报表返回后以报表为准)
					// Float division: if no point moved, 0/0 gives NaN.
					GlobalApplication.getInstance().xctongji.put("speed", totalSpeed/speedCount); // 平均速度
				}
				// The current point becomes the previous for the next step's gap and oil checks.
				qianMianVehicle = dangQianVehicle;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Accumulated by parseJSONTOList from each kept point's dis.
	 */
	double countTotal = 0; // 累计里程
	String startime = ""; //开始时间
	/**
	 * Set from the first to the last parsed record in parseJSONTOList.
	 */
	long trackTimeLength = 0L;
	
	/*
	 * 处理数据的runbale
	 */
	Runnable runnableUi = new Runnable() {
	    @Override
	    public void run() {
	    	// Runs through chartHandler, so the chart is built on the main thread.
	    	initChart();
	    }
	};

	/**
	 * 显示界面
	 */
	Runnable showUi = new Runnable() {
	    @Override
	    public void run() {
			// Shows the stop button, since playback starts right after this is posted.
			iv_track_play.setVisibility(View.GONE);
			iv_track_stop.setVisibility(View.VISIBLE);
	    	layout_show_twopage.removeAllViews();
			statement_view.setBackgroundResource(R.color.down_back);
			layout_show_twopage.addView(statement_view);
			Animation animation = AnimationUtils.loadAnimation(TrackActivity.this,R.anim.statement_view_show);
			layout_show_twopage.startAnimation(animation);
			// Records that the chart panel has been shown.
			satementFlag =  1;
	    }
	};
	/**
	 * 加载百公里的耗油
	 */
	public void loadReportBaiOildv() {
		// The report host is EXData.sip on port 89, with the path segment from the application's
		// report_method.
		String url = "http://"
				+ EXData.sip
				+ ":89/"
				+ GlobalApplication.getInstance(getApplicationContext()).report_method
				+ "/phoneVehicleAction_boil.action";
		// The request times out after 30000 ms. Parsing errors are swallowed, which leaves dis unset
		// and oildv at xingShiJiLu's own sum in xctongji.
		HttpUtils http = new HttpUtils(30000);
		RequestParams params = new RequestParams();
		// The vehicle id is sent as a string, together with the same time strings used for the
		// history query.
		params.addBodyParameter("pids", vhcId + "");
		params.addBodyParameter("btime", startTime);
		params.addBodyParameter("etime", endTime);
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception,
							String message) {
						ToastUtils.show(TrackActivity.this,TrackActivity.this.getResources().getString(R.string.requestback));
					}
					@Override
					public void onSuccess(ResponseInfo<String> res) {
						// The response body may be null, in which case nothing changes.
						String result = res.result;
						if (result != null) {
							JSONObject jsonObject = HelpUtil.getJSONObject(result);
							try {
								JSONArray jsonArray = jsonObject.getJSONArray("drList");
								// Each drList entry overwrites dis and oildv, so the last entry
								// wins; the values are stored as strings.
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject group = (JSONObject) jsonArray.get(i);
									GlobalApplication.getInstance().xctongji.put("dis", group.getString("alldistance"));
									GlobalApplication.getInstance().xctongji.put("oildv", group.getString("oil"));
								}
							} catch (Exception e) {}
						}
					}
				});
	}
	
	/**
	 * 初始化图表信息
	 */
	private void initChart() {
		// Reads the shared point list; the renderer and dataset are replaced on every call.
		List<Vehicle> allPoint = GlobalApplication.getInstance().allPoint;
		renderer = new XYMultipleSeriesRenderer();
		dataset = new XYMultipleSeriesDataset();
		if (allPoint == null || allPoint.size() == 0) {
			return;
		}
		Vehicle vcl = null;
		// Builds two series in order: speed at k = 0 and oil at k = 1, matching the green and blue
		// renderers added below.
		for (int k = 0; k < 2; k++) {
			if (k == 0) {
				series = new TimeSeries(getString(R.string.veos)); // 速度
				for (int i = 0; i < allPoint.size(); i++) {
					// Values are shifted 10 points ahead: x = i takes point i+10. With 25 points,
					// x 0..14 take points 10..24, then x = 15 repeats the last point and the loop
					// stops.
					if (i + 10 > allPoint.size() - 1) {
						series.add(i, allPoint.get(allPoint.size() - 1).getSpeed());
						break;
					} else {
						series.add(i, allPoint.get(i + 10).getSpeed());
					}
				}
				dataset.addSeries(series);
			} else {
				series = new TimeSeries(getString(R.string.oils));
				for (int i = 0; i < allPoint.size(); i++) {
					if (i + 10 > allPoint.size() - 1) {
						Vehicle v = allPoint.get(allPoint.size() - 1);
						// Missing or non-positive oil is replaced by the last positive reading
						// (vcl), or 0 before any positive reading.
						if (v.getOil()== null) {
							if (vcl != null) {
								series.add(i, vcl.getOil());
							} else {
								series.add(i, 0);
							}
						} else if (v.getOil() < 0 ||v.getOil() == 0) {
							if (vcl != null) {
								series.add(i, vcl.getOil());
							} else {
								series.add(i, 0);
							}
						} else {
							series.add(i, v.getOil());
							vcl = v;
						}
						break;
					} else {
						Vehicle v = allPoint.get(i + 10);
						if (v.getOil() == null) {
							if (vcl != null) {
								series.add(i, vcl.getOil());
							} else {
								series.add(i, 0);
							}
						} else if (v.getOil() < 0 ||v.getOil() == 0) {
							if (vcl != null) {
								series.add(i, vcl.getOil());
							} else {
								series.add(i, 0);
							}
						} else {
							series.add(i, v.getOil());
							vcl = v;
						}
					}
				}
				dataset.addSeries(series);
			}
		}

		// Y labels every 100 from -100 to 9900; automatic labels are turned off below with
		// setYLabels(0).
		for (int k = -1; k < 100; k++) {
			renderer.addYTextLabel(k * 100, k * 100 + ""); // 100 一个刻度
		}
		Resources mResources = this.getResources();
		int zbys = mResources.getColor(R.color.down_back);
		renderer.setMarginsColor(zbys);
		renderer.setApplyBackgroundColor(false);
		renderer.setBackgroundColor(zbys);
		renderer.setChartTitle(getString(R.string.chartTitle)); // 标题
		renderer.setChartTitleTextSize(titleFontSize);
		renderer.setPanEnabled(true, false);
		// Horizontal panning only, limited to a little past the last x value.
		renderer.setPanLimits(new double[] { -0.05, series.getMaxX() + 10, -0.1, 500 });

		int top  = 20;
		int left = 35;
		int bottom = 10;
		int right = 15;
		// Margins are given in dp and converted to pixels, in the order top, left, bottom, right.
		top = PhoneEnvUtils.dpTopx(TrackActivity.this, top);
		left = PhoneEnvUtils.dpTopx(TrackActivity.this, left);
		bottom = PhoneEnvUtils.dpTopx(TrackActivity.this, bottom);
		right = PhoneEnvUtils.dpTopx(TrackActivity.this, right);
		renderer.setMargins(new int[]{top, left, bottom, right});
		// ====x，y轴的显示
		renderer.setXTitle(getString(R.string.timeOnly));
		renderer.setYTitle(getString(R.string.veoOil));
		renderer.setYAxisMin(0);
		renderer.setXAxisMin(0);
		renderer.setYLabelsAlign(Paint.Align.RIGHT);
		renderer.setXLabelsAlign(Paint.Align.LEFT);
		//y取值的问题
		int Ynum = 0;
		// Y maximum from theMaxOil: e.g. 230 gives 230/50 = 4 and (4+1)*100 = 500, then raised to
		// the floor of 800; 1230 gives 24 and 2500.
		if (((int) theMaxOil % 100) != 0) {
			int num = ((int) theMaxOil / 50);
			Ynum = (num + 1) * 100;
		} else {
			Ynum = (int) theMaxOil;
		}
		// The Y axis never goes below 800.
		if (Ynum <= 800) {
			Ynum = 800;
		}
		renderer.setYAxisMax(Ynum);
		double xMax = 0;
		// Both branches leave xMax equal to the point count.
		if (allPoint.size() < 100) {
			xMax += allPoint.size();
		} else {
			xMax = allPoint.size();
		}
		System.out.println(new StringBuilder("xMax").append(xMax).toString());
		renderer.setXAxisMax(xMax);
		renderer.setAxisTitleTextSize(fontSize);
		// ===带点的
		renderer.setPointSize(2);
		renderer.setShowGrid(false);
		renderer.setShowLabels(true);
		renderer.setShowCustomTextGrid(true);
		renderer.setLabelsTextSize(fontSize);
		renderer.setShowLegend(true);
		renderer.setLegendTextSize(fontSize);
		renderer.setLabelsColor(Color.BLACK);
		renderer.setOrientation(XYMultipleSeriesRenderer.Orientation.HORIZONTAL);
		renderer.setXLabels(0);
		renderer.setYLabels(0);
		renderer.setClickEnabled(true);
		renderer.setSelectableBuffer(2);
		// The first renderer (green) applies to the speed series and the second (blue) to oil, by
		// position.
		XYSeriesRenderer xyRenderer = new XYSeriesRenderer();
		xyRenderer.setLineWidth(3);
		xyRenderer.setColor(0xff00ff00);
		xyRenderer.setPointStyle(PointStyle.CIRCLE);
		xyRenderer.setFillPoints(true);
		xyRenderer.setChartValuesTextSize(fontSize);
		// ==显示两条

		renderer.addSeriesRenderer(xyRenderer);
		XYSeriesRenderer xyRenderer1 = new XYSeriesRenderer();
		xyRenderer1.setLineWidth(3);
		xyRenderer1.setColor(0xff0000ff);
		xyRenderer1.setPointStyle(PointStyle.CIRCLE);
		xyRenderer1.setFillPoints(true);
		xyRenderer1.setChartValuesTextSize(fontSize);
		renderer.addSeriesRenderer(xyRenderer1);
		// The chart view is rebuilt and replaces whatever chartLayout held.
		chartView = ChartFactory.getLineChartView(this, dataset, renderer);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		chartLayout.removeAllViews();
		chartView.setBackgroundResource(R.color.down_back);
		chartLayout.addView(chartView, params);
		chartLayout.setBackgroundResource(R.color.down_back);
		// A tap on a data point shows its Y value with two decimals; otherwise it only logs.
		chartView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SeriesSelection seriesSelection = chartView.getCurrentSeriesAndPoint();
				// Converts the tap to data coordinates on the first scale.
				double[] xy = chartView.toRealPoint(0);
				if (seriesSelection == null) {
					System.out.println("没有选中点");
				} else {
					System.out.println("X:" + xy[0] + "、Y：" + xy[1]);
					Toast.makeText(TrackActivity.this, String.format("%.2f",xy[1]),
							Toast.LENGTH_SHORT).show();
				}
				chartView.repaint();
			}
		});
	}

	@Override
	public void onTouch(MotionEvent arg0) {
		// Any touch on the map clears and hides the bottom panel.
		if(layout_show_twopage!=null){
			layout_show_twopage.removeAllViews();
			Animation hiddenAnim = AnimationUtils.loadAnimation(TrackActivity.this, R.anim.track_downmenu_hide);
			layout_show_twopage.startAnimation(hiddenAnim);
		}
	}
}
