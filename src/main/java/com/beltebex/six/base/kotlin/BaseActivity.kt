/*
 * Provides a base Activity whose onCreate fixes the setup order for subclasses: apply the system
 * language to resources, read the launching Intent's extras, set the layout, initialise the
 * presenter, initialise the views, then request server data. It also offers helpers to hide the
 * soft keyboard and to finish the Activity, either directly or after a confirmation dialog.
 */
package com.beltebex.six.base.kotlin

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.beltebex.six.utils.SystemInfoUtils

abstract class BaseActivity : AppCompatActivity() {
    private var exitAlert: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SystemInfoUtils.setSystemLanguage(resources)
        // Extras are read before setContentView, so any fields they set are ready when initView
        // runs. The bundle is null when the Intent carries no extras.
        getDataFromLastView(intent.extras)
        setContentView(getLayout())
        // initP runs before initView and requestServerData, so both of those can use what it
        // creates.
        initP()
        initView(savedInstanceState)
        requestServerData()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onRestart() {
        super.onRestart()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * 设置布局文件,在 onCreate 方法中调用
     *
     * @return 布局文件的id
     */
    abstract fun getLayout(): Int

    /**
     * 初始化表示器
     */
    abstract fun initP()

    /**
     * 初始化视图
     *
     * @param savedInstanceState
     */
    abstract fun initView(savedInstanceState: Bundle?)

    /**
     * 如果需要去服务器请求数据此处去请求
     */
    abstract fun requestServerData()

    /**
     * 获取上一个activity传过来的数据
     *
     * @param bundle
     */
    abstract fun getDataFromLastView(bundle: Bundle?)

    /**
     * 隐藏虚拟键盘
     */
    protected fun hideKeyboard() {
        val imm: InputMethodManager = getSystemService(
            Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager
        // Hiding needs the focused view's window token; with no focused view or no token, nothing
        // happens.
        if (imm.isActive && currentFocus != null) {
            if (currentFocus!!.windowToken != null) {
                imm.hideSoftInputFromWindow(
                    currentFocus!!.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
            }
        }
    }


    /**
     * 退出App方法
     */
    protected fun exitApp(msg: String) {
        //退出App前 弹框提示
        if (exitAlert == null) {
            // The dialog is built once and then reused, so it keeps the message from the first
            // call.
            exitAlert = AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton(
                    android.R.string.ok
                ) { dialog: DialogInterface?, which: Int ->
                    //确认按钮动作
                    try {
                        // OK finishes only this Activity, while cancel just dismisses the dialog.
                        finish()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                .setNegativeButton(
                    android.R.string.cancel
                ) { _: DialogInterface?, _: Int -> }
                .create()
        }
        exitAlert?.show()
    }

    /**
     * 退出App方法
     */
    protected fun exitApp() {
        try {
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
