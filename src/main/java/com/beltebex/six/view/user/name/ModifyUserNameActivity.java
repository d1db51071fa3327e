/*
 * Lets the user pick a new user name, optionally as a required step. When the launching intent
 * sets "no_back", an explanatory message is shown, no up arrow is offered and the back key only
 * shows a toast. Saving checks the name's length against a minimum and a maximum stored in
 * preferences, shows a progress dialog the user cannot dismiss, and asks the presenter to send the
 * name. The reply arrives through resultOfModifyUserName: on success the name is stored under
 * "key_user_name" and the screen closes. onDestroy detaches the presenter so that later replies
 * are ignored.
 */
package com.beltebex.six.view.user.name;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.beltebex.six.R;
import com.beltebex.six.base.BaseActivity;
import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.beltebex.six.utils.ToastUtils;

public class ModifyUserNameActivity extends BaseActivity implements ModifyUsernameTaskContract.ViewInterface {

    private EditText newName;
    private ProgressDialog progressDialog;
    /**
     * Read once in onCreate before init, since init uses it to choose between showing the message
     * and enabling the up arrow.
     */
    private boolean no_back;

    private ModifyUsernameTaskContract.PresenterInterface presenterInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_user_name);
        no_back = getIntent().getBooleanExtra("no_back", false);
        init();
    }

    private void init() {
        // Its constructor calls setPresenter, which is what fills presenterInterface for the save
        // action.
        new ModifyUserNameTaskPresenter(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        newName = findViewById(R.id.new_name);
        TextView errorMessage = findViewById(R.id.error_message);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.modify_user_name_title);
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.progress_dialog_message_waiting));
        // The user cannot dismiss the dialog, so it stays up until a reply arrives and
        // resultOfModifyUserName dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        if (no_back) {
            errorMessage.setVisibility(View.VISIBLE);
        } else {
            errorMessage.setVisibility(View.GONE);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_modify_user_name, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_save:
                if (checkName()) {
                    progressDialog.show();
                    presenterInterface.modifyUserName(newName.getText().toString());
                }
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so in the no_back case the screen stays open.
        if (no_back) {
            ToastUtils.getInstance().showShortMessage(getString(R.string.modify_user_name_back_message));
        } else {
            finish();
        }
    }

    @Override
    public void resultOfModifyUserName(final BaseHttpResponseEntity baseHttpResponseEntity, final String message, final boolean noNetwork) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                // No network is checked first and shows the listener's message. Otherwise a parsed
                // entity decides success, and a null entity means the request failed, so its
                // message is shown.
                if (noNetwork) {
                    ToastUtils.getInstance().showShortMessage(message);
                } else {
                    if (baseHttpResponseEntity != null) {
                        if ("success".equals(baseHttpResponseEntity.getError_code())) {
                            // Stores the typed text because the request succeeded for it; no
                            // result code is set before finishing.
                            CustomSharedPreferences.getInstance().putStringValue("key_user_name", newName.getText().toString());
                            finish();
                        } else {
                            ToastUtils.getInstance().showShortMessage(baseHttpResponseEntity.getError_msg());
                        }
                    } else {
                        ToastUtils.getInstance().showShortMessage(message);
                    }
                }
            }
        });
    }

    @Override
    public void setPresenter(ModifyUsernameTaskContract.PresenterInterface presenter) {
        this.presenterInterface = presenter;
    }

    /**
     * Compares the raw character count against the stored limits. For example, with a minimum of 2
     * and a maximum of 10, "x" is rejected with the minimum message, "abcdefghijk" (11 characters)
     * is rejected with the maximum message, and "abcd" passes.
     */
    private boolean checkName() {
        if (newName.getText().length() < CustomSharedPreferences.getInstance().getIntValue("user_name_length_min")) {
            ToastUtils.getInstance().showShortMessage(getString(R.string.modify_user_name_min, CustomSharedPreferences.getInstance().getIntValue("user_name_length_min")));
            return false;
        }
        if (newName.getText().length() > CustomSharedPreferences.getInstance().getIntValue("user_name_length_max")) {
            ToastUtils.getInstance().showShortMessage(getString(R.string.modify_user_name_max, CustomSharedPreferences.getInstance().getIntValue("user_name_length_max")));
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        if (presenterInterface != null) {
            presenterInterface.onDestroy();
        }
        super.onDestroy();
    }
}
