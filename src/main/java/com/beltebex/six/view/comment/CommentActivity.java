package com.beltebex.six.view.comment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.appcompat.widget.Toolbar;

import com.beltebex.six.R;
import com.beltebex.six.base.BaseActivity;
import com.beltebex.six.entity.comment.CommentCreateResponseEntity;
import com.beltebex.six.utils.ToastUtils;

/**
 * Writes a comment with a star rating on the book given as "book_id", in the comment language
 * "language". On success it returns RESULT_OK with the stored comment as "commentEntity", which
 * CommentListFragment puts on top of its list.
 */
public class CommentActivity extends BaseActivity implements CommentTaskContract.ViewInterface, View.OnClickListener {

    private CommentTaskContract.PresenterInterface presenterInterface;
    private String bookId;
    private String language;
    private RatingBar stars;
    private EditText content;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        bookId = getIntent().getStringExtra("book_id");
        language = getIntent().getStringExtra("language");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.comment_write_title);
        }
        stars = findViewById(R.id.comment_stars);
        content = findViewById(R.id.comment_content);
        findViewById(R.id.send_comment).setOnClickListener(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.progress_dialog_message_waiting));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        new CommentTaskPresenter(this);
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
        if (v.getId() == R.id.send_comment) {
            String text = content.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                content.setError(getString(R.string.comment_content_null));
                return;
            }
            hideKeyboard();
            progressDialog.show();
            presenterInterface.publishComment(bookId, language, String.valueOf(stars.getRating()), text);
        }
    }

    @Override
    public void setPresenter(CommentTaskContract.PresenterInterface presenter) {
        this.presenterInterface = presenter;
    }

    @Override
    public void resultOfPublishComment(CommentCreateResponseEntity entity, String errorMessage, boolean noNetwork) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                if (entity == null) {
                    ToastUtils.getInstance().showShortMessage(errorMessage);
                } else if ("success".equals(entity.getError_code())) {
                    // The list reads the extra without checking the intent, so one is always sent.
                    setResult(RESULT_OK, new Intent().putExtra("commentEntity", entity.getInfo()));
                    finish();
                } else {
                    ToastUtils.getInstance().showShortMessage(entity.getError_msg());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (presenterInterface != null) {
            presenterInterface.onDestroy();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
