// Stand-in for RxPermissions (com.github.tbruyelle:rxpermissions), answering on RxJava 2.
package com.tbruyelle.rxpermissions3

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable

/**
 * It checks, then asks through one shared headless fragment and emits once; unlike the library, a
 * second request made before the first is answered replaces the first's callback, so the first
 * never emits.
 */
class RxPermissions(private val activity: FragmentActivity) {

    /** Emits once: true when every permission is granted, asking Android for the missing ones. */
    fun request(vararg permissions: String): Observable<Boolean> = Observable.create { emitter ->
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            emitter.onNext(true)
            emitter.onComplete()
            return@create
        }
        val fm = activity.supportFragmentManager
        val fragment = fm.findFragmentByTag(TAG) as? PermissionsFragment
            ?: PermissionsFragment().also { fm.beginTransaction().add(it, TAG).commitNowAllowingStateLoss() }
        fragment.onResult = { granted ->
            emitter.onNext(granted)
            emitter.onComplete()
        }
        fragment.requestPermissions(missing.toTypedArray(), REQUEST_CODE)
    }

    /** Headless fragment that receives the answer to the system dialog. */
    class PermissionsFragment : Fragment() {
        var onResult: ((Boolean) -> Unit)? = null

        override fun onRequestPermissionsResult(
            requestCode: Int, permissions: Array<out String>, grantResults: IntArray
        ) {
            if (requestCode != REQUEST_CODE) return
            val granted = grantResults.isNotEmpty() &&
                grantResults.all { it == PackageManager.PERMISSION_GRANTED }
            onResult?.invoke(granted)
            onResult = null
        }
    }

    private companion object {
        const val TAG = "RxPermissions"
        const val REQUEST_CODE = 42
    }
}
