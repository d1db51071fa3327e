/*
 * Collects a feedback message plus up to three images and submits them through the presenter.
 * save() checks the text, then either uploads the images first or sends the text at once. After an
 * upload, resultOfSaveFeedbackPic joins the returned tag ids and starts the second request.
 * picList is the same list instance FeedbackPicAdapter displays. The adapter's add and delete taps
 * come back here as EventBus events, and originImagePaths is kept index-aligned with picList. One
 * non-cancelable progress dialog covers image scaling and the whole request chain, and each
 * terminal outcome dismisses it.
 */
package com.beltebex.six.view.feedback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.six.R;
import com.beltebex.six.base.BaseActivity;
import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.feedback.EventBusAddPic;
import com.beltebex.six.entity.feedback.EventBusDeletePic;
import com.beltebex.six.entity.feedback.FeedbackPicEntity;
import com.beltebex.six.entity.feedback.FeedbackSavePicResponseEntity;
import com.beltebex.six.utils.CustomImageUtils;
import com.beltebex.six.utils.ToastUtils;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedbackActivity extends BaseActivity implements FeedbackTaskContract.ViewInterface {

    private EditText feedbackMessage;
    private ProgressDialog progressDialog;
    /**
     * Source paths returned by the image selector, sent back as its initial selection so earlier
     * picks stay checked; entry i is the source of picList entry i.
     */
    private ArrayList<String> originImagePaths = new ArrayList<>();
    /**
     * Scaled files, shared by reference with the adapter, so this list is only ever changed in
     * place on the UI thread and never reassigned.
     */
    private ArrayList<File> picList = new ArrayList<>();
    private FeedbackTaskContract.PresenterInterface presenterInterface;
    /**
     * Report context read from the launching intent and forwarded unchanged to sendFeedback; style
     * falls back to 0 and the ids stay null when the extras are absent.
     */
    private int style;
    private String book_id, chapter_id, cmt_id;
    private FeedbackPicAdapter feedbackPicAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        style = getIntent().getIntExtra("style", 0);
        book_id = getIntent().getStringExtra("book_id");
        chapter_id = getIntent().getStringExtra("chapter_id");
        cmt_id = getIntent().getStringExtra("cmt_id");
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The guard is needed because onStart runs on every return to the foreground and EventBus
        // rejects a second registration; with onStop unregistering, add/delete events are handled
        // only while this screen is visible.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void init() {
        Toolbar toolbar = findViewById(R.id.toolbar_comm);
        feedbackMessage = findViewById(R.id.feedback_message);
        RecyclerView feedbackPicListView = findViewById(R.id.feed_pic_list);
        // Only the presenter's constructor assigns presenterInterface, by calling
        // setPresenter(this), so this must run before any menu action reaches save().
        new FeedbackTaskPresenter(this);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.feedback_title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Non-cancelable so the user can't act while scaling or a request is in flight; only the
        // result callbacks and ScaleImage.onPostExecute dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.progress_dialog_message_waiting));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        feedbackPicAdapter = new FeedbackPicAdapter(this, picList);
        feedbackPicListView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        feedbackPicListView.setAdapter(feedbackPicAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_feedback, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_save: {
                save();
                break;
            }
            case android.R.id.home: {
                finish();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void save() {        //保存意见反馈
        hideKeyboard();
        // isEmpty checks length only, so a message of spaces passes and is sent.
        if (TextUtils.isEmpty(feedbackMessage.getText().toString())) {
            feedbackMessage.setError(getString(R.string.feedback_message_null));
        } else {
            // With images the text is not sent here; it goes out from resultOfSaveFeedbackPic
            // after the upload succeeds, otherwise file_list is null.
            if (picList.size() > 0) {
                progressDialog.show();
                presenterInterface.saveFeedbackPic(picList);
            } else {
                progressDialog.show();
                presenterInterface.sendFeedback(style, book_id, chapter_id, cmt_id, null, feedbackMessage.getText().toString());
            }
        }
    }

    @Override
    public void resultOfSaveFeedbackPic(FeedbackSavePicResponseEntity feedbackSavePicResponseEntity, String wrongInfo, boolean noNetwork) {
        // Results are moved onto the UI thread because they touch the dialog, toasts and the
        // EditText.
        runOnUiThread(() -> {
            if (noNetwork) {
                progressDialog.dismiss();
                ToastUtils.getInstance().showShortMessage(wrongInfo);
            } else if (feedbackSavePicResponseEntity != null) {
                // The server reports success through error_code equal to "success"; any other code
                // shows its error_msg and stops the chain.
                if ("success".equals(feedbackSavePicResponseEntity.getError_code())) {
                    StringBuilder files = new StringBuilder();
                    // Joins tag ids with "||" and no trailing separator, e.g. ids a, b, c give
                    // "a||b||c", one id gives just "a", and an empty list gives "".
                    for (int i = 0; i < feedbackSavePicResponseEntity.getList().size(); i++) {
                        files.append(((FeedbackPicEntity) feedbackSavePicResponseEntity.getList().get(i)).getTag_id());
                        if (i != feedbackSavePicResponseEntity.getList().size() - 1) {
                            files.append("||");
                        }
                    }
                    // The dialog stays up because the chain continues; the message is re-read now,
                    // so edits made during the upload are included.
                    presenterInterface.sendFeedback(style, book_id, chapter_id, cmt_id, files.toString(), feedbackMessage.getText().toString());
                } else {
                    progressDialog.dismiss();
                    ToastUtils.getInstance().showShortMessage(feedbackSavePicResponseEntity.getError_msg());
                }
            } else {
                progressDialog.dismiss();
                ToastUtils.getInstance().showShortMessage(wrongInfo);
            }
        });
    }

    @Override
    public void resultOfSendFeedback(BaseHttpResponseEntity baseHttpResponseEntity, String wrongInfo, boolean noNetwork) {
        runOnUiThread(() -> {
            // Dismissed before branching because this is the last step of the chain whatever the
            // outcome.
            progressDialog.dismiss();
            if (noNetwork) {
                ToastUtils.getInstance().showShortMessage(wrongInfo);
            } else if (baseHttpResponseEntity != null) {
                if ("success".equals(baseHttpResponseEntity.getError_code())) {
                    ToastUtils.getInstance().showLongMessage(baseHttpResponseEntity.getError_msg());
                    // Closes only on success; on any failure the text and images stay for a retry.
                    finish();
                } else {
                    ToastUtils.getInstance().showShortMessage(baseHttpResponseEntity.getError_msg());
                }
            } else {
                ToastUtils.getInstance().showShortMessage(wrongInfo);
            }
        });
    }

    @Override
    public void setPresenter(FeedbackTaskContract.PresenterInterface presenterInterface) {
        this.presenterInterface = presenterInterface;
    }

    private void selectPic() {        //选择图片文件
        Intent intent = new Intent(this, ImagesSelectorActivity.class);
        // Allows at most 3 images, which matches the adapter hiding its add tile at 3; request
        // code 0 is the one onActivityResult checks.
        intent.putExtra("selector_max_image_number", 3);
        intent.putExtra("selector_min_image_size", 100 * 512);
        intent.putExtra("selector_show_camera", true);
        intent.putStringArrayListExtra("selector_initial_selected_list", originImagePaths);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled selection leaves both lists untouched.
        if (Activity.RESULT_OK == resultCode && requestCode == 0) {
            // The selector returns the full selection, earlier picks included, so both lists are
            // rebuilt and every image is scaled again.
            originImagePaths.clear();
            originImagePaths.addAll(intent.getStringArrayListExtra("selector_results"));
            new ScaleImage().execute(originImagePaths);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusAddPic bean) {
        selectPic();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusDeletePic bean) {
        // indexOf returns an int, so this calls remove(int index) on the path list; the position
        // must be looked up before picList drops the file, and it relies on both lists sharing the
        // same order.
        originImagePaths.remove(picList.indexOf(bean.getPic()));
        picList.remove(bean.getPic());
        feedbackPicAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        hideKeyboard();
        // Detaches the presenter from this view so HTTP responses that arrive after destruction
        // are dropped.
        if (presenterInterface != null) {
            presenterInterface.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Shows the dialog on the UI thread, scales each selected path in the background, then swaps
     * the results into picList back on the UI thread.
     */
    class ScaleImage extends AsyncTask<ArrayList<String>, Void, ArrayList<File>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected ArrayList<File> doInBackground(ArrayList<String>... params) {
            // Rebuilt from scratch in path order and swapped into picList in onPostExecute, which
            // keeps picList aligned with originImagePaths.
            ArrayList<File> scaled = new ArrayList<>();
            for (String str:params[0]) {
                scaled.add(CustomImageUtils.getInstance().scale(str));
            }
            return scaled;
        }

        @Override
        protected void onPostExecute(ArrayList<File> files) {
            super.onPostExecute(files);
            progressDialog.dismiss();
            picList.clear();
            // The list is refilled here on the UI thread, not in doInBackground, because the
            // adapter reads it during layout.
            picList.addAll(files);
            feedbackPicAdapter.notifyDataSetChanged();
        }
    }
}
