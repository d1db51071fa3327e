/*
 * Shows an article's comments in a tabbed pager and lets the user write a new comment, optionally
 * with one picture. The floating button opens the reply panel. Picking a picture opens the image
 * selector, and the chosen path is compressed in the background by ScaleImage into the shared pic
 * field. Sending checks for a stored token, shows the progress dialog and hands the text and pic
 * to the presenter. The presenter's answer comes back through resultOfPublishComment; on success
 * the panel is reset and an EventBus refresh event is posted so subscribed comment lists reload.
 */
package com.beltebex.six.view.article_comment_list;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.beltebex.six.R;
import com.beltebex.six.base.BaseActivity;
import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.article.EventBusRefreshArticleComments;
import com.beltebex.six.utils.CustomImageUtils;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.beltebex.six.utils.ToastUtils;
import com.beltebex.six.view.login.ActivityLogin;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/****
 * 文章评论列表页面
 */
public class ArticleCommentListActivity extends BaseActivity implements
        HotCommentFragment.OnHotFragmentListener, NewCommentFragment.OnNewFragmentListener,
        TabLayout.OnTabSelectedListener, View.OnClickListener, ActivityTaskContract.ViewInterface {
    /**
     * Read from the "articleId" intent extra in onCreate and passed both to the tab adapter and to
     * publishComment; it is null if the caller left the extra out.
     */
    private String articleId;
    private FloatingActionButton write_comment;
    private RelativeLayout reply_root;//回复评论的弹窗，包括输入框和上传图片的缩略图
    private EditText comment_content;
    /**
     * The ScaleImage task sets the thumbnail here; the field belongs to this instance only.
     */
    private SimpleDraweeView select_pic;

    /**
     * ScaleImage writes the compressed file here. It is
     * null when no image is chosen.
     */
    private File pic;//用户选择发布的文件
    /**
     * Paths returned by the image selector. ScaleImage copies them, and they are cleared whenever
     * the panel is reset or a new selection starts.
     */
    private ArrayList<String> originImagePaths = new ArrayList<>();
    /**
     * Set only through setPresenter; the send button calls it, so it must have been set before the
     * first send.
     */
    private ActivityTaskContract.PresenterInterface presenterInterface;
    /**
     * Shown just before publishComment and dismissed as the first step of resultOfPublishComment,
     * whatever the outcome.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_comment_list);
        articleId = getIntent().getStringExtra("articleId");
        initView();
    }

    private void initView() {
        // The presenter object is not kept here; this activity reaches it only through the
        // presenterInterface field.
        new ActivityTaskPresenter(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.comment_list_title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        ViewPager viewPager = findViewById(R.id.viewpager);
        String[] sections = getResources().getStringArray(R.array.chapter_comment_list_tab);
        AdapterTab adapterTab = new AdapterTab(getSupportFragmentManager(), sections, articleId);
        viewPager.setAdapter(adapterTab);

        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // The tab callbacks at the end of this class are all empty, so this registration has no
        // effect beyond the pager link set up above.
        tabLayout.addOnTabSelectedListener(this);

        write_comment = (FloatingActionButton) findViewById(R.id.write_comment);
        write_comment.setOnClickListener(this);

        reply_root = (RelativeLayout) findViewById(R.id.reply_root);
        select_pic = (SimpleDraweeView) findViewById(R.id.select_pic);
        select_pic.setOnClickListener(this);

        findViewById(R.id.send_comment).setOnClickListener(this);
        comment_content = (EditText) findViewById(R.id.comment_content);
        findViewById(R.id.click_cancel_view).setOnClickListener(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.progress_dialog_message_waiting));
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Puts the panel back to its starting state with the same steps as a successful send:
            // no paths, no pic, default thumbnail, empty text.
            case R.id.click_cancel_view://隐藏评论输入的布局框
                reply_root.setVisibility(View.GONE);
                write_comment.show();
                originImagePaths.clear();
                pic = null;
                select_pic.setImageResource(R.drawable.ic_picture);
                comment_content.setText(null);//清空评论
                hideKeyboard();
                break;

            case R.id.select_pic://选择本地的图片
                selectImage();
                break;

            case R.id.send_comment://发表评论
                // A null or empty token sends the user to login with tag 5 and publishes nothing;
                // the typed text and picture stay in the panel.
                String token = CustomSharedPreferences.getInstance().getStringValue("key_token");
                if (TextUtils.isEmpty(token)) {
                    Intent intent = new Intent(this, ActivityLogin.class);
                    intent.putExtra("from_activity_tag", 5);
                    startActivity(intent);
                } else {
                    //评论文字不能为空
                    if (!TextUtils.isEmpty(comment_content.getText().toString())) {
                        progressDialog.show();
                        // pic is null when no image was picked. While ScaleImage is still running,
                        // the send button is disabled.
                        presenterInterface.publishComment(articleId, getContent(), pic);
                    }
                }

                break;

            case R.id.write_comment:
                write_comment.hide();
                reply_root.setVisibility(View.VISIBLE);
                comment_content.requestFocus();
                break;
        }
    }

    private String getContent() {
        return comment_content.getText().toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the one used by selectImage, so only the image selector's result is
        // handled here.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                originImagePaths.clear();
                // On RESULT_OK the selector's "selector_results" list replaces any earlier paths;
                // data is used without a null check.
                originImagePaths.addAll(data.getStringArrayListExtra("selector_results"));

                // 在后台压缩选择的图片
                ScaleImage scaleImage = new ScaleImage(originImagePaths);
                // Send is disabled before the task starts and re-enabled in onPostExecute, so a
                // comment cannot go out while pic is still the old value.
                findViewById(R.id.send_comment).setEnabled(false);
                scaleImage.execute();
            }
        } else {
            // Backing out of the selector also drops a picture chosen earlier. For example, pick
            // an image, reopen the selector and cancel: pic becomes null and the placeholder icon
            // returns.
            if (requestCode == 0) {
                originImagePaths.clear();
                pic = null;
                select_pic.setImageResource(R.drawable.ic_picture);
            }
        }
    }

    private void selectImage() {
        // Cleared first, so the selector opens with nothing preselected; the current pic stays
        // until a result arrives.
        originImagePaths.clear();
        Intent intent = new Intent(this, ImagesSelectorActivity.class);

        // max number of images to be selected
        intent.putExtra("selector_max_image_number", 1);

        // min size of image which will be shown; to filter tiny images (mainly icons)
        intent.putExtra("selector_min_image_size", 50 * 1024);

        // show camera or not
        intent.putExtra("selector_show_camera", true);
        intent.putStringArrayListExtra("selector_initial_selected_list", originImagePaths);

        // Code 0 is matched in onActivityResult.
        startActivityForResult(intent, 0);
    }

    @Override
    public void setPresenter(ActivityTaskContract.PresenterInterface presenter) {
        this.presenterInterface = presenter;
    }

    @Override
    public void resultOfPublishComment(final BaseHttpResponseEntity resultsEntity, String errorMessage, boolean isSuccess) {
        //发布评论成功以后，执行如下动作：
        //清空输入框、关闭弹窗、移除图片的显示、选择的图片
        //发送刷新评论的事件
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                // A null entity and a non-"success" code are treated alike: a failure toast, with
                // the panel and its text left in place.
                if (resultsEntity == null) {
                    ToastUtils.getInstance().showLongMessage(R.string.new_content_comment_fail);
                } else {
                    if ("success".equals(resultsEntity.getError_code())) {
                        reply_root.setVisibility(View.GONE);
                        write_comment.show();
                        originImagePaths.clear();
                        pic = null;
                        select_pic.setImageResource(R.drawable.ic_picture);
                        comment_content.setText(null);//清空评论
                        hideKeyboard();
                        // Posts an EventBusRefreshArticleComments event only after the server
                        // returns "success".
                        EventBus.getDefault().post(new EventBusRefreshArticleComments());
                    } else {
                        ToastUtils.getInstance().showLongMessage(R.string.new_content_comment_fail);
                    }
                }
            }
        });
    }

    /**
     * Compresses the selected images off the main thread and hands the resulting file back to the
     * activity's pic field and thumbnail.
     */
    private class ScaleImage extends AsyncTask<Void, Void, File> {
        private ArrayList<String> mOriginImagePaths;

        ScaleImage(ArrayList<String> originImagePaths) {
            // Copies the list so that later clears of originImagePaths do not change the paths
            // this task iterates.
            this.mOriginImagePaths = new ArrayList<>(originImagePaths);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected File doInBackground(Void... params) {
            File scaleImage = null;
            // Each pass overwrites scaleImage, so only the last path's result is returned. With
            // the selector's limit that is the single picked image; an empty list returns null.
            for (String s : mOriginImagePaths) {
                scaleImage = CustomImageUtils.getInstance().scale(s);
            }
            return scaleImage;
        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            // Runs on the main thread. A null result still overwrites pic, so the comment then
            // goes out without a picture.
            pic = file;
            findViewById(R.id.send_comment).setEnabled(true);
            if (file != null) {
                // The drawee takes a URI string, so the absolute path is prefixed with the file
                // scheme. On null the previous thumbnail stays.
                select_pic.setImageURI("file://" + file.getAbsolutePath());
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // The up arrow enabled in initView closes the activity.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Tab selection needs no extra handling; the pager link set up by setupWithViewPager does the
     * switching.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
