package com.beltebex.six.entity.location

/**
 * One location fix with its address, as LocationUtils hands it on. latitude and longitude are
 * decimal degrees as text; date is "yyyy-MM-dd HH:mm:ss" in the device's time zone.
 */
data class LocationEntity(var latitude: String? = null,
                          var longitude: String? = null,
                          var date: String? = null,
                          var address: String? = null,
                          var country: String? = null,
                          var province: String? = null,
                          var city: String? = null,
                          var district: String? = null,
                          var street: String? = null,
                          var streetNumber: String? = null,
                          var cityCode: String? = null,
                          var adCode: String? = null)
