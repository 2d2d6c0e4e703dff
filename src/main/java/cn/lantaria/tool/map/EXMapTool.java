/*
 * Builds AMap marker options and markers for vehicles, vehicle photos and saved map points, along
 * with the multi-line text shown in each info window. A vehicle icon is chosen in steps:
 * getIconState turns the state text and speed into a colour code, getVhcIcon turns that code and
 * the heading into a drawable name, the name is looked up among the app's resources and scaled by
 * convertDrawable2BitmapByCanvas and bigDouble, and the result is placed in an inflated layout
 * next to the vehicle name. getMapVhcShowmsg and addVhcMarker read per-user display flags from
 * UserSettingDB, keyed by EXData.uid and EXData.kind, so those values must be set before these
 * methods run. In those flags a value of 0 means the field is shown. addVhcMarker,
 * addZhuiZongMarker and addPhotoMarker return options for the caller to add to the map, while
 * addMarkerForMarker and addTrackVhcMarker add the marker themselves and return it.
 */
package cn.lantaria.tool.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lantaria.data.EXData;
import cn.lantaria.db.UserSettingDB;
import cn.lantaria.model.UserSetting;
import cn.lantaria.pojo.MapMarker;
import cn.lantaria.pojo.Vehicle;
import cn.lantaria.pojo.VhcPhoto;
import cn.lantaria.util.AttrToEnglish;
import cn.lantaria.util.UtilData;
import cn.zhejiang116.monitor.R;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

