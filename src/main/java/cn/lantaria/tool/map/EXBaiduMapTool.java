/*
 * Builds Baidu map markers and their popup text for vehicles, tracking points, photos and
 * user-placed markers, and converts coordinates between GCJ-02 and BD-09. The vehicle marker
 * builders pick an icon name through getIconState and then getVhcIcon, resolve it by name as a
 * drawable, draw it into a small inflated view, and turn that view into the marker icon. Each
 * vehicle title is a short header followed by the multi-line text from getMapVhcShowmsg. The
 * add*Marker methods return MarkerOptions for the caller to add to the map. addMarkerForMarker and
 * addTrackVhcMarker add the overlay themselves and return the resulting Marker.
 */
package cn.lantaria.tool.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lantaria.pojo.MapMarker;
import cn.lantaria.pojo.Vehicle;
import cn.lantaria.pojo.VhcPhoto;
import cn.lantaria.util.UtilData;
import cn.zhejiang116.monitor.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;

public class EXBaiduMapTool
{
	/**
	 * Scales the coordinates inside the small sin and cos corrections below.
	 */
	private static final double x_pi = Math.PI * 3000.0 / 180.0;

	/**
     * 火星坐标系(GCJ-02,google),转百度坐标系(BD-09)坐标转换
     * 
     * lat 纬度
     * lng 经度
     */
	public static LatLng Convert_GCJ02_To_BD09(double lat, double lng)
	{
		// Works in polar form: z is the distance from the origin and theta the angle, each nudged
		// by a tiny sin or cos term, and a fixed offset is added after converting back to x and y.
		double x = lng, y = lat;
		double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
		double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
		double bd_lon = z * Math.cos(theta) + 0.0065;
		double bd_lat = z * Math.sin(theta) + 0.006;
		return new LatLng(bd_lat, bd_lon);
    }
	
	/**
     * 百度坐标系 (BD-09) 与 火星坐标系 (GCJ-02)的转换
     */
	public static LatLng Convert_BD09_To_GCJ02(double lat, double lng)
	{
        // Runs the forward steps in reverse: it removes the fixed offset first, then subtracts the
        // corrections. Those corrections are computed at the shifted point, so a round trip lands
        // very close to the start but need not match it exactly.
        double x = lng - 0.0065, y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
        double gg_lng = z * Math.cos(theta);
        double gg_lat = z * Math.sin(theta);
        return new LatLng(gg_lat, gg_lng);
    }
	
	/**
	 * 在百度MAP上面添加车辆图标
	 * context:当前上下文
	 * vhc:车辆实体类
	 * isShowVhcName:是否显示车牌号(true:显示，false:不显示
	 */
	public static MarkerOptions addVhcMarker(Context context,Vehicle vhc,boolean isShowVhcName)
	{
		MarkerOptions markerOptions = new MarkerOptions();
		//车辆坐标转化为百度坐标系
		double lng = vhc.getLng().doubleValue()+vhc.getLng_xz().doubleValue();
		double lat = vhc.getLat().doubleValue()+vhc.getLat_xz().doubleValue();
		LatLng latlng = Convert_GCJ02_To_BD09(lat, lng); 		
		markerOptions.position(latlng);
		// The title starts with 's', the id and '&' before the display text; tracking points use
		// 'z' and user markers use 'm' in the same position.
		markerOptions.title("s"+vhc.getId()+"&"+vhc.getName() + "  [" + vhc.getGprs() + "]\n"+context.getString(R.string.group)+":"+vhc.getGname()+"  sim:"+vhc.getMobile()+"\n"+EXBaiduMapTool.getMapVhcShowmsg(context,vhc) );
		String mt = "gray_0";
		// Icon rule: with av == 1, or when the vehicle is offline, the icon follows state and
		// speed; an online vehicle with any other av gets "av_0". Any exception inside leaves the
		// default "gray_0".
		try {
			
			if( vhc.getAv() == 1 ){
				mt = EXBaiduMapTool.getVhcIcon( EXBaiduMapTool.getIconState(vhc.getState(),vhc.getSpeed()), vhc.getDirect(), vhc.isOnline());
			}else{
				if( !vhc.isOnline() ){
					mt = EXBaiduMapTool.getVhcIcon( EXBaiduMapTool.getIconState(vhc.getState(),vhc.getSpeed()), vhc.getDirect(), vhc.isOnline());
				}else{
					mt = "av_0";
				}
			}
			
		} catch (Exception e) {
			
		}
		// The icon is found by name at run time, so every name getVhcIcon can produce needs a
		// matching drawable in that package.
		int resID = context.getResources().getIdentifier(mt, "drawable", "cn.zhejiang116.monitor");
		Drawable d = context.getResources().getDrawable(resID);
		View view = LayoutInflater.from(context).inflate(R.layout.item_vhc_marker, null);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		ImageView vhcState_v = (ImageView)view.findViewById(R.id.vhcState);
	    TextView vhcName_v = (TextView)view.findViewById(R.id.vhcName);
	    // Type 0 doubles the icon's size; track markers use 1.2x instead.
	    vhcState_v.setImageBitmap(convertDrawable2BitmapByCanvas(d,0));
	    vhcName_v.setText(vhc.getName().trim());
	    if(!isShowVhcName)
	    {
	    	vhcName_v.setVisibility(View.GONE);
	    }
	    BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromView(view);
		markerOptions.icon(markerIcon);
		
		// Anchors at 10% from the left and halfway down, so the icon rather than the name label
		// sits on the position.
		markerOptions.anchor(0.1F,0.5F);
		markerOptions.draggable(false);
		return markerOptions;
	}
	
