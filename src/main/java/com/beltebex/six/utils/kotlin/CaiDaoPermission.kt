package com.beltebex.six.utils.kotlin

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * 运行时权限: asks only for the permissions not yet granted, and sorts the answer into one
 * callback of [OnPermissionResultListener].
 */
object CaiDaoPermission {

    /**
     * @return true when every permission is already granted; otherwise asks for the missing ones
     * with requestCode (the answer arrives in the activity's onRequestPermissionsResult) and
     * returns false
     */
    fun checkPermissionsInActivity(activity: Activity, requestCode: Int, permissions: Array<String>): Boolean {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            return true
        }
        ActivityCompat.requestPermissions(activity, missing.toTypedArray(), requestCode)
        return false
    }

    /**
     * Calls onSuccess when all were granted; onShouldShow with the refused ones the user may still
     * be asked for again with an explanation; otherwise (refused for good, or the request was
     * cancelled and the results are empty) onFailed.
     */
    fun onPermissionResultInActivity(
        activity: Activity,
        permissions: Array<out String>,
        grantResults: IntArray,
        listener: OnPermissionResultListener
    ) {
        if (grantResults.isEmpty()) {
            listener.onFailed()
            return
        }
        val refused = permissions.filterIndexed { i, _ -> grantResults[i] != PackageManager.PERMISSION_GRANTED }
        val askAgain = refused.filter { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
        when {
            refused.isEmpty() -> listener.onSuccess()
            askAgain.isNotEmpty() -> listener.onShouldShow(askAgain)
            else -> listener.onFailed()
        }
    }

    interface OnPermissionResultListener {
        fun onSuccess()
        fun onFailed()
        fun onShouldShow(shouldShowPermission: List<String>)
    }
}
