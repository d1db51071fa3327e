/*
 * Login screen that collects email and password, opens the Facebook, Google and register screens
 * for a result, and routes what comes back to the presenter held in mIp. mIp is assigned only in
 * setPresenter, so every later call on it depends on that having run first. Outcomes return
 * through the IC.IV callbacks: resultOfSyncHistory picks the next screen from fromActivityTag and
 * stored preferences, and modifyUserName sends the user on to rename. Back presses are ignored
 * while the wait overlay is visible.
 */
package com.beltebex.six.view.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.beltebex.six.R
import com.beltebex.six.base.kotlin.BaseActivity
import com.beltebex.six.base.kotlin.RESULT_ERROR
import com.beltebex.six.base.kotlin.setClicker
import com.beltebex.six.utils.kotlin.CaiDaoSharedPreferences
import com.beltebex.six.view.bind.email.ActivityBindEmail
import com.beltebex.six.view.find.password.ForgetPasswordActivity
import com.beltebex.six.view.login.facebook.ActivityLoginFacebook
import com.beltebex.six.view.login.google.ActivityLoginGoogle
import com.beltebex.six.view.register.ActivityRegister
import com.beltebex.six.view.setting.SettingActivity
import com.beltebex.six.view.user.name.ModifyUserNameActivity
import com.google.android.material.textfield.TextInputEditText

/**
 * Request codes let onActivityResult tell which child screen answered; they only need to differ
 * from each other.
 */
private const val REQUEST_CODE_FACEBOOK = 900
private const val REQUEST_CODE_GOOGLE = 901
private const val REQUEST_CODE_REGISTER = 902

class ActivityLogin : BaseActivity(), IC.IV, View.OnClickListener {

    private lateinit var mIp: IC.IP
    /**
     * Starts false and is flipped by controlPassword on each press of show_pwd.
     */
    private var showPwd: Boolean = false
    /**
     * -1 means the caller supplied no tag; only the value 4 changes where resultOfSyncHistory
     * goes.
     */
    private var fromActivityTag: Int = -1

    override fun getLayout(): Int = R.layout.activity_login

    override fun getDataFromLastView(bundle: Bundle?) {
        // Falls back to -1 both when no bundle is passed and when the key is absent.
        fromActivityTag = bundle?.getInt("from_activity_tag", -1) ?: -1
    }

    override fun initP() {
        // The presenter hands itself back through setPresenter
        com.beltebex.six.view.login.IP(this, this)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // waitView is passed along with the buttons, but onClick has no branch for its id, so a
        // click on the overlay only hides the keyboard.
        setClicker(this,
                findViewById<ImageView>(R.id.back),
                findViewById<ImageView>(R.id.show_pwd),
                findViewById<TextView>(R.id.login_button),
                findViewById<TextView>(R.id.register),
                findViewById<TextView>(R.id.find_password),
                findViewById<ImageView>(R.id.login_1),
                findViewById<ImageView>(R.id.login_2),
                findViewById<ConstraintLayout>(R.id.waitView))
    }

    override fun requestServerData() {

    }

    override fun resultOfSyncHistory() {
        // Tag 4 goes to SettingActivity instead of returning to the previous screen. Otherwise
        // ActivityBindEmail opens only when the stored key_user_type is anything but "mangaonline"
        // and the stored email is missing, empty or blank. Login finishes in both cases.
        when (fromActivityTag) {
            4 -> {
                startActivity(Intent(this, SettingActivity::class.java))
                finish()
            }
            else -> {
                if ("mangaonline" != CaiDaoSharedPreferences.get(this).getString("key_user_type", "") && CaiDaoSharedPreferences.get(this).getString("email", "").isNullOrBlank()) {
                    startActivity(Intent(this, ActivityBindEmail::class.java))
                }
                finish()
            }
        }
    }

    override fun modifyUserName() {
        val intent = Intent(this, ModifyUserNameActivity::class.java)
        // The no_back extra goes to the rename screen, and finishing here keeps login off the back
        // stack behind it.
        intent.putExtra("no_back", true)
        startActivity(intent)
        finish()
    }

