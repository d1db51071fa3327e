package com.beltebex.six.view.setting.safe;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.beltebex.six.R;
import com.beltebex.six.base.BaseActivity;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.beltebex.six.view.setting.password.ModifyPasswordActivity;
import com.beltebex.six.view.user.email.EditEmailActivity;

/**
 * Account safety of an email account, opened from the settings: shows the account email and leads
 * to changing the email or the password.
 */
public class AccountSafeActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_CODE_EMAIL = 1;
    private TextView email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_safe);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.account_safe_title);
        }
        email = findViewById(R.id.email);
        findViewById(R.id.root_email).setOnClickListener(this);
        findViewById(R.id.root_password).setOnClickListener(this);
        email.setText(CustomSharedPreferences.getInstance().getStringValue("email"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.root_email) {
            startActivityForResult(new Intent(this, EditEmailActivity.class), REQUEST_CODE_EMAIL);
        } else if (v.getId() == R.id.root_password) {
            startActivity(new Intent(this, ModifyPasswordActivity.class));
        }
    }

    /**
     * EditEmailActivity stores the new email before returning RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_CODE_EMAIL == requestCode && RESULT_OK == resultCode) {
            email.setText(CustomSharedPreferences.getInstance().getStringValue("email"));
        }
    }
}
