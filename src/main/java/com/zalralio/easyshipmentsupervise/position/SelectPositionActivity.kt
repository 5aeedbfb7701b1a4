/*
 * Lets the user pick a place: once location permission is granted, it takes one fix with an
 * address, puts that spot first in a list and fills the rest with nearby points of interest,
 * fetched page by page around it. The location callback wires up the confirm and search buttons,
 * sets thisPlace and requests page 1. The refresh and load-more listeners then call getPosition,
 * whose async results land in onPoiSearched. Confirming returns the selected entry's coordinates,
 * title and snippet to the caller, and a place chosen in SearchPositionActivity is passed straight
 * back through onActivityResult.
 */
package com.zalralio.easyshipmentsupervise.position

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.banzhi.statusmanager.StatusManager
import com.blankj.utilcode.util.ActivityUtils
import com.google.gson.Gson
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tbruyelle.rxpermissions3.RxPermissions
import com.zalralio.easyshipmentsupervise.R
import com.zalralio.easyshipmentsupervise.global.BaseActivity
import com.zalralio.easyshipmentsupervise.main.ReportLoadActivity
import com.zalralio.easyshipmentsupervise.position.adapter.SelectPositionAdapter
import com.zalralio.easyshipmentsupervise.util.RxBus
import com.zalralio.ychbase.app.toast

class SelectPositionActivity : BaseActivity(), PoiSearch.OnPoiSearchListener {
    companion object {
        /**
         * Request code for SearchPositionActivity; onActivityResult only acts on a reply that also
         * carries RESULT_CODE_CHOOSE_LOCATION.
         */
        val REQUEST_CODE_CHOOSE_LOCATION = 1638
        val RESULT_CODE_CHOOSE_LOCATION = 2457
    }

