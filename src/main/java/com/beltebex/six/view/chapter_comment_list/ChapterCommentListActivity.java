/*
 * Hosts a chapter's comment tabs and a reply panel for writing a new comment with at most one
 * picture. A ViewPager driven by AdapterTab shows the lists, and the floating button opens the
 * panel. The picture button opens the image picker. Its result is scaled on a background task into
 * pic, which is the state shared by the picker result, sending, cancelling and a successful
 * publish. Sending first needs a stored token and non-empty text, then shows a progress dialog and
 * calls publishComment. The result resets the panel and posts an EventBus refresh so the hot list
 * reloads.
 */
package com.beltebex.six.view.chapter_comment_list;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.beltebex.six.R;
import com.beltebex.six.base.BaseActivity;
import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.chapter_comment_list.EventBusRefreshChapterComments;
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

public class ChapterCommentListActivity extends BaseActivity implements HotCommentFragment.OnHotFragmentListener, NewCommentFragment.OnNewFragmentListener, TabLayout.OnTabSelectedListener, View.OnClickListener, ActivityTaskContract.ViewInterface {

    /**
     * Both read from the intent extras in onCreate; they are handed to the tab adapter and to
     * every publish request.
     */
    private String chapterId;
    private String bookId;

    private RelativeLayout reply_root;
    private SimpleDraweeView select_pic;
    private EditText comment_content;
    private FloatingActionButton write_comment;

    /**
     * Paths returned by the image picker. selectImage clears this before passing it as the initial
     * selection, so the picker always opens with nothing preselected.
     */
    private ArrayList<String> originImagePaths = new ArrayList<>();
    /**
     * Scaled file attached to the next publish. Null means the comment is sent as text only.
     * Picking, cancelling and success all reset it.
     */
    private File pic = null;

