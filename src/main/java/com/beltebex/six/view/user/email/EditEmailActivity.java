/*
 * Lets the user change their email address. The screen checks the typed address locally, then
 * hands it to a presenter that posts it to the server and reports back through resultOfEditEmail.
 * initView must run first, because building the presenter is what assigns presenterInterface
 * through setPresenter, and doSave relies on it. When the server replies with success, the typed
 * address replaces the stored "email" preference and the activity finishes with RESULT_OK.
 * onDestroy detaches the presenter so that replies arriving later are dropped.
 */
package com.beltebex.six.view.user.email;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.beltebex.six.R;
import com.beltebex.six.base.BaseActivity;
import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.beltebex.six.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditEmailActivity extends BaseActivity implements EditEmailTaskContract.ViewInterface {

    private EditEmailTaskContract.PresenterInterface presenterInterface;
    private EditText email;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_email);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Detaching lets the presenter's HTTP callbacks see a null view and skip updating this
        // finished activity.
        if (presenterInterface != null) {
            presenterInterface.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void setPresenter(EditEmailTaskContract.PresenterInterface presenter) {
        this.presenterInterface = presenter;
    }

    private void initView() {
        // The instance is not kept here: its constructor registers itself through setPresenter,
        // which fills presenterInterface.
        new EditEmailTaskPresenter(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.edit_email_title);
        }
        email = findViewById(R.id.email);
        // The saved address is shown only as a hint, so the field starts empty and the address
        // must be retyped before saving.
        if (!TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("email"))) {
            email.setHint(CustomSharedPreferences.getInstance().getStringValue("email"));
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.progress_dialog_message_waiting));
    }

    @Override
    public void resultOfEditEmail(final BaseHttpResponseEntity baseHttpResponseEntity, final String message, final boolean noNetwork) {
        // The dialog and the toasts touch views, so the handling runs on the UI thread whichever
        // thread the listener calls from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // A null entity covers both request failure and no network, and message and
                // noNetwork are not consulted, so both cases show the same server-exception toast.
                if (baseHttpResponseEntity == null) {
                    ToastUtils.getInstance().showLongMessage(R.string.server_exception);
                } else {
                    if ("success".equals(baseHttpResponseEntity.getError_code())) {
                        ToastUtils.getInstance().showLongMessage(baseHttpResponseEntity.getError_msg());
                        // Saves what was typed, not the hint, so the next time this screen opens
                        // it shows the new address as its hint.
                        CustomSharedPreferences.getInstance().putStringValue("email", email.getText().toString());
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtils.getInstance().showLongMessage(baseHttpResponseEntity.getError_msg());
                    }
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit_email, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_save:
                doSave();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void doSave() {
        if (doCheck()) {
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
            presenterInterface.editEmail(email.getText().toString());
        }
    }

    private boolean doCheck() {
        if (TextUtils.isEmpty(email.getText())) {
            email.requestFocus();
            email.setError(getString(R.string.edit_email_error_empty));
            return false;
        }
        try {
            String regEx = "^[a-z0-9A-Z]([-|_|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
            Pattern pattern = Pattern.compile(regEx);
            Matcher matcher = pattern.matcher(email.getText().toString());
            if (!matcher.matches()) {
                email.requestFocus();
                email.setError(getString(R.string.register_error_email_format));
                return false;
            }
        } catch (Exception e) {
            email.requestFocus();
            email.setError(getString(R.string.register_error_email_format));
            return false;
        }
        return true;
    }

}
