/*
 * Holds the server endpoints the app calls, each built by joining a base address with an action
 * path. Final constants are fixed when the class loads, while the non-final ones are public and
 * can be reassigned at run time.
 */
package cn.lantaria.util;

import cn.lantaria.data.EXData;

public class Path {
	public static final String SERVER="http://reports.example/synthReports";
	private static final String PATH=SERVER+"/mobile_to_synth/mobileTosynthAction_";
	public static final String LOGINSERVER=SERVER+"/reports_to_synth/zdyloginAction_autologin.action";
	public static final String ADD=PATH+"add.action";
	public static final String DEL=PATH+"del.action";
	public static final String UPDATE=PATH+"update.action";
	
	public static final String IMGPATH=SERVER+"/imageUpload/";
	
	private static final String LOGISTICE_SERVER="http://192.168.1.223:89/g_wuliu";
	public static String LOGISTICE=LOGISTICE_SERVER+"/interface/interfaceAction_nailFind.action";
	public static String LOGISTICE_ISSUED=LOGISTICE_SERVER+"/interface/interfaceAction_issuedGoods.action";
	
	public static String WS=SERVER+"/mobile_to_synth/ws.jsp";
	public static String UPDATE_WS=SERVER+"/mobile_to_synth/mobileTosynthAction_ws.action";
	

	/**
	 * EXData.sip is read once, when this class initializes, so a later change to sip does not
	 * alter this URL; a session id is appended after sid=.
	 */
	public static String GPSONLINE="http://"+EXData.sip+":89/gpsonline/GpsMobileInterface?sid=";
	
	public static String EXSTATIC="http://203.0.113.10:89/exstatic/json/";
		/**
		 * Holds only a relative action path ending in btime=, so it is not a full address by
		 * itself.
		 */
		public static String EXSTATIC_ALLALARM="detailedVehicleAction_AllVehicleByUserId.action?btime=";
	public static String EXSTATIC_ALARM_TOP ="http://203.0.113.10:89/exstatic/json/vehicleAction_VehicleByuserId.action";
	
	public static String DOWNLOAD_LANTARIA="http://203.0.113.20:89/monitor/down/mobile/chache/android/down_gpswebmap.jsp";
}
