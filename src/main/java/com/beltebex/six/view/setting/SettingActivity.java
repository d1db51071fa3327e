/*
 * Builds the settings screen from saved preferences and reacts to taps on its rows. On start-up it
 * shows the image cache size, the adult-content choice, the public bookshelf switch and the
 * download folder. Server calls go through the presenter created in init, which hands itself back
 * through setPresenter; its replies arrive in resultOfFCMTokeDestroy and resultOfFollowingPrivacy.
 * Slow work, such as deleting the cache folder or the Firebase instance id, runs on plain threads
 * that post a message to MyHandler. MyHandler then dismisses the shared progress dialog and either
 * refreshes the cache size (what 0) or closes the screen (what 1). Sign-out first asks for
 * confirmation, then asks the server to drop the stored push token, then clears the saved login
 * fields whatever the server answered.
 */
package com.beltebex.six.view.setting;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.beltebex.six.R;
import com.beltebex.six.base.BaseActivity;
import com.beltebex.six.base.BaseApplication;
import com.beltebex.six.constants.Constants;
import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.setting.EventBusClearBookshelf;
import com.beltebex.six.utils.CustomImageUtils;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.beltebex.six.utils.FileUtils;
import com.beltebex.six.utils.kotlin.CaiDaoSharedPreferences;
import com.beltebex.six.view.setting.notify.NotifyActivity;
import com.beltebex.six.view.setting.safe.AccountSafeActivity;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseActivity
        implements
        GoogleApiClient.OnConnectionFailedListener,
        SettingTaskContract.ViewInterface,
        View.OnClickListener {

    /**
     * Set by setPresenter while init builds SettingTaskPresenter, so it is null until init has
     * run; the switch listener and sign-out rely on it.
     */
    private SettingTaskContract.PresenterInterface presenterInterface;
    /**
     * Filled in init and refreshed when MyHandler receives message 0 after the cache folder is
     * deleted.
     */
    private TextView cacheSize;
    private TextView adultValue;
    private TextView download_path;
    /**
     * One dialog is shared by the cache-clear and sign-out flows. It is shown before their
     * background work starts and dismissed by MyHandler for either message.
     */
    protected ProgressDialog progressDialog;
    /**
     * Created on the main thread in init, so messages sent to it from worker threads are handled
     * on the main thread.
     */
    private MyHandler myHandler;
    /**
     * Holds the download-path dialog last shown so its option listeners can dismiss it; it is
     * replaced each time showSelectDownloadPath gets past its empty-list check.
     */
    AlertDialog alertDialog;
    /**
     * Candidate download folders, rebuilt on each showSelectDownloadPath call; index 0 is offered
     * as internal storage and index 1, when present, as external storage.
     */
    ArrayList<String> path = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);
        // Runs after setContentView because every view lookup in init needs the inflated layout.
        init();
    }

    /**
     * Looks up views, wires click listeners, creates the presenter and fills each row from saved
     * preferences; setDownloadPath runs last, once download_path has been found.
     */
    private void init() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        RelativeLayout root_disturb = (RelativeLayout) findViewById(R.id.root_disturb);
        RelativeLayout root_account = (RelativeLayout) findViewById(R.id.root_account);
        RelativeLayout root_clear = (RelativeLayout) findViewById(R.id.root_clear);
        Button sign_out = (Button) findViewById(R.id.sign_out);
        cacheSize = (TextView) findViewById(R.id.cache_size);
        RelativeLayout adult_root = (RelativeLayout) findViewById(R.id.adult_root);
        adultValue = (TextView) findViewById(R.id.adult_value);
        // The "full_block" flag defaults to true when unset, which hides the adult-content row;
        // only a stored false shows it.
        boolean doNotBlock = CaiDaoSharedPreferences.Companion.get(this).getBoolean("full_block", true);
        if (doNotBlock) {
            adult_root.setVisibility(View.GONE);
        } else {
            adult_root.setVisibility(View.VISIBLE);
        }

        Switch bookshelf_switch = (Switch) findViewById(R.id.bookshelf_switch);
        LinearLayout root_download_path = (LinearLayout) findViewById(R.id.root_download_path);
        download_path = (TextView) findViewById(R.id.download_path);

        // All six clickable rows share onClick, which tells them apart by view id.
        root_disturb.setOnClickListener(this);
        root_account.setOnClickListener(this);
        adult_root.setOnClickListener(this);
        root_clear.setOnClickListener(this);
        sign_out.setOnClickListener(this);
        root_download_path.setOnClickListener(this);

        // The instance is not kept in a local: the presenter constructor calls setPresenter, which
        // stores it in presenterInterface.
        new SettingTaskPresenter(this);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.setting_title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Created before any worker thread can post to it; the clear-cache and sign-out workers
        // both send their messages here.
        myHandler = new MyHandler();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.progress_dialog_message_waiting));
        // Back presses and outside touches cannot cancel it, so it stays until MyHandler dismisses
        // it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        // The account row is shown only for the stored user type "mangaonline"; any other or
        // missing type hides it.
        if ("mangaonline".equals(CustomSharedPreferences.getInstance().getStringValue("key_user_type"))) {
            root_account.setVisibility(View.VISIBLE);
        } else {
            root_account.setVisibility(View.GONE);
        }

        // Sums the image cache folder size and formats it for display; MyHandler runs the same
        // expression again after clearing.
        cacheSize.setText(FileUtils.getFormatSize(FileUtils.getFolderSize(new File(CustomImageUtils.getInstance().getImageCacheDir()))));

        // KEY_OF_18 holds "1", "2" or anything else, including the "0" that selectAdult writes for
        // the first choice. These map to the open, close and default labels, and selectAdult uses
        // the same mapping for its checked item.
        if ("1".equals(CustomSharedPreferences.getInstance().getStringValue(Constants.KEY_OF_18))) {
            adultValue.setText(R.string.setting_18_open);
        } else if ("2".equals(CustomSharedPreferences.getInstance().getStringValue(Constants.KEY_OF_18))) {
            adultValue.setText(R.string.setting_18_close);
        } else {
            adultValue.setText(R.string.setting_18_default);
        }

        // Only a stored "2" marks the bookshelf private; an unset value counts as public, so the
        // switch starts checked.
        if ("2".equals(CustomSharedPreferences.getInstance().getStringValue("key_of_public_bookshelf"))) {
            bookshelf_switch.setChecked(false);
        } else {
            bookshelf_switch.setChecked(true);
        }
        // The listener is attached after setChecked above, so setting the initial state neither
        // saves anything nor calls the server.
        bookshelf_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton iCompoundButton, boolean iB) {
                // Saves locally first, then tells the server, with "1" for public and "2" for
                // private. resultOfFollowingPrivacy ignores the reply, so the local value stays
                // whatever the server answers.
                if (iB) {
                    CustomSharedPreferences.getInstance().putStringValue("key_of_public_bookshelf", "1");
                    presenterInterface.setFollowingPrivacy("1");
                } else {
                    CustomSharedPreferences.getInstance().putStringValue("key_of_public_bookshelf", "2");
                    presenterInterface.setFollowingPrivacy("2");
                }
            }
        });

        setDownloadPath();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem iItem) {
        int i = iItem.getItemId();
        // The toolbar up arrow closes the screen; every item still falls through to the
        // superclass.
        if (i == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(iItem);
    }

    /**
     * On OK this shows the progress dialog and sends the saved Firebase token to the server; the
     * reply lands in resultOfFCMTokeDestroy. Cancel does nothing.
     */
    private void signOut() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.setting_confirm_sign_out)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface iDialogInterface, int i) {

                        progressDialog.show();
                        presenterInterface.FCMTokeDestroy(CustomSharedPreferences.getInstance().getStringValue("key_of_firebase_token"));

                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface iDialogInterface, int i) {
                    }
                })
                .create()
                .show();
    }

    @Override
    public void resultOfFCMTokeDestroy(BaseHttpResponseEntity iEntity, final String iErrorMsg, boolean iIsNoNetwork) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Read the login type before it is cleared below
                String userType = CustomSharedPreferences.getInstance().getStringValue("key_user_type");

                // Resets each stored login, token, subscription and VIP field; the user id becomes
                // "0" rather than empty.
                CustomSharedPreferences.getInstance().putStringValue("key_token", "");
                CustomSharedPreferences.getInstance().putStringValue("key_user_id", "0");
                CustomSharedPreferences.getInstance().putStringValue("key_user_name", "");
                CustomSharedPreferences.getInstance().putStringValue("key_user_head_pic", "");
                CustomSharedPreferences.getInstance().putStringValue("key_user_pic_time", "");
                CustomSharedPreferences.getInstance().putStringValue("key_user_type", "");
                CustomSharedPreferences.getInstance().putStringValue("key_of_firebase_token", "");
                CustomSharedPreferences.getInstance().putStringValue("key_of_firebase_old_token", "");
                CustomSharedPreferences.getInstance().setBooleanValue(Constants.KEY_OF_SUBSCRIPTION_STATUS, false);
                CustomSharedPreferences.getInstance().putStringValue(Constants.KEY_OF_PURCHASE_TOKEN, "");
                CustomSharedPreferences.getInstance().putStringValue(Constants.KEY_OF_ORDER_ID, "");
                CustomSharedPreferences.getInstance().putIntValue(Constants.KEY_OF_IS_VIP, 0);

                // Also signs out of the login provider, chosen from the type read before the
                // reset; any type other than google or facebook needs no extra step.
                if ("google".equals(userType)) {

                    GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestIdToken(getString(R.string.server_client_id))
                            .build();
                    // enableAutoManage ties the client to this activity's lifecycle and routes
                    // connection failures to onConnectionFailed, which does nothing.
                    GoogleApiClient mGoogleApiClient = new GoogleApiClient.Builder(SettingActivity.this)
                            .enableAutoManage(SettingActivity.this, SettingActivity.this)
                            .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                            .build();
                    // Google sign-out is requested only if the client reports connected at this
                    // point, and its result is not used.
                    if (mGoogleApiClient.isConnected()) {
                        Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
                            @Override
                            public void onResult(Status iStatus) {
                            }
                        });
                    }

                } else if ("facebook".equals(userType)) {

                    LoginManager.getInstance().logOut();

                }

                // Tells subscribers on the default EventBus to clear their bookshelf data.
                EventBus.getDefault().post(new EventBusClearBookshelf());

                // Deleting the instance id does blocking I/O, so it runs off the main thread;
                // DeleteInstanceId then posts message 1 to close this screen.
                new Thread(new DeleteInstanceId()).start();
            }
        });
    }

    /**
     * Background step of sign-out. It deletes the Firebase instance id and only logs an
     * IOException. It sends message 1 whether or not deletion succeeded, so the progress dialog is
     * dismissed and the activity finishes either way.
     */
    class DeleteInstanceId implements Runnable {
        @Override
        public void run() {
            try {
                FirebaseInstanceId.getInstance().deleteInstanceId();
            } catch (IOException e) {
                e.printStackTrace();
            }

            Message message = Message.obtain();
            message.what = 1;
            myHandler.sendMessage(message);
        }
    }


    /**
     * Dispatches by view id; any id not listed is ignored.
     */
    @Override
    public void onClick(View iView) {
        int id = iView.getId();
        if (id == R.id.root_disturb) {
            Intent intent = new Intent(this, NotifyActivity.class);
            startActivity(intent);
        } else if (id == R.id.root_account) {
            Intent intent = new Intent(this, AccountSafeActivity.class);
            startActivity(intent);
        } else if (id == R.id.root_clear) {
            // Clearing asks first. On OK the cache folder is deleted on a worker thread, and
            // message 0 then dismisses the progress dialog and recomputes the size label.
            new AlertDialog.Builder(this)
                    .setMessage(R.string.settings_clear)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface iDialogInterface, int i) {

                            progressDialog.show();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    FileUtils.getInstance().deleteFolder(CustomImageUtils.getInstance().getImageCacheDir());
                                    Message message = Message.obtain();
                                    message.what = 0;
                                    myHandler.sendMessage(message);
                                }
                            }).start();

                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface iDialogInterface, int i) {
                        }
                    })
                    .create()
                    .show();
        } else if (id == R.id.sign_out) {
            signOut();
        } else if (id == R.id.adult_root) {
            selectAdult();
        } else if (id == R.id.root_download_path) {
            // Any exception while building the path dialog is swallowed, so a tap may show
            // nothing.
            try {
                showSelectDownloadPath();
            } catch (Exception e) {
            }

        }
    }

    /**
     * Shows the three adult-content choices with the current one checked, using the same
     * "1"/"2"/other mapping as init.
     */
    private void selectAdult() {
        int selected = 0;
        CharSequence[] items = new CharSequence[]{
                getString(R.string.setting_18_default),
                getString(R.string.setting_18_open),
                getString(R.string.setting_18_close)
        };

        if ("1".equals(CustomSharedPreferences.getInstance().getStringValue(Constants.KEY_OF_18))) {
            selected = 1;
        } else if ("2".equals(CustomSharedPreferences.getInstance().getStringValue(Constants.KEY_OF_18))) {
            selected = 2;
        }
        new AlertDialog.Builder(SettingActivity.this)
                .setSingleChoiceItems(items, selected, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface iDialogInterface, int i) {
                        switch (i) {
                            case 0: {
                                adultValue.setText(R.string.setting_18_default);
                                break;
                            }
                            case 1: {
                                adultValue.setText(R.string.setting_18_open);
                                break;
                            }
                            case 2: {
                                adultValue.setText(R.string.setting_18_close);
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                        // The chosen index is stored as text, so picking the default stores "0".
                        // For example, picking the second item stores "1", which init later shows
                        // as open.
                        CustomSharedPreferences.getInstance().putStringValue(Constants.KEY_OF_18, String.valueOf(i));
                        iDialogInterface.dismiss();
                    }
                })
                .create()
                .show();
    }


    /**
     * Called back from the SettingTaskPresenter constructor.
     */
    @Override
    public void setPresenter(SettingTaskContract.PresenterInterface iPresenterInterface) {
        presenterInterface = iPresenterInterface;
    }


    /**
     * Runs on the main thread because its no-argument constructor is called in init. Every message
     * dismisses the progress dialog. Then what 0 recomputes the cache size and what 1 finishes the
     * activity; other values only dismiss the dialog.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message iMessage) {
            super.handleMessage(iMessage);
            progressDialog.dismiss();

            switch (iMessage.what) {
                case 0:
                    cacheSize.setText(FileUtils.getFormatSize(FileUtils.getFolderSize(new File(CustomImageUtils.getInstance().getImageCacheDir()))));
                    break;
                case 1:
                    finish();
                    break;
            }


        }
    }

    /**
     * The server reply to a privacy change is not used; the switch and the local preference
     * already hold the new value.
     */
    @Override
    public void resultOfFollowingPrivacy(BaseHttpResponseEntity iEntity, final String iErrorMsg, boolean iIsNoNetwork) {


    }


    /**
     * Failures of the Google client are ignored; by the time the client exists, sign-out has
     * already cleared the local data.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult iConnectionResult) {

    }


    /**
     * Fills path with up to two storage roots and shows a dialog offering internal storage (entry
     * 0) and, when a second entry exists, external storage (entry 1). Picking either option stores
     * that folder under "key_of_download_path" and refreshes the label.
     */
    private void showSelectDownloadPath() {
        // Cleared first because the list is reused across taps and the listeners read it by index.
        path.clear();
        // Below KITKAT the volume list comes from StorageManager by reflection; if that yields
        // null, primary external storage is the only choice.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {

            List<String> exSdCards = getExtPaths();

            if (exSdCards == null) {
                path.add(Environment.getExternalStorageDirectory().getAbsolutePath());
            } else {
                if (exSdCards.size() > 0) {
                    path.add(exSdCards.get(0));
                }
                if (exSdCards.size() > 1) {
                    path.add(exSdCards.get(1) + "/Android/data/" + getPackageName());//KITKAT之前需要SD卡位置拼上android路径
                }
            }

        } else {
            // From KITKAT on, primary external storage comes first and the first secondary volume
            // root, if any, comes second.
            File sDir = Environment.getExternalStorageDirectory();
            List<String> exSdCards = getExtSdCardPaths();
            if (sDir != null) {
                path.add(sDir.getAbsolutePath());
            }
            if (exSdCards.size() > 0) {
                path.add(exSdCards.get(0));//KITKAT开始需要SD卡下一级路径
            }


        }

        View root = getLayoutInflater().inflate(R.layout.activity_setting_set_download_path, null, false);
        TextView internal_storage = (TextView) root.findViewById(R.id.internal_storage);
        TextView external_storage = (TextView) root.findViewById(R.id.external_storage);
        TextView cancel = (TextView) root.findViewById(R.id.cancel);

        // With no candidates the method returns without showing anything; the view inflated above
        // is simply discarded.
        if (path.size() == 0) {
            return;
        } else if (path.size() == 1) {
            external_storage.setVisibility(View.GONE);
        } else {
            external_storage.setVisibility(View.VISIBLE);
        }
        internal_storage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View iView) {
                CustomSharedPreferences.getInstance().putStringValue("key_of_download_path", path.get(0));
                setDownloadPath();
                alertDialog.dismiss();
            }
        });
        external_storage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View iView) {
                CustomSharedPreferences.getInstance().putStringValue("key_of_download_path", path.get(1));
                setDownloadPath();
                alertDialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });

        // Kept in the field so the option listeners, created above but run later, can dismiss this
        // dialog.
        alertDialog = new AlertDialog.Builder(this).setView(root).create();
        alertDialog.show();

    }


    /**
     * Shows the absolute path of FileUtils' manga cache folder, or empty text when that path is
     * empty.
     */
    private void setDownloadPath() {
        download_path.setText(TextUtils.isEmpty(FileUtils.getInstance().getMangaCacheDir().getAbsolutePath()) ? "" : FileUtils.getInstance().getMangaCacheDir().getAbsolutePath());
    }

    //KITKAT之前时可以通过反身获取get sd card paths 拿到所有外部存储位置
    private List<String> getExtPaths() {

        // Stays null if there is no StorageManager or the reflective call fails;
        // showSelectDownloadPath treats null as "use primary storage only".
        String[] paths = null;
        StorageManager sm = (StorageManager) getSystemService(Context.STORAGE_SERVICE);
        if (sm != null) {
            try {
                // Calls getVolumePaths by name; each of the three reflection failures is only
                // logged.
                paths = (String[]) sm.getClass().getMethod("getVolumePaths").invoke(sm);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        // Wraps the array as a fixed-size list. For example, two volumes give two entries, and
        // showSelectDownloadPath appends the app data path to the second.
        if (paths == null) return null;
        return Arrays.asList(paths);
    }

    //KITKAT开始的获取方法
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private ArrayList<String> getExtSdCardPaths() {
        // For each app-specific external folder other than the primary one, keeps its path up to
        // and including the package name. For example,
        // <volume>/Android/data/<package>/files/external becomes <volume>/Android/data/<package>.
        String path = null;
        ArrayList<String> paths = new ArrayList<>();
        for (File file : BaseApplication.getInstance().getExternalFilesDirs("external")) {
            if (file != null && !file.equals(BaseApplication.getInstance().getExternalFilesDir("external"))) {
                // lastIndexOf gives where the package name starts, so adding its length moves
                // index just past its end.
                int index = file.getAbsolutePath().lastIndexOf(BaseApplication.getInstance().getPackageName());
                index += BaseApplication.getInstance().getPackageName().length();
                if (index < 0) {
                    Log.w("Storage", "Unexpected external file dir: " + file.getAbsolutePath());
                } else {
                    path = file.getAbsolutePath().substring(0, index);
                    try {
                        // Falls back to the non-canonical text if resolving the path throws.
                        path = new File(path).getCanonicalPath();
                    } catch (IOException e) {
                        // Keep non-canonical path.
                    }
                    paths.add(path);
                }
            }
        }
        return paths;
    }

}
