// Stand-in for AMap's LatLonPoint (com.amap.api:search).
package com.amap.api.services.core

class LatLonPoint(val latitude: Double, val longitude: Double)
