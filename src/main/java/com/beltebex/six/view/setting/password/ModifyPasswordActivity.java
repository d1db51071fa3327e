/*
 * Lets the user set a new password. The save menu item validates the two fields, shows a blocking
 * progress dialog and asks the presenter to send the saved old hash together with the MD5 of the
 * new entry. The presenter reports back through resultOfModifyPassword, which wraps its work in
 * runOnUiThread before it touches the dialog or shows toasts. On success the returned token and
 * the new hash replace the saved values, so the next change sends this hash as the old one.
 * onDestroy detaches the presenter so that late network replies no longer reach a finished
 * activity.
 */
package com.beltebex.six.view.setting.password;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.beltebex.six.R;
import com.beltebex.six.base.BaseActivity;
import com.beltebex.six.entity.setting.ModifyPasswordResponseEntity;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.beltebex.six.utils.MD5Utils;
import com.beltebex.six.utils.ToastUtils;

public class ModifyPasswordActivity extends BaseActivity implements ModifyPasswordTaskContract.ViewInterface {
    private EditText password;
    private EditText passwordAgain;
    protected ProgressDialog progressDialog;
    private ModifyPasswordTaskContract.PresenterInterface presenterInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        init();
    }

    private void init(){
        Toolbar toolbar = findViewById(R.id.toolbar);
        password = findViewById(R.id.password);
        passwordAgain = findViewById(R.id.password_again);

        // The presenter's constructor calls setPresenter on this activity, and that call is the
        // only thing that assigns presenterInterface. This line must therefore run before the save
        // item can be used.
        new ModifyPasswordTaskPresenter(this);

        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.modify_password_title);
        }

        // The dialog can't be cancelled by the back key or by an outside touch, so it stays up
        // until resultOfModifyPassword dismisses it, which happens on every outcome.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.progress_dialog_message_waiting));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_modify_password, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_save:
                hideKeyboard();
                if(check()){
                    progressDialog.show();
                    // The old value is the hash saved under "md_p", and the new value is hashed
                    // here in the same way, so both fields of the request are MD5 strings.
                    presenterInterface.modifyPassword(CustomSharedPreferences.getInstance().getStringValue("md_p"),
                            MD5Utils.Md5Encryption(password.getText().toString()));
                }

                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void resultOfModifyPassword(final ModifyPasswordResponseEntity modifyPasswordResponseEntity, final String ERROR_MESSAGE, final boolean NO_NETWORK) {
        // The dismiss and toast calls are wrapped in runOnUiThread because they touch views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                if(NO_NETWORK){
                    ToastUtils.getInstance().showShortMessage(ERROR_MESSAGE);
                }else{
                    if(modifyPasswordResponseEntity != null){
                        // Only the literal error code "success" counts as done. Any other code
                        // shows the server's message and keeps the screen open for another try.
                        if("success".equals(modifyPasswordResponseEntity.getError_code())){
                            ToastUtils.getInstance().showShortMessage(modifyPasswordResponseEntity.getError_msg());
                            CustomSharedPreferences.getInstance().putStringValue("key_token", modifyPasswordResponseEntity.getToken());
                            // Saves the hash of the new password so that the next request's
                            // old-password argument matches it.
                            CustomSharedPreferences.getInstance().putStringValue("md_p", MD5Utils.Md5Encryption(password.getText().toString()));
                            finish();
                        }else{
                            ToastUtils.getInstance().showShortMessage(modifyPasswordResponseEntity.getError_msg());
                        }
                    }else{
                        ToastUtils.getInstance().showShortMessage(ERROR_MESSAGE);
                    }

                }
            }
        });

    }

    @Override
    public void setPresenter(ModifyPasswordTaskContract.PresenterInterface presenterInterface) {
        this.presenterInterface = presenterInterface;
    }

    /**
     * Checks run in order and stop at the first failure, so only one field shows an error at a
     * time: an empty first field, then an empty second field, then a mismatch. For example, "abc"
     * and "abd" pass the first two checks and fail the third.
     */
    private boolean check(){
        if(password.getText().toString().length() == 0){
            password.setError(getString(R.string.modify_password_error_1));
            return false;
        }

        if(passwordAgain.getText().toString().length() == 0){
            passwordAgain.setError(getString(R.string.modify_password_error_2));
            return false;
        }

        if(!passwordAgain.getText().toString().equals(password.getText().toString())){
            passwordAgain.setError(getString(R.string.modify_password_error_3));
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Clears the presenter's view reference, so a reply that arrives after this point is
        // dropped and doesn't touch a destroyed activity.
        if(presenterInterface != null){
            presenterInterface.onDestroy();
        }
        super.onDestroy();
    }
}
