package cn.lantaria.util;

/** NBAPI 请求中 "version=" 之后的部分。 */
public class GpsEvent {
	public static String loadVehicleTreeInUser = "2&method=loadVehicleTreeInUser";
}
