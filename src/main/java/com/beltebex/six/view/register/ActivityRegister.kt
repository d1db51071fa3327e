/*
 * Registration screen that collects email, username and password and hands them to a presenter.
 * mIp is lateinit and is only assigned in setPresenter, so a register click or onDestroy before
 * that assignment throws UninitializedPropertyAccessException. Server outcomes come back through
 * resultOfRegister, which returns RESULT_OK and closes the screen, and through showError, which
 * shows a short toast. showWait toggles the waitView overlay, and while that overlay is visible
 * the back button is ignored.
 */
package com.beltebex.six.view.register

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.beltebex.six.R
import com.beltebex.six.base.kotlin.BaseActivity
import com.beltebex.six.base.kotlin.setClicker
import com.beltebex.six.view.policy.PrivacyPolicyActivity

class ActivityRegister :BaseActivity(), View.OnClickListener, IC.IV{

    private lateinit var mIp: IC.IP

    override fun getLayout(): Int {
        return R.layout.activity_register
    }

    override fun initP() {
        // The created instance is not kept here; mIp is filled only when setPresenter is called.
        IP(this, this)
    }

    override fun getDataFromLastView(bundle: Bundle?) {

    }

    override fun requestServerData() {

    }

    override fun onDestroy() {
        // Throws if setPresenter never ran, because mIp is lateinit.
        mIp.destroy()
        super.onDestroy()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // One listener, this activity, serves all five views, and onClick dispatches on the view
        // id.
        setClicker(
            this,
            findViewById(R.id.back_button),
            findViewById(R.id.show_pwd),
            findViewById(R.id.register_button),
            findViewById(R.id.had_account),
            findViewById(R.id.privacy_policy)
        )
    }

    override fun onClick(v: View?) {
        when(v?.id){
            // Both the back button and the existing-account link close the screen without setting
            // a result.
            R.id.back_button, R.id.had_account->{
                finish()
            }
            R.id.show_pwd->{
                controlPassword()
            }
            R.id.register_button->{
                hideKeyboard()
                // Field text is read raw, with no local checks, and handed straight to the
                // presenter.
                mIp.doRegister(findViewById<EditText>(R.id.email).text.toString(),
                    findViewById<EditText>(R.id.username).text.toString(),
                    findViewById<EditText>(R.id.password).text.toString(),
                    findViewById<EditText>(R.id.password).text.toString())
            }
            R.id.privacy_policy->{
                startActivity(Intent(this, PrivacyPolicyActivity::class.java))
            }
        }
    }

    override fun resultOfRegister() {
        // RESULT_OK tells the launching screen that registration succeeded before this one
        // finishes.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun setPresenter(presenter: IC.IP) {
        mIp = presenter
    }

    override fun showWait(show: Boolean) {
        // GONE rather than INVISIBLE, so the overlay takes no layout space when hidden; its
        // visibility also gates onBackPressed.
        findViewById<ConstraintLayout>(R.id.waitView).visibility = if(show) View.VISIBLE else View.GONE
    }

    override fun showError(errorMessage: String) {
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show()
    }

    /**
     * Flipped on every show_pwd click. When it is false, it becomes true and the field is masked;
     * when it is true, it becomes false and the text is shown plain.
     */
    private var showPwd = false
    private fun controlPassword() {
        if (showPwd) {
            showPwd = false
            //show
            findViewById<EditText>(R.id.password).transformationMethod =
                HideReturnsTransformationMethod.getInstance()
        } else {
            showPwd = true
            findViewById<EditText>(R.id.password).transformationMethod =
                PasswordTransformationMethod.getInstance()
        }
        findViewById<EditText>(R.id.password).postInvalidate();
        // Moves the cursor after the last character, for example to index 8 for an 8-character
        // password.
        findViewById<EditText>(R.id.password).setSelection(findViewById<EditText>(R.id.password).text.toString().length)
    }

    override fun onBackPressed() {
        // While the wait overlay is visible, back presses are swallowed, so the screen cannot be
        // left mid-request.
        if(findViewById<ConstraintLayout>(R.id.waitView).visibility != View.VISIBLE){
            super.onBackPressed()
        }
    }
}