    override fun setPresenter(presenter: IC.IP) {
        mIp = presenter
    }

    override fun showWait(show: Boolean) {
        val waitView = findViewById<ConstraintLayout>(R.id.waitView)
        // onBackPressed reads this same visibility to decide whether back is allowed.
        waitView.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showError(errorMessage: String) {
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show()
    }

    override fun onClick(p0: View?) {
        // Runs for every click, including ids that match no branch below.
        hideKeyboard()
        when (p0?.id) {
            R.id.back -> {
                finish()
            }
            R.id.show_pwd -> {
                controlPassword()
            }
            R.id.login_button -> {
                // The presenter is called only after both fields pass checkEmailLogin, and the
                // values are sent untrimmed.
                if (checkEmailLogin()) mIp.loginEmail(findViewById<TextInputEditText>(R.id.email).text.toString(), findViewById<TextInputEditText>(R.id.password).text.toString())
            }
            R.id.register -> {
                startActivityForResult(Intent(this, ActivityRegister::class.java), REQUEST_CODE_REGISTER)
            }
            R.id.find_password -> {
                startActivity(Intent(this, ForgetPasswordActivity::class.java))
            }
            R.id.login_1 -> {
                startActivityForResult(Intent(this, ActivityLoginFacebook::class.java), REQUEST_CODE_FACEBOOK)
            }
            R.id.login_2 -> {
                startActivityForResult(Intent(this, ActivityLoginGoogle::class.java), REQUEST_CODE_GOOGLE)
            }
        }
    }

    private fun controlPassword() {
        // Each call flips showPwd and swaps the transformation on the password field, so two
        // presses restore the starting state.
        if (showPwd) {
            showPwd = false
            findViewById<TextInputEditText>(R.id.password).transformationMethod = HideReturnsTransformationMethod.getInstance()
        } else {
            showPwd = true
            findViewById<TextInputEditText>(R.id.password).transformationMethod = PasswordTransformationMethod.getInstance()
        }
        findViewById<TextInputEditText>(R.id.password).postInvalidate()
        //切换后将EditText光标置于末尾
        findViewById<TextInputEditText>(R.id.password).setSelection(findViewById<TextInputEditText>(R.id.password).text.toString().length)
    }

    private fun checkEmailLogin(): Boolean {
        val email = findViewById<TextInputEditText>(R.id.email)
        val password = findViewById<TextInputEditText>(R.id.password)
        // Clearing both errors first removes marks left by an earlier attempt. Only the first
        // empty field gets a new error, checking email before password.
        email.error = null
        password.error = null
        // Input made only of whitespace counts as empty.
        if (email.text.isNullOrBlank()) {
            email.error = getString(R.string.login_email_null)
            return false
        }
        if (password.text.isNullOrBlank()) {
            password.error = getString(R.string.login_password_null)
            return false
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On OK the token extra may be absent, and then null reaches the presenter, whose
        // loginFacebook and loginGoogle accept String?. A successful register simply closes login.
        if (resultCode == Activity.RESULT_OK) {
            val token = data?.extras?.getString("token")
            when (requestCode) {
                REQUEST_CODE_FACEBOOK -> mIp.loginFacebook(token)
                REQUEST_CODE_GOOGLE -> mIp.loginGoogle(token)
                REQUEST_CODE_REGISTER -> finish()
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            Toast.makeText(this, getString(R.string.login_cancel), Toast.LENGTH_SHORT).show()
        } else if (resultCode == RESULT_ERROR) {
            Toast.makeText(this, data?.extras?.getString("error") ?: getString(R.string.login_error), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onBackPressed() {
        val waitView = findViewById<ConstraintLayout>(R.id.waitView)
        // Back is swallowed while the wait overlay is showing.
        if (waitView.visibility != View.VISIBLE) super.onBackPressed()
    }

    override fun onDestroy() {
        // The presenter is released before the base teardown. Because mIp is lateinit, this throws
        // if setPresenter never ran.
        mIp.destroy()
        super.onDestroy()
    }
}