	/**添加追踪点*/
	public static MarkerOptions addZhuiZongMarker(Context context,Vehicle vhc,boolean isShowVhcName)
	{
		BitmapDescriptor bitmap=BitmapDescriptorFactory.fromResource(R.drawable.history_point);
		MarkerOptions markerOptions = new MarkerOptions();
		//车辆坐标转化为百度坐标系
		double lng = vhc.getLng().doubleValue()+vhc.getLng_xz().doubleValue();
		double lat = vhc.getLat().doubleValue()+vhc.getLat_xz().doubleValue();
		LatLng latlng = Convert_GCJ02_To_BD09(lat, lng); 	
		markerOptions.position(latlng);
		markerOptions.title("z"+vhc.getName() + "  [" + vhc.getGprs() + "]\n" +EXBaiduMapTool.getMapVhcShowmsg(context,vhc) );
		// Bottom-centre anchor puts the tip of the point icon on the position.
		markerOptions.anchor(0.5F, 1F);
		markerOptions.icon(bitmap);
		markerOptions.draggable(false);
		return markerOptions;
	}
	
	public static MarkerOptions addPhotoMarker(Context context,VhcPhoto vhcPhoto)
	{
		// A null coordinate falls back to 0, and the point is used as given, without the BD-09
		// conversion the vehicle markers apply.
		float lat=0,lng=0;
		if(vhcPhoto.getLat() != null){
			lat = vhcPhoto.getLat().floatValue();
		}
		if(vhcPhoto.getLng() != null){
			lng = vhcPhoto.getLng().floatValue();
		}
		
		String s="";
		if(vhcPhoto.getCreatetime() == null){
			s="";
		}else{
			s=UtilData.df.format(vhcPhoto.getCreatetime());
		}
		String state = vhcPhoto.getStates();
		// Only one break is inserted: a 45-character text becomes its first 20 characters, a
		// newline, then the remaining 25.
		if(state.length() > 20){
			state = state.substring(0,20) + "\n" + state.substring(20,state.length());
		}
		String getPosin = vhcPhoto.getPosinfo();
		if(getPosin.length() > 20){
			getPosin = getPosin.substring(0,20) + "\n" + getPosin.substring(20,getPosin.length());
		}
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.position(new LatLng(lat, lng));
		
		String title = s + "\n" + state + "\n" + getPosin;
		markerOptions.title(title);
		View view = LayoutInflater.from(context).inflate(R.layout.item_photo_marker, null);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		ImageView vhcPic_v = (ImageView)view.findViewById(R.id.vhcPic);
		// Uses whatever bitmap the static field holds at call time, so it must be set before this
		// is called.
		vhcPic_v.setImageBitmap(UtilData.imageInPopview);
	    BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromView(view);
	    
	    markerOptions.icon(markerIcon);
	    
	    markerOptions.anchor(0.2F, 0.3F);
		markerOptions.draggable(false);
		return markerOptions;
	}
	
