/*
 * Shows and edits the user's notification settings: a do-not-disturb switch with start and end
 * times, plus sound and vibration switches. On start it draws from the values cached in
 * CustomSharedPreferences, shows a loading dialog and asks the presenter for the server's
 * settings, which are cached and redrawn. Each switch change or picked time is shown at once and
 * sent through the presenter's save. The cache is updated only when the server accepts the change.
 * The activity and NotifyTaskPresenter hold each other's reference, and the presenter must exist
 * before init calls getSettings.
 */
package com.beltebex.six.view.setting.notify;

import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.Toolbar;

import com.beltebex.six.R;
import com.beltebex.six.base.BaseActivity;
import com.beltebex.six.entity.setting.ModifyNotifyResponseEntity;
import com.beltebex.six.entity.setting.NotifyResponseEntity;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.beltebex.six.utils.DateUtils;
import com.beltebex.six.utils.ToastUtils;

public class NotifyActivity extends BaseActivity implements NotifyTaskContract.ViewInterface, CompoundButton.OnCheckedChangeListener, View.OnClickListener, TimePickerDialog.OnTimeSetListener {

    /**
     * These strings serve three purposes: preference keys for the local cache, keys sent to the
     * server in save requests, and the values matched against the key echoed back in resultOfSave.
     * Changing one changes all three.
     */
    private String KEY_DND_OPEN = "dnd_open";
    private String KEY_DND_START_HOUR = "dnd_start_hour";
    private String KEY_DND_END_HOUR = "dnd_end_hour";
    private String KEY_NOTICE_VOICE = "notice_voice";
    private String KEY_NOTICE_SHOCK = "notice_shock";

    private CheckBox toggleTime;
    private CheckBox toggleVoice;
    private CheckBox toggleShock;
    private LinearLayout timeLayout;
    private TextView fromTime;
    private RelativeLayout fromTimeLayout;
    private TextView toTime;
    private RelativeLayout toTimeLayout;

    /**
     * Records which time row opened the picker (true for start, false for end). onClick sets it
     * before showTimePicker, and onTimeSet reads it.
     */
    private boolean isFromTime = true;
    /**
     * Cached "hour:minute" texts, read back by showTimePicker as the picker's initial time. An
     * empty string means no time is stored yet.
     */
    private String from_time_text;
    private String to_time_text;