public class EXMapTool {
    //定位车辆显示图标
    public static MarkerOptions addVhcMarker(Context context, AMap map, Vehicle vhc, boolean isShowVhcName) {
        // The display flags are read again on every call, so a settings change shows up the next
        // time a marker is built. The result is used without a null check, so a settings row must
        // exist for the current uid and kind.
        final UserSetting userSetting = UserSettingDB.getInstance(context.getApplicationContext()
        ).findUserSettingByUVId(EXData.uid, EXData.kind);

        MarkerOptions markerOption = new MarkerOptions();
        // The stored lat/lng are shifted by the lat_xz/lng_xz offsets. Here both offsets are
        // unboxed directly, while addTrackVhcMarker checks them for null first.
        markerOption.position(new LatLng(vhc.getLat() + vhc.getLat_xz(), vhc.getLng() + vhc.getLng_xz()));
        // Vehicle titles carry an "s" prefix before the id and map-point titles carry "m", so the
        // two kinds of marker have distinct titles, e.g. "s42" and "m42".
        markerOption.title("s" + vhc.getId());
        String tmpinfo = vhc.getName();
        // With shebeiid == 0 the GPRS id goes in brackets after the name, e.g. "Truck1[123]\n".
        // Otherwise only the line break is added, so the group line always starts on a new line.
        if (userSetting.getShebeiid() == 0) {
            tmpinfo += "[" + vhc.getGprs() + "]\n";
        } else {
            tmpinfo += "\n";
        }
        tmpinfo += context.getString(R.string.group) + ":" + vhc.getGname();
        // The sim flag works the same way: 0 appends " sim:" and the mobile number to the group
        // line before the break.
        if (userSetting.getSim() == 0) {
            tmpinfo += " sim:" + vhc.getMobile() + "\n";
        } else {
            tmpinfo += "\n";
        }
        tmpinfo += getMapVhcShowmsg(context, vhc);
        markerOption.snippet(tmpinfo);

        String imgname = null;
        try {
            // av == 1 means the position is valid. If av is null, unboxing throws here and the
            // catch below falls back to the gray icon.
            if (vhc.getAv() == 1) {  //有效的经纬度
                imgname = getVhcIcon(
                        getIconState(vhc.getState(), vhc.getSpeed()),
                        vhc.getDirect(), vhc.isOnline());
            } else {  //无效的经纬度
                // An online vehicle with an invalid position gets the fixed "av_0" icon. An
                // offline one still goes through getVhcIcon, which returns a gray name for offline
                // vehicles anyway.
                if (vhc.isOnline()) {
                    imgname = "av_0";
                } else {
                    imgname = getVhcIcon(
                            getIconState(vhc.getState(), vhc.getSpeed()),
                            vhc.getDirect(), vhc.isOnline());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while choosing the icon falls back to "gray_0", so a drawable name is
            // always set before the lookup below.
            imgname = "gray_0";
        }

        // The drawable is resolved by name at runtime. getIdentifier returns 0 when no drawable
        // has that name, and getDrawable(0) then throws, so every name produced above must exist
        // as a drawable.
        int resID = context.getResources().getIdentifier(imgname, "drawable", "cn.zhejiang116.monitor");
        Drawable markerImg = context.getResources().getDrawable(resID);

        //下面是把车辆名称的文字加入图片后面.
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated with no parent, because it is only rendered into a bitmap
        // descriptor and never attached to a view hierarchy.
        View layout = inflater.inflate(R.layout.item_vhc_marker, null);
        ImageView vhcState_v = (ImageView) layout.findViewById(R.id.vhcState);
        TextView vhcName_v = (TextView) layout.findViewById(R.id.vhcName);

        //设置车辆图标
        Bitmap theimg = convertDrawable2BitmapByCanvas(markerImg, 0);


        // Type 0 in the call above scales the icon by 2, e.g. a 24x24 drawable becomes 48x48.
        vhcState_v.setImageBitmap(theimg);

        //设置车辆名称
        vhcName_v.setText(vhc.getName().trim());
        // When names are hidden, the label is set to GONE, so the rendered icon contains only the
        // vehicle image.
        if (!isShowVhcName) {
            vhcName_v.setVisibility(View.GONE);
        }

        //获取 经按 iamgeView将他们加入到 markerOptions 中的 icon中去

        markerOption.icon(BitmapDescriptorFactory.fromView(layout));
        // Anchor (0.1, 0.5) pins the map point near the left edge at mid-height, so the icon sits
        // on the position and the name extends to its right.
        markerOption.anchor(0.1F, 0.5F);
        markerOption.draggable(false);
        // Moves the info window left by half the name label's width plus 5. The width comes from a
        // view that is never laid out, which may affect how large the offset is.
        markerOption.setInfoWindowOffset(0 - vhcName_v.getWidth() / 2 - 5, 0);
        return markerOption;
    }

    /**
     * Builds a plainer marker with no custom icon, so AMap's default marker image is used. The
     * name, GPRS id and group go in the title, and the full status text goes in the snippet.
     */
    public static MarkerOptions addZhuiZongMarker(Context context, AMap map, Vehicle vhc, boolean isShowVhcName) {
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(new LatLng(vhc.getLat() + vhc.getLat_xz(), vhc.getLng() + vhc.getLng_xz()));

        markerOption.title(
                vhc.getName() + "  [" + vhc.getGprs() + "] \n"
                        + context.getString(R.string.group) + ":" + vhc.getGname() + " \n");
        markerOption.snippet(getMapVhcShowmsg(context, vhc));
        // Anchor (0.5, 1) puts the bottom centre of the pin on the position.
        markerOption.anchor(0.5F, 1F);
        markerOption.draggable(false);
        return markerOption;
    }

    public static MarkerOptions addPhotoMarker(Context context, AMap map, VhcPhoto vhcPhoto) {
        // Missing photo coordinates default to 0, and a missing create time leaves the title empty
        // instead of failing.
        double lat = 0;
        double lng = 0;
        String createtime = "";
        String states = "";
        String getPosin = "";
        if (vhcPhoto.getLat() != null) {
            lat = vhcPhoto.getLat();
        }
        if (vhcPhoto.getLng() != null) {
            lng = vhcPhoto.getLng();
        }
        if (vhcPhoto.getCreatetime() != null) {
            createtime = UtilData.df.format(vhcPhoto.getCreatetime());

        }

        // States and position info are wrapped once after 20 characters. For example, a
        // 25-character text becomes its first 20 characters, a newline, then the last 5. Longer
        // text is still broken only once. Both values are dereferenced without a null check.
        states = vhcPhoto.getStates();
        if (states.length() > 20) {
            states = states.substring(0, 20) + "\n" + states.substring(20, states.length());
        }

        getPosin = vhcPhoto.getPosinfo();
        if (getPosin.length() > 20) {
            getPosin = getPosin.substring(0, 20) + "\n" + getPosin.substring(20, getPosin.length());
        }

        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(new LatLng(lat, lng));

        markerOption.title(createtime);
        markerOption.snippet(states + "\n" + getPosin);
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.item_photo_marker, null);
        ImageView vhcPic = (ImageView) layout.findViewById(R.id.vhcPic);
        // The icon shows whatever bitmap is currently held in the shared UtilData.imageInPopview,
        // so that field must be set to the intended image before this is called.
        vhcPic.setImageBitmap(UtilData.imageInPopview);
        markerOption.icon(BitmapDescriptorFactory.fromView(layout));
        markerOption.anchor(0.2F, 0.3F);
        markerOption.draggable(false);
        return markerOption;
    }

    ///从drawable中获取bitmap的方法-----------start--------------
    //使用Canvas
    public static Bitmap convertDrawable2BitmapByCanvas(Drawable d, int type) {
        // The bitmap matches the drawable's intrinsic size. It uses ARGB_8888 when the drawable
        // has any transparency and RGB_565 only when it is fully opaque, so transparent pixels are
        // not lost. An intrinsic width or height of -1 or 0, as with colour drawables, makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(d.getIntrinsicWidth(), d
                        .getIntrinsicHeight(),

                d.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // setBounds must come before draw. Without it the drawable would render into its current
        // bounds, which may be empty.
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        d.draw(canvas);
        Bitmap theBitm;
        // Type 0, used for live vehicle markers, doubles the size. Any other type, used for track
        // markers, scales by 1.2, so a 20-pixel icon becomes 24 pixels.
        if (type == 0)
            theBitm = bigDouble(bitmap, 2);
        else
            theBitm = bigDouble(bitmap, 1.2f);
        return theBitm;
    }

    //实现对bitmap的放大
    public static Bitmap bigDouble(Bitmap b, float beishu) {
        int w = b.getWidth();
        int h = b.getHeight();
        Matrix matrix = new Matrix(); // 创建操作图片用的matrix对象
        matrix.postScale(beishu, beishu); // 宽高按同一倍数缩放
        // createBitmap with a matrix returns a new bitmap of about w*beishu by h*beishu, and
        // filtering is enabled to smooth the enlarged pixels. A factor of 1 can return the source
        // bitmap itself.
        Bitmap resizeBmp = Bitmap.createBitmap(b, 0, 0, w, h, matrix, true);
        return resizeBmp;
    }

    ///从drawable中获取bitmap的方法----end---------------


    //添加地图标注点
    public static Marker addMarkerForMarker(Context context, AMap map, MapMarker mk) {
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(new LatLng(mk.getLat(), mk.getLng()));

        String title = "m" + mk.getId();
        markerOption.title(title);

        String tempname = new StringBuilder(context.getString(R.string.MarkerName)).append(":").toString();
        String temprem = new StringBuilder(context.getString(R.string.MarkerRemark)).append(":").toString();
        String templatlng = context.getString(R.string.latlng);

        markerOption.snippet(
                tempname + mk.getName() + "\n" +
                        templatlng + mk.getLat() + "," + mk.getLng() + "\n" +
                        temprem + mk.getRemark()
        );
        // Map points always use the fixed "history_point" icon. Unlike the vehicle markers, this
        // drawable is set directly without scaling, and the name label is always shown.
        String imgname = "history_point";

        int resID = context.getResources().getIdentifier(imgname, "drawable", "cn.zhejiang116.monitor");
        Drawable markerImg = context.getResources().getDrawable(resID);

        //下面是把标注名称的文字加入图片后面.
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.item_vhc_marker, null);
        ImageView vhcState_v = (ImageView) layout.findViewById(R.id.vhcState);
        TextView vhcName_v = (TextView) layout.findViewById(R.id.vhcName);

        //设置标注图标
        vhcState_v.setImageDrawable(markerImg);

        //设置标注名称
        vhcName_v.setText(mk.getName());

        //获取 经按 iamgeView将他们加入到 markerOptions 中的 icon中去
        markerOption.icon(BitmapDescriptorFactory.fromView(layout));
        // Anchor (0.1, 0.2) sits near the top-left, unlike the vehicle anchor.
        markerOption.anchor(0.1F, 0.2F);
        markerOption.draggable(false);
        markerOption.setInfoWindowOffset(0 - vhcName_v.getWidth() / 2 - 5, 0);
        return map.addMarker(markerOption);
    }

