/*
 * Shows the signed-in user's login type, avatar and email, and lets the user change the avatar,
 * open name editing, pick a gender or bind or edit an email. Creating UserInfoTaskPresenter in
 * init sets presenterInterface through setPresenter, so init must run before initData, which uses
 * that field. To change the avatar, selectPic opens an image selector with request code 0.
 * onActivityResult copies the chosen paths and starts ScaleImage, which scales them off the UI
 * thread and hands the first file to the presenter. The upload result then caches the new picture
 * URL and time in preferences and redraws the avatar.
 */
package com.beltebex.six.view.user;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.beltebex.six.R;
import com.beltebex.six.base.BaseActivity;
import com.beltebex.six.entity.user.ModifyHeadPortraitResponseEntity;
import com.beltebex.six.entity.user.UserInfoResponseEntity;
import com.beltebex.six.utils.CustomImageUtils;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.beltebex.six.utils.ToastUtils;
import com.beltebex.six.utils.kotlin.CaiDaoSharedPreferences;
import com.beltebex.six.view.bind.email.ActivityBindEmail;
import com.beltebex.six.view.user.email.EditEmailActivity;
import com.beltebex.six.view.user.name.ModifyUserNameActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.io.File;
import java.util.ArrayList;

public class UserInfoActivity extends BaseActivity implements UserInfoTaskContract.ViewInterface, View.OnClickListener {
    private AlertDialog alertDialog;
    private UserInfoTaskContract.PresenterInterface presenterInterface;
    private ProgressDialog progressDialog;
    private SimpleDraweeView headPortrait;
    private RelativeLayout root_email;
    private TextView email;
    /**
     * Holds the selector's returned paths; it is cleared before each selection so the selector
     * opens with nothing preselected.
     */
    private final ArrayList<String> originImagePaths = new ArrayList<>();
    /**
     * Filled with scaled files by ScaleImage on a background thread and returned as that task's
     * result.
     */
    private final ArrayList<File> images = new ArrayList<>();
    /**
     * Separates the edit-email result from the image selector, which uses request code 0.
     */
    private int REQUEST_CODE_EMAIL = 998;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        init();
        initData();
    }

    private void init() {
        // The new presenter is not stored here; it reaches presenterInterface through the
        // setPresenter callback during construction.
        new UserInfoTaskPresenter(this);
        Toolbar toolbar = findViewById(R.id.toolbar_user_info);
        TextView img_type_login = findViewById(R.id.img_login_type);
        // Any stored login type other than facebook or google, including a missing one, falls
        // through to the default label.
        if ("facebook".equals(CustomSharedPreferences.getInstance().getStringValue("key_user_type"))) {
            img_type_login.setText("facebook");
        } else if ("google".equals(CustomSharedPreferences.getInstance().getStringValue("key_user_type"))) {
            img_type_login.setText("google");
        } else {
            img_type_login.setText("mangaonline");
        }

        headPortrait = findViewById(R.id.head_portrait);
        RelativeLayout rl_head = findViewById(R.id.root_change_head_portrait);
        RelativeLayout rl_user_nick_name = findViewById(R.id.root_nickname);
        RelativeLayout rl_user_sex = findViewById(R.id.root_gender);
        rl_head.setOnClickListener(this);
        rl_user_nick_name.setOnClickListener(this);
        rl_user_sex.setOnClickListener(this);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.user_info_title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The dialog cannot be cancelled by the user; it is shown in ScaleImage.onPreExecute and
        // dismissed only in resultOfModifyHeadPortrait.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.progress_dialog_message_waiting));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        setHeadPortrait();

        root_email = findViewById(R.id.root_email);
        root_email.setOnClickListener(this);
        email = findViewById(R.id.email);
        setEmail();
    }

    private void initData() {
        presenterInterface.getUserInfo(CustomSharedPreferences.getInstance().getStringValue("key_user_id"));
    }

    private void setHeadPortrait() {
        // Appending the picture time gives a new URI whenever the time changes; for example, a URL
        // ending in a.jpg with time 123 becomes a.jpg?t=123, so an updated avatar is not matched
        // to the old image URI.
        headPortrait.setImageURI(CustomSharedPreferences.getInstance().getStringValue("key_user_head_pic") + "?t=" + CustomSharedPreferences.getInstance().getStringValue("key_user_pic_time"));
    }

    private void setEmail() {
        // A missing or empty stored email shows the bind-email prompt text instead of an address.
        email.setText(TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("email")) ? getString(R.string.user_info_bind_email) : CustomSharedPreferences.getInstance().getStringValue("email"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    private void selectPic() {
        // Cleared first because this same list is passed below as the selector's initial
        // selection.
        originImagePaths.clear();
        Intent intent = new Intent(UserInfoActivity.this, ImagesSelectorActivity.class);

        // max number of images to be selected
        intent.putExtra("selector_max_image_number", 1);

        // min size of image which will be shown
        intent.putExtra("selector_min_image_size", 100000);

        // show camera or not
        intent.putExtra("selector_show_camera", true);

        // pass current selected images as the initial value
        intent.putStringArrayListExtra("selector_initial_selected_list", originImagePaths);

        // start the selector
        startActivityForResult(intent, 0);
    }

    private void showGenderPop() {
        // The dialog is built lazily on first use and reused on later taps.
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(UserInfoActivity.this).setItems(R.array.gender, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).create();
        }
        alertDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled; a cancelled selector or email screen leaves the current
        // state unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                originImagePaths.clear();
                // The previous paths are replaced by the selector's results before scaling starts.
                originImagePaths.addAll(data.getStringArrayListExtra("selector_results"));
                new ScaleImage().execute(originImagePaths);
            }
            // Re-reads the stored email so the label reflects changes made on the edit screen.
            if (REQUEST_CODE_EMAIL == requestCode) {
                setEmail();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root_change_head_portrait:
                selectPic();
                break;
            case R.id.root_nickname:
                startActivity(new Intent(this, ModifyUserNameActivity.class));
                break;
            case R.id.root_gender:
                showGenderPop();
                break;
                case R.id.root_email:
                // With no stored email, the bind screen opens without a result; otherwise the edit
                // screen opens with REQUEST_CODE_EMAIL so onActivityResult refreshes the label
                // when it returns OK.
                if (CaiDaoSharedPreferences.Companion.get(this).getString("email", "").isEmpty()){
                    startActivity(new Intent(this, ActivityBindEmail.class));
                }else {
                    startActivityForResult(new Intent(this, EditEmailActivity.class), REQUEST_CODE_EMAIL);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void resultOfModifyHeadPortrait(final ModifyHeadPortraitResponseEntity modifyHeadPortraitResponseEntity, final String message, final boolean noNetwork) {
        // Presenter callbacks come from the HTTP listener, so work that touches the dialog and
        // views is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dismissed on every outcome, so the non-cancelable dialog never stays on screen
                // after an upload finishes.
                progressDialog.dismiss();
                if (noNetwork) {
                    ToastUtils.getInstance().showShortMessage(message);
                } else {
                    if (modifyHeadPortraitResponseEntity != null) {
                        // Only an error_code of "success" stores the new URL and time;
                        // setHeadPortrait then builds a new URI from them. Other codes show the
                        // server message, and a null entity shows the failure message.
                        if ("success".equals(modifyHeadPortraitResponseEntity.getError_code())) {
                            CustomSharedPreferences.getInstance().putStringValue("key_user_head_pic", modifyHeadPortraitResponseEntity.getPic_url());
                            CustomSharedPreferences.getInstance().putStringValue("key_user_pic_time", modifyHeadPortraitResponseEntity.getPic_time());
                            ToastUtils.getInstance().showShortMessage(modifyHeadPortraitResponseEntity.getError_msg());
                            setHeadPortrait();
                        } else {
                            ToastUtils.getInstance().showShortMessage(modifyHeadPortraitResponseEntity.getError_msg());
                        }
                    } else {
                        ToastUtils.getInstance().showShortMessage(message);
                    }
                }
            }
        });
    }

    @Override
    public void resultGetUserInfo(final UserInfoResponseEntity userInfo, final String message, final boolean noNetwork) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a successful reply carrying user info updates the stored email and its
                // label; every other outcome is silently ignored.
                if (userInfo != null) {
                    if ("success".equals(userInfo.getError_code())) {
                        if (userInfo.getUserInfo() != null) {
                            CustomSharedPreferences.getInstance().putStringValue("email", userInfo.getUserInfo().getEmail());
                            setEmail();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void setPresenter(UserInfoTaskContract.PresenterInterface presenterInterface) {
        this.presenterInterface = presenterInterface;
    }

    @Override
    protected void onDestroy() {
        // Detaching the presenter stops late network callbacks from reaching this destroyed
        // activity.
        if (presenterInterface != null) {
            presenterInterface.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Scales the selected images in the background, then starts the avatar upload on the UI
     * thread.
     */
    class ScaleImage extends AsyncTask<ArrayList<String>, Void, ArrayList<File>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before scaling begins and kept up through the upload until the result callback
            // dismisses it.
            progressDialog.show();
        }

        @Override
        protected ArrayList<File> doInBackground(ArrayList<String>... arrayLists) {
            // drop files scaled for an earlier selection so the new one is uploaded
            images.clear();
            for (String path : arrayLists[0]) {
                // Each selected path is replaced by the file that CustomImageUtils produces, which
                // is the file that gets uploaded.
                images.add(CustomImageUtils.getInstance().scale(path));
            }
            return images;
        }

        @Override
        protected void onPostExecute(ArrayList<File> files) {
            super.onPostExecute(files);
            // Expects at least one scaled file; only the first one is sent as the new head
            // picture.
            presenterInterface.modifyHeadPortrait(files.get(0));
        }
    }
}
