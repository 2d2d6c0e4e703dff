/*
 * Centers a map on vehicles or markers, draws a vehicle path, and tests whether a position lies
 * inside the current map view. Vehicle positions are the raw latitude and longitude plus
 * correction offsets from getLat_xz and getLng_xz. They reach a WebView page as calls to its
 * JavaScript functions panToPoint, addPath and showPath. Marker positions carry no offset and go
 * either to that page or to an AMap camera. The visibility checks read the AMap projection and
 * compare uncorrected vehicle coordinates.
 */
package cn.lantaria.util;

import android.app.Activity;
import android.graphics.Point;
import android.view.WindowManager;
import android.webkit.WebView;

import cn.lantaria.pojo.MapMarker;
import cn.lantaria.pojo.Vehicle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.VisibleRegion;

import java.util.List;

public class MapAbout {
	private static Activity lantaria_monitor;
	private static MapView mapView;	
	
	public static void animateTo(Activity act,WebView webView,List<Vehicle> all_vehicles,int vhcId){
		System.out.println("根据车辆id定位");
		if(all_vehicles==null || all_vehicles.size()==0 || vhcId < 1){
			return;
		}
		// Both stay 0 if no vehicle matches or a coordinate is null, and the page is still panned
		// on that axis to 0; otherwise, for example, latitude 30.1 plus correction 0.005 gives
		// 30.105.
		Float lat=0f;
		Float lng=0f;
		for(int i=0;i<all_vehicles.size();i++){
			Vehicle vhc=all_vehicles.get(i);
			// The first vehicle with a matching id wins, and break ignores any later entries that
			// share that id.
			if(vhc.getId() == vhcId){
				if(vhc.getLat() != null){
					 lat+=vhc.getLat()+vhc.getLat_xz();
				}
				if(vhc.getLng() != null){
					lng+=vhc.getLng()+vhc.getLng_xz();
				}
				break;
			}
		}
		// The floats are joined into the script text, for example panToPoint(30.105,120.2), so the
		// page receives them as numeric arguments.
		webView.loadUrl("javascript:panToPoint("+ lat + "," + lng + ")");
	}
	
	/**
	 * Gives the same corrected pan as the list version for a vehicle already in hand; a null
	 * vehicle does nothing.
	 */
	public static void animateTo(Activity act,final WebView webView,Vehicle vhc){
		System.out.println("根据车辆id定位");
		if(vhc == null){
			return;
		}
			Float lat=0.0f;
			Float lng=0.0f;
			if(vhc.getLat() != null){
				 lat+=vhc.getLat()+vhc.getLat_xz();
			}
			if(vhc.getLng() != null){
				lng+=vhc.getLng()+vhc.getLng_xz();
			}
			webView.loadUrl("javascript:panToPoint("+ lat + "," + lng + ")");
    }
	
	/**
	 * Markers are stored without correction offsets, and changeLatLng moves only the camera
	 * center, keeping the current zoom.
	 */
	public static void animateToMarker(MapView mMapView,List<MapMarker> all_markers,int mkId){
		System.out.println("根据标注id定位");
		if(all_markers==null || all_markers.size()==0 || mkId < 1){
			return;
		}
		Double lat=0.0;
		Double lng=0.0;
		for(int i=0;i<all_markers.size();i++){
			MapMarker mk=all_markers.get(i);
			if(mk.getId() == mkId){
				if(mk.getLat() != null){
					lat+=mk.getLat();
				}
				if(mk.getLng() != null){
					lng+=mk.getLng();
				}
				break;
			}
		}
		mMapView.getMap().animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat, lng)));
	}
	
	/**
	 * Does the same search as the MapView version but pans the WebView page through panToPoint.
	 */
	public static void animateToMarker(WebView webView,List<MapMarker> all_markers,int mkId){
		System.out.println("根据标注id定位");
		if(all_markers==null || all_markers.size()==0 || mkId < 1){
			return;
		}
		Double lat=0.0;
		Double lng=0.0;
		for(int i=0;i<all_markers.size();i++){
			MapMarker mk=all_markers.get(i);
			if(mk.getId() == mkId){
				if(mk.getLat() != null){
					lat+=mk.getLat();
				}
				if(mk.getLng() != null){
					lng+=mk.getLng();
				}
				break;
			}
		}
		webView.loadUrl("javascript:panToPoint("+ lat + "," + lng + ")");
	}
	
	/**
	 * Each vehicle with both coordinates adds one corrected point, and the points are posted to
	 * the WebView's thread in list order. Posting showPath last makes it run after every queued
	 * addPath. Locking the list blocks other code that locks it from changing it during the loop.
	 */
	public static void showLine(final List<Vehicle> allVhc,final WebView webView) {
			synchronized (allVhc) {
				for (int i = 0; i < allVhc.size(); i++) {
					Vehicle vhc=allVhc.get(i);
                    if(vhc!= null && vhc.getLat() != null && vhc.getLng() != null) {
                    	final float lat=vhc.getLat()+vhc.getLat_xz();
                    	final float lng=vhc.getLng()+vhc.getLng_xz();
                        final String url = "javascript:addPath("+ lat + "," + lng + ")";                                             
                        webView.post(new Runnable() {
							@Override
							public void run() {
								webView.loadUrl(url);
							}
						});
                        // Index 1 is the second entry, and the pan happens only if that entry has
                        // coordinates. This loadUrl runs at once on the calling thread, so it can
                        // reach the page before the queued addPath calls.
                        if (i == 1) {
                            webView.loadUrl("javascript:panToPoint("+ lat + "," + lng + ")");
                        }
                    }
                }
            }
            webView.post(new Runnable() {
					@Override
					public void run() {
						webView.loadUrl("javascript:showPath()");
					}
				});
	}
	
