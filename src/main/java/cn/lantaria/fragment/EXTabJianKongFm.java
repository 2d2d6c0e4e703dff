/*
 * Drives a map screen that loads the account's vehicles and saved MapMarker entries from an HTTP
 * API, draws them as AMap markers, and keeps vehicle positions current with a repeating timer.
 * State is shared through static maps in EXData: shebei_map and shebeiId_list hold Vehicle
 * objects, shebei_marker_map and biaozhu_marker_map hold the drawn Marker for each id, and
 * selectVehicle names the vehicle most actions work on. Control flows from onCreateView (sliding
 * panels, then initRight, then initCenter) to onMapLoaded, which starts the first load. That
 * load's callback posts to mainHandler, which loads the MapMarker tree and starts the timer.
 * Tapping a marker builds an info window whose buttons open other activities, start navigation, or
 * toggle ZHUIZONG_STATE; while that state is 1, each refresh appends a marker and a red line.
 * EXData.kind chooses between account-wide requests (0), single-vehicle requests (1) and the
 * "experience" requests (-1).
 */
package cn.lantaria.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.lantaria.activity.BNavigatorActivity;
import cn.lantaria.activity.BubbleAcitivty;
import cn.lantaria.activity.CanOBDActivity;
import cn.lantaria.activity.EXGuiJiActivity;
import cn.lantaria.activity.EXJieJingActivity;
import cn.lantaria.activity.EXMarkerAddActivity;
import cn.lantaria.activity.EXOBDActivity;
import cn.lantaria.activity.EXRootActivity;
import cn.lantaria.activity.HuoyuActivity;
import cn.lantaria.activity.SheZhiQiPaoActivity;
import cn.lantaria.activity.WeiZhangActivity;
import cn.lantaria.adapter.EXGongNengListViewAdapter;
import cn.lantaria.application.GlobalApplication;
import cn.lantaria.data.EXData;
import cn.lantaria.data.OrderViewActivty;
import cn.lantaria.db.SheFangDB;
import cn.lantaria.db.UserSettingDB;
import cn.lantaria.layout.VhcDriverActivity;
import cn.lantaria.layout.VhcInfoActivity;
import cn.lantaria.layout.VhcOBDActivity;
import cn.lantaria.layout.VhcPhotosActivity;
import cn.lantaria.model.UserSetting;
import cn.lantaria.pojo.Group;
import cn.lantaria.pojo.MapMarker;
import cn.lantaria.pojo.MarkerGroup;
import cn.lantaria.pojo.Msgs;
import cn.lantaria.pojo.Order;
import cn.lantaria.pojo.OrderParams;
import cn.lantaria.pojo.SheFangBean;
import cn.lantaria.pojo.Vehicle;
import cn.lantaria.pojo.VhcPhoto;
import cn.lantaria.tool.cameraUtil.CameraUtil;
import cn.lantaria.tool.map.EXMapTool;
import cn.lantaria.tool.sliding.SlidingMenu;
import cn.lantaria.ui.ToastThread;
import cn.lantaria.ui.UpdateUi;
import cn.lantaria.util.DownShowDialog;
import cn.lantaria.util.HelpUtil;
import cn.lantaria.util.ShakeListener;
import cn.lantaria.util.ToastUtils;
import cn.lantaria.util.UdpClientSocket;
import cn.lantaria.util.UtilData;
import cn.zhejiang116.monitor.R;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.InfoWindowAdapter;
import com.amap.api.maps.AMap.OnCameraChangeListener;
import com.amap.api.maps.AMap.OnInfoWindowClickListener;
import com.amap.api.maps.AMap.OnMapClickListener;
import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.AMap.OnMapLongClickListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.AMap.OnMarkerDragListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.RouteSearch.OnRouteSearchListener;
import com.amap.api.services.route.WalkRouteResult;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EXTabJianKongFm extends Fragment implements OnMapLoadedListener, OnMarkerClickListener,
		InfoWindowAdapter, OnInfoWindowClickListener, OnCameraChangeListener, LocationSource, AMapLocationListener,
		OnMapLongClickListener, OnMarkerDragListener, OnClickListener, OnRouteSearchListener, OnMapClickListener {
	/**
	 * Message codes for the handler field near the end of the class: HIDESHEBEILINEAR hides the
	 * paging buttons, and STOPSHAKE stops the vibration and re-arms the shake listener.
	 */
	public static final int HIDESHEBEILINEAR = 0;
	public static final int STOPSHAKE = 1;
	/**
	 * Left at its default of zero here, and used as the request code when OrderViewActivty is
	 * started from the function list or the info window.
	 */
	private static int REQUEST_CODE;
	/**
	 * Set to true just before navigation to a vehicle starts, and to false before navigation to a
	 * map-marker position starts.
	 */
	public static boolean isok;

	public UserSetting userSetting;
	public Vehicle selectVehicle;

	public SlidingMenu ex_tab_jiankong;
	public MapView mapView;
	public Timer autoRefreshTimer;
	private AMap aMap;
	/**
	 * Caps on drawn markers: SHOW_INIT_SHEBEI limits other vehicles during the first tree load,
	 * SHOW_MAX_SHEBEI limits them during refreshes and rebuilds, and SHOW_MAX_BIAOZHU limits
	 * MapMarker pins.
	 */
	private static int SHOW_INIT_SHEBEI = 100;
	private static int SHOW_MAX_SHEBEI = 500;
	private static int SHOW_MAX_BIAOZHU = 200;
	public AutoCompleteTextView sousuoTxt;
	public TextView tv_title;
	private TextView ex_gongneng;
	public EXGongNengListViewAdapter listViewAdapter;
	// 其它组件
	private Vibrator mVibrator;
	private Button bt_dangqian, bt_shebei, rightBtn, tixing, markerbtn_daohang;
	Button button_daohang, button_queren, button_quxiao;
	TextView marker_lanlat;
	private TextView marker_message;
	@ViewInject(R.id.text_latlng)
	private TextView text_latlng;
	private static EXTabJianKongFm fragment = null;

	private HttpUtils http;
	private AlertDialog paizhaodlg;

	/**
	 * Sent as the group id when a new marker is confirmed from the long-press marker; nothing in
	 * this class changes it from 0.
	 */
	private int gid = 0;
	// for长按坐标事件
	private Marker marker = null;
	/**
	 * Text "lat,lng" of the temporary marker, rewritten on long press and on every drag callback,
	 * and passed to EXMarkerAddActivity on confirm.
	 */
	private String str_latlng = "";
	private Circle circle = null;
	private LatLng latlng = null;

	private OnLocationChangedListener mListener;
	private LocationManagerProxy mAMapLocationManager;
	/**
	 * Last list published by MyAdapter's filter; both the dropdown rows and the item-click handler
	 * index into it by position.
	 */
	private ArrayList<Vehicle> mFilterData;
	// for路径规划事件
	private RelativeLayout rl_daohang = null;
	private TextView countTime = null, countlu = null;
	private Dialog dialog;
	private final static int REQEST_CODE_CAMERA = 100;
	private final static int REQEST_CODE_ALBUM = 101;
	/**
	 * Result of the last successful drive-route search; showWayInfo needs both of these to be
	 * non-null before it shows the distance and time panel.
	 */
	private DrivePath theDrivePath = null;
	private DrivingRouteOverlay theDrivingRouteOverlay = null;

	/**
	 * Camera centre and a screen-corner coordinate, refreshed in onCameraChangeFinish;
	 * loadVehiclesByRangeInUser uses the distance between them as its request radius.
	 */
	private LatLng centerlatlnt;
	private LatLng lefttoplatlnt;

	// 追踪
	private Button button_zhuizong;

	private ShakeListener mShakeListener = null;
	public static final String ROUTE_PLAN_NODE = "routePlanNode";
	private Context context;
	private Button tabmap;

	private Button tabweixing;

	private Button tablukuang;

	// 摇一摇
	private int currIndex = -1;
	private PopupWindow popupWindow;
	private View popupWindow_view;
	/**
	 * 1 while the trail feature is on and 0 otherwise; addSheBeiToMap, loadVehiclesByRangeInUser
	 * and UserDis all branch on it.
	 */
	private int ZHUIZONG_STATE = 0;
	/**
	 * Trail markers and lines added during refreshes while ZHUIZONG_STATE is 1; ZHUIZONG_Marker
	 * also serves as the lock between the timer thread adding to it and cancelZhuiZong clearing
	 * it.
	 */
	private ArrayList<Marker> ZHUIZONG_Marker = new ArrayList<Marker>();
	private ArrayList<Polyline> ZHUIZONG_Line = new ArrayList<Polyline>();
	private Marker currmarker = null;
	private LinearLayout shebeifenyebtnlinear;

	private Button shebeibt_prev, shebeibt_next;

	private NotificationManager nm;
	/**
	 * Filled during the tree load from each vehicle's overdueDays, and read by mainHandler case 6
	 * to build a single notification.
	 */
	private List<Vehicle> soonovertime = new ArrayList<Vehicle>();
	private List<Vehicle> overtime = new ArrayList<Vehicle>();
	private LinearLayout julibtnlinear;

	private Broadcast broadcast;

	/**
	 * Zoom of the last finished camera move; when there are ten or more vehicles it decides the
	 * maxnum sent with each refresh.
	 */
	private float maxzoom = 0;

	private AlertDialog dlg;
	private AlertDialog dlgd;
	/**
	 * 0 when EXMarkerAddActivity is opened to add a marker from the long-press position, 1 when it
	 * is opened to edit the MapMarker held in mapmarker.
	 */
	private int type = 0;
	private String groupname;

	/**
	 * Circles drawn by Circles(); every call removes all of them before drawing again, so at most
	 * one circle per stored record is on the map at a time.
	 */
	List<Circle> list = new ArrayList<Circle>();
	private List<SheFangBean> sfbs;

	private TextView julitext;

	// 拍照/相册选择
	OnClickListener paizhaolistener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.client_update:
				startActivityForResult(CameraUtil.getCameraIntent(), REQEST_CODE_CAMERA);
				paizhaodlg.cancel();
				break;
			case R.id.client_del:
				startActivityForResult(CameraUtil.getAlbumIntent(), REQEST_CODE_ALBUM);
				paizhaodlg.cancel();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * Stores the hosting activity in context, which later callbacks use for toasts, dialogs and
	 * the database, and creates the HttpUtils shared by visitMethod.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this.getActivity());
		context = EXTabJianKongFm.this.getActivity();
		http = new HttpUtils();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// userSetting must be non-null before initRight and initCenter run, because both read it
		// (map type, button bits, intervals). It is loaded only when nothing has set it already.
		if (userSetting == null) {
			userSetting = UserSettingDB.getInstance(getActivity().getApplicationContext()).findUserSettingByUVId(EXData.uid, EXData.kind);
		}

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 获取滑动菜单关键容器
		ex_tab_jiankong = (SlidingMenu) inflater.inflate(R.layout.ex_tab_jiankong, container, false);
		// 设置对准宽度
		ex_tab_jiankong.setAlignScreenWidth(dm.widthPixels / 5 * 5);
		// 创建 左面板
		View leftView = inflater.inflate(R.layout.ex_tab_jiankong_left, null);
		ex_tab_jiankong.setLeftView(leftView, 10);// 设置左面板宽度
		// 创建 右面板
		View rightView = inflater.inflate(R.layout.ex_tab_jiankong_right, null);
		ex_tab_jiankong.setRightView(rightView);
		// 创建 中容器
		View centerView = inflater.inflate(R.layout.ex_tab_jiankong_center, null);
		ex_tab_jiankong.setCenterView(centerView);
		
		// initRight runs first because it creates mainHandler, which every later load callback
		// posts to; initCenter then sets up the map that triggers those loads once it has finished
		// loading.
		initRight(rightView);
		initCenter(centerView, savedInstanceState);
		mVibrator = (Vibrator) getActivity().getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		// The shake listener is created only when kind is not 1, because single-vehicle mode has
		// nothing to cycle through; onshake moves across shebeiId_list.
		if (EXData.kind != 1) {
			mShakeListener = new ShakeListener(getActivity());
			mShakeListener.setOnShakeListener(onshake);
		}
		return ex_tab_jiankong;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		System.out.println("AAAAAAAAAA____onActivityCreated");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The AMap MapView has to receive the host's lifecycle calls (create, resume, pause, save,
		// low memory, destroy) to manage its own rendering state, so each callback here forwards
		// to it.
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Emptying visualvids stops the next refresh from appending it as a query string and from
		// shrinking the radius to 10.
		EXData.visualvids = "";
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
		EXData.visualvids = "";
		// openAutoRefreshTimer leaves the field null when no vehicles are known yet, so resuming
		// retries it; mainHandler case 0 makes the same check after the first load.
		if(autoRefreshTimer==null){
			openAutoRefreshTimer();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onStop() {
		// Closes any open vehicle info window before the screen stops, so none is left showing
		// when it comes back.
		for (Marker _marker : EXData.shebei_marker_map.values()) {
			_marker.hideInfoWindow();
		}

		super.onStop();
		System.out.println("AAAAAAAAAA____onStop");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Ends the resources started elsewhere in this class: the map view, the shake sensor
		// listener, the refresh timer, and the receiver registered in InitBroadcast.
		mapView.onDestroy();
        if (mShakeListener != null) {
            mShakeListener.stop();
        }
        if(autoRefreshTimer!=null){
        	autoRefreshTimer.cancel();
        }
        if(broadcast!=null){
        	getActivity().unregisterReceiver(broadcast);
        }

	}

	@Override
	public void onDetach() {
		super.onDetach();
		System.out.println("AAAAAAAAAA____onDetach");
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mapView.onLowMemory();
	}

	/**
	 * Schedules loadVehiclesByRangeInUser on the Timer's background thread, with both the first
	 * delay and the period equal to the user's interval in seconds times 1000; an interval of 30
	 * gives a refresh every 30000 ms. Nothing is scheduled when shebei_map is empty.
	 */
	public void openAutoRefreshTimer() {
		if (EXData.shebei_map.size() > 0) {
			autoRefreshTimer = new Timer();
			autoRefreshTimer.schedule(new TimerTask() {
				public void run() {
					loadVehiclesByRangeInUser();
				}
			}, userSetting.getInterval() * 1000, userSetting.getInterval() * 1000);
		}
	}

	/**
	 * 初始化中容器
	 *
	 * @param centerView
	 * @param savedInstanceState
	 */
	public void initCenter(View centerView, final Bundle savedInstanceState) {
		// Forces the map provider to 0 and saves that column. After this, the provider-0 checks in
		// the search, handler and showSheBeiInfo code all pass unless refreshUserSetting installs
		// a different setting.
		mapView = (MapView) centerView.findViewById(R.id.mapView_map);
		userSetting.setMapProvider(0);
		UserSettingDB.getInstance(getActivity().getApplicationContext()).updateUserSetting(userSetting, "mapProvider");
		// AMap's MapView.onCreate must run before getMap is used in initGaoDe, and it receives the
		// saved state so the map can restore itself.
		mapView.onCreate(savedInstanceState);
		initGaoDe(mapView);
		mapView.setVisibility(View.VISIBLE);
		// 广播接收
		InitBroadcast();
		rl_daohang = (RelativeLayout) centerView.findViewById(R.id.rl_daohang);
		countTime = (TextView) centerView.findViewById(R.id.countTime);
		countlu = (TextView) centerView.findViewById(R.id.countlu);
		// 当前对准
		bt_dangqian = (Button) centerView.findViewById(R.id.bt_dangqian);
		// Pans to the device's own location from AMap's location layer; until the first fix
		// arrives getMyLocation is null, and a toast is shown instead.
		bt_dangqian.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// mapview当前位置
				if (aMap.getMyLocation() != null) {
					aMap.animateCamera(CameraUpdateFactory.changeLatLng( new LatLng(aMap.getMyLocation().getLatitude(),aMap.getMyLocation().getLongitude())));
				} else {
					String str = getResources().getString(R.string.dingweipower);
					Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		
		
		
		// 当前对准
		bt_shebei = (Button) centerView.findViewById(R.id.bt_shebei);
		// Positions the paging index on the selected vehicle and opens its info window, then sends
		// a one-off text command over UDP to EXData.sip port 6767. The send runs on a new thread
		// because Android forbids network I/O on the main thread, and any failure there is
		// ignored.
		bt_shebei.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if (selectVehicle != null) {
					getShebeiIndex(selectVehicle.getId());
					showSheBeiInfo(selectVehicle.getId());
				} else {
					String str = getResources().getString(R.string.zhengzaijiazai);
					Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
				}
				
				new Thread(new Runnable() {
					public void run() {
						try {
							if(selectVehicle != null){
								UdpClientSocket client = new UdpClientSocket();
								String cmd = "*EXCMD,DATA,008," + selectVehicle.getId() + "#";
								client.send(EXData.sip, 6767, cmd.getBytes());
							}
						} catch (Exception e) {
							
						}
					}
				}).start();
				
			}
			
			
		});

		rightBtn = (Button) centerView.findViewById(R.id.rightBtn);
		// Hidden until mainHandler case 3 shows it, which happens only when kind is 0 and a
		// vehicle has been selected.
		rightBtn.setVisibility(View.GONE);
		rightBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				ex_gongneng
						.setText(getActivity().getResources().getString(R.string.ex_jiankong_gongneng) + "(" + selectVehicle.getName() + ")");
				ex_tab_jiankong.showRightView();
			}
		});
		//sousuokuang
		
		
		
		
		tv_title = (TextView) centerView.findViewById(R.id.tv_title);
		sousuoTxt = (AutoCompleteTextView) centerView.findViewById(R.id.sousuoTxt);
		sousuoTxt.setAdapter(new MyAdapter());
		// A threshold of 1 starts filtering after the first typed character. The hint is cleared
		// while the box has focus and set back to "name  [gprs]" of the selection when focus
		// leaves.
		sousuoTxt.setThreshold(1);
		sousuoTxt.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				if (hasFocus) {
					sousuoTxt.setHint("");
				} else {
					if (selectVehicle != null) {
						sousuoTxt.setHint(selectVehicle.getName() + "  [" + selectVehicle.getGprs() + "]");
					}
				}
			}
		});
		// position indexes mFilterData, the list published by the filter. Any trail is cancelled
		// when another vehicle is picked. The old marker is removed and a fresh one added and
		// stored under the same id, then the camera pans to it and the keyboard is hidden.
		sousuoTxt.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mFilterData != null && mFilterData.size() > 0) {
					Vehicle vehicle = mFilterData.get(position);
					if (userSetting.getMapProvider() == 0) {
						if (ZHUIZONG_STATE == 1 && selectVehicle.getId().intValue() != vehicle.getId().intValue()) {
							cancelZhuiZong();
						}
					}
					selectVehicle = vehicle;
					EXData.currvhc = selectVehicle;
					Marker marker;
					marker = EXData.shebei_marker_map.get(vehicle.getId() + "");
					if (marker != null) {
						marker.remove();
					}
					MarkerOptions markerOptions = EXMapTool.addVhcMarker(EXTabJianKongFm.this.getActivity(), aMap,
							selectVehicle, userSetting.getShowSheBeiName());
					marker = aMap.addMarker(markerOptions);
					EXData.shebei_marker_map.put(selectVehicle.getId() + "", marker);
					aMap.animateCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()));
					marker.showInfoWindow();
					sousuoTxt.setHint(vehicle.getName() + "  [" + vehicle.getGprs() + "]");
					sousuoTxt.setText("");
					InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					im.hideSoftInputFromWindow(getActivity().getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					sousuoTxt.clearFocus();
				}
			}
		});
		// 设备显示
		if (EXData.kind == 1) {
			tv_title.setVisibility(View.VISIBLE);
			sousuoTxt.setVisibility(View.GONE);
		}

		
		shebeibt_prev = (Button) centerView.findViewById(R.id.shebeibt_prev);
		shebeibt_next = (Button) centerView.findViewById(R.id.shebeibt_next);
		shebeifenyebtnlinear = (LinearLayout) centerView.findViewById(R.id.shebeifenyebtnlinear);
		
		julibtnlinear = (LinearLayout) centerView.findViewById(R.id.julibtnlinear);
		julitext = (TextView) centerView.findViewById(R.id.juli);
		
		
		
		// In account mode the prev and next buttons go through this fragment's onClick; in
		// single-vehicle mode there is nothing to page through, so they are hidden.
		if (EXData.kind != 1) {
			shebeibt_prev.setOnClickListener(this);
			shebeibt_next.setOnClickListener(this);
		} else {
			shebeibt_prev.setVisibility(View.GONE);
			shebeibt_next.setVisibility(View.GONE);
		}
		
			tabmap= (Button) centerView.findViewById(R.id.tabmap);
			tabweixing = (Button) centerView.findViewById(R.id.tabweixing);
			tablukuang = (Button) centerView.findViewById(R.id.tablukuang);
			// The three tabs are mutually exclusive: the selected one gets white text and the
			// others green_btbg. Only the traffic tab turns traffic on, and it does so over the
			// normal map type.
			tabmap.setSelected(true);
			tabweixing.setSelected(false);
			tablukuang.setSelected(false);
			final Resources resources = getResources();
			tabmap.setTextColor(resources.getColor(R.color.white));
			tabweixing.setTextColor(resources.getColor(R.color.green_btbg));
			tablukuang.setTextColor(resources.getColor(R.color.green_btbg));
			tabmap.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					aMap.setMapType(AMap.MAP_TYPE_NORMAL);
					aMap.setTrafficEnabled(false);
					tabmap.setSelected(true);
					tabweixing.setSelected(false);
					tablukuang.setSelected(false);
					tabmap.setTextColor(resources.getColor(R.color.white));
					tabweixing.setTextColor(resources.getColor(R.color.green_btbg));
					tablukuang.setTextColor(resources.getColor(R.color.green_btbg));
				}
			
			});
			tabweixing.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
					aMap.setTrafficEnabled(false);
					tabmap.setSelected(false);
					tabweixing.setSelected(true);
					tablukuang.setSelected(false);
					tabmap.setTextColor(resources.getColor(R.color.green_btbg));
					tabweixing.setTextColor(resources.getColor(R.color.white));
					tablukuang.setTextColor(resources.getColor(R.color.green_btbg));
				}
			});
			tablukuang.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					aMap.setMapType(AMap.MAP_TYPE_NORMAL);
					aMap.setTrafficEnabled(true);
					tabmap.setSelected(false);
					tabweixing.setSelected(false);
					tablukuang.setSelected(true);
					tabmap.setTextColor(resources.getColor(R.color.green_btbg));
					tabweixing.setTextColor(resources.getColor(R.color.green_btbg));
					tablukuang.setTextColor(resources.getColor(R.color.white));
				}
			});
		
	}

	/**
	 * 初始化地图
	 * 
	 * @param mapView
	 */
	public void initGaoDe(MapView mapView) {
		// Registers this fragment for every map callback it implements. Long-press is registered
		// only for kind 0, so only there can the temporary marker be placed. A stored map type of
		// 2 turns traffic on and leaves the default normal type.
		aMap = mapView.getMap();
		aMap.setLocationSource(this);// 设置定位监听
		aMap.setOnMapLoadedListener(this);
		aMap.setOnMarkerClickListener(this);
		aMap.setOnInfoWindowClickListener(this);
		aMap.setInfoWindowAdapter(this);
		aMap.setOnCameraChangeListener(this);
		aMap.setOnMarkerDragListener(this);
		aMap.setOnMapClickListener(this);
		if (EXData.kind == 0) {
			aMap.setOnMapLongClickListener(this);
		}

		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
		aMap.getUiSettings().setScaleControlsEnabled(true);
		if (userSetting.getMapType() == 0) {
			aMap.setMapType(AMap.MAP_TYPE_NORMAL);
		} else if (userSetting.getMapType() == 1) {
			aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
		} else if (userSetting.getMapType() == 2) {
			aMap.setTrafficEnabled(true);
		}
		// Seeds the centre used for the first refresh radius; lefttoplatlnt stays null until a
		// camera move finishes, so until then the refresh sends the fixed fallback coordinates.
		if(aMap.getCameraPosition()!=null && aMap.getCameraPosition().target!=null){
			centerlatlnt=aMap.getCameraPosition().target;
		}
	}

	
	
	public void InitBroadcast() {
		IntentFilter intentFilter = new IntentFilter();  
        intentFilter.addAction("cn.lantaria.map.maptype");  
        broadcast = new Broadcast();
        getActivity().registerReceiver(broadcast, intentFilter); 
	}
	
	
	/**
	 * 初始化数据
	 */
	public void initData() {
		// Loads only when both trees are empty, so re-running this after data exists does nothing.
		// Kinds -1 and 0 fetch the group tree. Every other kind registers a bare Vehicle holding
		// only EXData.vid, which makes shebei_map non-empty so the timer can start, and then
		// refreshes at once.
		if (EXData.shebei_tree_data.size() == 0 && EXData.biaozhu_tree_data.size() == 0) {
			if(EXData.kind == -1 ){
				loadVehicleTreeInUser();
			}else if(EXData.kind == 0 ){
				loadVehicleTreeInUser();
			}else{
				Vehicle vhc = new Vehicle();
				vhc.setId(EXData.vid);
				EXData.shebei_map.put(vhc.getId() + "", vhc);
				// 初始化定时器
				openAutoRefreshTimer();
				loadVehiclesByRangeInUser();
			}
		}
	}

	/**
	 * 初始化右面板
	 *
	 * @param rightView
	 */
	public void initRight(View rightView) {
		// Builds the right-hand function list. Each entry stores its string resource id under
		// "id", and the click handler passes that id to itemClick, whose switch picks the action.
		ex_gongneng = (TextView) rightView.findViewById(R.id.ex_gongneng);
		Button backBtn = (Button) rightView.findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				ex_tab_jiankong.showCenterView();
			}
		});
		// 列表项
		listViewAdapter = new EXGongNengListViewAdapter(this.getActivity());
		ListView ex_gongnengListView = (ListView) rightView.findViewById(R.id.ex_gongnengListView);
		ex_gongnengListView.setAdapter(listViewAdapter);
		// 列表数据
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("title", getResources().getString(R.string.guijihuifang));
		hashMap.put("id", R.string.guijihuifang);
		listViewAdapter.addData(hashMap);
		HashMap<String, Object> hashMap1 = new HashMap<String, Object>();
		hashMap1.put("title", getResources().getString(R.string.fasongmingling));
		hashMap1.put("id", R.string.fasongmingling);
		listViewAdapter.addData(hashMap1);
		HashMap<String, Object> hashMap2 = new HashMap<String, Object>();
		hashMap2.put("title", getResources().getString(R.string.shebeituku));
		hashMap2.put("id", R.string.shebeituku);
		listViewAdapter.addData(hashMap2);
		HashMap<String, Object> hashMap3 = new HashMap<String, Object>();
		hashMap3.put("title", getResources().getString(R.string.cheliangziliao));
		hashMap3.put("id", R.string.cheliangziliao);
		listViewAdapter.addData(hashMap3);
		HashMap<String, Object> hashMap4 = new HashMap<String, Object>();
		hashMap4.put("title", getResources().getString(R.string.jiashiyuanziliao));
		hashMap4.put("id", R.string.jiashiyuanziliao);
		listViewAdapter.addData(hashMap4);
		HashMap<String, Object> hashMap5 = new HashMap<String, Object>();
		hashMap5.put("title", getResources().getString(R.string.weizhangselect));
		hashMap5.put("id", R.string.weizhangselect);
		listViewAdapter.addData(hashMap5);
		listViewAdapter.notifyDataSetChanged();
		// 列表事件
		ex_gongnengListView.setItemsCanFocus(false);
		ex_gongnengListView.setOnItemClickListener(new OnItemClickListener() {
			Intent intent = null;
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				HashMap<String, Object> map = listViewAdapter.getDatas().get(position);
				itemClick(intent, Integer.parseInt(map.get("id").toString()));
			}
		});
		// Created on the main thread, so every message posted from network callbacks or the timer
		// thread is handled there. Codes: 0 after the vehicle tree loads, 3 after the first
		// vehicle is chosen, 4 after the MapMarker tree changes, 6 to raise the expiry notice, 7
		// to update the distance view.
		mainHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					EXRootActivity rootActivity = (EXRootActivity) EXTabJianKongFm.this.getActivity();
					if (rootActivity != null && rootActivity.fenzuFm != null) {
						rootActivity.fenzuFm.refreshSheBeiFenZu();
					}
					if (userSetting.getMapProvider() == 0) {
						// A mid of 0 draws no particular marker first and does not send message 4
						// afterwards.
						loadMarkerTreeInUser(0);
					}
					if(autoRefreshTimer==null){
						openAutoRefreshTimer();
					}
					
					break;
				case 3:
					sousuoTxt.setHint(selectVehicle.getName() + "  [" + selectVehicle.getGprs() + "]");
					sousuoTxt.clearFocus();
					// 设备显示
					if (EXData.kind == 1) {
						tv_title.setText(selectVehicle.getName());
					}
					if (EXData.kind == 0) {
						rightBtn.setVisibility(View.VISIBLE);
					}
					break;
				case 4:
					EXRootActivity rootActivity2 = (EXRootActivity) EXTabJianKongFm.this.getActivity();
					if (rootActivity2 != null && rootActivity2.fenzuFm != null) {
						rootActivity2.fenzuFm.refreshBiaoZhuFenZu();
					}
					break;
				case 6:
					// soonovertimeboo lives on the application object, so the notice is raised at
					// most once per process. With 2 vehicles expiring soon and 1 expired, the text
					// reports 2 and 1. Earlier rows with vhcid -1 are deleted before saving, so
					// only one such message is kept, and database errors are ignored.
					if(!GlobalApplication.getInstance().soonovertimeboo){
						if ((soonovertime != null && soonovertime.size() > 0)
								|| (overtime != null && overtime.size() > 0)) {
							String content = "您有" + soonovertime.size() + "辆车即将过期," + overtime.size() + "辆车已经过期";
							HelpUtil.showNotification(context, content, nm);
							GlobalApplication.getInstance().soonovertimeboo=true;
							// 插入到数据库
							Msgs msgs = new Msgs();
							msgs.setVhcid(-1);
							msgs.setTime(HelpUtil.ConverDate(new Date(),
									"yyyy-MM-dd HH:mm:ss"));
							msgs.setVhcnumber("");
							msgs.setContent(content);
							msgs.setMsgtype("BROADCAST");
							if (EXData.kind == 0) {
								msgs.setUid(EXData.uid);
							}else{
								msgs.setUid(EXData.vid);
							}
							try {
								DbUtils db = DbUtils
										.create(context, "msg.db");
								db.configAllowTransaction(true);
								db.configDebug(true);
								db.delete(Msgs.class,
										WhereBuilder.b("vhcid", "=", -1));
								db.save(msgs);
							} catch (Exception e) {
							}
						}
					}
					
					break;
				case 7:
					UserDis();
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * Every case except the HuoyuActivity one reads selectVehicle, so it must be set before the
	 * list is used. Screens started through getActivity().startActivityForResult deliver their
	 * results to the hosting activity, not to this fragment.
	 */
	public void itemClick(Intent intent, int rid) {
		switch (rid) {
		case R.string.guijihuifang:
			Intent intent2 = new Intent(getActivity(), EXGuiJiActivity.class);
			intent2.putExtra("id", selectVehicle.getId());
			intent2.putExtra("name", selectVehicle.getName());
			getActivity().startActivity(intent2);
			break;
		case R.string.fasongmingling:
			Intent intent5 = new Intent(getActivity(), OrderViewActivty.class);
			intent5.putExtra("vhcId", selectVehicle.getId());
			UtilData.vhcOrderId = selectVehicle.getId();
			intent5.putExtra("vhc_mobileId", selectVehicle.getMobileId());
			intent5.putExtra("vhc_gprs", selectVehicle.getGprs());
			intent5.putExtra("vhc_name", selectVehicle.getName());
			intent5.putExtra("vhc_lat", selectVehicle.getLat().doubleValue());
			intent5.putExtra("vhc_lng", selectVehicle.getLng().doubleValue());
			getActivity().startActivityForResult(intent5, REQUEST_CODE);
			break;
		case R.string.shebeituku:
			Intent intent6 = new Intent(getActivity(), VhcPhotosActivity.class);
			intent6.putExtra("vhcId", selectVehicle.getId());
			intent6.putExtra("vhcGprs", selectVehicle.getGprs());
			intent6.putExtra("vhcName", selectVehicle.getName());

			getActivity().startActivityForResult(intent6, 10002);
			break;
		case R.string.cheliangziliao:
			Intent intent8 = new Intent(getActivity(), VhcInfoActivity.class);
			intent8.putExtra("vhcId", selectVehicle.getId());
			intent8.putExtra("vhcName", selectVehicle.getName());
			getActivity().startActivity(intent8);
			break;
		case R.string.jiashiyuanziliao:
			Intent intent9 = new Intent(getActivity(), VhcDriverActivity.class);
			intent9.putExtra("vhcId", selectVehicle.getId());
			intent9.putExtra("vhcName", selectVehicle.getName());
			getActivity().startActivity(intent9);
			break;
		case R.string.weizhangselect:
			Intent intent12 = new Intent(context, WeiZhangActivity.class);
			intent12.putExtra("userSetting", userSetting);
			intent12.putExtra("vehicle", selectVehicle);
			context.startActivity(intent12);
			break;
		case R.string.huoyun:
			Intent intent10 = new Intent(getActivity(), HuoyuActivity.class);
			getActivity().startActivity(intent10);
			break;
		default:
			break;

		}
	}
	
	
	/**
	 * Builds a non-focusable popup as wide as the search box and 400 pixels tall that closes on
	 * any touch. It also replaces the search box's focus listener, so losing focus dismisses the
	 * popup and drops the reference.
	 */
	protected void initPopuptWindow() {
		popupWindow = new PopupWindow(popupWindow_view, sousuoTxt.getWidth(), 400, false);
		popupWindow_view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				popupWindow.setFocusable(false);
				popupWindow.dismiss();
				return true;
			}
		});
		sousuoTxt.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				if (!hasFocus) {
					popupWindow.dismiss();
					popupWindow = null;
				}
			}
		});
	}

	/**
	 * Toggles the popup: an existing one is dismissed but kept, and a missing one is created.
	 */
	private void getPopupWindow() {
		if (popupWindow != null) {
			popupWindow.dismiss();
			return;
		} else {
			initPopuptWindow();
		}
	}

	/**
	 * Shows a loading dialog and posts to the NBAPI endpoint with a one-minute timeout. Kind -1
	 * sends only method=experience; other kinds send version, uid and key. The callback fills the
	 * group tree, the vehicle maps and the command table, then posts to mainHandler.
	 */
	public void loadVehicleTreeInUser() {
		dialog = UpdateUi.createLoadingDialog(getActivity(), getResources().getString(R.string.dataSumbit));
		dialog.show();
		// 设备分组参数
		String url = "http://" + EXData.sip + ":89/gpsonline/NBAPI";
		HttpUtils http = new HttpUtils(60 * 1000); // 超时时间 （写死1分钟）
		RequestParams params = new RequestParams();
		if(EXData.kind==-1){
			params.addBodyParameter("method", "experience");
		}else{
			params.addBodyParameter("version", EXData.version + "");
			params.addBodyParameter("method", "loadVehicleTreeInUser");
			params.addBodyParameter("uid", EXData.uid + "");
			params.addBodyParameter("key", EXData.key + "");
		}
		// 发送请求
		http.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {
			public void onFailure(HttpException arg0, String arg1) {
				dialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> res) {
				dialog.dismiss();
				// 获取数据成功
				String result = res.result;
				if (result != null) {
					// 获取json对象
					JSONObject jsonObject = HelpUtil.getJSONObject(result);
					try {
						// 如果请求成功
						if (jsonObject.getBoolean("success")) {
							// 解析数据
							JSONArray jsonArray = jsonObject.getJSONArray("groups");
							// shebeiId_list is rebuilt in group order, and that order is what
							// prev, next and shake step through.
							if (EXData.shebeiId_list != null) {
								EXData.shebeiId_list.clear();
							}
							// 所有分组
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject everyJsonObject = jsonArray.getJSONObject(i);
								int group_id = everyJsonObject.getInt("id");
								String group_name = everyJsonObject.getString("name");
								JSONArray vhcJsonObject = everyJsonObject.getJSONArray("vehicles");// 车辆
								int group_onlines = 0;
								int vhcInGroup_total = 0;
								// Experience responses carry no counts, so both the online and
								// total counts become the number of vehicles in the array; for a
								// group of 4, both are 4.
								if(EXData.kind==-1){
									group_onlines = vhcJsonObject.length();
									vhcInGroup_total = vhcJsonObject.length();
								}else{
									group_onlines = everyJsonObject.getInt("onlines");
									vhcInGroup_total = everyJsonObject.getInt("total");
								}
								// 添加一个分组
								Group group = new Group();
								group.setId(group_id);
								group.setName(group_name);
								group.setOnlines(group_onlines);
								group.setTotal(vhcInGroup_total);
								// 每辆车
								for (int k = 0; k < vhcInGroup_total; k++) {
									// 获取当前activity
									Context context = EXTabJianKongFm.this.getActivity();
									// 判断activity是否可用
									if (context == null) {
										break;
									}
									JSONObject everyVhcJsonObject = vhcJsonObject.getJSONObject(k);
									int overday = HelpUtil.convertIntKey(everyVhcJsonObject, "overdueDays");
									Vehicle vhc = EXData.jsonObjToVhc(everyVhcJsonObject, group);
									group.getList().add(vhc);
									// 保存数据
									EXData.shebei_map.put(vhc.getId() + "", vhc);
									EXData.shebeiId_list.add(vhc.getId());
									// overdueDays from 1 to 10 counts as expiring soon and 0 or
									// less as expired: 10 goes to soonovertime, 11 to neither
									// list, 0 to overtime.
									if (overday < 11 && overday > 0) {
										soonovertime.add(vhc);
									} else if (overday <= 0) {
										overtime.add(vhc);
									}

									// 画车辆
									// 第一辆车
									if (selectVehicle == null) {
										addSheBeiToMap(context, vhc);
										aMap.animateCamera(CameraUpdateFactory
												.changeLatLng(new LatLng(vhc.getLat().floatValue() + vhc.getLat_xz().floatValue(), vhc.getLng().floatValue()
														+ vhc.getLng_xz().floatValue())));
										selectVehicle = vhc;
										EXData.currvhc = selectVehicle;
										mainHandler.sendEmptyMessage(3);
									} else {
										// 如果开启全部车辆
										if (userSetting.getShowOtherSheBei() && EXData.shebei_marker_map.values().size() < SHOW_INIT_SHEBEI) {
											// 添加其它车辆
											addSheBeiToMap(context, vhc);
										}
									}
								}
								// 添加分组
								EXData.shebei_tree_data.add(group);
							}
							// 通知分组已添加
							mainHandler.sendEmptyMessage(0);
							// Only kind 0 takes the timestamp from here; the refresh response sets
							// it for later requests.
							if(EXData.kind ==0){
								EXData.timestamp = jsonObject.getLong("timestamp");
							}
							
							// For kinds 0 and above, each entry in cmd becomes an Order with its
							// parameter list, stored in UtilData.order_show under its id as a
							// string, replacing any earlier entry with the same id.
							if(EXData.kind > -1){
								UtilData.TOTAL_VEHICLE = UtilData.vehicle__map.size();
								
								JSONArray jsonArrayCMD = jsonObject.getJSONArray("cmd");
								for (int i = 0; i < jsonArrayCMD.length(); i++) {
									JSONObject obj = jsonArrayCMD.getJSONObject(i);
									JSONArray jsonArrayParams = obj.getJSONArray("params");
									int paramsCount = jsonArrayParams.length();
									Order order = new Order();
									int orderId = obj.getInt("id");
									int mobileId = obj.getInt("mobileId");
									int mask = obj.getInt("mask");
									String pass = obj.getString("pass");
									String mean = obj.getString("mean");
									String description = obj.getString("description");
									order.setMobileId(mobileId);
									order.setId(orderId);
									order.setMean(mean);
									order.setPass(pass);
									order.setMask(mask);
									order.setDescription(description);
									order.setParamsCount(paramsCount);
									List<OrderParams> getParamsList = new ArrayList<OrderParams>();
									for (int k = 0; k < paramsCount; k++) {
										OrderParams op = new OrderParams();
										JSONObject obj_params = jsonArrayParams.getJSONObject(k);
										String params_name = HelpUtil.convertStrKey(obj_params, "name");
										String params_size = HelpUtil.convertStrKey(obj_params, "size");
										String params_type = HelpUtil.convertStrKey(obj_params, "type");
										String params_value = "";
										if (obj_params.has("value")) {
											params_value = obj_params.getString("value");
										}
										if (!"password".equals(params_type)) {
											op.setNeedPwd(true);
										} else {
											op.setNeedPwd(false);
										}
										op.setParamsName(params_name);
										op.setSize(params_size);
										op.setType(params_type);
										op.setValue(params_value);
										op.setParamsId(k);
										getParamsList.add(op);
									}
									order.setParamsList(getParamsList);
	
									// 指令集合
									UtilData.order_show.put(String.valueOf(orderId), order);
	
	
	
								}
								
							}
							
							

						}
						
						// These two calls are outside the success check, so they run whenever
						// parsing reaches this point without an exception.
						mainHandler.sendEmptyMessage(6);
						
						Circles();
						
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		});

	}

	// 切换其它设备，添加新的marker
	public void addSheBeiToMap(Context context, Vehicle vhc) {
		Marker marker;
		marker = EXData.shebei_marker_map.get(vhc.getId() + "");
		MarkerOptions markerOptions = EXMapTool.addVhcMarker(this.getActivity(), aMap, vhc, userSetting.getShowSheBeiName());
		if (marker != null) {
			// 更新marker
			marker.setTitle(markerOptions.getTitle());
			marker.setSnippet(markerOptions.getSnippet());
			marker.setIcon(markerOptions.getIcon());
			marker.setPosition(markerOptions.getPosition());
		} else {
			// 添加marker
			marker = aMap.addMarker(markerOptions);
			EXData.shebei_marker_map.put(vhc.getId() + "", marker);
		}
		// While ZHUIZONG_STATE is 1, loadVehiclesByRangeInUser drops a trail marker at the
		// selection's old position before requesting. When the selection's new position arrives
		// here, a red line joins that latest trail marker to the moved marker, so each refresh
		// adds one segment.
		if (ZHUIZONG_STATE == 1) {
			if (selectVehicle != null && vhc.getId().intValue() == selectVehicle.getId().intValue() && ZHUIZONG_Marker.size() > 0) {
				Marker mk = ZHUIZONG_Marker.get(ZHUIZONG_Marker.size() - 1);
				Polyline line = aMap.addPolyline(new PolylineOptions().add(mk.getPosition(), marker.getPosition()).color(
						Color.RED));
				ZHUIZONG_Line.add(line);
			}
		}

	}

	/**
	 * Rebuilds biaozhu_tree_data from scratch. A mid above 0 means a marker was just saved: the
	 * temporary long-press marker is removed, the saved one is always drawn, and message 4
	 * refreshes the group list. The println runs right after send returns, before the callback.
	 */
	public void loadMarkerTreeInUser(final int mid) {
		EXData.biaozhu_tree_data.clear();
		if (mid > 0 && marker != null) {
			marker.remove();
		}
		String url = "http://" + EXData.sip + ":89/gpsonline/NBAPI";
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("version", EXData.version + "");
		params.addBodyParameter("method", "loadMarkerTreeInUser");
		params.addBodyParameter("uid", EXData.uid + "");
		params.addBodyParameter("key", EXData.key);
		http.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> res) {
				String result = res.result;// 获取响应string
				if (result != null) {
					// 转换为json对象
					JSONObject jsonObject = HelpUtil.getJSONObject(result);
					// 解析json
					try {
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject everyJsonObject = jsonArray.getJSONObject(i);
							MarkerGroup group = new MarkerGroup();
							group.setId(everyJsonObject.getInt("id"));
							group.setName(everyJsonObject.getString("name"));
							group.setOperate(everyJsonObject.getBoolean("op"));

							// 分组存在，加载数据
							if (everyJsonObject.has("markers")) {

								JSONArray markers = everyJsonObject.getJSONArray("markers");

								for (int k = 0; k < markers.length(); k++) {
									Context context = EXTabJianKongFm.this.getActivity();
									if (context == null) {
										break;
									}
									JSONObject markerJsonObject = markers.getJSONObject(k);
									MapMarker mMarker = EXData.markerJsonToObj(markerJsonObject, group);
									group.getList().add(mMarker);
									// 保存到map中
									EXData.biaozhu_map.put(mMarker.getId() + "", mMarker);

									// Any Marker already drawn for this id is removed before it is
									// redrawn, so pins are not duplicated across reloads.
									Marker marker = EXData.biaozhu_marker_map.get(mMarker.getId() + "");
									if (marker != null) {
										marker.remove();
									}

									if (mid == mMarker.getId()) {
										marker = EXMapTool.addMarkerForMarker(context, aMap, mMarker);
										// 保存到map中
										EXData.biaozhu_marker_map.put(mMarker.getId() + "", marker);
									} else {
										// Other pins are drawn only when the setting is on and
										// biaozhu_marker_map holds fewer than SHOW_MAX_BIAOZHU
										// entries.
										if (userSetting.getShowBiaoZhu() && EXData.biaozhu_marker_map.size() < SHOW_MAX_BIAOZHU) {
											marker = EXMapTool.addMarkerForMarker(context, aMap, mMarker);
											// 保存到map中
											EXData.biaozhu_marker_map.put(mMarker.getId() + "", marker);
										}
									}

								}

							}

							EXData.biaozhu_tree_data.add(group);
						}
						if (mid > 0) {
							mainHandler.sendEmptyMessage(4);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		});

		System.out.println(EXData.biaozhu_map);
	}

	
	/**
	 * Called from the timer thread and from initData. The trail snapshot is added under the
	 * ZHUIZONG_Marker lock so cancelZhuiZong cannot clear the list in the middle of an add. For
	 * kinds 0 and -1, selectVehicle must be non-null, because its id is sent.
	 */
	public void loadVehiclesByRangeInUser() {
		if (selectVehicle != null) {
			mainHandler.sendEmptyMessage(1);
			synchronized (ZHUIZONG_Marker) {
				if (ZHUIZONG_STATE == 1) {
					MarkerOptions markerOptionsZ = EXMapTool.addZhuiZongMarker(this.getActivity(), aMap, selectVehicle, false);
					Marker marker = aMap.addMarker(markerOptionsZ);
					ZHUIZONG_Marker.add(marker);
				}
			}
		}
		// 发送请求车辆数据的action
		String url = "http://" + EXData.sip + ":89/gpsonline/NBAPI";
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		if (EXData.kind == 0) {
			params.addBodyParameter("version", "3");
			params.addBodyParameter("method", "loadVehiclesByRangeInUser");
			params.addBodyParameter("uid", EXData.uid + "");
			params.addBodyParameter("key", EXData.key);
			params.addBodyParameter("timestamp", EXData.timestamp + "");
			params.addBodyParameter("vid", selectVehicle.getId() + "");
			{
				// 范围
				double d = 100000;
				if (aMap != null && centerlatlnt != null && lefttoplatlnt != null) {
					d = AMapUtils.calculateLineDistance(lefttoplatlnt, centerlatlnt);
					// 中点坐标
					params.addBodyParameter("lng", centerlatlnt.longitude + "");
					params.addBodyParameter("lat", centerlatlnt.latitude + "");
				} else {
					params.addBodyParameter("lng", "108.8888");
					params.addBodyParameter("lat", "34.4444");
				}
				// A non-empty visualvids is appended to the URL as a query string and the radius
				// drops to 10.
				if(EXData.visualvids != "" && EXData.visualvids.length() > 0){
					url += "?"+EXData.visualvids;
					d = 10;
				}
				// 范围
				params.addBodyParameter("radius", d + "");
				// 最大数量
				if(EXData.shebei_map != null && EXData.shebei_map.size()<10){
					params.addBodyParameter("maxnum", "1000");
				}else{
					if(maxzoom<=6.0){
						params.addBodyParameter("maxnum", "1");
					}else if(maxzoom>6.0 && maxzoom<=11.0){
						params.addBodyParameter("maxnum", "100");
					}else{
						params.addBodyParameter("maxnum", "10000");
					}
				}
			}
		} else if (EXData.kind == 1) {
			// 设备发动的是vid
			params.addBodyParameter("version", EXData.version + "");
			params.addBodyParameter("method", "loadVehiclesInVehicle");
			params.addBodyParameter("vid", EXData.vid + "");
			params.addBodyParameter("key", EXData.key);
			params.addBodyParameter("timestamp", EXData.timestamp + "");
		}else if(EXData.kind == -1){
			// 体验版使用的参数
			params.addBodyParameter("version", EXData.version + "");
			params.addBodyParameter("method", "loadVehiclesInVehicle");
			params.addBodyParameter("vid", selectVehicle.getId() + "");
			params.addBodyParameter("key", "experience");
			params.addBodyParameter("timestamp", EXData.timestamp + "");
			System.out.println(url+"?version="+EXData.version+"&method=loadVehiclesInVehicle&vid="+selectVehicle.getId()+"&key=experience&timestamp="+EXData.timestamp);
		}
		http.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> res) {
				try{
					// The response is used only while GlobalApplication.activitylist holds more
					// than one entry. All failures in this callback are silently dropped.
					if(GlobalApplication.activitylist.size() > 1){
						String result = res.result;// 获取响应string
						if (result != null) {
							// 转换为json对象
							JSONObject jsonObject = HelpUtil.getJSONObject(result);
							// 解析json
							JSONArray jsonArray = jsonObject.getJSONArray("data");
							for (int k = 0; k < jsonArray.length(); k++) {
								// 获取当前activity
								Context context = EXTabJianKongFm.this.getActivity();
								// 判断activity是否可用
								if (context == null) {
									break;
								}
								JSONObject everyVhcJsonObject = jsonArray.getJSONObject(k);
								// 接收到数据，更新到设备缓存中
								Vehicle vhc = EXData.jsonObjToVhcByKind(everyVhcJsonObject, EXData.kind);
								// 第一辆车
								if (selectVehicle == null) {
									addSheBeiToMap(context, vhc);
									// 以第一辆车为中心
									aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(vhc.getLat().floatValue()
											+ vhc.getLat_xz().floatValue(), vhc.getLng().floatValue() + vhc.getLng_xz().floatValue())));
									selectVehicle = vhc;
									EXData.currvhc = selectVehicle;
									mainHandler.sendEmptyMessage(3);
									mainHandler.sendEmptyMessage(7);
								} else {
									// 更新车辆
									if (selectVehicle.getId().intValue() == vhc.getId().intValue()) {
										addSheBeiToMap(context, vhc);
										if (EXData.kind == 1 || ZHUIZONG_STATE == 1) {
											aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(vhc.getLat().floatValue()
													+ vhc.getLat_xz().floatValue(), vhc.getLng().floatValue() + vhc.getLng_xz().floatValue())));
										}
										selectVehicle = vhc;
										EXData.currvhc = selectVehicle;
										mainHandler.sendEmptyMessage(7);

									} else if (userSetting.getShowOtherSheBei()) {
										// 更新设备
										Marker _marker = EXData.shebei_marker_map.get(vhc.getId() + "");
										// Other vehicles that already have a marker are always
										// updated. New ones are added only while fewer than
										// SHOW_MAX_SHEBEI markers exist.
										if (_marker != null || EXData.shebei_marker_map.size() < SHOW_MAX_SHEBEI) {
											addSheBeiToMap(context, vhc);
											if (EXData.kind == 1 || ZHUIZONG_STATE == 1) {
												aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(vhc
														.getLat().floatValue() + vhc.getLat_xz().floatValue(), vhc.getLng().floatValue() + vhc.getLng_xz().floatValue())));
											}
										}
									}
								}
							}
							// 通知界面变化
							Intent intent = new Intent();
							intent.setAction("cn.lantaria.vhc.fenzu.refresh");
							getActivity().sendBroadcast(intent);
							// 更新时间戳
							EXData.timestamp = jsonObject.getLong("timestamp");
							// 获取街景数据
							Intent it = new Intent();
							it.setAction("cn.lantaria.vhc.jiejing.refresh");
							it.putExtra("lat", (selectVehicle.getLat().doubleValue() + selectVehicle.getLat_xz().doubleValue()));
							it.putExtra("lng", (selectVehicle.getLng().doubleValue() + selectVehicle.getLng_xz().doubleValue()));
							getActivity().sendBroadcast(it);
							Intent its = new Intent();
							its.setAction("cn.lantaria.map.daohang");
							its.putExtra("lat", (selectVehicle.getLat().doubleValue() + selectVehicle.getLat_xz().doubleValue()));
							its.putExtra("lng", (selectVehicle.getLng().doubleValue() + selectVehicle.getLng_xz().doubleValue()));
							getActivity().sendBroadcast(its);
							Circles();
						}
					}
				}catch(Exception e){
				}
			}
		});
	}

	/**
	 * Vehicle markers are recognised by an "s" in the title, and the id is the title with every
	 * "s" removed: "s123" gives "123". Returning false lets AMap run its default marker-click
	 * handling.
	 */
	public boolean onMarkerClick(Marker marker) {
		if (marker.getTitle().indexOf("s") > -1) {
			String id = marker.getTitle().replaceAll("s", "");
			Vehicle vehicle = EXData.shebei_map.get(id);
			try{
				getShebeiIndex(Integer.parseInt(id));
			}catch (Exception e){
			}
			if (ZHUIZONG_STATE == 1 && selectVehicle.getId().intValue() != vehicle.getId().intValue()) {
				cancelZhuiZong();
			}
			selectVehicle = vehicle;
			EXData.currvhc = selectVehicle;
			sousuoTxt.setHint(vehicle.getName() + "  [" + vehicle.getGprs() + "]");
			sousuoTxt.clearFocus();
			MarkerOptions markerOptions = EXMapTool.addVhcMarker(this.getActivity(), aMap, selectVehicle,
					userSetting.getShowSheBeiName());
			marker.setTitle(markerOptions.getTitle());
			marker.setSnippet(markerOptions.getSnippet());
			marker.setIcon(markerOptions.getIcon());
			marker.setPosition(markerOptions.getPosition());
		}
		return false;
	}

	@Override
	public void onBusRouteSearched(BusRouteResult arg0, int arg1) {

	}

	/**
	 * An rCode of 0 is treated as success, and only the first returned path is drawn and kept for
	 * showWayInfo. Any other rCode leaves the map unchanged, and the dialog is dismissed first in
	 * every case.
	 */
	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		if (dialog != null) {
			dialog.dismiss();
		}
		if (rCode == 0) {
			if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
				// success
				DrivePath drivePath = result.getPaths().get(0);
				theDrivePath = drivePath;
				DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(getActivity(), aMap, drivePath,
						result.getStartPos(), result.getTargetPos());
				drivingRouteOverlay.removeFromMap();
				drivingRouteOverlay.addToMap();
				theDrivingRouteOverlay = drivingRouteOverlay;
				if (result.getPaths() != null) {
					showWayInfo();
				}
			} else {
				if (dialog != null) {
					dialog.dismiss();
				}
				UpdateUi.showToast(getActivity(), "无行车路线");
			}
		}
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult arg0, int arg1) {

	}

	/**
	 * Both adapter methods pick a layout from the title: "s" is a vehicle, "m" a saved MapMarker,
	 * "t" the temporary long-press marker. The checks run in that order, so a title holding both
	 * "s" and "m" is treated as a vehicle. Any other title returns null.
	 */
	public View getInfoContents(Marker marker) {
		View infoContent = null;
		if (marker.getTitle().indexOf("s") > -1) {
			infoContent = LayoutInflater.from(this.getActivity()).inflate(R.layout.ex_show_top_shebei, null);
			infoContent.getBackground().setAlpha(200);
			renderVhc(marker, infoContent);
		} else if (marker.getTitle().indexOf("m") > -1) {
			infoContent = LayoutInflater.from(this.getActivity()).inflate(R.layout.ex_show_top_biaozhu, null);
			infoContent.getBackground().setAlpha(200);
			renderMarker(marker, infoContent, 0);
		} else if (marker.getTitle().indexOf("t") > -1) {
			infoContent = LayoutInflater.from(this.getActivity()).inflate(R.layout.ex_show_biaozhu, null);
			infoContent.getBackground().setAlpha(200);
			renderMarker(marker, infoContent, 1);

		}
		return infoContent;
	}

	@Override
	public void onMapClick(LatLng latlng) {
		for (Marker _marker : EXData.shebei_marker_map.values()) {
			_marker.hideInfoWindow();
		}
		tabmap.setVisibility(View.VISIBLE);
		tabweixing.setVisibility(View.VISIBLE);
		tablukuang.setVisibility(View.VISIBLE);
	}

	public View getInfoWindow(Marker marker) {
		tabmap.setVisibility(View.GONE);
		tabweixing.setVisibility(View.GONE);
		tablukuang.setVisibility(View.GONE);
		View infoContent = null;
		if (marker.getTitle().indexOf("s") > -1) {
			infoContent = LayoutInflater.from(this.getActivity()).inflate(R.layout.ex_show_top_shebei, null);
			infoContent.getBackground().setAlpha(200);
			renderVhc(marker, infoContent);
		} else if (marker.getTitle().indexOf("m") > -1) {
			infoContent = LayoutInflater.from(this.getActivity()).inflate(R.layout.ex_show_top_biaozhu, null);
			infoContent.getBackground().setAlpha(200);
			renderMarker(marker, infoContent, 0);
		} else if (marker.getTitle().indexOf("t") > -1) {
			infoContent = LayoutInflater.from(this.getActivity()).inflate(R.layout.ex_show_biaozhu, null);
			infoContent.getBackground().setAlpha(200);
			renderMarker(marker, infoContent, 1);

		}
		return infoContent;
	}

	/**
	 * The id from the title is read only by button_guiji; the other buttons act on selectVehicle,
	 * which onMarkerClick has already set to the tapped vehicle. The visibility checks at the end
	 * decide which buttons appear.
	 */
	public void renderVhc(Marker marker, View view) {
		final String id = marker.getTitle().replaceAll("s", "");
		String snippet = marker.getSnippet();

		TextView text = (TextView) view.findViewById(R.id.marker_message);
		text.setText(snippet);
		// 设置 "气泡" 按钮
		Button bubblebtn = (Button) view.findViewById(R.id.bubblebtn);
		bubblebtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 转到 "气泡设置" 界面
				Intent intent = new Intent(EXTabJianKongFm.this.getActivity(), BubbleAcitivty.class);
				EXTabJianKongFm.this.getActivity().startActivityForResult(intent, 10000);
			}
		});

		Button button_guiji = (Button) view.findViewById(R.id.button_guiji);
		button_guiji.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Vehicle vehicle = EXData.shebei_map.get(id);
				Intent intent2 = new Intent(getActivity(), EXGuiJiActivity.class);
				intent2.putExtra("id", vehicle.getId());
				intent2.putExtra("name", vehicle.getName());
				getActivity().startActivity(intent2);
			}
		});

		Button button_mingling = (Button) view.findViewById(R.id.button_mingling);
		button_mingling.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent5 = new Intent(getActivity(), OrderViewActivty.class);
				intent5.putExtra("vhcId", selectVehicle.getId());
				UtilData.vhcOrderId = selectVehicle.getId();
				intent5.putExtra("vhc_mobileId", selectVehicle.getMobileId());
				intent5.putExtra("vhc_gprs", selectVehicle.getGprs());
				intent5.putExtra("vhc_name", selectVehicle.getName());
				intent5.putExtra("vhc_lat", selectVehicle.getLat().doubleValue());
				intent5.putExtra("vhc_lng", selectVehicle.getLng().doubleValue());
				getActivity().startActivityForResult(intent5, REQUEST_CODE);

			}
		});

		Button button_tuku = (Button) view.findViewById(R.id.button_tuku);
		button_tuku.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent6 = new Intent(getActivity(), VhcPhotosActivity.class);
				intent6.putExtra("vhcId", selectVehicle.getId());
				intent6.putExtra("vhcGprs", selectVehicle.getGprs());
				intent6.putExtra("vhcName", selectVehicle.getName());
				getActivity().startActivityForResult(intent6, 10002);
			}
		});

		Button button_obd = (Button) view.findViewById(R.id.button_obd);
		button_obd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				loadOBDBySheBei();
			}
		});

		Button button_daohang = (Button) view.findViewById(R.id.button_daohang);
		button_daohang.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Navigation needs both the device's AMap location and the vehicle's corrected
				// position. Both are passed to the Baidu navigation SDK as GCJ02 coordinates, and
				// until a fix exists a toast is shown instead.
				isok = true;
				if (selectVehicle.getLng() != null && aMap.getMyLocation() != null) {
					BNRoutePlanNode sNode = new BNRoutePlanNode(aMap.getMyLocation().getLongitude(), aMap
							.getMyLocation().getLatitude(), "开始", null, BNRoutePlanNode.CoordinateType.GCJ02);
					BNRoutePlanNode eNode = new BNRoutePlanNode(
							selectVehicle.getLng().doubleValue() + selectVehicle.getLng_xz().doubleValue(),
							selectVehicle.getLat().doubleValue() + selectVehicle.getLat_xz().doubleValue(), "结束", null, BNRoutePlanNode.CoordinateType.GCJ02);
					if (sNode != null && eNode != null) {
						List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
						list.add(sNode);
						list.add(eNode);
						BaiduNaviManager.getInstance().launchNavigator(EXTabJianKongFm.this.getActivity(), list, 1, true, new BaiduNavRoutePlanListener(sNode));
					}
				} else {
					Toast.makeText(EXTabJianKongFm.this.getActivity(), "定位中", 2000).show();
				}
			}
		});
		button_zhuizong = (Button) view.findViewById(R.id.button_zhuizong);
		button_zhuizong.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Toggles ZHUIZONG_STATE between its two values.
				if (ZHUIZONG_STATE == 0) {
					openZhuiZong();
				} else {
					cancelZhuiZong();
				}
			}
		});
		Button button_jiejing = (Button) view.findViewById(R.id.button_jiejing);
		button_jiejing.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(EXTabJianKongFm.this.getActivity(), EXJieJingActivity.class);
				intent.putExtra("lat", (selectVehicle.getLat().doubleValue() + selectVehicle.getLat_xz().doubleValue()));
				intent.putExtra("lng", (selectVehicle.getLng().doubleValue() + selectVehicle.getLng_xz().doubleValue()));
				intent.putExtra("vhcName", selectVehicle.getName());
				EXTabJianKongFm.this.getActivity().startActivity(intent);
			}
		});
		Button button_hujiao = (Button) view.findViewById(R.id.button_hujiao);
		button_hujiao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 调用系统拨号功能
				if (selectVehicle.getPhone() != null && !selectVehicle.getPhone().trim().equals("")) {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + selectVehicle.getPhone()));
					EXTabJianKongFm.this.getActivity().startActivity(intent);
				} else {
					Toast.makeText(EXTabJianKongFm.this.getActivity(), EXTabJianKongFm.this.getActivity().getString(R.string.konghaoma), Toast.LENGTH_SHORT).show();
				}
			}
		});
		Button button_shezhi = (Button) view.findViewById(R.id.button_shezhi);
		button_shezhi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(EXTabJianKongFm.this.getActivity(), SheZhiQiPaoActivity.class);
				intent.putExtra("userSetting", userSetting);
				EXTabJianKongFm.this.getActivity().startActivityForResult(intent, 10000);
			}
		});
		Button button_paizhao = (Button) view.findViewById(R.id.button_paizhao);
		button_paizhao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				paizhaodlg = DownShowDialog.showDialog(context, paizhaolistener, "拍照", "相册");
			}
		});
		Button button_gengduo = (Button) view.findViewById(R.id.button_gengduo);
		button_gengduo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ex_gongneng
						.setText(getActivity().getResources().getString(R.string.ex_jiankong_gongneng) + "(" + selectVehicle.getName() + ")");
				ex_tab_jiankong.showRightView();
			}
		});

		// button_paizhao is hidden for every kind.
		if (EXData.kind == 0) {
			button_paizhao.setVisibility(View.GONE);
		} else {
			button_paizhao.setVisibility(View.GONE);
		}

		// 显示轨迹回访
		if ((userSetting.getShowInfoBtns() & 1) == 1) {
			button_guiji.setVisibility(View.VISIBLE);
		} else {
			button_guiji.setVisibility(View.GONE);
		}
		if (EXData.kind == 0) {
			if ((userSetting.getShowInfoBtns() & 2) == 2) {
				button_mingling.setVisibility(View.VISIBLE);
			} else {
				button_mingling.setVisibility(View.GONE);
			}
		}
		if ((userSetting.getShowInfoBtns() & 4) == 4) {
			button_tuku.setVisibility(View.VISIBLE);
		} else {
			button_tuku.setVisibility(View.GONE);
		}
		if ((userSetting.getShowInfoBtns() & 8) == 8) {
			button_obd.setVisibility(View.VISIBLE);
		} else {
			button_obd.setVisibility(View.GONE);
		}
		if ((userSetting.getShowInfoBtns() & 16) == 16) {
			button_daohang.setVisibility(View.VISIBLE);
		} else {
			button_daohang.setVisibility(View.GONE);
		}
		if ((userSetting.getShowInfoBtns() & 32) == 32) {
			button_zhuizong.setVisibility(View.VISIBLE);
		} else {
			button_zhuizong.setVisibility(View.GONE);
		}
		if ((userSetting.getShowInfoBtns() & 64) == 64) {
			button_jiejing.setVisibility(View.VISIBLE);
		} else {
			button_jiejing.setVisibility(View.GONE);
		}
		if ((userSetting.getShowInfoBtns() & 128) == 128) {
			button_hujiao.setVisibility(View.VISIBLE);
		} else {
			button_hujiao.setVisibility(View.GONE);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Activity activity = getActivity();
		if(resultCode == activity.RESULT_OK){
			switch (requestCode) {
				case REQEST_CODE_CAMERA:
					String fileName= CameraUtil.getRealFilePath();
					fileName = DownShowDialog.getImage(fileName, "lantaria.JPEG");
					if (fileName != null && new File(fileName).exists()){
						method(fileName);
					}else{
						UpdateUi.showToast(getActivity(), "提示:没有找到图片");
					}
					break;
				case REQEST_CODE_ALBUM:
					if (data != null) {
						String fileNamedata = null;
						try {
							Uri uri = data.getData();
							fileNamedata = CameraUtil.urifilePath(uri,getActivity());
							if (fileNamedata != null && !fileNamedata.equals("")) {
								fileNamedata = DownShowDialog.getImage(fileNamedata,"lantaria.JPEG");
							}
						} catch (Exception e) {
							fileNamedata = null;
						}
						if (fileNamedata != null && new File(fileNamedata).exists()) {
							method(fileNamedata);
						} else {
							UpdateUi.showToast(getActivity(), "提示:没有找到图片");
						}
					}
					break;
			}
		}
	}

	/**
	 * Uploads the image as a multipart field along with the selection's gprs and mobile values.
	 * The send is asynchronous, so the loading dialog is shown after it starts and the callback in
	 * visitMethod dismisses it.
	 */
	private void method(String file) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("imei", selectVehicle.getGprs());
		params.addBodyParameter("mobile", selectVehicle.getMobile());
		params.addBodyParameter("image", new File(file));
		String url = "http://" + EXData.sip + ":89/mygpsonline/pub/upImgAction_upload.action";
		visitMethod(url, params);
		if (dialog != null) {
			dialog.show();
		} else {
			dialog = UpdateUi.createLoadingDialog(getActivity(), getResources().getString(R.string.dataSumbit));
			dialog.show();
		}
	}

	/**
	 * Uses the HttpUtils created in onCreate. Success depends on the response's "flag" value; a
	 * missing key or bad JSON falls into the catch, which shows the same failure toast as a
	 * network failure.
	 */
	private void visitMethod(String url, RequestParams params) {
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			public void onFailure(HttpException ex, String res) {
				ToastUtils.show(EXTabJianKongFm.this.context, "请求失败");
				if (dialog != null) {
					dialog.dismiss();
				}

			}

			@Override
			public void onSuccess(ResponseInfo<String> res) {
				String result = res.result;
				if (result != null) {
					JSONObject jsonObject = HelpUtil.getJSONObject(result);
					try {
						if (jsonObject.getBoolean("flag")) {
							ToastUtils.show(EXTabJianKongFm.this.context, "上传成功");
						} else {
							ToastUtils.show(EXTabJianKongFm.this.context, "请求失败");
						}
					} catch (Exception e) {
						ToastUtils.show(EXTabJianKongFm.this.context, "请求失败");
					}
				}
				if(dialog!=null){
					dialog.dismiss();
				}
			}

		});
	}

	/**
	 * Type 0 fills a saved MapMarker window with the reminder and navigation buttons. Type 1 fills
	 * the temporary marker's window with confirm, cancel and navigation. In both, the second
	 * setOnClickListener on the navigation button replaces the first, so the anonymous listener
	 * handles taps.
	 */
	public void renderMarker(Marker marker, View view, int type) {
		if (type == 0) {
			String snippet = marker.getSnippet();
			marker_message = (TextView) view.findViewById(R.id.marker_message);
			tixing = (Button) view.findViewById(R.id.tixing);
			markerbtn_daohang = (Button) view.findViewById(R.id.markerbtn_daohang);
			tixing.setOnClickListener(this);
			markerbtn_daohang.setOnClickListener(this);
			markerbtn_daohang.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					isok = false;
					if (aMap.getMyLocation() == null) {
						Toast.makeText(EXTabJianKongFm.this.getActivity(), "定位中", 2000).show();
						return;
					}
					BNRoutePlanNode sNode = new BNRoutePlanNode(aMap.getMyLocation().getLongitude(), aMap
							.getMyLocation().getLatitude(), "开始", null, BNRoutePlanNode.CoordinateType.GCJ02);
					BNRoutePlanNode eNode = new BNRoutePlanNode(marker.getPosition().longitude,
							marker.getPosition().latitude, "结束", null, BNRoutePlanNode.CoordinateType.GCJ02);
					if (sNode != null && eNode != null) {
						List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
						list.add(sNode);
						list.add(eNode);
						BaiduNaviManager.getInstance().launchNavigator(EXTabJianKongFm.this.getActivity(), list, 1, true,
								new BaiduNavRoutePlanListener(sNode));
					}
				}
			});
			marker_message.setText(snippet);
			String title = marker.getTitle();
			// Stores the MapMarker behind this window in mapmarker, which the edit and delete
			// cases in onClick read later.
			getMarker(title);
		} else {
			marker_lanlat = (TextView) view.findViewById(R.id.marker_lanlat);
			button_queren = (Button) view.findViewById(R.id.button_queren);
			button_quxiao = (Button) view.findViewById(R.id.button_quxiao);
			button_daohang = (Button) view.findViewById(R.id.button_daohang);
			button_quxiao.setOnClickListener(this);
			button_queren.setOnClickListener(this);
			button_daohang.setOnClickListener(this);
			button_daohang.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					isok = false;
					if (aMap.getMyLocation() == null) {
						Toast.makeText(EXTabJianKongFm.this.getActivity(), "定位中", 2000).show();
						return;
					}
					BNRoutePlanNode sNode = new BNRoutePlanNode(aMap.getMyLocation().getLongitude(), aMap
							.getMyLocation().getLatitude(), "开始", null, BNRoutePlanNode.CoordinateType.GCJ02);
					BNRoutePlanNode eNode = new BNRoutePlanNode(marker.getPosition().longitude,
							marker.getPosition().latitude, "结束", null, BNRoutePlanNode.CoordinateType.GCJ02);
					if (sNode != null && eNode != null) {
						List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
						list.add(sNode);
						list.add(eNode);
						BaiduNaviManager.getInstance().launchNavigator(EXTabJianKongFm.this.getActivity(), list, 1, true,
								new BaiduNavRoutePlanListener(sNode));

					}
				}
			});
			// marker_lanlat is kept as a field so the drag callbacks can update the text while the
			// temporary marker moves.
			marker_lanlat.setText(str_latlng);
		}
	}

	private void getMarker(String title) {
		// The key is the title with every "m" removed, so "m42" looks up "42".
		mapmarker = EXData.biaozhu_map.get(title.replace("m", ""));

	}

	public void onInfoWindowClick(Marker marker) {
		marker.hideInfoWindow();
	}

	public void onMapLoaded() {
		// Loading waits until the map has loaded, so markers and camera moves go to a ready map.
		initData();
	}

	public void onCameraChange(CameraPosition arg0) {
	}

	public void onCameraChangeFinish(CameraPosition arg0) {
		centerlatlnt = arg0.target;
		// Point(0, height) is the bottom-left corner of the map view in screen pixels, converted
		// here to a coordinate.
		lefttoplatlnt = aMap.getProjection().fromScreenLocation(new Point(0, mapView.getHeight()));
		maxzoom = aMap.getCameraPosition().zoom;
	}

	/**
	 * The id must be present in shebei_map, because the vehicle is dereferenced at once. The
	 * marker is updated or created, stored under the id, centred and opened, and the search box is
	 * reset to show the selection.
	 */
	public void showSheBeiInfo(int vhcId) {
		Vehicle vehicle = EXData.shebei_map.get(vhcId + "");
		if (userSetting.getMapProvider() == 0) {
			if (ZHUIZONG_STATE == 1 && selectVehicle.getId().intValue() != vehicle.getId().intValue()) {
				cancelZhuiZong();
			}
		}
		selectVehicle = EXData.shebei_map.get(vhcId + "");
		EXData.currvhc = selectVehicle;
		Marker marker;
		marker = EXData.shebei_marker_map.get(selectVehicle.getId() + "");
		MarkerOptions markerOptions = EXMapTool.addVhcMarker(this.getActivity(), aMap, selectVehicle,
				userSetting.getShowSheBeiName());
		if (marker != null) {
			// 更新marker
			marker.setTitle(markerOptions.getTitle());
			marker.setSnippet(markerOptions.getSnippet());
			marker.setIcon(markerOptions.getIcon());
			marker.setPosition(markerOptions.getPosition());
		}else {
			marker = aMap.addMarker(markerOptions);
		}
		EXData.shebei_marker_map.put(selectVehicle.getId() + "", marker);
		aMap.animateCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()));
		marker.showInfoWindow();
		sousuoTxt.setHint(selectVehicle.getName() + "  [" + selectVehicle.getGprs() + "]");
		sousuoTxt.setText("");
		sousuoTxt.clearFocus();
	}

	/**
	 * The id must be present in biaozhu_map. The old pin is removed and redrawn so the window
	 * opens on a marker this map holds.
	 */
	public void showBiaoZhuInfo(int mId) {
		Marker marker = EXData.biaozhu_marker_map.get(mId + "");
		if (marker != null) {
			marker.remove();
		}
		MapMarker mMarker = EXData.biaozhu_map.get(mId + "");
		marker = EXMapTool.addMarkerForMarker(this.getActivity(), aMap, mMarker);
		// 保存到map中
		EXData.biaozhu_marker_map.put(mMarker.getId() + "", marker);
		aMap.animateCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()));
		marker.showInfoWindow();
	}

	
	
	/**
	 * Redraws every circle from the SheFangDB records. Each record whose vehicle is in shebei_map
	 * gets a circle centred on the vehicle's corrected position, with the record's radius in
	 * metres; records for unknown vehicles are skipped.
	 */
	public void Circles(){
		if(list!=null){
			for (Circle circle : list) {
				circle.remove();
			}
			list.clear();
		}
		sfbs = SheFangDB.getInstance(getActivity()).findAll();
		if(sfbs!=null){
			for (SheFangBean sfb : sfbs) {
				Vehicle vhc = EXData.shebei_map.get(sfb.getVid()+"");
				if(vhc!=null){
					list.add(aMap.addCircle(new CircleOptions()
							.center(
									new LatLng(vhc.getLat().floatValue()
											+ vhc.getLat_xz().floatValue(),
											vhc.getLng().floatValue()
													+ vhc.getLng_xz().floatValue()))
							.radius(sfb.getCircle())
							.strokeColor(Color.WHITE)
							.fillColor(Color.parseColor("#7f387ede"))
							.strokeWidth(2)));
				}
			}
		}
	}
	
	public void sheFang(int distance) {
		Circles();
	}

	public void showPhoto(VhcPhoto photo) {
		// 展开中容器
		ex_tab_jiankong.showCenterView();
		MarkerOptions markerOptions = EXMapTool.addPhotoMarker(getActivity(), aMap, photo);
		Marker marker = aMap.addMarker(markerOptions);
		aMap.animateCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()));
		marker.showInfoWindow();
	}

	/**
	 * A change in the button bits closes open vehicle windows so they are rebuilt with the new
	 * buttons. A change in either show flag clears the whole map (trail, circles and temporary
	 * marker included) and redraws up to SHOW_MAX_SHEBEI vehicles and SHOW_MAX_BIAOZHU pins on a
	 * new thread, replacing the Marker objects stored in the EXData maps.
	 */
	public void refreshUserSetting(UserSetting us) {
		if (userSetting.getShowInfoBtns().intValue() != us.getShowInfoBtns().intValue()) {
			for (Marker _marker : EXData.shebei_marker_map.values()) {
				_marker.hideInfoWindow();
			}
		}
		if (userSetting.getShowOtherSheBei().booleanValue() != us.getShowOtherSheBei().booleanValue()
				|| userSetting.getShowBiaoZhu().booleanValue() != us.getShowBiaoZhu().booleanValue()) {
			aMap.clear();
			if (us.getMapType() == 0) {
				aMap.setMapType(AMap.MAP_TYPE_NORMAL);
			} else {
				aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
			}
			userSetting = us;
			new Thread() {
				public void run() {
					super.run();
					if (userSetting.getShowOtherSheBei()) {
						int i = 0;
						for (Vehicle vhc : EXData.shebei_map.values()) {
							// 获取当前activity
							Context context = EXTabJianKongFm.this.getActivity();
							if (context != null) {
								if (i < SHOW_MAX_SHEBEI) {
									MarkerOptions markerOptions = EXMapTool.addVhcMarker(context, aMap, vhc,
											userSetting.getShowSheBeiName());
									Marker marker = aMap.addMarker(markerOptions);
									EXData.shebei_marker_map.put(vhc.getId() + "", marker);
									i++;
								}
							} else {
								break;
							}
						}
					} else {
						MarkerOptions markerOptions = EXMapTool.addVhcMarker(EXTabJianKongFm.this.getActivity(), aMap,
								selectVehicle, userSetting.getShowSheBeiName());
						Marker marker = aMap.addMarker(markerOptions);
						EXData.shebei_marker_map.put(selectVehicle.getId() + "", marker);
					}

					if (userSetting.getShowBiaoZhu()) {
						int j = 0;
						for (MapMarker mMarker : EXData.biaozhu_map.values()) {
							// 获取当前activity
							Context context = EXTabJianKongFm.this.getActivity();
							// 判断activity是否可用
							if (context == null) {
								break;
							} else {
								if (j < SHOW_MAX_BIAOZHU) {
									Marker marker = EXMapTool.addMarkerForMarker(context, aMap, mMarker);
									EXData.biaozhu_marker_map.put(mMarker.getId() + "", marker);
									j++;
								}
							}

						}
					}
				}
			}.start();

		}

		userSetting = us;
	}

	
	
	
	
	
	@Override
	public void onLocationChanged(Location arg0) {
	}

	@Override
	public void onProviderDisabled(String arg0) {
	}

	@Override
	public void onProviderEnabled(String arg0) {
	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Forwards each fix to AMap's location layer and keeps it in EXData.dangqianLatLng; fixes
		// arriving after deactivate are ignored because the listener is null then.
		if (mListener != null && amapLocation != null) {
			mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
			EXData.dangqianLatLng=(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()));
		}
	}

	/**
	 * AMap calls this when the location layer is enabled. Updates are requested from the "lbs"
	 * provider at most every 60 seconds or every 10 metres, and only once, until deactivate
	 * destroys the manager.
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this.getActivity());
			// 请求位置数据
			mAMapLocationManager.requestLocationUpdates("lbs", 60 * 1000, 10, this);
		}
	}

	@Override
	public void deactivate() {
		mListener = null;
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destroy();
		}
		mAMapLocationManager = null;
	}

	@Override
	public void onMapLongClick(LatLng lanlng) {
			latlng=new LatLng(lanlng.latitude, lanlng.longitude);
			str_latlng=lanlng.latitude + "," + lanlng.longitude;
			addMarkersToMap();
	}

	/**
	 * Keeps a single temporary marker by removing the previous one first. Its "t" title sends it
	 * to the confirm/cancel info window, and being draggable routes drags to the three callbacks
	 * below.
	 */
	private void addMarkersToMap() {
		if (marker != null) {
			marker.remove();
		}
		marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(latlng).title("t")
				.snippet("成都市:30.679879, 104.064855")
				.icon(BitmapDescriptorFactory.defaultMarker(210)).perspective(true).draggable(true)
				.period(50));
		marker.setRotateAngle(0);
		marker.showInfoWindow();
	}

	@Override
	public void onMarkerDrag(Marker marker) {
		str_latlng = marker.getPosition().latitude + "," + marker.getPosition().longitude;
		marker_lanlat.setText(str_latlng);
	}

	@Override
	public void onMarkerDragStart(Marker marker) {
		str_latlng = marker.getPosition().latitude + "," + marker.getPosition().longitude;
		marker_lanlat.setText(str_latlng);
	}

	@Override
	public void onMarkerDragEnd(Marker marker) {
		str_latlng = marker.getPosition().latitude + "," + marker.getPosition().longitude;
		marker_lanlat.setText(str_latlng);
	}

	/**
	 * Handles every view that registers this fragment as its listener: the temporary-marker
	 * buttons, paging, the reminder button, the edit/delete sheet from showDialog, and the confirm
	 * dialog from showChooseDialog.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		
		case R.id.button_quxiao:
			if (marker != null) {
				marker.remove();
			}
			break;
		case R.id.button_queren:
			type = 0;
			Intent intente = new Intent(getActivity(), EXMarkerAddActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("str_latlng", str_latlng);
			bundle.putInt("type", type);
			bundle.putInt("gid", gid);
			intente.putExtras(bundle);
			getActivity().startActivityForResult(intente, 10001);
			break;
		case R.id.tixing:
			showDialog(getActivity());
			break;
		case R.id.shebeibt_prev:
			prevshebei();
			break ;
		case R.id.shebeibt_next:
			nextshebei();
			break ;
		//修改标注
		case R.id.client_update:
			dlg.cancel();
			type = 1;
			for (MarkerGroup mg :EXData.biaozhu_tree_data) {
				if(mg.getId().intValue()==mapmarker.getGid().intValue()){
					groupname = mg.getName();
					break;
				}
			}
			Intent intent = new Intent(getActivity(), EXMarkerAddActivity.class);
			Bundle bundles = new Bundle();
			bundles.putString("str_latlng", mapmarker.getLat()+","+mapmarker.getLng());
			bundles.putString("groupname", groupname);
			bundles.putInt("type", type);
			bundles.putString("markername", mapmarker.getName());
			bundles.putString("markerdesc", mapmarker.getRemark());
			bundles.putInt("gid", mapmarker.getGid());
			bundles.putInt("mid", mapmarker.getId());
			intent.putExtras(bundles);
			getActivity().startActivityForResult(intent, 10001);
			break;
		//确认框
		case R.id.client_del:
			 showChooseDialog(getActivity(), getResources().getString(R.string.wenxintishi), getResources().getString(R.string.querenshanchu));
			 break;
		case R.id.client_cancel:
			dlg.cancel();
			break;
		case R.id.btn_ok:
			dlgd.cancel();
			deleteMarker();
			break;
		case R.id.btn_cancel:
			dlgd.cancel();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Deletes mapmarker on the server. On success, the drawn pin, the entry in its group's list
	 * and the biaozhu_map entry are removed, and message 4 refreshes the group list. A false
	 * success leaves everything unchanged.
	 */
	private void deleteMarker() {
		dialog = UpdateUi.createLoadingDialog(getActivity(), getResources().getString(R.string.dataSumbit));
		dialog.show();
		String url =  "http://" + EXData.sip + ":89/gpsonline/NBAPI";
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("version", EXData.version + "");
		params.addBodyParameter("method", "deleteMarker");
		params.addBodyParameter("uid", EXData.uid + "");
		params.addBodyParameter("key", EXData.key + "");
		params.addBodyParameter("gid", mapmarker.getGid() + "");
		params.addBodyParameter("mid", mapmarker.getId() + "");
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> res) {
				dialog.dismiss();
				String result = res.result;
				if (result != null) {
					JSONObject jsonObject = HelpUtil.getJSONObject(result);
					try {
						if (jsonObject.getBoolean("success")) {
							dialog.hide();
							Marker mk = EXData.biaozhu_marker_map.get(mapmarker.getId()+"");
							if(mk!=null){
								mk.remove();
							}
							for (MarkerGroup group : EXData.biaozhu_tree_data) {
								if (group.getId().intValue() == mapmarker.getGid().intValue()) {
									MapMarker mm =  EXData.biaozhu_map.get(mapmarker.getId()+"");
									group.getList().remove(mm);
								}
							}
							EXData.biaozhu_map.remove(mapmarker.getId() + "");
							mainHandler.sendEmptyMessage(4);
						} 
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		
	}

	

	/**
	 * Opens a bottom sheet whose three items route back to onClick. dlg must be set here before
	 * the edit, delete or cancel case uses it.
	 */
	public void showDialog(Activity activity){
		dlg = new AlertDialog.Builder(activity).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		window.setContentView(R.layout.item_client_update);
		window.setGravity(Gravity.BOTTOM);
		
		TextView client_update = (TextView) window.findViewById(R.id.client_update);
		TextView client_del = (TextView) window.findViewById(R.id.client_del);
		TextView client_cancel = (TextView) window.findViewById(R.id.client_cancel);
		client_update.setOnClickListener(this);
		client_del.setOnClickListener(this);
		client_cancel.setOnClickListener(this);
	}
	
	/**
	 * 选择框
	 * @param activity
	 * @param title
	 * @param content
	 */
	public void showChooseDialog(Activity activity, String title, String content) {
		// Closes the edit/delete sheet before opening the confirmation, so only one dialog shows;
		// the OK and cancel buttons then reach onClick.
		dlg.cancel();
		dlgd = new AlertDialog.Builder(activity).create();
		dlgd.show();
		Window window = dlgd.getWindow();
		window.setLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		window.setContentView(R.layout.shrew_choose_dialog);
		Button ok = (Button) window.findViewById(R.id.btn_ok);
		Button cancel = (Button) window.findViewById(R.id.btn_cancel);
		ok.setOnClickListener(this);
		cancel.setOnClickListener(this);
		TextView show_message_name = (TextView) window.findViewById(R.id.show_message_name);
		show_message_name.setText(title);
		TextView show_message_content = (TextView) window.findViewById(R.id.show_message_content);
		show_message_content.setText(content); // 设置消息内容
	}
	
	MapMarker mapmarker = null;
	public void openDaoHang(Boolean isShowDialog, Double lat, Double lng) {
		// Needs the device's AMap location as the start. Without a fix it shows a toast and no
		// route search starts.
		if (aMap.getMyLocation() != null) {
			launchNavigator(aMap.getMyLocation(), lat, lng);
		} else {
			String str = getResources().getString(R.string.dingweipower);
			Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Starts an asynchronous driving-route search with the default strategy; onDriveRouteSearched
	 * receives the result and dismisses the loading dialog shown here.
	 */
	private void launchNavigator(Location location, Double lat, Double lng) {
		dialog = UpdateUi.createLoadingDialog(getActivity(), getResources().getString(R.string.dataSumbit));
		dialog.show();
		RouteSearch routeSearch = new RouteSearch(getActivity());
		routeSearch.setRouteSearchListener(this);
		routeSearch.calculateDriveRouteAsyn(new RouteSearch.DriveRouteQuery(new RouteSearch.FromAndTo(
				new LatLonPoint(location.getLatitude(), location.getLongitude()), new LatLonPoint(lat, lng)), RouteSearch.DrivingDefault, null, null, ""));
	}

	/**
	 * Distance in metres becomes km with up to two decimals. Time is km divided by 60 as hours,
	 * with the fraction turned into whole minutes: 90500 m shows "90.5km" and 1 h 30 m (1.5083 h,
	 * 0.5083 × 60 = 30.5, cut to 30). 60000 m shows "1h" because zero minutes are left out.
	 */
	public void showWayInfo() {
		if (theDrivingRouteOverlay != null && theDrivePath != null) {
			rl_daohang.setVisibility(View.VISIBLE);
			DecimalFormat formater = new DecimalFormat("#0.##");
			double distance = theDrivePath.getDistance();
			// 格式化距离
			String showDis = formater.format(distance / 1000);
			// 展示距离
			String showLength = getActivity().getResources().getString(R.string.JL_DH) + showDis + "km";
			// 格式化时间
			int hour = (int) ((distance / 1000) / 60);
			double min = ((distance / 1000) / 60) - hour;
			int showMin = (int)(min * 60);
			String showMin_str = showMin + "m";
			if(showMin==0){
				showMin_str = "";
			}
			countlu.setText(showLength);
			// 展示时间
			String showTime = getActivity().getResources().getString(R.string.SJ_DH) + hour + "h" + showMin_str;
			countTime.setText(showTime);
		} else {
			rl_daohang.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Backs the search dropdown with mFilterData. Each row is a fresh one-line view showing "name
	 * [gprs]". getItem returns the name, which is what AutoCompleteTextView puts in the box.
	 */
	public class MyAdapter extends BaseAdapter implements Filterable {
		@Override
		public int getCount() {
			return (mFilterData == null || mFilterData.size() <= 0) ? 0 : mFilterData.size();
		}

		@Override
		public Object getItem(int pos) {
			return (mFilterData == null || mFilterData.size() <= 0) ? "" : mFilterData.get(pos).getName();
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int pos, View convertView1, ViewGroup parent) {
			View row = LayoutInflater.from(EXTabJianKongFm.this.getActivity()).inflate(
					android.R.layout.simple_dropdown_item_1line, null);
			TextView item = (TextView) row;
			if (mFilterData != null && mFilterData.size() > 0) {
				item.setText(mFilterData.get(pos).getName() + "  [" + mFilterData.get(pos).getGprs() + "]");
				item.setHeight(100);
				item.setTextSize(18);
			}
			return row;
		}

		@Override
		public Filter getFilter() {
			return new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence prefix) {
					Log.d("AutoCompleteTest", String.format("prefix = %s", prefix));

					FilterResults result = new FilterResults();
					ArrayList<Vehicle> newdata = new ArrayList<Vehicle>();
					int size = EXData.shebei_map.values().size();
					for (int i = 0; i < size; i++) {
						if (newdata.size() > 10) {
							break;
						}
						ArrayList<Vehicle> list = new ArrayList<Vehicle>(EXData.shebei_map.values());
						Vehicle item = list.get(i);
						if (prefix != null
								&& (item.getName().toUpperCase().contains(prefix.toString().toUpperCase()) || item.getGprs()
										.toUpperCase().contains(prefix.toString().toUpperCase()))) {
							newdata.add(list.get(i));
						}
					}
					result.values = newdata;
					result.count = newdata.size();
					return result;
				}

				@Override
				protected void publishResults(CharSequence prefix, FilterResults results) {
					mFilterData = (ArrayList<Vehicle>) results.values;
					if (results.count > 0) {
						notifyDataSetChanged();
					} else {
						notifyDataSetInvalidated();
					}
				}
			};
		}
	}

	/**
	 * Requests the selection's latest OBD record (offset 0, length 1). The response's type field
	 * picks the screen: 0 VhcOBDActivity, 1 CanOBDActivity, 2 EXOBDActivity. The first record goes
	 * along as a JSON string, and an empty result or a false success shows a toast from a
	 * ToastThread.
	 */
	public void loadOBDBySheBei() {
		String url = "http://" + EXData.sip + ":89/gpsonline/NBAPI";
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("version", EXData.version + "");
		params.addBodyParameter("method", "loadOBD");
		if (EXData.kind == 0) {
			params.addBodyParameter("uid", EXData.uid + "");
			params.addBodyParameter("vid", selectVehicle.getId() + "");
		} else {
			params.addBodyParameter("vid", EXData.vid + "");
		}
		params.addBodyParameter("key", EXData.key);
		params.addBodyParameter("offsetTime", "" + 0);
		// 最大返回条数
		params.addBodyParameter("length", "1");
		params.addBodyParameter("type", "0");
		http.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> res) {
				String result = res.result;
				if (result != null) {
					JSONObject jsonObject = HelpUtil.getJSONObject(result);
					try {
						boolean isSuc = jsonObject.getBoolean("success");
						if (isSuc) {
							JSONArray jsonArrData = jsonObject.getJSONArray("data");
							if (jsonArrData.length() > 0) {
								Intent intent = null;
								if (jsonObject.getInt("type") == 0) {
									intent = new Intent(EXTabJianKongFm.this.getActivity(), VhcOBDActivity.class);
									intent.putExtra("vhcId", selectVehicle.getId());
									intent.putExtra("vhcName", selectVehicle.getName());
									intent.putExtra("OBDJsonObj", jsonArrData.getJSONObject(0).toString());
								} else if (jsonObject.getInt("type") == 1) {
									intent = new Intent(EXTabJianKongFm.this.getActivity(), CanOBDActivity.class);
									intent.putExtra("vhcId", selectVehicle.getId());
									intent.putExtra("vhcName", selectVehicle.getName());
									intent.putExtra("OBDJsonObj", jsonArrData.getJSONObject(0).toString());
								} else if (jsonObject.getInt("type") == 2) {
									intent = new Intent(EXTabJianKongFm.this.getActivity(), EXOBDActivity.class);
									intent.putExtra("vhcId", selectVehicle.getId());
									intent.putExtra("vhcName", selectVehicle.getName());
									intent.putExtra("OBDJsonObj", jsonArrData.getJSONObject(0).toString());
								}
								EXTabJianKongFm.this.getActivity().startActivity(intent);
							} else {
								new ToastThread(getResources().getString(R.string.noOBDData), EXTabJianKongFm.this.getActivity()).start();
							}
						} else {
							new ToastThread(getResources().getString(R.string.loadVhcOBDFail), EXTabJianKongFm.this.getActivity())
									.start();
						}
					} catch (Exception e) {

					}
				}
			}
		});
	}

	private Handler mainHandler;
	public void startVibrato() {
        if (mVibrator != null) {
            // In Android's vibrate pattern the first value is a pause: wait 500 ms, vibrate 200,
            // wait 500, vibrate 200, and -1 means the pattern does not repeat.
            mVibrator.vibrate(new long[] { 500, 200, 500, 200 }, -1);
        }
    }
	
	/**
	 * Steps back through shebeiId_list. From 0 the index drops to -1 and the prev icon turns grey,
	 * and a later getShebeiIndex can then place it on a vehicle again.
	 */
	public void prevshebei() {
		if (EXData.shebei_map != null && EXData.shebei_map.size() > 0 && EXData.shebei_marker_map != null && EXData.shebei_marker_map.size() > 0 && EXData.shebeiId_list != null && EXData.shebeiId_list.size() > 0) {
			if(currIndex>0){
				currIndex--;
				int vhcId = EXData.shebeiId_list.get(currIndex);
				if (vhcId > 0) {
					shebeibt_prev.setBackgroundResource(R.drawable.map_left);
					shebeibt_next.setBackgroundResource(R.drawable.map_right);
					showSheBeiInfo(vhcId);
				}
			}else{
				if(currIndex==0){
					currIndex--;
				}
				shebeibt_prev.setBackgroundResource(R.drawable.map_left_hui);
				shebeibt_next.setBackgroundResource(R.drawable.map_right);
			}
			hideshebeibtnlinear();
		}
	}
	
	public void nextshebei() {
		if (EXData.shebei_map != null && EXData.shebei_map.size() > 0 && EXData.shebei_marker_map != null && EXData.shebei_marker_map.size() > 0 && EXData.shebeiId_list != null && EXData.shebeiId_list.size() > 0) {
			// Stops at the last position as counted by shebei_map's size: with 5 vehicles and the
			// index at 4, only the next icon turns grey.
			if (currIndex + 1 != EXData.shebei_map.size()) {
				currIndex++;
				int vhcId = EXData.shebeiId_list.get(currIndex);
				if (vhcId > 0) {
					shebeibt_prev.setBackgroundResource(R.drawable.map_left);
					shebeibt_next.setBackgroundResource(R.drawable.map_right);
					showSheBeiInfo(vhcId);
				}
			}else {
				shebeibt_prev.setBackgroundResource(R.drawable.map_left);
				shebeibt_next.setBackgroundResource(R.drawable.map_right_hui);
			}
			hideshebeibtnlinear();
		}
	}
	
	/**
	 * With no index yet, the first shake shows the current selection and sets the index to 0.
	 * Later shakes advance and wrap, so with 3 vehicles, index 2 goes to 0. The listener is
	 * stopped during the vibration and restarted 2 s later through STOPSHAKE, and any exception
	 * resets the index to 0.
	 */
	ShakeListener.OnShakeListener onshake = new ShakeListener.OnShakeListener() {
		public void onShake() {
			try{
				if (EXData.shebei_map != null && EXData.shebei_map.size() > 0 && EXData.shebei_marker_map != null && EXData.shebei_marker_map.size() > 0 && EXData.shebeiId_list != null && EXData.shebeiId_list.size() > 0) {
					int vhcId = 0;
					if (currIndex == -1 && selectVehicle != null) {
						vhcId = selectVehicle.getId();
						currIndex++;
					} else {
						if (currIndex + 1 >= EXData.shebei_map.size()) {
							currIndex = 0;
							vhcId = EXData.shebeiId_list.get(currIndex);
						} else {
							vhcId = EXData.shebeiId_list.get(currIndex + 1);
							currIndex++;
						}
					}
					if (vhcId > 0) {
						showSheBeiInfo(vhcId);
					}
					
					startVibrato();
					if(mShakeListener!=null){
						mShakeListener.stop();
					}
					Message msg = new Message();
					msg.what = STOPSHAKE;
					handler.sendMessageDelayed(msg, 2000);
					if(currmarker!=null){
						currmarker.showInfoWindow();
					}
				}
			}catch(Exception e){
				currIndex = 0;
			}
		}
	};
	
	/**
	 * Bound to the thread that creates the fragment, so its messages touch views on that thread.
	 * STOPSHAKE cancels the vibration and restarts the shake listener only when both exist.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case HIDESHEBEILINEAR:
					if(shebeifenyebtnlinear!=null){
						shebeifenyebtnlinear.setVisibility(View.GONE);
					}
					break;
				case STOPSHAKE:
					if (mVibrator != null && mShakeListener!=null) {
						mVibrator.cancel();
						mShakeListener.start();
					}
					break;
			}
		}
	}; 

	/**
	 * Receives the map-type broadcast. -1 reapplies the stored map type, while 0 and 1 set normal
	 * or satellite. Every case except 2 then turns traffic off; 2 turns traffic on and returns,
	 * keeping whatever map type is current.
	 */
	public class Broadcast extends BroadcastReceiver {  
    	  
        @Override  
        public void onReceive(Context context, Intent intent) {  
        	try{
	            int maptype = intent.getIntExtra("maptype", -1); 
	            if(aMap == null || userSetting == null){return;}
	            if(userSetting==null){
	            	userSetting = UserSettingDB.getInstance(EXTabJianKongFm.this.getActivity().getApplicationContext()).findUserSettingByUVId(EXData.uid,EXData.kind);
	            }
	            if(maptype == -1 && userSetting!=null){
	            	if(userSetting.getMapType() == 0){
		    			aMap.setMapType(AMap.MAP_TYPE_NORMAL);
		    		}else if(userSetting.getMapType() == 1){
		    			aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
		    		}else if(userSetting.getMapType() == 2){
		    			aMap.setTrafficEnabled(true);
		    			return;
		    		}
	            }else if(maptype == 0){
	    			aMap.setMapType(AMap.MAP_TYPE_NORMAL);
	    		}else if(maptype == 1){
	    			aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
	    		}else if(maptype == 2){
	    			aMap.setTrafficEnabled(true);
	    			return;
	    		}
    			aMap.setTrafficEnabled(false);
        	}catch(Exception e){
        		
        	}
        }  
    }  
	/**
	 * Holds the start node of the route. When the SDK's route planning succeeds,
	 * BNavigatorActivity is started with that node under ROUTE_PLAN_NODE; when it fails, a toast
	 * is shown.
	 */
	public class BaiduNavRoutePlanListener implements BaiduNaviManager.RoutePlanListener
	{
		private BNRoutePlanNode mBNRoutePlanNode = null;
		
		public BaiduNavRoutePlanListener(BNRoutePlanNode node) {
			mBNRoutePlanNode = node;
		}

		@Override
		public void onJumpToNavigator() {
			Intent intent = new Intent(context, BNavigatorActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable(ROUTE_PLAN_NODE, mBNRoutePlanNode);
			intent.putExtras(bundle);
			startActivity(intent);
		}

		@Override
		public void onRoutePlanFailed() {
			Toast.makeText(context, "路径规划失败!", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	
	
	
	/**
	 * The index is assigned only while it is still -1 and the id is in shebeiId_list, so later
	 * calls keep the existing position. Any non-negative index shows the paging buttons.
	 */
	public void getShebeiIndex(int id){
		try{
			if(currIndex == -1 && EXData.shebeiId_list != null && EXData.shebeiId_list.size()>0 && EXData.shebeiId_list.indexOf(id) > -1){
				currIndex=EXData.shebeiId_list.indexOf(id);
			}
			if(currIndex>-1){
				shebeifenyebtnlinear.setVisibility(View.VISIBLE);
				hideshebeibtnlinear();
			}
		}catch(Exception e){
		}
	}
	
	
	/**
	 * While ZHUIZONG_STATE is 1 and both positions are known, shows the straight-line distance
	 * from the device to the selection's corrected position in km; 12345 m passes 12.345 with 2
	 * digits. Otherwise the paging buttons replace the distance view.
	 */
	public void UserDis(){
		if(ZHUIZONG_STATE == 1){
			if(aMap.getMyLocation() != null 
					&& selectVehicle!=null){
				julibtnlinear.setVisibility(View.VISIBLE);
				shebeifenyebtnlinear.setVisibility(View.GONE);
				LatLng slatlng =  new LatLng(aMap.getMyLocation().getLatitude(), aMap.getMyLocation().getLongitude());
				LatLng latlng = new LatLng(selectVehicle.getLat().floatValue()+selectVehicle.getLat_xz().floatValue(), selectVehicle.getLng().floatValue()+selectVehicle.getLng_xz().floatValue());
				float dis = AMapUtils.calculateLineDistance(slatlng, latlng);
				julitext.setText(""+HelpUtil.convertFloatFix(dis/1000, 2));
			}
		}else{
			julibtnlinear.setVisibility(View.GONE);
			shebeifenyebtnlinear.setVisibility(View.VISIBLE);
		}
	}
	
	
	
	
	
	public void hideshebeibtnlinear(){
	}
	
	
	
	// 追踪开启方法
	public void openZhuiZong() {
		ZHUIZONG_STATE = 1;
		Drawable zhuizongqx=getResources().getDrawable(R.drawable.ex_ico_zhuizong_quxiao);
        zhuizongqx.setBounds(0, 0, zhuizongqx.getMinimumWidth(), zhuizongqx.getMinimumHeight());
        button_zhuizong.setCompoundDrawables(null,zhuizongqx,null,null);
		String str = getResources().getString(R.string.zhuizongkaiqi);
		Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
		UserDis();
	}
	
	// 取消追踪方法
	public void cancelZhuiZong() {
		// Clears the trail markers under the same lock the refresh holds while adding one, removes
		// the drawn lines, restores the icon and swaps the distance view back for the paging
		// buttons.
		synchronized (ZHUIZONG_Marker) {
			ZHUIZONG_STATE = 0;
			if (ZHUIZONG_Marker.size() > 0) {
				for (Marker marker : ZHUIZONG_Marker) {
					marker.remove();
				}
			}
			ZHUIZONG_Marker.clear();
		}
		if (ZHUIZONG_Line.size() > 0) {
			for (Polyline line : ZHUIZONG_Line) {
				line.remove();
			}
		}
		Drawable zhuizong=getResources().getDrawable(R.drawable.ex_ico_zhuizong);
        zhuizong.setBounds(0, 0, zhuizong.getMinimumWidth(), zhuizong.getMinimumHeight());
		button_zhuizong.setCompoundDrawables(null,zhuizong,null,null);
		String str = getResources().getString(R.string.zhuizongguanbi);
		Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
		julibtnlinear.setVisibility(View.GONE);
		shebeifenyebtnlinear.setVisibility(View.VISIBLE);
		
	}
	
}