	/**将drawable 转化为 bitmap */
	public static Bitmap convertDrawable2BitmapByCanvas(Drawable drawable, int type)
	{
	   // Keeps an alpha channel (ARGB_8888) unless the drawable reports itself fully opaque, in
	   // which case the cheaper RGB_565 is enough.
	   Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
	       drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE
	           ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
	   Canvas canvas = new Canvas(bitmap);
	   drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
	   drawable.draw(canvas);
	   // Type 0 scales by 2 and any other type by 1.2; for example, a 24x24 drawable becomes 48x48
	   // or about 29x29.
	   if(type==0){
		   bitmap=bigDouble(bitmap,2f);
	   }else{
		   bitmap=bigDouble(bitmap,1.2f);
	   }
	   return bitmap;
	}
	
	/**按倍数缩放Bitmap */
	public static Bitmap bigDouble(Bitmap b,float beishu)  
	{  
		int w = b.getWidth();  
                int h = b.getHeight();          
                // 取得想要缩放的matrix参数  
                Matrix matrix = new Matrix();  
                // The same factor is applied to both axes, so the aspect ratio is kept; filtering
                // (the true argument) smooths the enlarged pixels.
                matrix.postScale(beishu, beishu);  
                // 得到新的图片  
                Bitmap newb = Bitmap.createBitmap(b, 0, 0, w, h, matrix,true);  
                return newb;  
    }  
	
