/*
 * Fetches one high-accuracy location fix through the AMap location client, saves part of it to
 * CustomSharedPreferences and hands it to a listener. An instance can only be made through
 * Builder, whose build() passes the listener to newInstance, which stores it in the companion
 * before calling the private constructor. getCurrentLocation creates and starts a fresh client.
 * AMap then calls onLocationChanged, which turns the fix into a LocationEntity or an error report
 * and always ends with destroyLocation. So each getCurrentLocation call yields at most one result
 * and releases its client afterwards.
 */
package com.beltebex.six.utils.kotlin

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode
import com.amap.api.location.AMapLocationListener
import com.beltebex.six.entity.location.LocationEntity
import com.beltebex.six.utils.CustomSharedPreferences
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class LocationUtils private constructor(): AMapLocationListener{
    /**
     * Client and option live only from getCurrentLocation until destroyLocation runs at the end of
     * the callback; between calls both are null.
     */
    private var mLocationClient: AMapLocationClient? = null
    private var mLocationOption: AMapLocationClientOption? = null

    companion object {
        /**
         * Kept in the companion, so every instance shares it: building another instance replaces
         * the listener that earlier instances report to.
         */
        private var mOnLocationResultListener: OnLocationResultListener? = null

        /**
         * The only path to the private constructor, reached from Builder.build; the listener is
         * stored first so it is in place before any location request starts.
         */
        private fun newInstance(
            onLocationResultListener: OnLocationResultListener?
        ): LocationUtils {
            mOnLocationResultListener = onLocationResultListener
            return LocationUtils()
        }
    }

    /**
     * Registers this object as the AMap listener and asks for a single fix with address data, with
     * mock locations disabled; the result arrives later in onLocationChanged, not as a return
     * value.
     */
    fun getCurrentLocation(context: Context) {
        mLocationClient = AMapLocationClient(context)
        mLocationClient?.setLocationListener(this)

        mLocationOption = AMapLocationClientOption()
        mLocationOption?.locationMode = AMapLocationMode.Hight_Accuracy
        mLocationOption?.isNeedAddress = true
        mLocationOption?.isOnceLocation = true
        mLocationOption?.isOnceLocationLatest = true
        mLocationOption?.isMockEnable = false
        mLocationOption?.httpTimeOut = 5000 //设置请求超时时间为5秒
        mLocationClient?.setLocationOption(mLocationOption)
        mLocationClient?.startLocation()
    }


    ////////////////////////////////////////////////// 定位回调 ////////////////////////////////////////////////
    override fun onLocationChanged(aMapLocation: AMapLocation?) {
        // A null result skips both listener calls, but the client is still destroyed at the end,
        // so the caller gets no callback at all in that case.
        if (null != aMapLocation) {
            // Only errorCode 0 counts as success; the listener receives the code on both paths.
            if (aMapLocation.errorCode == 0) {
                val locationEntity = LocationEntity()

                //locationType：获取当前定位结果来源，如网络定位结果，详见文档
                val locationType = aMapLocation.locationType
                val locationAccuracy = aMapLocation.accuracy
                // Coordinates are kept as Double.toString text, so a latitude of 39.9 is stored as
                // "39.9".
                locationEntity.latitude = aMapLocation.latitude.toString()
                locationEntity.longitude = aMapLocation.longitude.toString()
                val locationTYpe = aMapLocation.aoiName
                //获取定位时间
                val df =
                    SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                // The fix time is in epoch milliseconds and is formatted in the device's default
                // time zone with a 24-hour clock, giving year-month-day hour:minute:second text.
                locationEntity.date = df.format(Date(aMapLocation.time))
                locationEntity.address = aMapLocation.address
                locationEntity.country = aMapLocation.country
                locationEntity.province = aMapLocation.province
                locationEntity.city = aMapLocation.city
                locationEntity.district = aMapLocation.district
                locationEntity.street = aMapLocation.street
                locationEntity.streetNumber = aMapLocation.streetNum
                locationEntity.cityCode = aMapLocation.cityCode
                locationEntity.adCode = aMapLocation.adCode


                val sharedPreferences = CustomSharedPreferences.getInstance()
                // TextUtils.isEmpty is true for both null and "", so a missing field is saved as
                // "" and these four keys never hold null.
                sharedPreferences.putStringValue("key_of_location_user_country", if (TextUtils.isEmpty(locationEntity.country)) "" else locationEntity.country)
                sharedPreferences.putStringValue("key_of_location_user_city", if (TextUtils.isEmpty(locationEntity.city)) "" else locationEntity.city)
                sharedPreferences.putStringValue("key_of_location_user_longitude", if (TextUtils.isEmpty(locationEntity.longitude)) "" else locationEntity.longitude)
                sharedPreferences.putStringValue("key_of_location_user_latitude", if (TextUtils.isEmpty(locationEntity.latitude)) "" else locationEntity.latitude)

                // On success errorInfo is always null and errorCode is 0.
                mOnLocationResultListener?.locationResult(locationEntity, aMapLocation.errorCode, null)
            } else { //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                Log.e(
                    "AMapError", "location Error, ErrCode:"
                            + aMapLocation.errorCode + ", errInfo:"
                            + aMapLocation.errorInfo
                )

                // On failure the entity is null and AMap's own code and message are passed on.
                mOnLocationResultListener?.let {
                    it.locationResult(null, aMapLocation.errorCode, aMapLocation.errorInfo)
                }
            }
        }

        // Runs after every callback, successful, failed or null, so a second fix needs a new
        // getCurrentLocation call.
        destroyLocation()
    }

    /**
     * Releases the AMap client and clears both fields, so the next getCurrentLocation starts from
     * new objects.
     */
    private fun destroyLocation() {
        mLocationClient?.let {
            it.onDestroy()
        }
        mLocationClient = null
        mLocationOption = null
    }

    class Builder {
        private var onLocationResultListener: OnLocationResultListener? = null

        /**
         * Returns the builder so calls can be chained before build().
         */
        fun setLocationListener(onLocationResultListener: OnLocationResultListener): Builder {
            this.onLocationResultListener = onLocationResultListener
            return this
        }

        /**
         * If no listener was set, null is stored, and fixes are then only written to preferences.
         */
        fun build(): LocationUtils {
            return newInstance(onLocationResultListener)
        }
    }

    ////////////////////////////////////////////// 对外接口 //////////////////////////////////////////////////
    interface OnLocationResultListener {
        /**
         * On success locationEntity is non-null and errorInfo is null; on failure locationEntity
         * is null and errorCode and errorInfo come from AMap.
         */
        fun locationResult(locationEntity: LocationEntity?, errorCode: Int, errorInfo: String?)
    }
}
