// Stand-in for AMap's PoiItem (com.amap.api:search).
package com.amap.api.services.core

/** A place: snippet is its address. */
class PoiItem(val poiId: String, val latLonPoint: LatLonPoint, val title: String, val snippet: String)