	/**
	 * 由车辆实体获取车辆信息内容(显示时间，状态，速度，油量，定位，温度，里程，经纬度和位置信息)
	 */
	public static String getMapVhcShowmsg(Context context,Vehicle vhc)
	{
		// A null vehicle yields an empty string rather than an exception.
		String s="";
		if(vhc == null)
		{
			s="";
		}
		else
		{
			String msg="";
			/*********显示时间**********/
			String showRevtime = vhc.getRecvtime() == null ? "" : vhc.getRecvtime().trim();
			// showRevtime is never null after the ternary above, so only the empty case needs
			// handling here.
			if(showRevtime!=null&&"".equals(showRevtime))
			{
				msg = msg+context.getString(R.string.time)+context.getString(R.string.noTimeInfo)+"\n";
			}
			else
			{
				// Times beginning with 1900 or 1989 are left out of the text entirely.
				if(showRevtime.startsWith("1900")||showRevtime.startsWith("1989"))
				{
				}
				else
				{
					try {
						msg = msg+context.getString(R.string.time)+showRevtime+"\n";
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
			String state = vhc.getState();
			msg = msg+context.getString(R.string.state)+state+"\n";
			if(vhc.getSpeed()!=null)
			{
				msg = msg + context.getString(R.string.speed)+vhc.getSpeed()+"  ";
			}
			else
			{
				msg = msg + context.getString(R.string.speed)+context.getString(R.string.noVeoInfo)+"  ";
			}
			// The oil label is always added, even when the value is null and nothing follows it.
			msg = msg + context.getString(R.string.oil);
			if( vhc.getOil() != null )
				msg =msg+ vhc.getOil() + " ";
			//显示另外两路电压参数(如果装置上报过来了数据
			if( vhc.getOil1() != null && vhc.getOil1()>0  ){
				// The extra channels reuse the oil label with its colon removed and add "1:" or
				// "2:" after it; they appear only when positive.
				msg = msg + context.getString(R.string.oil).replace(":", "") + "1:" + vhc.getOil1() + " ";
			}
			if(  vhc.getOil2() != null && vhc.getOil2()>0  ){
				msg = msg + context.getString(R.string.oil).replace(":", "") + "2:" + vhc.getOil2() + " ";
			}
			// Only when both extra channels are exactly 0 are the integer parts of getOilMN1 and
			// getOilMN2 shown as "(a/b)"; if either of those is null at that point, this throws.
			if( vhc.getOil1() != null && vhc.getOil1() == 0  && vhc.getOil2() != null && vhc.getOil2() == 0 )
				msg = msg +"("+ vhc.getOilMN1().intValue() + "/"+vhc.getOilMN2().intValue()+")";
			msg = msg +" \n";
			
			msg = msg + context.getString(R.string.gpsstate);
			
			// A missing coordinate, or zero latitude and longitude together, always reads as no
			// fix, whatever av says.
			if( vhc.getLat()==null || vhc.getLng()==null || vhc.getLat().floatValue()==0.0f && vhc.getLng().floatValue() ==0 )
			{
				msg = msg + context.getString(R.string.gpsnot)+"  ";
			}
			else if( vhc.getLat().floatValue()==0.0f && vhc.getLng().floatValue()==0 && vhc.getAv() != null && vhc.getAv() == 0 )//如果是无效定位的情况
			{
				msg = msg + context.getString(R.string.gpsnot)+"  ";
			}
			else if( vhc.getAv() != null && vhc.getAv() == 0 )//如果是无效定位的情况
			{
				// av 0 with a real coordinate reads as invalid, av 1 as effective, and a null or
				// other av adds only spacing.
				msg = msg + context.getString(R.string.gpsinvalid)+"  ";
			}
			else if( vhc.getAv()!= null &&  vhc.getAv() == 1)//如果是有效定位的情况
			{
				msg = msg + context.getString(R.string.gpseffective)+"  ";
			}else{
				msg = msg + "  ";
			}
			msg = msg + context.getString(R.string.temp);
			// Values from 127 up are shown as "0.0"; a null temperature leaves the label with no
			// value.
			if( vhc.getTemp()!= null &&  vhc.getTemp() < 127 )
			{
				msg = msg + vhc.getTemp()+"  ";
			}else if( vhc.getTemp()!= null && vhc.getTemp() >= 127 ){
				msg = msg + "0.0  ";
			}
			// i_t counts missing sensors among four. Example: temp1 "5" and the others empty gives
			// "/5 /无/无/无\n"; with all four missing, the whole segment is replaced by a plain
			// newline.
			int i_t = 0;
			String i_msg = "";
			if( vhc.getTemp1()!= null && !vhc.getTemp1().equals("") )
			{
				i_msg = i_msg +"/"+vhc.getTemp1()+" ";
			}else{
				i_msg=i_msg+"/无";
				i_t++;
			}
			if( vhc.getTemp2()!= null && !vhc.getTemp2().equals("") )
			{
				i_msg = i_msg +"/"+vhc.getTemp2();
			}else{
				i_msg=i_msg+"/无";
				i_t++;
			}
			if( vhc.getTemp3()!= null && !vhc.getTemp3().equals("") )
			{
				i_msg = i_msg +"/"+vhc.getTemp3();
			}else{
				i_msg=i_msg+"/无";
				i_t++;
			}
			if( vhc.getTemp4()!= null && !vhc.getTemp4().equals("") )
			{
				i_msg = i_msg +"/"+vhc.getTemp4()+"\n";
			}else{
				i_msg=i_msg+"/无\n";
				i_t++;
			}
			if( i_t != 4 ){
				msg = msg + i_msg;
			}else{
				msg = msg + "\n";
			}
			
			msg = msg + context.getString(R.string.dayMileage);
			msg = msg + vhc.getDistance()+"  ";
			
			msg = msg + context.getString(R.string.totalMileage);
			msg = msg + vhc.getTotalDistance()+"\n";
			msg = msg + context.getString(R.string.latlng);
			String dirstr = UtilData.getDiscriptionString(context, vhc.getDirect(), vhc.getSpeed());
			// The raw latitude and longitude are shown, without the _xz correction or map
			// conversion used for placing the marker.
			msg = msg + vhc.getLat()+","+vhc.getLng()+"  "+ context.getString(R.string.dir)+dirstr + "\n";
			
			String posinfo = context.getString(R.string.position);
			// Trimming happens before the null check, so a null info throws here rather than
			// reaching the no-position text.
			String getPosin = vhc.getInfo().trim();
			if(getPosin!=null&&!"".equals(getPosin))
			{
				posinfo += getPosin;
			}
			else
			{
				posinfo +=context.getString(R.string.noPosInfo);
			}
			msg = msg + posinfo;
			
			s = msg;
		}
		return s;
	}
	
	/**
	 * 由车辆实体获取车辆对应的地图标志名称
	 */
	public static String getDrawableName(Vehicle vhc){
		// Uses the same selection rule as addVhcMarker but only returns the name, for callers that
		// need the icon without building a marker.
		String mt = "gray_0";
		try {
			if( vhc.getAv() == 1 ){
				mt = EXBaiduMapTool.getVhcIcon( EXBaiduMapTool.getIconState(vhc.getState(),vhc.getSpeed()), vhc.getDirect(), vhc.isOnline());
			}else{
				if( !vhc.isOnline() ){
					mt = EXBaiduMapTool.getVhcIcon( EXBaiduMapTool.getIconState(vhc.getState(),vhc.getSpeed()), vhc.getDirect(), vhc.isOnline());
				}else{
					mt = "av_0";
				}
			}
		} catch (Exception e) {
			
		}
		return mt;
	}
	
	/**
	 * runstate 车辆的状态(0绿色:表示行驶状态;1红色:表示速度为0时;)
	 *                   2黄色:有报警时;3粉色:有超速报警时4,蓝色:点火打开 5，灰色，不在线 6:停车超时
	 * dir      方向，分为8个方向，每个方向对应一个对应的图片，正北（0）开始按照顺时针方向角度每个增加45度为一个方向的递增
	 * isOnline  是否在线
	 */
	public static String getVhcIcon(int runstate,int dir,boolean isOnline){
		int state = runstate;
		// Integer division snaps the heading down to a multiple of 45. For example, 100 gives 2,
		// then 90, so a moving vehicle gets "green_90"; 359 gives "_315", and a negative heading
		// above -45 gives 0.
		int di = dir/45;
		di = di*45;
		String pngicon;
		// A state above 200 is shifted down by 100; for example, 205 becomes 105, which matches no
		// case and falls to red.
		if(state>200){
			state=state-100;
		}
		if(isOnline){
			if( state==0 ){
				pngicon = "green_"+di;
			}else if( state==1 ){
				pngicon = "red_"+di;
			}else if( state==2 ){
				pngicon = "yellow_"+di;
			}else if( state==3 ){
				pngicon = "pink_"+di;
			}else if( state==4 ){
				pngicon = "blue_"+di;
			}else if( state==5 ){
				pngicon = "gray_"+di;
			}else if( state==6 ){
				// The stop-timeout icon has no direction suffix, unlike every other state.
				pngicon = "stopalarm";
			}else{
				pngicon = "red_"+di;
			}
		}else{
			// Offline overrides every state, so the state passed in is ignored.
			pngicon = "gray_"+di;
		}
		return pngicon;
	}
	/**
	 * 获取车辆状态
	 * 传递state和速度过来,根据它们的值来显示车辆的状态的图片上
	 */
	public static int getIconState(String state,float veo)
	{
		int s=1;
		if(state!=null){
			// Order matters: the "速报警" check must come before the plain "报警" one, because every
			// string containing the former also contains the latter and would otherwise get 2.
			if( state.contains("不在线") || state.contains("掉线") ){
				s=5;
			}else if(  state.contains("停车超时") ){
				s=6;
			}else if(  state.contains("速报警") ){
				s=3;
			}else if( state.contains("报警") )
			{
				s=2;
			}else if(veo>0.5){
				s=0;
			}else {
				s=1;
			}
		}else{
			if(veo>0.5){
				s=0;
			}else {
				s=1;
			}
		}
		return s;
	}
	
	public static LatLng ConvertLatLng(BaiduMap baiduMap,LatLng latlng,int x ,int y){
		// The result depends on the map's current projection, so the same inputs give different
		// points after zooming or panning.
		Projection project =baiduMap.getProjection();
		Point p= project.toScreenLocation(latlng);
		// Moves the pixel x left and y down (screen y grows downward), then maps it back to
		// coordinates.
		p.x -=x;p.y+=y;
		return project.fromScreenLocation(p);
	}
	
	public static Marker addMarkerForMarker(Context context,BaiduMap mBaiduMap,MapMarker mk)
	{
		MarkerOptions markerOptions = new MarkerOptions();
		//标注坐标转化为百度坐标系
		double lng = mk.getLng();
		double lat =  mk.getLat();
		// Map markers carry no _xz correction, so their stored point is converted as is.
		LatLng latlng = Convert_GCJ02_To_BD09(lat, lng); 		
		markerOptions.position(latlng);
		
		String name = context.getString(R.string.MarkerName)+":";
		String remark = context.getString(R.string.MarkerRemark)+":";
		String latlngStr = context.getString(R.string.latlng);
		markerOptions.title( "m" + mk.getId() + "&" + name+ mk.getName() + "\n" + latlngStr + mk.getLat()+","+mk.getLng() +"\n"+ remark + mk.getRemark()  );
		String mt = "history_point";
		int resID = context.getResources().getIdentifier(mt, "drawable", "cn.zhejiang116.monitor");
		Drawable d = context.getResources().getDrawable(resID);
		View view = LayoutInflater.from(context).inflate(R.layout.item_vhc_marker, null);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		ImageView vhcState_v = (ImageView)view.findViewById(R.id.vhcState);
	    TextView vhcName_v = (TextView)view.findViewById(R.id.vhcName);
	    // The drawable is set directly, so this icon is not scaled, unlike the vehicle icons, and
	    // the name is always visible.
	    vhcState_v.setImageDrawable(d);
	    vhcName_v.setText(mk.getName());
	    BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromView(view);
		markerOptions.icon(markerIcon);
		markerOptions.anchor(0.1F, 0.2F);
		markerOptions.draggable(false);
		
		//添加到map上面
		Marker aMarker = (Marker)(mBaiduMap.addOverlay(markerOptions));
		return aMarker;
	}
	
	/**
	 * 在地图上添加轨迹车辆标志
	 * type:0和4按车辆状态取图标,1起点,2终点,3轨迹点
	 */
	public static Marker addTrackVhcMarker(Context context,BaiduMap mBaiduMap,Vehicle vhc,boolean isShowVhcName, int type )
	{
		// Each part is added only if non-null, so a missing value contributes 0; the point is then
		// used without the BD-09 conversion addVhcMarker applies.
		double lat=0,lng=0;
		if(vhc.getLat()!=null){
			lat = lat + vhc.getLat().doubleValue();
		}
		if(vhc.getLng()!=null){
			lng =  lng + vhc.getLng().doubleValue();
		}
		if(vhc.getLat_xz()!=null){
			lat = lat + vhc.getLat_xz().doubleValue();
		}
		if(vhc.getLng_xz()!=null){
			lng =  lng + vhc.getLng_xz().doubleValue();
		}
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.position(new LatLng(lat, lng));
		
		// There is no prefix letter or id here, unlike the 's' and 'z' titles.
		markerOptions.title(vhc.getName()+"\n" +EXBaiduMapTool.getMapVhcShowmsg(context,vhc));
		String mt = "gray_0";
		// Cases 0 and 4 share the live-vehicle icon rule. 1 and 2 mark the start and end, and 3 is
		// a plain point. Any other type keeps "gray_0".
		switch (type) {
		case 0:
			try {
				
				if( vhc.getAv() == 1 ){
					mt = EXBaiduMapTool.getVhcIcon( EXBaiduMapTool.getIconState(vhc.getState(),vhc.getSpeed()), vhc.getDirect(), vhc.isOnline());
				}else{
					if( !vhc.isOnline() ){
						mt = EXBaiduMapTool.getVhcIcon( EXBaiduMapTool.getIconState(vhc.getState(),vhc.getSpeed()), vhc.getDirect(), vhc.isOnline());
					}else{
						mt = "av_0";
					}
				}
				
			} catch (Exception e) {
				
			}
			break;
		case 1:
			mt = "marker_start";
			break;
		case 2:
			mt = "marker_end";
			break;
		case 3:
			mt = "history_point_blue";
			break;
		case 4:
			try {
				if( vhc.getAv() == 1 ){
					mt = EXBaiduMapTool.getVhcIcon( EXBaiduMapTool.getIconState(vhc.getState(),vhc.getSpeed()), vhc.getDirect(), vhc.isOnline());
				}else{
					if( !vhc.isOnline() ){
						mt = EXBaiduMapTool.getVhcIcon( EXBaiduMapTool.getIconState(vhc.getState(),vhc.getSpeed()), vhc.getDirect(), vhc.isOnline());
					}else{
						mt = "av_0";
					}
				}
				
			} catch (Exception e) {
				
			}
			break;

		default:
			break;
		}
		
		int resID = context.getResources().getIdentifier(mt, "drawable", "cn.zhejiang116.monitor");
		
		Drawable d = context.getResources().getDrawable(resID);
		View view = LayoutInflater.from(context).inflate(R.layout.item_vhc_marker, null);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		ImageView vhcState_v = (ImageView)view.findViewById(R.id.vhcState);
	    TextView vhcName_v = (TextView)view.findViewById(R.id.vhcName);
	    vhcState_v.setImageBitmap(convertDrawable2BitmapByCanvas(d,1));
	    vhcName_v.setText(vhc.getName().trim());
	    if(!isShowVhcName)
	    {
	    	vhcName_v.setVisibility(View.GONE);
	    }
	    BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromView(view);
		markerOptions.icon(markerIcon);
		
	    // Anchors at 20% across and 30% down the combined icon and label view.
	    markerOptions.anchor(0.2F, 0.3F);
		markerOptions.draggable(false);
		
		//添加到map上面
		Marker aMarker = (Marker)(mBaiduMap.addOverlay(markerOptions));
		return aMarker;
	}
}
