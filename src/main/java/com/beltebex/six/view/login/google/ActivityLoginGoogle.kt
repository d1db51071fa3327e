/*
 * Obtains a Google ID token for the caller and hands it back as an activity result, then finishes.
 * requestServerData reuses a cached, unexpired Google account when there is one; otherwise
 * googleLogin opens the Google sign-in screen and onActivityResult converts its outcome. Every
 * finishing path returns one of three results: the token under the "token" extra with RESULT_OK,
 * an error text under "error" with RESULT_ERROR, or a plain RESULT_CANCELED.
 */
package com.beltebex.six.view.login.google

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import com.beltebex.six.R
import com.beltebex.six.base.kotlin.BaseActivity
import com.beltebex.six.base.kotlin.RESULT_ERROR
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException

/**
 * Passed to startActivityForResult; onActivityResult branches only on resultCode and does not
 * compare against this value.
 */
private const val REQUEST_CODE_GOOGLE_SIGN_IN = 900

class ActivityLoginGoogle : BaseActivity() {
    override fun getLayout(): Int {
        return R.layout.activity_login_google
    }

    override fun getDataFromLastView(bundle: Bundle?) {

    }

    override fun initP() {

    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun requestServerData() {
        val lastSignedInAccount = GoogleSignIn.getLastSignedInAccount(this)
        // Both a missing and an expired account go through the interactive sign-in; otherwise the
        // cached ID token is returned at once, with no UI.
        if (lastSignedInAccount == null || lastSignedInAccount.isExpired) {
            googleLogin()
        } else {
            val bundle = Bundle()
            bundle.putString("token", lastSignedInAccount.idToken)
            setResult(Activity.RESULT_OK, Intent().putExtras(bundle))
            finish()
        }
    }

    private fun googleLogin() {
        // requestIdToken with the server client id makes the returned account carry the ID token
        // that both result paths read.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.server_client_id))
            .requestEmail()
            .build()

        val client = GoogleSignIn.getClient(this, gso)
        startActivityForResult(client.signInIntent, REQUEST_CODE_GOOGLE_SIGN_IN)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> {
                val account = GoogleSignIn.getSignedInAccountFromIntent(data)
                try {
                    // getResult rethrows a failed sign-in as ApiException, and the catch turns it
                    // into a RESULT_ERROR result.
                    val result = account.getResult(ApiException::class.java)
                    val bundle = Bundle()
                    bundle.putString("token", result!!.idToken)
                    setResult(Activity.RESULT_OK, Intent().putExtras(bundle))
                } catch (e: ApiException) {
                    val bundle = Bundle()
                    // Falls back to a resource message when the exception has no localized text.
                    bundle.putString("error", e.localizedMessage ?: getString(R.string.login_google_error_msg_1))
                    setResult(RESULT_ERROR, Intent().putExtras(bundle))
                }
            }

            Activity.RESULT_CANCELED -> {
                setResult(Activity.RESULT_CANCELED)
            }

            else -> {
                // Any result code other than OK or CANCELED is reported as an error with a fixed
                // message.
                val bundle = Bundle()
                bundle.putString("error", getString(R.string.login_google_error_msg_2))
                setResult(RESULT_ERROR, Intent().putExtras(bundle))
            }
        }

        // Every branch above has already set a result, so the activity returns to its caller here.
        finish()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }
}
