/*
 * Lets the user ask for a password reset by email. The activity creates its presenter, checks the
 * email field on submit, shows a blocking progress dialog and hands the address to the presenter.
 * The presenter posts the address and reports back through findPasswordResult, which switches to
 * the UI thread before it dismisses the dialog and shows a toast. On destroy the presenter drops
 * its view reference, so replies that arrive later are ignored.
 */
package com.beltebex.six.view.find.password;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.beltebex.six.R;
import com.beltebex.six.base.BaseActivity;
import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.utils.ToastUtils;

public class ForgetPasswordActivity extends BaseActivity implements ForgetPasswordActivityTaskContract.ViewInterface, View.OnClickListener {

    private EditText email;
    private ProgressDialog progressDialog;

    private ForgetPasswordActivityTaskContract.PresenterInterface presenterInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        init();
    }

    @Override
    public void setPresenter(ForgetPasswordActivityTaskContract.PresenterInterface presenter) {
        this.presenterInterface = presenter;
    }

    private void init() {
        // Creating the presenter is what fills presenterInterface, because its constructor calls
        // setPresenter on this activity. The new object is not stored here.
        new ForgetPasswordActivityTaskPresenter(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        email = findViewById(R.id.email);
        Button submit = findViewById(R.id.submit);
        submit.setOnClickListener(this);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.forget_title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The dialog can't be dismissed by touch or back, so it stays up until findPasswordResult
        // dismisses it. This also blocks a second submit while a request is pending.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.progress_dialog_message_waiting));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        // An empty field shows an inline error and sends nothing. Input made only of spaces still
        // passes this check.
        if (TextUtils.isEmpty(email.getText().toString())) {
            email.setError(getString(R.string.forget_null));
            return;
        }
        hideKeyboard();
        progressDialog.show();
        presenterInterface.findPassword(email.getText().toString());
    }

    @Override
    public void findPasswordResult(final BaseHttpResponseEntity entity, final String error_message, final boolean no_network) {
        // Posted to the UI thread because the HTTP callback may arrive on another thread, and
        // views may only be touched from the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                // With no connection only the message is shown, and the form stays open for
                // another try.
                if (no_network) {
                    ToastUtils.getInstance().showShortMessage(error_message);
                    return;
                }
                if (entity != null) {
                    // The screen closes only when the error code is exactly "success". Any other
                    // code shows the server's error message and leaves the form open.
                    if ("success".equals(entity.getError_code())) {
                        ToastUtils.getInstance().showShortMessage(R.string.forget_success);
                        finish();
                    } else {
                        ToastUtils.getInstance().showShortMessage(entity.getError_msg());
                    }
                } else {
                    // A null entity means the request failed, so the failure message from the
                    // presenter is shown instead.
                    ToastUtils.getInstance().showShortMessage(error_message);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Detaching here stops presenter callbacks from reaching this activity after it is gone.
        if (presenterInterface != null) {
            presenterInterface.onDestroy();
        }
        super.onDestroy();
    }
}