    private NotifyTaskContract.PresenterInterface presenterInterface;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify);

        init();
    }

    private void init() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toggleTime = (CheckBox) findViewById(R.id.toggle_time);
        timeLayout = (LinearLayout) findViewById(R.id.time_layout);
        fromTime = (TextView) findViewById(R.id.from_time);
        fromTimeLayout = (RelativeLayout) findViewById(R.id.from_time_layout);
        toTime = (TextView) findViewById(R.id.to_time);
        toTimeLayout = (RelativeLayout) findViewById(R.id.to_time_layout);
        toggleVoice = (CheckBox) findViewById(R.id.toggle_voice);
        toggleShock = (CheckBox) findViewById(R.id.toggle_shock);

        // The constructor calls setPresenter, which fills presenterInterface. It must run before
        // the getSettings call at the end of init, which would otherwise throw on a null field.
        new NotifyTaskPresenter(this);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.notify_title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(this.getString(R.string.progress_dialog_message_loading));

        // Draws the cached values first, so the screen is filled while the server request is
        // pending.
        drawView();

        // Every branch of resultOfGetSettings dismisses this dialog, whatever the outcome.
        progressDialog.show();
        presenterInterface.getSettings();
    }

    @Override
    public void resultOfGetSettings(final NotifyResponseEntity notifyResponseEntity, final String message, final boolean noNetwork) {
        // Work is moved onto the UI thread, because Android allows widgets and dialogs to be
        // changed only there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                // There are three outcomes. With no network, the message is shown. When a body is
                // parsed, an error_code of "success" caches all five values and redraws, and any
                // other code shows the server's error_msg. When there is no body, the failure
                // message is shown.
                if (noNetwork) {
                    ToastUtils.getInstance().showShortMessage(message);
                } else if (notifyResponseEntity != null) {
                    if ("success".equals(notifyResponseEntity.getError_code())) {
                        CustomSharedPreferences.getInstance().putStringValue(KEY_DND_OPEN, notifyResponseEntity.getInfo().getDnd_open());
                        CustomSharedPreferences.getInstance().putStringValue(KEY_NOTICE_VOICE, notifyResponseEntity.getInfo().getNotice_voice());
                        CustomSharedPreferences.getInstance().putStringValue(KEY_NOTICE_SHOCK, notifyResponseEntity.getInfo().getNotice_shock());
                        CustomSharedPreferences.getInstance().putStringValue(KEY_DND_START_HOUR, notifyResponseEntity.getInfo().getDnd_start_hour());
                        CustomSharedPreferences.getInstance().putStringValue(KEY_DND_END_HOUR, notifyResponseEntity.getInfo().getDnd_end_hour());
                        drawView();
                    } else {
                        ToastUtils.getInstance().showShortMessage(notifyResponseEntity.getError_msg());
                    }
                } else {
                    ToastUtils.getInstance().showShortMessage(message);
                }
            }
        });
    }

    /**
     * Each switch is checked only when its cached value is exactly "1". Any other value, including
     * a missing one, leaves it unchecked. The time rows are visible only while do-not-disturb is
     * on.
     */
    private void drawView() {
        if ("1".equals(CustomSharedPreferences.getInstance().getStringValue(KEY_DND_OPEN))) {
            toggleTime.setChecked(true);
            timeLayout.setVisibility(View.VISIBLE);
        } else {
            toggleTime.setChecked(false);
            timeLayout.setVisibility(View.GONE);
        }
        if ("1".equals(CustomSharedPreferences.getInstance().getStringValue(KEY_NOTICE_VOICE))) {
            toggleVoice.setChecked(true);
        } else {
            toggleVoice.setChecked(false);
        }
        if ("1".equals(CustomSharedPreferences.getInstance().getStringValue(KEY_NOTICE_SHOCK))) {
            toggleShock.setChecked(true);
        } else {
            toggleShock.setChecked(false);
        }

        // A missing time becomes "" so that the field and showTimePicker see an empty value
        // instead of null.
        from_time_text = CustomSharedPreferences.getInstance().getStringValue(KEY_DND_START_HOUR)==null?"":CustomSharedPreferences.getInstance().getStringValue(KEY_DND_START_HOUR);
        to_time_text = CustomSharedPreferences.getInstance().getStringValue(KEY_DND_END_HOUR)==null?"":CustomSharedPreferences.getInstance().getStringValue(KEY_DND_END_HOUR);
        fromTime.setText(from_time_text);
        toTime.setText(to_time_text);

        // Listeners are attached after the checked states are set, so the states applied during
        // init's first draw do not fire onCheckedChanged or trigger saves.
        toggleTime.setOnCheckedChangeListener(this);
        fromTimeLayout.setOnClickListener(this);
        toTimeLayout.setOnClickListener(this);
        toggleVoice.setOnCheckedChangeListener(this);
        toggleShock.setOnCheckedChangeListener(this);
    }

    @Override
    public void resultOfSave(final ModifyNotifyResponseEntity entity, final String message, final boolean noNetwork) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The switch or time text already shows the new value. On success only the
                // matching cache entry is updated, chosen by the key the server returns. A key
                // that matches none of the five constants changes nothing.
                if (noNetwork) {
                    ToastUtils.getInstance().showShortMessage(message);
                } else if (entity != null) {
                    if ("success".equals(entity.getError_code())) {
                        if(KEY_DND_OPEN.equals(entity.getKey())) {
                            CustomSharedPreferences.getInstance().putStringValue(KEY_DND_OPEN, entity.getValue());
                        } else if (KEY_NOTICE_VOICE.equals(entity.getKey())) {
                            CustomSharedPreferences.getInstance().putStringValue(KEY_NOTICE_VOICE, entity.getValue());
                        } else if (KEY_NOTICE_SHOCK.equals(entity.getKey())) {
                            CustomSharedPreferences.getInstance().putStringValue(KEY_NOTICE_SHOCK, entity.getValue());
                        } else if (KEY_DND_START_HOUR.equals(entity.getKey())) {
                            CustomSharedPreferences.getInstance().putStringValue(KEY_DND_START_HOUR, entity.getValue());
                        } else if (KEY_DND_END_HOUR.equals(entity.getKey())){
                            CustomSharedPreferences.getInstance().putStringValue(KEY_DND_END_HOUR, entity.getValue());
                        }
                    } else {
                        ToastUtils.getInstance().showShortMessage(entity.getError_msg());
                    }
                } else {
                    ToastUtils.getInstance().showShortMessage(message);
                }
            }
        });
    }

    @Override
    public void setPresenter(NotifyTaskContract.PresenterInterface presenterInterface) {
        this.presenterInterface = presenterInterface;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        // Home closes the screen, and the item is still passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.toggle_time:
                // Switch states are sent as "1" or "0", the same encoding drawView reads back. The
                // time rows are shown or hidden at once, without waiting for the server's reply.
                presenterInterface.save(KEY_DND_OPEN, isChecked?"1":"0");
                if (isChecked) {
                    timeLayout.setVisibility(View.VISIBLE);
                } else {
                    timeLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.toggle_voice:
                presenterInterface.save(KEY_NOTICE_VOICE, isChecked?"1":"0");
                break;
            case R.id.toggle_shock:
                presenterInterface.save(KEY_NOTICE_SHOCK, isChecked?"1":"0");
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.from_time_layout:
                isFromTime = true;
                showTimePicker();
                break;
            case R.id.to_time_layout:
                isFromTime = false;
                showTimePicker();
                break;
            default:
                break;
        }
    }

    private void showTimePicker() {
        // The picker opens at the stored time when one exists, or else at the current hour and
        // minute. For example, a stored "22:30" splits into ["22", "30"], so the picker opens at
        // 22:30 in 24-hour mode.
        String[] times;
        if (isFromTime) {
            if (TextUtils.isEmpty(from_time_text)) {
                times = new String[2];
                times[0] = String.valueOf(DateUtils.getInstance().getCurrentHour());
                times[1] = String.valueOf(DateUtils.getInstance().getCurrentMinute());
            } else {
                times = from_time_text.split(":");
            }
        } else {
            if (TextUtils.isEmpty(to_time_text)) {
                times = new String[2];
                times[0] = String.valueOf(DateUtils.getInstance().getCurrentHour());
                times[1] = String.valueOf(DateUtils.getInstance().getCurrentMinute());
            } else {
                times = to_time_text.split(":");
            }
        }
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, this, Integer.valueOf(times[0]), Integer.valueOf(times[1]), true);
        timePickerDialog.show();
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        if (isFromTime) {
            // The chosen time is formatted, shown and kept in the field so that the picker reopens
            // at it. It is then sent under the start or end key, depending on isFromTime.
            from_time_text = DateUtils.getInstance().formatHourAndMinute(hourOfDay, minute);
            fromTime.setText(from_time_text);
            presenterInterface.save(KEY_DND_START_HOUR, from_time_text);
        } else {
            to_time_text = DateUtils.getInstance().formatHourAndMinute(hourOfDay, minute);
            toTime.setText(to_time_text);
            presenterInterface.save(KEY_DND_END_HOUR, to_time_text);
        }
    }

    @Override
    protected void onDestroy() {
        // This clears the presenter's reference to this activity, so HTTP replies that arrive
        // after the screen is gone are dropped.
        if (presenterInterface != null) {
            presenterInterface.onDestroy();
        }
        super.onDestroy();
    }
}
