/*
 * Supplies Kotlin extension helpers for wiring click listeners, installing a Toolbar as the action
 * bar, inflating child layouts and running fragment operations. Every fragment helper uses a
 * single transaction committed with commitAllowingStateLoss, so it can run after the Activity
 * state is saved, but the change may be lost on restore. The plain top-level wrappers take the
 * receiver as their first argument and only delegate; JvmName sets the names Java callers see.
 */
package com.beltebex.six.base.kotlin

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

/***
 * @param view
 * 为 null 的项会被跳过
 */
fun View.OnClickListener.setClicker(vararg view: View?) {
    view.forEach { i ->
        if (i != null) {
            i.setOnClickListener(this)
        }
    }
}

/**
 * 初始化toolbar
 * @param title
 * @param showBackArrow
 */
fun AppCompatActivity.initToolbar(
    toolbar: Toolbar,
    title: String?,
    showBackArrow: Boolean
) {
    toolbar.title = title
    // The title is set on the toolbar first. The back-arrow flag is set afterwards because
    // supportActionBar is this toolbar only after it is installed.
    setSupportActionBar(toolbar)
    supportActionBar?.setDisplayHomeAsUpEnabled(showBackArrow)
}


/*** @param func 是一个 FragmentTransaction的拓展函数(方法结果返回的是 FragmentTransaction 对象)
 * 对其返回的 FragmentTransaction 调用 commitAllowingStateLoss 提交
 */
inline fun FragmentManager.inTransaction(func: FragmentTransaction.() -> FragmentTransaction) {
    // func must return the transaction it was applied to, as builder calls like add or hide do, so
    // the whole chain ends in one commit.
    beginTransaction().func().commitAllowingStateLoss()
}

/*** 函数的意义是, 获取 FragmentTransaction 对象,将它 添加/合并 到/进 frameId 对应的位置
 * 最后提交/执行之前 修改的操作(事务)
 */

fun AppCompatActivity.addFragment(fragment: Fragment, frameId: Int, tag: String) {
    supportFragmentManager.inTransaction { add(frameId, fragment, tag) }
}

fun AppCompatActivity.hideFragment(hideFragment: Fragment?) {
    // A null fragment means no transaction is started.
    hideFragment?.apply {
        supportFragmentManager.inTransaction { hide(this@apply) }
    }
}

fun AppCompatActivity.showFragment(showFragment: Fragment?) {
    showFragment?.apply {
        supportFragmentManager.inTransaction { show(this@apply) }
    }
}

fun AppCompatActivity.replaceFragment(fragment: Fragment, frameId: Int) {
    supportFragmentManager.inTransaction { replace(frameId, fragment) }
}

fun AppCompatActivity.changeFragment(hideFragment: Fragment?, showFragment: Fragment?) {
    // Hide and show go into one transaction, so both take effect together; with both null, an
    // empty transaction is committed.
    val transaction = supportFragmentManager.beginTransaction()
    if (hideFragment != null) {
        transaction.hide(hideFragment)
    }
    if (showFragment != null) {
        transaction.show(showFragment)
    }
    transaction.commitAllowingStateLoss()
}



/***扩展 ViewGroup*/
fun ViewGroup.inflate(@LayoutRes layout: Int, attachToRoot: Boolean = false): View {
    return LayoutInflater.from(context).inflate(layout, this, attachToRoot)
}

val RESULT_ERROR = -2

/** The same helpers called with the listener or activity as first argument. */
@JvmName("setClickerFor")
fun setClicker(listener: View.OnClickListener, vararg view: View?) = listener.setClicker(*view)

@JvmName("initToolbarFor")
fun initToolbar(activity: AppCompatActivity, toolbar: Toolbar, title: String?, showBackArrow: Boolean) =
    activity.initToolbar(toolbar, title, showBackArrow)

@JvmName("addFragmentFor")
fun addFragment(activity: AppCompatActivity, fragment: Fragment, frameId: Int, tag: String) =
    activity.addFragment(fragment, frameId, tag)

@JvmName("hideFragmentFor")
fun hideFragment(activity: AppCompatActivity, fragment: Fragment?) = activity.hideFragment(fragment)

@JvmName("showFragmentFor")
fun showFragment(activity: AppCompatActivity, fragment: Fragment?) = activity.showFragment(fragment)