    /**
     * 显示车辆起始标记
     */
    public static Marker addTrackVhcMarker(Context context, AMap map, Vehicle vhc, boolean isShowVhcName, int type) {
        // Each coordinate part is added only if it is non-null, so a vehicle with no position is
        // placed at 0,0 instead of throwing.
        double lat = 0d;
        double lng = 0d;
        if (vhc.getLat() != null) {
            lat += vhc.getLat();
        }
        if (vhc.getLng() != null) {
            lng += vhc.getLng();
        }
        if (vhc.getLat_xz() != null) {
            lat += vhc.getLat_xz();
        }
        if (vhc.getLng_xz() != null) {
            lng += vhc.getLng_xz();
        }

        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(new LatLng(lat, lng));

        markerOption.title(vhc.getName());
        markerOption.snippet(getMapVhcShowmsg(context, vhc));
        // "gray_0" is the default for unknown type values. It also remains the icon when the
        // vehicle-icon branch throws, because that catch leaves imgname unchanged.
        String imgname = "gray_0";
        switch (type) {
            case 1:   //起始点
                imgname = "marker_start";
                break;
            case 2:   //结束点
                imgname = "marker_end";
                break;
            case 3:   //中间点
                imgname = "history_point_blue";
                break;
            case 0:
            // Types 0 and 4 use the same selection rules as addVhcMarker. Types 1 to 3 use fixed
            // start, end and waypoint icons.
            case 4:   //0 4 使用汽车图标
                try {
                    if (vhc.getAv() == 1) {  //有效的经纬度
                        imgname = getVhcIcon(
                                getIconState(vhc.getState(), vhc.getSpeed()),
                                vhc.getDirect(), vhc.isOnline());
                    } else {
                        if (vhc.isOnline()) {
                            imgname = "av_0";
                        } else {
                            imgname = getVhcIcon(
                                    getIconState(vhc.getState(), vhc.getSpeed()),
                                    vhc.getDirect(), vhc.isOnline());
                        }
                    }
                } catch (Exception e) {
                }
                break;
            default:
                break;
        }
        int resID = context.getResources().getIdentifier(imgname, "drawable", "cn.zhejiang116.monitor");
        Drawable markerImg = context.getResources().getDrawable(resID);

        //下面是把车辆名称的文字加入图片后面.
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.item_vhc_marker, null);
        ImageView vhcState_v = (ImageView) layout.findViewById(R.id.vhcState);
        TextView vhcName_v = (TextView) layout.findViewById(R.id.vhcName);
        //设置车辆图标
        vhcState_v.setImageBitmap(convertDrawable2BitmapByCanvas(markerImg, 1));
        //设置车辆名称
        vhcName_v.setText(vhc.getName().trim());
        if (!isShowVhcName) {
            vhcName_v.setVisibility(View.GONE);
        }

