// Stand-in for AMap's AMapLocationClientOption (com.amap.api:location).
package com.amap.api.location

class AMapLocationClientOption {
    /** Which of Android's providers are asked, see AMapLocationClient.startLocation. */
    var locationMode = AMapLocationMode.Hight_Accuracy
    /** The stand-in client always makes a single fix. */
    var isOnceLocation = false
    /** Whether the fix is named after the nearest known place. */
    var isNeedAddress = true

    enum class AMapLocationMode { Battery_Saving, Device_Sensors, Hight_Accuracy }
}
