/*
 * Lets the user pick a source site, grouped by language, and then moves on into the app with that
 * choice. init reads the saved language and site lists from preferences, flattens them into one
 * list of title rows and site rows, and marks the row that matches the saved source. A row tap
 * arrives as an EventBus event, which is received only between onResume and onPause; it updates
 * the selection and saves the source and language. The auto button picks from the system language
 * instead. Both paths show a blocking dialog and, after a two-second delay delivered through
 * handler, either open the main screen the first time or restart the launcher on later changes.
 */
package com.beltebex.six.view.source;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.six.R;
import com.beltebex.six.base.BaseActivity;
import com.beltebex.six.constants.Constants;
import com.beltebex.six.entity.launcher.SupportLanguageEntity;
import com.beltebex.six.entity.launcher.SupportSiteEntity;
import com.beltebex.six.entity.source.EventBusSourceClickEntity;
import com.beltebex.six.entity.source.SourceContentEntity;
import com.beltebex.six.entity.source.SourceTitleEntity;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.beltebex.six.utils.SystemInfoUtils;
import com.beltebex.six.view.launcher.ActivityLauncher;
import com.beltebex.six.view.main.ActivityMain;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SourceActivity extends BaseActivity implements View.OnClickListener{

    private ArrayList<SupportSiteEntity> supportSiteList = new ArrayList<>();
    private ArrayList<SupportLanguageEntity> supportLanguageList = new ArrayList<>();
    private ArrayList<Object> supportSiteEntityArrayList = new ArrayList<>();
    private SourceAdapter sourceAdapter;
    private boolean showMenu;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_source);

        // showMenu decides both whether the back arrow is visible and whether the back key can
        // leave this screen.
        showMenu = getIntent().getBooleanExtra("showMenu", false);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    private void init(){
        ImageView toolbar_left = findViewById(R.id.toolbar_left);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        Button button = findViewById(R.id.auto);

        toolbar_left.setOnClickListener(this);
        button.setOnClickListener(this);

        if(showMenu){
            toolbar_left.setVisibility(View.VISIBLE);
        }else{
            toolbar_left.setVisibility(View.GONE);
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(getString(R.string.progress_dialog_message_waiting));

        // Both lists come from JSON strings saved in preferences. If the stored JSON is null or
        // empty, jsonToArrayList returns an empty list and no rows are built.
        supportLanguageList.addAll(jsonToArrayList(CustomSharedPreferences.getInstance().getStringValue(Constants.KEY_OF_LANG_ARR), SupportLanguageEntity.class));
        supportSiteList.addAll(jsonToArrayList(CustomSharedPreferences.getInstance().getStringValue(Constants.KEY_OF_MANGA_FROM_LIST), SupportSiteEntity.class));

        // Builds a flat list in display order: for each site group, one title row followed by its
        // site rows. For example, groups en[A,B] and br[C] give title(en), A, B, title(br), C at
        // positions 0 to 4.
        for(SupportSiteEntity s : supportSiteList){
            SourceTitleEntity sourceTitleEntity = new SourceTitleEntity();
            // The title is the name of the first language whose code equals the group's code. With
            // no match the title row is still added, with its title left unset.
            for(SupportLanguageEntity languageEntity : supportLanguageList){

                if(s.getLang().equals(languageEntity.getCode())){
                    sourceTitleEntity.setTitle(languageEntity.getLanguage());
                    break;
                }
            }

            supportSiteEntityArrayList.add(sourceTitleEntity);

            for(String site : s.getSite()){
                SourceContentEntity sourceContentEntity = new SourceContentEntity();
                sourceContentEntity.setLanguage(s.getLang());
                // Spaces are removed from site names. This spaceless form is what gets shown,
                // compared with the saved source, and posted on a click.
                sourceContentEntity.setContent(site.replace(" ", ""));

                // stored language "pt" corresponds to the "br" site group
                String language = "pt".equals(CustomSharedPreferences.getInstance().getStringValue("language")) ? "br" : CustomSharedPreferences.getInstance().getStringValue("language");
                // A row is preselected only when its group matches the current app language and
                // its name equals the saved source. A site with the same name in another language
                // group therefore stays unselected.
                if(s.getLang().equals(language)){
                    if(sourceContentEntity.getContent().equals(CustomSharedPreferences.getInstance().getStringValue("key_of_source"))){
                        sourceContentEntity.setSelected(true);
                    }else{
                        sourceContentEntity.setSelected(false);
                    }
                }else{
                    sourceContentEntity.setSelected(false);
                }
                supportSiteEntityArrayList.add(sourceContentEntity);
            }
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        sourceAdapter = new SourceAdapter(this, supportSiteEntityArrayList);
        recyclerView.setAdapter(sourceAdapter);
    }

    /**
     * Runs on the main thread because it touches the dialog and the adapter. The event's position
     * indexes the same flat list, title rows included, and only site rows are changed. In the
     * example above, a tap on C at position 4 selects C and clears A and B.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusSourceClickEntity eventBusSourceClickEntity){
        progressDialog.show();
        for(int i=0;i<supportSiteEntityArrayList.size();i++){
            if(supportSiteEntityArrayList.get(i) instanceof SourceContentEntity){
                if(i == eventBusSourceClickEntity.getPosition()){
                    ((SourceContentEntity) supportSiteEntityArrayList.get(i)).setSelected(true);
                }else{
                    ((SourceContentEntity) supportSiteEntityArrayList.get(i)).setSelected(false);
                }
            }
        }
        sourceAdapter.notifyDataSetChanged();

        CustomSharedPreferences.getInstance().putStringValue("key_of_source", eventBusSourceClickEntity.getSource());
        // Reverses the mapping used in init: a "br" group is saved as the language "pt".
        CustomSharedPreferences.getInstance().putStringValue("language", "br".equals(eventBusSourceClickEntity.getLanguage()) ? "pt" : eventBusSourceClickEntity.getLanguage());
        // The new thread only schedules a message; the actual transition runs later in handler.
        new Thread(new Wait()).start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.auto:
                progressDialog.show();
                // Takes the first group whose code equals the system language, with a system "pt"
                // also accepting a "br" group. That group's first site becomes the source if it
                // has any. If no group matches, nothing is saved and the transition still runs
                // with the earlier values.
                String systemLanguageCode = SystemInfoUtils.getSystemLanguage();
                for(SupportSiteEntity supportSiteEntity : supportSiteList){
                    if(systemLanguageCode.equals(supportSiteEntity.getLang())
                            || ("pt".equals(systemLanguageCode) && "br".equals(supportSiteEntity.getLang()))){
                        if(supportSiteEntity.getSite() != null && supportSiteEntity.getSite().size() > 0){
                            CustomSharedPreferences.getInstance().putStringValue("key_of_source", supportSiteEntity.getSite().get(0));
                        }
                        CustomSharedPreferences.getInstance().putStringValue("language", "br".equals(supportSiteEntity.getLang()) ? "pt" : supportSiteEntity.getLang());
                        break;
                    }
                }
                new Thread(new Wait()).start();
                break;
            case R.id.toolbar_left:
                finish();
                break;
        }
    }

    /**
     * Created as a field while the activity is constructed on the main thread, so handleMessage
     * runs there. "key_of_set_site" tells a first choice from a later one. The first choice sets
     * the flag and opens the main screen. Later choices apply the saved language to resources and
     * restart the launcher in a fresh task.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            if(CustomSharedPreferences.getInstance().getBooleanValue("key_of_set_site")){
                SystemInfoUtils.changeAppLanguage(getResources(), CustomSharedPreferences.getInstance().getStringValue("language"));

                clearStack();

                Intent intent = new Intent(SourceActivity.this, ActivityLauncher.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }else{
                CustomSharedPreferences.getInstance().setBooleanValue("key_of_set_site", true);
                Intent intent = new Intent(SourceActivity.this, ActivityMain.class);
                startActivity(intent);
                finish();
            }

            return false;
        }
    });

    /**
     * Posts message 0 to handler two seconds later; the thread itself ends straight after
     * scheduling it.
     */
    private class Wait implements Runnable{

        @Override
        public void run() {
            handler.sendEmptyMessageDelayed(0, 2000);
        }
    }

    @Override
    public void onBackPressed() {
        // Without showMenu the back key does nothing, because super is not called, so the user
        // must pick a source to leave this screen.
        if(showMenu){
            finish();
        }
    }

    /**
     * Parses the JSON as a list of generic objects first and then converts each one to cls,
     * because a type for ArrayList<T> can't be built from cls directly this way. A null or empty
     * json makes Gson return null, which yields an empty list.
     */
    public static <T> ArrayList<T> jsonToArrayList(String json, Class<T> cls) {
        Type type = new TypeToken<ArrayList<JsonObject>>() {}.getType();
        ArrayList<JsonObject> jsonObjs = new Gson().fromJson(json, type);

        ArrayList<T> arrayList = new ArrayList<>();
        if (jsonObjs != null)
            for (JsonObject jsonObj : jsonObjs) {
                arrayList.add(new Gson().fromJson(jsonObj, cls));
            }
        return arrayList;
    }
}