/**
 * Converts the full display's top-left and bottom-right pixels to coordinates and accepts the
 * vehicle only if its uncorrected position lies between them. For example, with corners at
 * 31.0,120.0 and 30.0,121.0, a vehicle at 30.5,120.5 passes all four checks, while one at 31.2
 * fails the first.
 */
public static boolean inIsTrue(Activity act,AMap aMap,Vehicle vhc){
    	
		if((aMap==null)||(vhc==null)){
			return false;
		}
    	WindowManager wm = act.getWindowManager();
        int screenHeight= wm.getDefaultDisplay().getHeight();
        int screenWidth = wm.getDefaultDisplay().getWidth();
        Projection myProjection = aMap.getProjection();  
        Point leftPoint =new Point(0,0);
        Point rightPoint=new Point( screenWidth,screenHeight);
 
        LatLng leftlatlng= myProjection.fromScreenLocation(leftPoint);
        LatLng rightLatlng= myProjection.fromScreenLocation(rightPoint);
        
        if(vhc.getLat().floatValue()> leftlatlng.latitude){
        	return false;
        }
        if(vhc.getLng().floatValue() <leftlatlng.longitude){
        	return false;
        }
        if(vhc.getLat().floatValue()<rightLatlng.latitude){
        	return false;
        }
        if(vhc.getLng().floatValue()>rightLatlng.longitude){
        	return false;
        }
        return true;
    }

	/**
	 * The projection's visible region supplies a bounding box, and the marker's current position
	 * is tested against it; a null map or marker gives false.
	 */
	public static boolean isOnMapCircle(AMap aMap,Marker mk) {
		if(mk==null||aMap==null){
			return false;
		}
		boolean isIn=false;
		VisibleRegion visibleRegion = aMap.getProjection().getVisibleRegion();
		LatLngBounds latLngBounds = visibleRegion.latLngBounds;
		
		double lat=mk.getPosition().latitude;
		double lng=mk.getPosition().longitude;
		isIn=latLngBounds.contains(new LatLng(lat, lng));
		if(isIn){
			return true;
		}
		return false;
	}
	
	/**
	 * Runs the same bounds test on the vehicle's uncorrected float coordinates widened to double.
	 */
	public static boolean isVhcOnMapCircle(AMap aMap,Vehicle vhc) {
		if(vhc==null||aMap==null){
			return false;
		}
		boolean isIn=false;
		VisibleRegion visibleRegion = aMap.getProjection().getVisibleRegion();
		LatLngBounds latLngBounds = visibleRegion.latLngBounds;
		
		double lat=vhc.getLat().floatValue();
		double lng=vhc.getLng().floatValue();
		isIn=latLngBounds.contains(new LatLng(lat, lng));
		if(isIn){
			return true;
		}
		return false;
	}
	
	/**
	 * Callers must pass a non-null map and a vehicle with both coordinates, since this overload
	 * dereferences them directly.
	 */
	public static boolean isOnMapCircle(AMap aMap,Vehicle vhc) {
		boolean isIn=false;
		VisibleRegion visibleRegion = aMap.getProjection().getVisibleRegion();
		LatLngBounds latLngBounds = visibleRegion.latLngBounds;
		
		double lat=vhc.getLat().floatValue();
		double lng=vhc.getLng().floatValue();
		isIn=latLngBounds.contains(new LatLng(lat, lng));
		if(isIn){
			return true;
		}
		return false;
	}

	/**
	 * Each call replaces the stored activity and map view; no method shown here reads them.
	 */
	public static void setGpsMobileService(Activity _act, MapView theMapView) {
		lantaria_monitor=_act;
		mapView=theMapView;
	}

}