    private ActivityTaskContract.PresenterInterface presenterInterface;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_comment_list);

        bookId = getIntent().getStringExtra("bookId");
        chapterId = getIntent().getStringExtra("chapterId");

        initView();
    }

    private void initView(){
        // The presenter reference is not kept here; presenterInterface is filled only through
        // setPresenter and must be set before the send button is used.
        new ActivityTaskPresenter(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null){
            getSupportActionBar().setTitle(R.string.comment_list_title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        String[] titles = getResources().getStringArray(R.array.chapter_comment_list_tab);
        AdapterTab adapterTab = new AdapterTab(getSupportFragmentManager(), titles, chapterId, bookId);
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(adapterTab);
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(this);

        write_comment = findViewById(R.id.write_comment);
        write_comment.setOnClickListener(this);
        reply_root = findViewById(R.id.reply_root);

        select_pic = findViewById(R.id.select_pic);
        select_pic.setOnClickListener(this);
        findViewById(R.id.send_comment).setOnClickListener(this);
        comment_content = findViewById(R.id.comment_content);
        findViewById(R.id.click_cancel_view).setOnClickListener(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.progress_dialog_message_waiting));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.write_comment:
                // Swaps the floating button for the reply panel and moves focus into the text box.
                write_comment.hide();
                reply_root.setVisibility(View.VISIBLE);
                comment_content.requestFocus();
                break;
            case R.id.select_pic:
                selectImage();
                break;
            case R.id.send_comment:
                // With no stored token the user is sent to login with tag 5; the draft text and
                // picture stay in the panel.
                if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))){
                    Intent intent = new Intent(this, ActivityLogin.class);
                    intent.putExtra("from_activity_tag", 5);
                    startActivity(intent);
                }else {
                    // Only text is checked, so a picture alone cannot be sent. TextUtils.isEmpty
                    // does not trim, so whitespace-only text still goes out.
                    if (!TextUtils.isEmpty(comment_content.getText().toString())){
                        progressDialog.show();
                        presenterInterface.publishComment(bookId, chapterId, getContent(), pic);
                    }
                }
                break;
            // Cancelling clears everything a draft holds, just like a successful publish: panel
            // hidden, paths and pic dropped, preview reset, text emptied, keyboard hidden.
            case R.id.click_cancel_view:
                reply_root.setVisibility(View.GONE);
                write_comment.show();

                originImagePaths.clear();
                pic = null;
                select_pic.setImageResource(R.drawable.ic_picture);

                comment_content.setText(null);
                hideKeyboard();
                break;
        }
    }

    private String getContent(){
        return comment_content.getText().toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the picker started in selectImage.
        if (resultCode == RESULT_OK){
            if (requestCode == 0){
                originImagePaths.clear();
                originImagePaths.addAll(data.getStringArrayListExtra("selector_results"));
                // The picker allows only one image, so the list holds at most one path. Scaling
                // runs off the main thread and stores its result in pic, which the send button,
                // disabled until then, passes to publishComment.
                findViewById(R.id.send_comment).setEnabled(false);
                // A copy is handed to the task so it iterates a snapshot rather than the field,
                // which selectImage clears.
                new ScaleImage().execute(new ArrayList<>(originImagePaths));
            }
        }else {
            // Any non-OK result from the picker, such as backing out, also drops a picture
            // attached earlier and restores the placeholder icon.
            if (requestCode == 0){
                originImagePaths.clear();
                pic = null;
                select_pic.setImageResource(R.drawable.ic_picture);
            }
        }
    }

    private void selectImage(){
        originImagePaths.clear();

        Intent intent = new Intent(this, ImagesSelectorActivity.class);
        // 设置最大选择图片数目
        intent.putExtra("selector_max_image_number", 1);
        // 设置图片最小size
        intent.putExtra("selector_min_image_size", 1024 * 50);
        // 设置是否展示拍照功能
        intent.putExtra("selector_show_camera", true);
        // 设置默认选择的图片
        intent.putStringArrayListExtra("selector_initial_selected_list", originImagePaths);
        // The request code 0 here must match the check in onActivityResult.
        startActivityForResult(intent, 0);
    }

    @Override
    public void setPresenter(ActivityTaskContract.PresenterInterface presenterInterface) {
        this.presenterInterface = presenterInterface;
    }

    @Override
    public void resultOfPublishComment(final BaseHttpResponseEntity baseHttpResponseEntity, String errorMsg, boolean isError) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                if (baseHttpResponseEntity == null){
                    ToastUtils.getInstance().showLongMessage(R.string.new_content_comment_fail);
                }else {
                    if ("success".equals(baseHttpResponseEntity.getError_code())){
                        reply_root.setVisibility(View.GONE);
                        write_comment.show();

                        originImagePaths.clear();
                        pic = null;
                        select_pic.setImageResource(R.drawable.ic_picture);

                        comment_content.setText(null);
                        hideKeyboard();

                        // HotCommentFragment subscribes to this event and reloads its first page.
                        EventBus.getDefault().post(new EventBusRefreshChapterComments());
                    }else {
                        ToastUtils.getInstance().showLongMessage(R.string.new_content_comment_fail);
                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                // Up navigation closes the screen, and the call still falls through to the
                // superclass.
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Runs the scaling off the main thread and writes pic directly from doInBackground.
     */
    class ScaleImage extends AsyncTask<ArrayList<String>, Void, File> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected File doInBackground(ArrayList<String>... lists) {
            // pic ends as the last scaled path's file. With the single path the picker allows,
            // that is the one image; an empty list leaves it null.
            pic = null;
            for (String path: lists[0]) {
                pic = CustomImageUtils.getInstance().scale(path);
            }

            return pic;
        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            // Send is re-enabled whatever the outcome. The preview changes only for a non-null
            // file, and a null result means the comment goes out without a picture.
            findViewById(R.id.send_comment).setEnabled(true);
            if (file != null) {
                select_pic.setImageURI("file://"+file.getAbsolutePath());
            }
        }
    }
}