        //获取 经按 iamgeView将他们加入到 markerOptions 中的 icon中去
        markerOption.icon(BitmapDescriptorFactory.fromView(layout));
        markerOption.anchor(0.5F, 1F);
        markerOption.draggable(false);
        return map.addMarker(markerOption);
    }

    //返回车辆在地图上显示信息(放置地图类)
    public static String getMapVhcShowmsg(Context context, Vehicle vhc) {
        // A null vehicle gives an empty string, but the callers in this class read vehicle fields
        // before reaching this method.
        if (vhc == null)
            return "";
        String mapshowmsg = "";
        UserSetting userSetting = UserSettingDB.getInstance(context.getApplicationContext()
        ).findUserSettingByUVId(EXData.uid, EXData.kind);
        String showRevtime = "";
        // recvtime is trimmed, so a value made only of spaces is treated as missing and shows the
        // "no time" text.
        showRevtime = vhc.getRecvtime() == null ? "" : vhc.getRecvtime().trim();
        //状态更新时间
        if (userSetting.getShebeitime() == 0) {
            if (null == showRevtime || "".equals(showRevtime)) {
                mapshowmsg += context.getString(R.string.time) + context.getString(R.string.noTimeInfo) + "\n";
            } else {
                // Times beginning with these years are left out entirely, with no time line at
                // all.
                if (showRevtime.startsWith("1900") || showRevtime.startsWith("1989")) {
                } else {
                    try {
                        mapshowmsg += context.getString(R.string.time) + showRevtime + "\n";
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        //状态
        if (userSetting.getState() == 0) {
            String showState = vhc.getState();
            // Only en-US and zh-TW get translated state text. Every other locale shows the state
            // text unchanged.
            if ("en-US".equals(AttrToEnglish.getLocaleLanguage())) {
                showState = AttrToEnglish.stateReplace(showState);
            } else if ("zh-TW".equals(AttrToEnglish.getLocaleLanguage())) {
                showState = AttrToEnglish.stateReplaceTw(showState);
            }
            mapshowmsg += context.getString(R.string.state) + showState + "\n";
        }
        //显示车速
        if (userSetting.getSpeed() == 0) {
            if (vhc.getSpeed() != null) {
                // Speed ends with two spaces and no line break, because the oil section below
                // continues on the same line.
                mapshowmsg += context.getString(R.string.speed) + vhc.getSpeed() + "  ";
            } else {
                mapshowmsg += context.getString(R.string.speed) + context.getString(R.string.noVeoInfo) + "  ";
            }
        }
        //显示油量
        if (userSetting.getOil() == 0) {
            mapshowmsg += context.getString(R.string.oil);
            if (vhc.getOil() != null) {
                mapshowmsg += vhc.getOil() + " ";
            }
            // Oil tanks 1 and 2 are listed only when positive. The label is the oil string with
            // its colon removed, followed by "1:" or "2:".
            if (vhc.getOil1() != null && vhc.getOil1() > 0.0)
                mapshowmsg += context.getString(R.string.oil).replace(":", "") + "1:" + vhc.getOil1() + " ";
            if (vhc.getOil2() != null && vhc.getOil2() > 0.0)
                mapshowmsg += context.getString(R.string.oil).replace(":", "") + "2:" + vhc.getOil2() + " ";

            // Only when both tank readings are exactly 0.0 are oilMN1 and oilMN2 appended as whole
            // numbers, e.g. "(3/7)". Both must be non-null then, or intValue throws.
            if (vhc.getOil1() != null && vhc.getOil1() == 0.0 &&
                    vhc.getOil2() != null && vhc.getOil2() == 0.0)
                mapshowmsg += "(" + vhc.getOilMN1().intValue() + "/" + vhc.getOilMN2().intValue() + ")";

            mapshowmsg += " \n";
        }
        //根据车速和油量是否显示判断是否显示换行(车居中)
        if (userSetting.getSpeed() == 0 && userSetting.getOil() == 1) {
            mapshowmsg += " \n";
        }
        mapshowmsg += context.getString(R.string.gpsstate);
        // The GPS label is always written. If av is neither 0 nor 1, or is null, the label has no
        // value after it.
        if (vhc.getAv() != null && vhc.getAv() == 0) {
            mapshowmsg += context.getString(R.string.gpsinvalid) + "  ";
        } else if (vhc.getAv() != null && vhc.getAv() == 1) {
            mapshowmsg += context.getString(R.string.gpseffective) + "  ";
        }

        if (userSetting.getTemp() == 0) {
            mapshowmsg += context.getString(R.string.temp);

            // Readings of 127 or above are shown as "0.0". Null readings add nothing after the
            // label.
            if (vhc.getTemp() != null && vhc.getTemp() < 127) {
                mapshowmsg += vhc.getTemp() + "  ";
            } else if (vhc.getTemp() != null && vhc.getTemp() >= 127) {
                mapshowmsg += "0.0" + "  ";
            }

            // i_t counts how many of the four extra sensors are empty. Each empty one shows as
            // "/无". For example, temp1="5" with the rest empty gives "/5 /无/无/无\n". Only temp1 is
            // followed by a space.
            int i_t = 0;
            String i_msg = "";
            if (vhc.getTemp1() == null || vhc.getTemp1().equals("")) {
                i_msg += "/" + "无";
                i_t++;
            } else {
                i_msg += "/" + vhc.getTemp1() + " ";
            }
            if (vhc.getTemp2() == null || vhc.getTemp2().equals("")) {
                i_msg += "/" + "无";
                i_t++;
            } else {
                i_msg += "/" + vhc.getTemp2() + "";
            }
            if (vhc.getTemp3() == null || vhc.getTemp3().equals("")) {
                i_msg += "/" + "无";
                i_t++;
            } else {
                i_msg += "/" + vhc.getTemp3() + "";
            }
            if (vhc.getTemp4() == null || vhc.getTemp4().equals("")) {
                i_msg += "/" + "无" + "\n";
                i_t++;
            } else {
                i_msg += "/" + vhc.getTemp4() + "" + "\n";
            }
            // If all four sensors are empty, the whole "/无" list is dropped and only the line
            // break is kept.
            if (i_t != 4) {
                mapshowmsg += i_msg;
            } else {
                mapshowmsg += "\n";
            }
        } else {
            // With temperature hidden, the line break still closes the GPS line.
            mapshowmsg += "\n";
        }

        if (userSetting.getMil() == 0) {
            mapshowmsg += context.getString(R.string.dayMileage);
            mapshowmsg += vhc.getDistance() + "  ";

            mapshowmsg += context.getString(R.string.totalMileage);
            mapshowmsg += vhc.getTotalDistance() + "\n";
        }

        mapshowmsg += context.getString(R.string.latlng);
        // The direction text comes from UtilData, based on the heading and speed.
        String dirstr = UtilData.getDiscriptionString(context, vhc.getDirect(), vhc.getSpeed());
        mapshowmsg += vhc.getLat() + "," + vhc.getLng() + "  " +
                context.getString(R.string.dir) + dirstr + "\n";

        //地址信息
        String posinfo = context.getString(R.string.position);
        // info is trimmed before the empty check, so a blank address shows the "no position" text.
        // It must be non-null here.
        String getPosin = vhc.getInfo().trim();
        if (null == getPosin || "".equals(getPosin)) {
            posinfo += context.getString(R.string.noPosInfo);
        } else {
            posinfo += getPosin;
        }
        mapshowmsg += posinfo;
        return mapshowmsg;
    }

    //返回车辆的图标名称
    public static String getDrawableName(Vehicle vhc) {
        // Gives the same icon name as addVhcMarker without building a marker. On any exception it
        // returns "gray_0", but unlike addVhcMarker it does not print the stack trace.
        String imgname;
        try {
            if (vhc.getAv() == 1) {  //有效的经纬度
                imgname = getVhcIcon(
                        getIconState(vhc.getState(), vhc.getSpeed()),
                        vhc.getDirect(), vhc.isOnline());
            } else {  //无效的经纬度
                if (vhc.isOnline()) {
                    imgname = "av_0";
                } else {
                    imgname = getVhcIcon(
                            getIconState(vhc.getState(), vhc.getSpeed()),
                            vhc.getDirect(), vhc.isOnline());
                }
            }
        } catch (Exception e) {
            imgname = "gray_0";
        }
        return imgname;
    }

    //返回车辆的图标  drawable名字
    //state:0绿色，1红色，2黄色，3粉色，4蓝色，5灰色，6停车报警  direct:0-360
    public static String getVhcIcon(int runstate, int dir, boolean isOnline) {
        int state = runstate;
        String pngicon;
        // Integer division rounds the heading down to a 45-degree step. For example, 100 gives
        // 100/45 = 2, times 45 is 90, so a moving online vehicle gets "green_90". Only multiples
        // of 45 from 0 upward are produced.
        int wh = dir / 45 * 45;
        // Codes above 200 are lowered by 100. For example, 250 becomes 150, which matches no case
        // and falls to the default red icon.
        if (state > 200) {
            state -= 100;
        }
        if (isOnline) {
            switch (state) {
                case 0:
                    pngicon = "green_" + wh;
                    break;
                case 1:
                    pngicon = "red_" + wh;
                    break;
                case 2:
                    pngicon = "yellow_" + wh;
                    break;
                case 3:
                    pngicon = "pink_" + wh;
                    break;
                case 4:
                    pngicon = "blue_" + wh;
                    break;
                // Code 6 uses the single "stopalarm" icon, with no direction suffix.
                case 6:
                    pngicon = "stopalarm";
                    break;
                case 5:
                    pngicon = "gray_" + wh;
                    break;
                default:
                    pngicon = "red_" + wh;
                    break;
            }
        } else {
            // Offline vehicles are gray whatever their state code.
            pngicon = "gray_" + wh;
        }
        return pngicon;
    }

    //返回车辆的状态 iconstate
    public static int getIconState(String state, float veo) {
        // Checks run in order, so the first match wins. Offline text gives 5, then the
        // parking-timeout text gives 6, then "速报警" gives 3. That must be tested before the broader
        // "报警", which gives 2, because any text containing "速报警" also contains "报警".
        int iconstate = 1;
        if (state != null) {
            if (state.contains("不在线") || state.contains("掉线")) {
                iconstate = 5;
            } else if (state.contains("停车超时")) {
                iconstate = 6;
            } else if (state.contains("速报警")) {
                iconstate = 3;
            } else if (state.contains("报警")) {
                iconstate = 2;
            } else {
                // With no matching text, or a null state, speed decides: above 0.5 gives moving
                // (0), and 0.5 or less gives stopped (1). For example, 0.5 gives 1 and 0.6 gives
                // 0.
                if (veo > 0.5) {
                    iconstate = 0;
                } else {
                    iconstate = 1;
                }
            }
        } else {

            if (veo > 0.5) {
                iconstate = 0;
            } else {
                iconstate = 1;
            }
        }
        return iconstate;
    }
}
