// Stand-in for the AMap search SDK's BusRouteResult (only a parameter type here).
package com.amap.api.services.route;

public class BusRouteResult {
}
