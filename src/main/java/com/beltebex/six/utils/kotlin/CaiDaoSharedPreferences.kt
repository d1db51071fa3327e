/*
 * Wraps one Android SharedPreferences file behind typed put, get, remove and clear calls. Each
 * factory call builds a new wrapper bound to either the default file or a named file, opened in
 * private mode. If the context was null, the held reference is null, so writes do nothing, result
 * methods return false and reads return their default. Each put, remove and clearAll method
 * applies its change asynchronously with no result, while each matching Result method commits
 * synchronously and reports success.
 */
package com.beltebex.six.utils.kotlin

import android.content.Context
import android.content.SharedPreferences

private const val NAME = "customSharedPreferences"

/**
 * 用Kotlin寫的SharedPreferences用以簡化程式碼
 * 簡化getSharedPreferencesEditor的設定
 */
class CaiDaoSharedPreferences private constructor() {

    /**
     * Null only when the factory got a null context, and every member guards it with a safe call.
     */
    private var mSharedPreferences: SharedPreferences? = null

    companion object {
        /**
         * 若不要指名name，則使用初始名，也就是[NAME]
         */
        fun get(context: Context?): CaiDaoSharedPreferences {
            // A new wrapper per call: two wrappers share data only through the same named file.
            val mCustomSharedPreferences = CaiDaoSharedPreferences()
            mCustomSharedPreferences.mSharedPreferences = context?.getSharedPreferences(
                NAME, Context.MODE_PRIVATE
            )
            return mCustomSharedPreferences
        }

        @Throws(Exception::class)
        /**
         * 使用指名的name，若name為空則拋出Exception
         */
        fun get(context: Context?, name: String): CaiDaoSharedPreferences {
            // isBlank is true for both "" and "   ", so each throws before any file is opened.
            if (name.isBlank()) {
                throw Exception()
            }
            val mCustomSharedPreferences = CaiDaoSharedPreferences()
            mCustomSharedPreferences.mSharedPreferences = context?.getSharedPreferences(
                name, Context.MODE_PRIVATE
            )
            return mCustomSharedPreferences
        }
    }

    /**
     * 執行非同步緒
     * @param key Key
     */
    fun put(key: String, value: String) {
        // apply updates memory at once and writes to disk in the background, so a failed disk
        // write is never reported here.
        mSharedPreferences?.edit()?.putString(key, value)?.apply()
    }

    /**
     * 同步寫入並回傳是否成功
     * @param key Key
     */
    fun putResult(key: String, value: String): Boolean {
        // commit blocks until the disk write ends; the elvis turns a null reference into false,
        // which looks the same as a failed write.
        return mSharedPreferences?.edit()?.putString(key, value)?.commit() ?: false
    }

    /**
     * @param key Key
     * 若找不到會回反空字串
     */
    fun getString(key: String): String {
        // Returns "" both for a missing key and when no file is bound.
        return mSharedPreferences?.getString(key, "") ?: ""
    }

    /**
     * @param key Key
     */
    fun getString(key: String, defaultValue: String): String {
        // With a null context, getString("k", "x") returns "x" through the elvis branch.
        return mSharedPreferences?.getString(key, defaultValue) ?: defaultValue
    }

    /**
     * 執行非同步緒
     * @param key Key
     */
    fun put(key: String, value: Boolean) {
        mSharedPreferences?.edit()?.putBoolean(key, value)?.apply()
    }

    /**
     * 同步寫入並回傳是否成功
     * @param key Key
     */
    fun putResult(key: String, value: Boolean): Boolean {
        return mSharedPreferences?.edit()?.putBoolean(key, value)?.commit() ?: false
    }

    /**
     * @param key Key
     * 若找不到會回反false
     */
    fun getBoolean(key: String): Boolean {
        // Returns false both for a missing key and for a stored false, so use contains to tell
        // them apart.
        return mSharedPreferences?.getBoolean(key, false) ?: false
    }

