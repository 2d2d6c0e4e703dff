/*
 * Turns vehicle, marker and photo data into `javascript:` calls that are loaded into a `WebView`
 * to draw on a web-page map. It also builds a localized multi-line status text for a vehicle.
 * Every text value placed inside a quoted script literal first passes through `jsString`.
 * `getIconState` reduces a run-state text, speed and receive time to a state number, and
 * `getVhcIcon` turns such a number and a direction into an icon name. `query` and `parseXML` fetch
 * server text and run it through a SAX handler. `setGpsMobileService` must be called before
 * `getMapVhcShowmsg`, which reads every label through the stored `Activity`.
 */
package cn.lantaria.map;

import android.app.Activity;
import android.webkit.WebView;

import cn.lantaria.data.EXData;
import cn.lantaria.pojo.MapMarker;
import cn.lantaria.pojo.Vehicle;
import cn.lantaria.pojo.VhcPhoto;
import cn.lantaria.tool.map.EXMapTool;
import cn.lantaria.util.AttrToEnglish;
import cn.lantaria.util.GpsEvent;
import cn.lantaria.util.HttpUtil;
import cn.lantaria.util.UtilData;
import cn.zhejiang116.monitor.R;

import java.io.IOException;
import java.io.StringReader;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class NBAPIService {
	/**
	 * Base address that `query` puts in front of `"NBAPI?version="`, so it must be set before any
	 * request.
	 */
	public static String url ;
	/**
	 * Set only by `setGpsMobileService`; `getMapVhcShowmsg` calls `getString` on it for every
	 * label.
	 */
	private static Activity lantaria_monitor;
	public static void setGpsMobileService(Activity _gm ) {
		lantaria_monitor=_gm;
	}
	/**
	 * Missing coordinates become 0. Id and gid go into the call as bare numbers, and gid is sent
	 * as a seventh argument, which `addAllMarkers` does not pass.
	 */
	public static void addMarkerByid(MapMarker mk,WebView webView){
				if(mk!=null){
					double lat = 0;
					if(mk.getLat()!=null){
						lat=mk.getLat();
					}
					double lng = 0;
					if(mk.getLng()!=null){
						lng=mk.getLng();
					}
					String url = "javascript:addMarker(\""+jsString(mk.getIcon())+"\"," + lat + "," + lng + ","+mk.getId()+",\""+jsString(mk.getName())+"\",\""+jsString(mk.getRemark())+"\","+mk.getGid()+")";
					webView.loadUrl(url);
					System.out.println("url::"+url);
				}

	}
	/**
	 * Returns quietly on a null or empty list or a null view and skips null entries. Each call is
	 * loaded at once on the calling thread, not posted as `addOverlay` does.
	 */
	public static void addAllMarkers(List<MapMarker> markers,WebView webView){
				if (markers == null||markers.size()==0) {
					return;
				}
				if (webView == null) {
					return;
				}
				for (int i=0;i<markers.size();i++) {
					MapMarker mk=markers.get(i);
					if(mk!=null){
						double lat = 0;
						if(mk.getLat()!=null){
							lat=mk.getLat();
						}
						double lng = 0;
						if(mk.getLng()!=null){
							lng=mk.getLng();
						}
						String url = "javascript:addMarker(\""+jsString(mk.getIcon())+"\"," + lat + "," + lng + ","+mk.getId()+",\""+jsString(mk.getName())+"\",\""+jsString(mk.getRemark())+"\")";
						webView.loadUrl(url);
						System.out.println("url:0"+url);
					}
				}

	}
	public static void addPhotoMarker(VhcPhoto vhcPhoto,WebView webView){
		if(vhcPhoto!=null){
			double lat = 0;
			if(vhcPhoto.getLat()!=null){
				// Latitude and longitude go through `floatValue`, so they carry only float
				// precision before being widened back to double.
				lat=vhcPhoto.getLat().floatValue();
			}
			double lng = 0;
			if(vhcPhoto.getLng()!=null){
				lng=vhcPhoto.getLng().floatValue();
			}
			// The creation time is formatted with the shared `UtilData.df` pattern and then
			// escaped like the other text arguments.
			String createTime = UtilData.df.format(vhcPhoto.getCreatetime());
			String url = "javascript:addPhotoMarker(\""+jsString(vhcPhoto.getSubpath())+"\"," + lat + "," + lng + ","+vhcPhoto.getId()+",\""+jsString(createTime)+"\",\""+jsString(vhcPhoto.getPosinfo())+"\")";
			webView.loadUrl(url);
			System.out.println("添加图片位置url::"+url);
		}
	}

	private static String jsString(Object value) {
		String str = String.valueOf(value);
		StringBuilder sb = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c < 0x20 || c == '"' || c == '\'' || c == '\\' || c == '<' || c == '>'
					|| c == '%' || c == '&' || c == '\u2028' || c == '\u2029') {
				String hex = Integer.toHexString(c);
				sb.append("\\u");
				for (int j = hex.length(); j < 4; j++) {
					sb.append('0');
				}
				sb.append(hex);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Sends the user id from `EXData` together with the vehicle-tree request from `GpsEvent` as
	 * the version parameter. The posted response text is returned as is.
	 */
	public static String query(String key, int uid) {
		System.out.println("-----NBAPI.query-----");
		int id=EXData.uid;
		String url = GpsEvent.loadVehicleTreeInUser+"&uid="+id+"&key="+"YOUR_NBAPI_KEY";
		return HttpUtil.queryStringForPost(NBAPIService.url + "NBAPI?version="+ url);
	}
	/**
	 * Results exist only in the handler passed in. Configuration, parse and read errors are
	 * printed and swallowed, so after bad input the handler may hold partial data with no signal
	 * to the caller.
	 */
	public static void parseXML(String str, DefaultHandler handler) {
		StringReader read = new StringReader(str);
		InputSource source = new InputSource(read);
		SAXParserFactory spf = SAXParserFactory.newInstance();
		try {
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			// never resolve external entities
			xr.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
					// An empty source makes any external entity expand to nothing instead of
					// loading content.
					return new InputSource(new StringReader(""));
				}
			});
			xr.setContentHandler(handler);
			xr.parse(source);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * A receive time older than 600000 ms (10 minutes) returns 10 before the text is checked; a
	 * null time skips this check. Example: with a fresh time, no run-state text and speed 0.6, the
	 * result is 0; with speed 0.5 it is 1.
	 */
	public static int getIconState(String runstate,float speed,Date revDateTime){
		int state=10;
		if(revDateTime!=null&&new Date().getTime()-revDateTime.getTime()>10*60*1000){
			return state;
		}
		if(runstate!=null){
			// Offline text wins over every other case and gives 2.
			if(runstate.indexOf("不在线")>=0 || runstate.indexOf("掉线")>=0){
				state=2; //黄色-掉线
			}else{
				if(runstate.indexOf("停车超时")>=0){
					state=4;
				}else if(runstate.indexOf("速报警")>0){
					state=3;
				}else{
					if(speed>0.5){
						state=0; //绿色-速度
					}else{
						state=1;  //红色-静止
					}
				}
			}
			// Branches before this one already set 4 whenever the parking-timeout text appears. So
			// this only turns a 2 into 5, when the text holds both the offline and the
			// parking-timeout words.
			if((state!=4&&state!=3)&&runstate.indexOf("停车超时")>=0){
				state=5;
			}
		}else{
			if(speed>0.5){
				state=0; //绿色-速度
			}else{
				state=1;  //红色-静止
			}
		}
		return state;
	}
	/**
	 * Values above 200 lose 100, so 203 becomes 103, which falls to the gray default. Only state 6
	 * gives a name without the direction suffix.
	 */
	public static String getVhcIcon(int runstate, int dir){
		if(runstate>200){
			runstate=runstate-100;
		}
		String pngicon ="";
		// Example: state 0 with direction 90 gives `"green_90"`.
		if(runstate==0){
			pngicon = "green_"+dir;
		}else if (runstate==1){
			pngicon ="red_"+dir;
		}else if(runstate==2){
			pngicon ="yellow_"+dir;
		}else if(runstate==3){
			pngicon ="pink_"+dir;
		}else if(runstate==4){
			pngicon ="blue_"+dir;
		}else if(runstate==5){
			pngicon ="gray_"+dir;
		}else if(runstate==6){
			pngicon ="stopalarm";
		}else{
			pngicon ="gray_"+dir;
		}
		return pngicon;
	}

	/**
	 * Integer division snaps down to a multiple of 45, so 100 becomes 2*45 = 90. Division
	 * truncates toward zero, so -7 becomes 0.
	 */
	public static int getDiscriptionInt(int dir) {
		return dir /45 *45;
	}

	public static void animate(final WebView webView, final Float lat, final Float lng) {
			// Posting runs the pan and zoom on the view's own thread. A 0 latitude or longitude is
			// taken as no position, and nothing moves.
			webView.post(new Runnable() {
				@Override
				public void run() {
					if ((lat != 0) && (lng != 0)) {
						String url = "javascript:panToPoint(" + String.valueOf(lat) + ", " + String.valueOf(lng) + ");";
						webView.loadUrl(url);
						url = "javascript:setZoom(13)";
						webView.loadUrl(url);
					}
				}
			});
	}
	/**
	 * Every non-null vehicle gets its own posted `addBeforeRemove` call. The position is the raw
	 * coordinate plus the vehicle's correction offset, but a missing coordinate stays 0 with no
	 * offset. A null or empty list only prints the list.
	 */
	public static void addOverlay(final Activity act,final WebView webView, List<Vehicle> allVhc) {
		if(allVhc==null||allVhc.size()==0){
			System.out.println("allVhc:"+allVhc);
		}else{
			for (int i = 0; i < allVhc.size(); i++) {
				final Vehicle vhc = allVhc.get(i);
				if(vhc!=null){
					double lat=0;
					if(vhc.getLat()!=null){
						lat=lat+(vhc.getLat()+vhc.getLat_xz());
					}
					double lng=0;
					if(vhc.getLng()!=null){
						lng=lng+(vhc.getLng()+vhc.getLng_xz());
					}
					String s = null;
					// Null and empty location text both fall back to the localized no-location
					// string.
					if (vhc.getInfo() == null){
						s = act.getString(R.string.noLocationInfo);
					}else if("".equals(vhc.getInfo())){
						s = act.getString(R.string.noLocationInfo);
					}else{
						s = vhc.getInfo();
					}
					String dir = UtilData.discriptionToString(vhc.getDirect());
					String state = vhc.getState();
					// The state text is rewritten for en-US and zh-TW locales and kept as is for
					// any other.
					if ("en-US".equals(AttrToEnglish.getLocaleLanguage())) {
						state = AttrToEnglish.stateReplace(state);
					}else if("zh-TW".equals(AttrToEnglish.getLocaleLanguage())){
						state = AttrToEnglish.stateReplaceTw(state);
					}else{
						state=vhc.getState();
					}
					double tempIn = vhc.getTemp() == null ? 0 : vhc.getTemp().floatValue();
					// Temperatures of 127 or more are sent as 0.
					if (tempIn>= 127.0F){
						tempIn=0.0F;
					}
					String resName=EXMapTool.getDrawableName(vhc);
					// The icon is a gif from the app's asset pic folder, named by `EXMapTool` from
					// the vehicle.
					final String addUrl = "javascript:addBeforeRemove(\"file:///android_asset/pic/"+jsString(resName)+".gif\"," + lat + "," + lng + ","+vhc.getId()+",\""+jsString(vhc.getName())+"\",\""+jsString(s)+"\",\"" + jsString(vhc.getRecvtime()) + "\","+ vhc.getSpeed() + "," + vhc.getOil() + "," + tempIn + ",\""+ jsString(state) +"\",\""+jsString(dir)+"\");";
					webView.post(new Runnable() {
						@Override
						public void run() {
							webView.loadUrl(addUrl);
						}
					});
				}

			}
		}
	}
	/**
	 * Builds every argument exactly as `addOverlay` does, but calls `addBeforeRemoveNoName`.
	 * Changes to the argument list must match in both methods and in `addOverlayById`.
	 */
	public static void addOverlayNoName(final Activity act,final WebView webView, List<Vehicle> allVhc) {
		if(allVhc==null||allVhc.size()==0){
			System.out.println("allVhc:"+allVhc);
		}else{

			for (int i = 0; i < allVhc.size(); i++) {
				final Vehicle vhc = allVhc.get(i);
				if(vhc!=null){
					double lat=0;
					if(vhc.getLat()!=null){
						lat=lat+(vhc.getLat()+vhc.getLat_xz());
					}
					double lng=0;
					if(vhc.getLng()!=null){
						lng=lng+(vhc.getLng()+vhc.getLng_xz());
					}
					String s = null;
					if (vhc.getInfo() == null){
						s = act.getString(R.string.noLocationInfo);
					}else if("".equals(vhc.getInfo())){
						s = act.getString(R.string.noLocationInfo);
					}else{
						s = vhc.getInfo();
					}
					String dir = UtilData.discriptionToString(vhc.getDirect());
					String state = vhc.getState();
					if ("en-US".equals(AttrToEnglish.getLocaleLanguage())) {
						state = AttrToEnglish.stateReplace(state);
					}else if("zh-TW".equals(AttrToEnglish.getLocaleLanguage())){
						state = AttrToEnglish.stateReplaceTw(state);
					}else{
						state=vhc.getState();
					}
					double tempIn = vhc.getTemp() == null ? 0 : vhc.getTemp().floatValue();
					if (tempIn>= 127.0F){
						tempIn=0.0F;
					}
					String resName=EXMapTool.getDrawableName(vhc);
					final String addUrl = "javascript:addBeforeRemoveNoName(\"file:///android_asset/pic/"+jsString(resName)+".gif\"," + lat + "," + lng + ","+vhc.getId()+",\""+jsString(vhc.getName())+"\",\""+jsString(s)+"\",\"" + jsString(vhc.getRecvtime()) + "\","+ vhc.getSpeed() + "," + vhc.getOil() + "," + tempIn + ",\""+ jsString(state) +"\",\""+jsString(dir)+"\");";
					webView.post(new Runnable() {
						@Override
						public void run() {
							webView.loadUrl(addUrl);
						}
					});
				}

			}
		}
	}
	/**
	 * Draws only the first vehicle whose id equals `vid`; with no match, or an empty list, nothing
	 * is drawn.
	 */
	public static void addOverlayById(final Activity act, final WebView webView, List<Vehicle> allVhc, int vid) {
		System.out.println("只显示当前车辆"+vid+";"+(allVhc==null?null:allVhc.size()));
		if(allVhc!=null&&allVhc.size()!=0){
			Vehicle vhc = null;
			for(final Vehicle tmp:allVhc){
				if(vid==tmp.getId().intValue()){
					vhc=tmp;
					break;
				}
			}
			if(vhc==null){
				return;
			}
			double lat=0;
			if(vhc.getLat()!=null){
				lat=lat+(vhc.getLat()+vhc.getLat_xz());
			}
			double lng=0;
			if(vhc.getLng()!=null){
				lng=lng+(vhc.getLng()+vhc.getLng_xz());
			}
			// Final copies let the posted runnable read the corrected coordinates.
			final double lats=lat;
			final double lngs=lng;
			String s = null;
			if (vhc.getInfo() == null){
				s = act.getString(R.string.noLocationInfo);
			}else if("".equals(vhc.getInfo())){
				s = act.getString(R.string.noLocationInfo);
			}else{
				s = vhc.getInfo();
			}
			String dir = UtilData.discriptionToString(vhc.getDirect());
			String state = vhc.getState();
			if ("en-US".equals(AttrToEnglish.getLocaleLanguage())) {
				state = AttrToEnglish.stateReplace(state);
			}else if("zh-TW".equals(AttrToEnglish.getLocaleLanguage())){
				state = AttrToEnglish.stateReplaceTw(state);
			}
			String resName=EXMapTool.getDrawableName(vhc);
			double tempIn = vhc.getTemp() == null ? 0 : vhc.getTemp().floatValue();
			if (tempIn>= 127.0F){
				tempIn=0.0F;
			}
			final String addUrl = "javascript:addBeforeRemove(\"file:///android_asset/pic/"+jsString(resName)+".gif\"," + lat + "," + lng + ","+vhc.getId()+",\""+jsString(vhc.getName())+"\",\""+jsString(s)+"\",\"" + jsString(vhc.getRecvtime()) + "\","+ vhc.getSpeed() + "," + vhc.getOil() + "," + tempIn + ",\""+ jsString(state)+"\",\""+jsString(dir)+"\");";
			// Add and pan run in one runnable, so the pan always follows the marker. Unlike
			// `animate`, the zoom is left unchanged.
			webView.post(new Runnable() {
				@Override
				public void run() {
					webView.loadUrl(addUrl);
					if ((lats != 0) && (lngs != 0)) {
						String url = "javascript:panToPoint(" + lats + ", " + lngs + ");";
						webView.loadUrl(url);
					}
				}
			});
		}
	}
	/**
	 * Lines appear in this order: time, speed, oil, temperature, state, coordinates with
	 * direction, and position; a null vehicle gives an empty string.
	 */
	public static String getMapVhcShowmsg(Vehicle vhc) {
		if(vhc==null){
			return "";
		}else{
			String msg="";
			String showRevtime = vhc.getRecvtime() == null ? "" : vhc.getRecvtime().trim();
			if (showRevtime == null || "".equals(showRevtime)) {
				msg=lantaria_monitor.getString(R.string.time) + lantaria_monitor.getString(R.string.noTimeInfo)+ "\n";
			} else {
				// Receive times that start with 1900 or 1989 drop the time line entirely rather
				// than showing a no-time note.
				if (showRevtime.startsWith("1900") || showRevtime.startsWith("1989")) {
					msg="";
				} else {
					try {
						msg=lantaria_monitor.getString(R.string.time) + showRevtime + "\n";
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			if (vhc.getSpeed() != null) {
				msg+=lantaria_monitor.getString(R.string.speed) + vhc.getSpeed() + "\n";
			} else {
				msg+=lantaria_monitor.getString(R.string.speed) + lantaria_monitor.getString(R.string.noVeoInfo) + "\n";
			}
			msg+=lantaria_monitor.getString(R.string.oil);
			if (vhc.getOil() != null) {
				msg+=vhc.getOil();
			}
			if(vhc.getOil1()!=null&&vhc.getOil1()>0){
				// The extra tank label is the oil label without colons plus the tank number. If
				// the label were `"Oil:"`, this would give `"Oil1:12.0"`, joined with no separator
				// onto the oil line.
				msg+=lantaria_monitor.getString(R.string.oil).replace(":", "")+"1:"+vhc.getOil1();
			}
			if(vhc.getOil2()!=null&&vhc.getOil2()>0){
				msg+=lantaria_monitor.getString(R.string.oil).replace(":", "")+"2:"+vhc.getOil2();
			}
			msg+="\n";
			msg+=lantaria_monitor.getString(R.string.temp);
			// Null temperature leaves the value empty, and 127 or more shows `"0.0"`, matching the
			// overlays' rule.
			if (vhc.getTemp() != null&&vhc.getTemp()<127) {
				msg+=vhc.getTemp() + "\n";
			} else {
				if (vhc.getTemp() != null && vhc.getTemp() >= 127) {
					msg+="0.0" + "\n";
				}else{
					msg+="\n";
				}
			}
			String state = vhc.getState();
			if (vhc.getState() != null && !"".equals(vhc.getState().trim())) {
				if ("en-US".equals(AttrToEnglish.getLocaleLanguage())) {
					state = AttrToEnglish.stateReplace(vhc.getState());
				}else if("zh-TW".equals(AttrToEnglish.getLocaleLanguage())){
					state = AttrToEnglish.stateReplaceTw(state);
				}
				msg+=lantaria_monitor.getString(R.string.state) + state + "\n";
			} else {
				msg+=lantaria_monitor.getString(R.string.state) + lantaria_monitor.getString(R.string.noStateInfo)+ "\n";
			}
			msg+=lantaria_monitor.getString(R.string.latlng);
			String dirstr = UtilData.getDiscriptionString(lantaria_monitor,vhc.getDirect(), vhc.getSpeed());
			// Coordinates are printed raw, without the correction offsets the overlays add.
			msg += vhc.getLat() + "," + vhc.getLng() + "  "
					+ lantaria_monitor.getString(R.string.dir) + dirstr + "\n";
			String posinfo = lantaria_monitor.getString(R.string.position);
			String getPosin = vhc.getInfo() == null ? "" : vhc.getInfo().trim();
			if (getPosin == null||"".equals(getPosin)) {
				posinfo+=lantaria_monitor.getString(R.string.noPosInfo);
			} else {
				posinfo+=getPosin;
			}
			msg+=posinfo;
			return msg;
		}
	}
}
