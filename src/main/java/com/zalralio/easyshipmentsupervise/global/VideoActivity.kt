/*
 * Full-screen player for the video whose address comes in the "url" extra. It sets up the Jzvd
 * view, starts playback by clicking its start button, and closes on the back button. Accelerometer
 * events reach the Jzvd auto-fullscreen listener only while the activity is resumed, and pausing
 * releases all videos.
 */
package com.zalralio.easyshipmentsupervise.global

import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Bundle
import android.view.Window
import android.view.WindowManager

import cn.jzvd.Jzvd
import cn.jzvd.Jzvd.JZAutoFullscreenListener

import com.zalralio.easyshipmentsupervise.R

import kotlinx.android.synthetic.main.activity_video.*

class VideoActivity : BaseActivity() {
    override var isDark = true
    var mSensorEventListener = JZAutoFullscreenListener()
    lateinit var mSensorManager: SensorManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature has to run before setContentView, so the layout is set only after
        // the window flags.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_video)

        mSensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
        jz_video.setUp(this.intent?.extras?.getString("url"), "", 1)
        jz_video.startButton.performClick()
        jz_video.backButton.setOnClickListener {
            finish()
        }
    }

    override fun onResume() { //注册传感器监听，用于自动全屏旋转
        super.onResume()
        val sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) //获取加速度传感器
        mSensorManager.registerListener(
            mSensorEventListener,
            sensor,
            SensorManager.SENSOR_DELAY_NORMAL
        )
    }

    override fun onPause() { //注销传感器监听并释放视频
        super.onPause()
        mSensorManager.unregisterListener(mSensorEventListener)
        Jzvd.releaseAllVideos()
    }
}