    /**
     * @param key Key
     */
    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return mSharedPreferences?.getBoolean(key, defaultValue) ?: defaultValue
    }

    /**
     * 執行非同步緒
     * @param key Key
     */
    fun put(key: String, value: Float) {
        mSharedPreferences?.edit()?.putFloat(key, value)?.apply()
    }

    /**
     * 同步寫入並回傳是否成功
     * @param key Key
     */
    fun putResult(key: String, value: Float): Boolean {
        return mSharedPreferences?.edit()?.putFloat(key, value)?.commit() ?: false
    }

    /**
     * @param key Key
     * 若找不到會回反0
     */
    fun getFloat(key: String): Float {
        // As with the other typed getters, a key stored under a different type makes
        // SharedPreferences throw ClassCastException instead of returning the default.
        return mSharedPreferences?.getFloat(key, 0f) ?: 0f
    }

    /**
     * @param key Key
     */
    fun getFloat(key: String, defaultValue: Float): Float {
        return mSharedPreferences?.getFloat(key, defaultValue) ?: defaultValue
    }

    /**
     * 執行非同步緒
     * @param key Key
     */
    fun put(key: String, value: Int) {
        mSharedPreferences?.edit()?.putInt(key, value)?.apply()
    }

    /**
     * 同步寫入並回傳是否成功
     * @param key Key
     */
    fun putResult(key: String, value: Int): Boolean {
        return mSharedPreferences?.edit()?.putInt(key, value)?.commit() ?: false
    }

    /**
     * @param key Key
     * 若找不到會回反0
     */
    fun getInt(key: String): Int {
        // Returns 0 for a missing key, the same as for a stored 0.
        return mSharedPreferences?.getInt(key, 0) ?: 0
    }

    /**
     * @param key Key
     */
    fun getInt(key: String, defaultValue: Int): Int {
        return mSharedPreferences?.getInt(key, defaultValue) ?: defaultValue
    }

    /**
     * 執行非同步緒
     * @param key Key
     */
    fun put(key: String, value: Long) {
        mSharedPreferences?.edit()?.putLong(key, value)?.apply()
    }

    /**
     * 同步寫入並回傳是否成功
     * @param key Key
     */
    fun putResult(key: String, value: Long): Boolean {
        return mSharedPreferences?.edit()?.putLong(key, value)?.commit() ?: false
    }

    /**
     * @param key Key
     * 若找不到會回反0
     */
    fun getLong(key: String): Long {
        return mSharedPreferences?.getLong(key, 0L) ?: 0L
    }

    /**
     * @param key Key
     */
    fun getLong(key: String, defaultValue: Long): Long {
        return mSharedPreferences?.getLong(key, defaultValue) ?: defaultValue
    }

    /**
     * 執行非同步緒
     * @param key Key
     */
    fun put(key: String, value: Set<String>) {
        // Replaces any set already stored under the key.
        mSharedPreferences?.edit()?.putStringSet(key, value)?.apply()
    }

    /**
     * 同步寫入並回傳是否成功
     * @param key Key
     */
    fun putResult(key: String, value: Set<String>): Boolean {
        return mSharedPreferences?.edit()?.putStringSet(key, value)?.commit() ?: false
    }

    /**
     * @param key Key
     * 若找不到會回反null
     */
    fun getStringSet(key: String): Set<String>? {
        // Null means the key is missing or no file is bound, so callers must handle null.
        return mSharedPreferences?.getStringSet(key, null)
    }

    /**
     * @param key Key
     */
    fun getStringSet(key: String, defaultValue: Set<String>): Set<String> {
        return mSharedPreferences?.getStringSet(key, defaultValue) ?: defaultValue
    }

    /**
     * 執行非同步緒
     * @param key Key
     */
    fun remove(key: String) {
        // Removing a key that is absent makes no change.
        mSharedPreferences?.edit()?.remove(key)?.apply()
    }

    /**
     * 同步移除並回傳是否成功
     * @param key Key
     */
    fun removeResult(key: String): Boolean {
        return mSharedPreferences?.edit()?.remove(key)?.commit() ?: false
    }

    /**
     * 執行非同步緒
     */
    fun clearAll() {
        // Clears every key in this file only, while other named files stay as they are.
        mSharedPreferences?.edit()?.clear()?.apply()
    }

    /**
     * 同步清除並回傳是否成功
     */
    fun clearAllResult(): Boolean {
        return mSharedPreferences?.edit()?.clear()?.commit() ?: false
    }

    /**
     * @param key Key
     */
    fun contains(key: String): Boolean {
        // Returns false when no file is bound, even if the key exists on disk.
        return mSharedPreferences?.contains(key)?: false
    }

    fun all(): Map<String, *>? {
        // Null only when no file is bound; otherwise a map of every stored entry.
        return mSharedPreferences?.all
    }
}
