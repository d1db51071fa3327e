/*
 * Shows a user's profile: a header with name, avatar and vip badge taken from the launching
 * intent, a tabbed pager of that user's content, and buttons that open web pages for publishing
 * and rewarding. onCreate reads the extras, builds the views, then asks the presenter for the
 * user's info. The presenter's reply arrives through responseUserInfo and only decides whether the
 * reward button is shown. The selected tab, and whether the page belongs to the signed-in user as
 * stored under "key_user_id", decide whether the publish button appears and what it opens. The
 * presenter is detached in onDestroy so late replies are dropped.
 */
package com.beltebex.six.view.person_page;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.beltebex.six.R;
import com.beltebex.six.entity.common.UserInfo;
import com.beltebex.six.entity.person_page.EntityResponsePersonInfo;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.beltebex.six.utils.SystemInfoUtils;
import com.beltebex.six.view.login.ActivityLogin;
import com.beltebex.six.view.person_page.comment.PersonCommentFragment;
import com.beltebex.six.view.person_page.following.PersonFollowingFragment;
import com.beltebex.six.view.person_page.publish.PersonPublishFragment;
import com.beltebex.six.view.setting.SettingActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.TabLayout;

public class PersonPageActivity extends AppCompatActivity implements
        PersonFollowingFragment.OnPersonFollowingListener,
        PersonPublishFragment.OnPersonPublishListener,
        PersonCommentFragment.OnPersonCommentListener,
        TabLayout.OnTabSelectedListener,
        View.OnClickListener,
        PersonPageTaskContract.ViewInterface
    {

    private String user_id;
    private String user_name;
    private String head_image;
    /**
     * 1 shows the vip badge; any other value hides it, including the default 0 when the extra is
     * absent.
     */
    private int is_vip;
    /**
     * Index of the tab to open first; 0 leaves the pager on its first page.
     */
    private int tab_num;
    private TabLayout tabLayout;
    private RelativeLayout publish;
    private TextView publish_text;
    private LinearLayout reward;
    private PersonPageTaskContract.PresenterInterface presenterInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_page);

        Intent intent = getIntent();
        user_id = intent.getStringExtra("user_id");
        head_image = intent.getStringExtra("head_image");
        user_name = intent.getStringExtra("user_name");
        is_vip = intent.getIntExtra("is_vip", 0);
        tab_num = intent.getIntExtra("tab_num", 0);

        // Without a user id none of the views are set up and no request is made, so only the bare
        // layout is shown.
        if(user_id == null)
            return;

        // Drops one leading "@", so "@abc" is displayed as "abc"; a second leading "@" would
        // remain.
        if(user_name != null && user_name.length() > 0)
        {
            String at = user_name.charAt(0) + "";
            if("@".equals(at))
                user_name = user_name.subSequence(1, user_name.length()).toString();
        }

        initView();
        initData();
    }

    private void initView()
    {
        // The presenter's constructor calls setPresenter on this activity, which fills
        // presenterInterface. This must happen before initData, otherwise the user info request is
        // skipped.
        new PersonPageTaskPresenter(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null)
        {
            getSupportActionBar().setTitle(user_name);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        View v = findViewById(R.id.vip);

        if(1 == is_vip)
            v.setVisibility(View.VISIBLE);
        else
            v.setVisibility(View.INVISIBLE);

        SimpleDraweeView head_portrait = findViewById(R.id.head_portrait);
        head_portrait.setImageURI(head_image);

        TextView userName = findViewById(R.id.userName);
        userName.setText(user_name);

        reward = findViewById(R.id.reward);
        reward.setOnClickListener(this);

        String[] title = getResources().getStringArray(R.array.person_tab_title);
        AdapterTab adapterTab = new AdapterTab(getSupportFragmentManager(), title, user_id);
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(adapterTab);
        // Keeps three pages on each side of the current one alive, so with four tabs every
        // fragment stays in memory once created.
        viewPager.setOffscreenPageLimit(3);
        // Jumps to the requested tab; for 0 the pager already starts there.
        if(tab_num != 0)
            viewPager.setCurrentItem(tab_num);
        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(this);
        publish = findViewById(R.id.publish);
        publish.setOnClickListener(this);
        publish_text = findViewById(R.id.publish_text);
    }

    private void initData()
    {
        // Null only if the presenter never registered itself, in which case no request is sent.
        if(presenterInterface != null)
            presenterInterface.getUserInfo(user_id);
    }

    @Override
    protected void onDestroy()
    {
        // Clears the presenter's view reference before teardown, so a reply arriving afterwards is
        // not delivered to this destroyed activity.
        if(presenterInterface != null)
            presenterInterface.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The settings menu is only shown on the user's own page
        if (user_id != null && user_id.equals(CustomSharedPreferences.getInstance().getStringValue("key_user_id")))
            getMenuInflater().inflate(R.menu.menu_person_page, menu);
        // Returning true displays the menu; on another user's page nothing was inflated, so it is
        // simply empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.setting) {
            Intent intent = new Intent(PersonPageActivity.this, SettingActivity.class);
            startActivity(intent);
        }

        // Both handled cases still pass the item on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * The publish button appears only on the signed-in user's own page. Tab 1 labels it for
     * articles and tab 2 for manga. Any other tab, or another user's page, hides it with GONE.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if(tab.getPosition() == 1)
        {
            if (user_id.equals(CustomSharedPreferences.getInstance().getStringValue("key_user_id")))
            {
                publish_text.setText(R.string.person_publish_article);
                publish.setVisibility(View.VISIBLE);
            }
            else
                publish.setVisibility(View.GONE);
        }
        else if(tab.getPosition() == 2)
        {
            if (user_id.equals(CustomSharedPreferences.getInstance().getStringValue("key_user_id")))
            {
                publish_text.setText(R.string.person_publish_manga);
                publish.setVisibility(View.VISIBLE);
            }
            else
                publish.setVisibility(View.GONE);
        }
        else
            publish.setVisibility(View.GONE);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

        /**
         * The publish button acts on whichever tab is selected at the moment of the click: tab 1
         * writes an article, tab 2 publishes manga, and any other position does nothing.
         */
        @Override
        public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.publish:
                if(tabLayout != null)
                {
                    if(1 == tabLayout.getSelectedTabPosition())
                        writeArticle();
                    if(2 == tabLayout.getSelectedTabPosition())
                        publishManga();
                }
                break;
            case R.id.reward:
                reward();
                break;
        }
    }

    /**
     * Without a stored token the user is sent to the login screen instead. Otherwise it builds an
     * auto-login address carrying the stored user id and token, whose redirect target is this
     * profile's donate page, and opens it with a VIEW intent so the system chooses the app.
     */
    private void reward()
    {
        if(TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token")))
            startActivity(new Intent(PersonPageActivity.this, ActivityLogin.class));
        else
        {
            StringBuilder url = new StringBuilder();
            url.append("https://www.mangaportal.example/login/auto.html?uid=").append(CustomSharedPreferences.getInstance().getStringValue("key_user_id"));
            url.append("&code=").append(CustomSharedPreferences.getInstance().getStringValue("key_token"));
            url.append("&redirect=");
            url.append("https://");
            switch (SystemInfoUtils.getSystemLanguage())
            {
                case "es":
                    url.append("es");
                    break;
                case "de":
                    url.append("de");
                    break;
                case "pt":
                    url.append("br");
                    break;
                case "ru":
                    url.append("ru");
                    break;
                case "it":
                    url.append("it");
                    break;
                default:
                    url.append("www");
                    break;
            }
            // The donate page uses the profile's user_id, while the login part above uses the
            // signed-in user's id.
            url.append(".mangaportal.example/donate/person/uid-").append(user_id).append(".html");
            Intent view_articles = new Intent("android.intent.action.VIEW", Uri.parse(url.toString()));
            startActivity(view_articles);
        }
    }

    /**
     * Same login check and auto-login address as reward, but it redirects to the account publish
     * page; the language prefix is chosen the same way.
     */
    private void writeArticle()
        {
            if(TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token")))
                startActivity(new Intent(PersonPageActivity.this, ActivityLogin.class));
            else
            {
                StringBuilder url = new StringBuilder();
                url.append("https://www.mangaportal.example/login/auto.html?uid=").append(CustomSharedPreferences.getInstance().getStringValue("key_user_id"));
                url.append("&code=").append(CustomSharedPreferences.getInstance().getStringValue("key_token"));
                url.append("&redirect=");
                url.append("https://");
                switch (SystemInfoUtils.getSystemLanguage())
                {
                    case "es":
                        url.append("es");
                        break;
                    case "de":
                        url.append("de");
                        break;
                    case "pt":
                        url.append("br");
                        break;
                    case "ru":
                        url.append("ru");
                        break;
                    case "it":
                        url.append("it");
                        break;
                    default:
                        url.append("www");
                        break;
                }
                url.append(".mangaportal.example/account/publish.html");
                Intent write_articles = new Intent("android.intent.action.VIEW", Uri.parse(url.toString()));
                startActivity(write_articles);
            }
        }

        /**
         * Same flow again, redirecting to the manga creation page.
         */
        private void publishManga()
        {
            if(TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token")))
                startActivity(new Intent(PersonPageActivity.this, ActivityLogin.class));
            else
            {
                StringBuilder url = new StringBuilder();
                url.append("https://www.mangaportal.example/login/auto.html?uid=").append(CustomSharedPreferences.getInstance().getStringValue("key_user_id"));
                url.append("&code=").append(CustomSharedPreferences.getInstance().getStringValue("key_token"));
                url.append("&redirect=");
                url.append("https://");
                switch (SystemInfoUtils.getSystemLanguage())
                {
                    case "es":
                        url.append("es");
                        break;
                    case "de":
                        url.append("de");
                        break;
                    case "pt":
                        url.append("br");
                        break;
                    case "ru":
                        url.append("ru");
                        break;
                    case "it":
                        url.append("it");
                        break;
                    default:
                        url.append("www");
                        break;
                }
                url.append(".mangaportal.example/create_manga/");
                Intent write_articles = new Intent("android.intent.action.VIEW", Uri.parse(url.toString()));
                startActivity(write_articles);
            }
        }

        /**
         * Called from the presenter's constructor, which is how presenterInterface gets filled.
         */
        @Override
        public void setPresenter(PersonPageTaskContract.PresenterInterface presenter) {
        this.presenterInterface = presenter;
    }

        @Override
        public void responseUserInfo(final EntityResponsePersonInfo entityResponsePersonInfo, String response, boolean isNetWorkError) {
        // Posts the update to the main thread, because views may only be touched there and this
        // reply comes from the presenter's HTTP callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Failure and no-network replies carry a null entity, and a reply whose error code
                // is not "success" is ignored too. In both cases the reward button keeps its
                // layout state.
                if(entityResponsePersonInfo != null && "success".equals(entityResponsePersonInfo.getError_code()))
                {
                    setData(entityResponsePersonInfo.getInfo());
                }
            }
        });
    }

        private void setData(UserInfo info)
        {
            // Reward is offered only when the user's Paypal_button value is non-empty;
            // TextUtils.isEmpty also treats null as empty.
            if(TextUtils.isEmpty(info.getPaypal_button()))
                reward.setVisibility(View.GONE);
            else
                reward.setVisibility(View.VISIBLE);
        }
    }