    override var isDark: Boolean = false
    /**
     * The device's own position from the fix. getPosition reads it as the search centre, and it
     * always sits at index 0 of a fresh list, so it must be set before any search runs.
     */
    lateinit var thisPlace:PoiItem
    lateinit var mLocationClient: AMapLocationClient
    private var query: PoiSearch.Query? = null
    /**
     * Backing list shared with the adapter by reference, which is why later pages only append and
     * notify.
     */
    val listPosition = mutableListOf<PoiItem>()
    lateinit var mAdapter: SelectPositionAdapter
    var helper: StatusManager? = null
    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_position)
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<AppCompatTextView>(R.id.tv_end).text="确定"
        // Wraps the refresh layout so a loading view shows from the permission grant until the
        // first fix, then the content.
        helper = StatusManager.Builder(this).setContentView(findViewById<SmartRefreshLayout>(R.id.refresh)).build().apply {
            this.init(this@SelectPositionActivity)
        }
        // Empty keyword and type; this one query object is reused, and only its page fields change
        // per call.
        query = PoiSearch.Query("", "")
        RxPermissions(this).request(Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION).subscribe({
            if(it){
                helper?.showLoading()
                mLocationClient = AMapLocationClient(applicationContext)
                mLocationClient.setLocationListener(object : AMapLocationListener{
                    override fun onLocationChanged(location: AMapLocation?) {
                        Log.i("AmapLocation",Gson().toJson(location).toString())
                        // These handlers read listPosition and thisPlace only when clicked, so
                        // setting thisPlace after registering them works; before a fix arrives,
                        // this code sets no handler.
                        RxBus.clicks(findViewById<AppCompatTextView>(R.id.tv_end)){
                            val bundle = Bundle()
                            // selectPosition indexes listPosition directly, so 0 returns the
                            // current place and 1 onwards returns a search result.
                            bundle.putDouble("lon", listPosition.get(mAdapter.selectPosition).latLonPoint.longitude)
                            bundle.putDouble("lat", listPosition.get(mAdapter.selectPosition).latLonPoint.latitude)
                            bundle.putString("title", listPosition.get(mAdapter.selectPosition).title)
                            bundle.putString("snippet", listPosition.get(mAdapter.selectPosition).snippet)
                            setResult(ReportLoadActivity.RESULTCODE_CHOOSE_LOCATION, Intent().putExtras(bundle))
                            finish()
                        }
                        RxBus.clicks(findViewById<LinearLayoutCompat>(R.id.layout_search)){
                            val bundle = Bundle()
                            bundle.putDouble("lat", thisPlace.latLonPoint.latitude)
                            bundle.putDouble("lon", thisPlace.latLonPoint.longitude)
                            ActivityUtils.startActivityForResult(bundle,this@SelectPositionActivity,SearchPositionActivity::class.java, REQUEST_CODE_CHOOSE_LOCATION)
                        }
                        // Built from the fix's coordinates, POI name and address, with an empty
                        // id.
                        thisPlace= PoiItem("", LatLonPoint(location!!.latitude,location.longitude),location.poiName,location.address)
                        helper?.showContent()
                        getPosition(1)
                    }
                })
                val option=AMapLocationClientOption()
                option.locationMode=AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
                // Asks for a single fix, with the address, so poiName and address are filled for
                // thisPlace.
                option.isOnceLocation=true
                option.isNeedAddress=true
                mLocationClient.setLocationOption(option)
                mLocationClient.startLocation()
            }else{
                "请打开定位权限以获取定位信息".toast()
                // Without a fix thisPlace stays unset, so the pull gestures that would call
                // getPosition are switched off.
                findViewById<SmartRefreshLayout>(R.id.refresh).setEnableRefresh(false)
                findViewById<SmartRefreshLayout>(R.id.refresh).setEnableLoadMore(false)
            }
        })
        findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener {
            getPosition(1)
        }
        findViewById<SmartRefreshLayout>(R.id.refresh).setOnLoadMoreListener {
            // The list holds thisPlace plus 20 results a page, so a full load is always one more
            // than a multiple of 20; e.g. 21 items asks for page 2, while 37 means the last page
            // came back short and nothing more is fetched.
            if((listPosition.size-1)%20==0){
                getPosition(((listPosition.size-1)/20)+1)
            }else{
                findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
            }
        }
    }
    /**
     * Starts an async search for the given page, with page 1 as the first. It searches around
     * thisPlace within a radius of 10000, and onPoiSearched then decides from the page number
     * whether to replace or append.
     */
    fun getPosition(page:Int){
        query?.pageNum=page
        // every page holds 20 results, so the pages follow on; the current place is put in front
        query?.pageSize=20
        val poiSearch = PoiSearch(this, query)
        poiSearch.bound = PoiSearch.SearchBound(thisPlace.latLonPoint,10000)
        poiSearch.setOnPoiSearchListener(this)
        poiSearch.searchPOIAsyn()
    }
    override fun onPoiItemSearched(item: PoiItem?, code: Int) {

    }

    override fun onPoiSearched(result: PoiResult?, code: Int) {
        // Both spinners are stopped on every callback, even failed ones, so the layout does not
        // stay in a loading state.
        findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
        // Any other code or a null result leaves the list as it was.
        if(code==1000&&result!=null){
            Log.i("POI",Gson().toJson(result.pois).toString())
            // Page 1, from the first load or a pull-to-refresh, rebuilds the list from scratch and
            // installs a new adapter, which resets the selection; for example, 20 results give 21
            // rows.
            if(result.query.pageNum==1){
                listPosition.clear()
                listPosition.add(thisPlace)
                listPosition.addAll(result.pois)
                mAdapter= SelectPositionAdapter(this,listPosition)
                findViewById<RecyclerView>(R.id.list_position).adapter=mAdapter
            }else {
                listPosition.addAll(result.pois)
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled search leaves this screen open. The extras from SearchPositionActivity are
        // copied unchanged and returned under the same result code the confirm button uses.
        if(requestCode==REQUEST_CODE_CHOOSE_LOCATION){
            if(resultCode== RESULT_CODE_CHOOSE_LOCATION){
                setResult(ReportLoadActivity.RESULTCODE_CHOOSE_LOCATION, Intent().apply {
                    if(data!=null){
                        if(data.extras!=null){
                            this.putExtras(data.extras!!)
                        }
                    }
                })
                finish()
            }
        }
    }
}
