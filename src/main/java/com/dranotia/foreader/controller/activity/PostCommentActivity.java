/*
 * Lets the user rate a book and write a comment about it, then sends both through the injected
 * presenter and reacts to its callbacks. The book id arrives as an intent extra, which start puts
 * in and initData reads back. initViews must run before any submit, because it attaches the
 * presenter and creates the loading dialog that submitComment shows. onCommentPosted, onPostError
 * and showError each dismiss that dialog; only success also broadcasts an update event and closes
 * the screen. onDestroy detaches the presenter and drops the dialog.
 */
package com.dranotia.foreader.controller.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.dranotia.foreader.R;
import com.dranotia.foreader.base.ParentActivity;
import com.dranotia.foreader.controller.mine.ProfileFragment;
import com.dranotia.foreader.view.ColoredClickableSpan;
import com.dranotia.foreader.view.dialog.LoadingDialog;
import com.jeremyliao.liveeventbus.LiveEventBus;

import javax.inject.Inject;

import contract.CommentPostView;
import app.injection.AppBindings;
import app.injection.AppInjectorImpl;
import app.presenter.CommentPostPresenter;
import util.ToastUtil;

public class PostCommentActivity extends ParentActivity implements CommentPostView, TextView.OnEditorActionListener {

    /**
     * Intent extra key shared by start, which writes the id, and initData, which reads it.
     */
    public static String BOOK_ID_EXTRA = "bookId";

    /**
     * Null when the activity is launched without the extra, since getStringExtra returns null for
     * a missing key; it is then passed as-is to the presenter.
     */
    public String bookId;

    @BindView(R.id.et_feedback)
    EditText et_feedback;

    @BindView(R.id.tv_post_btn)
    TextView tv_post_btn;

    @BindView(R.id.tv_post_count)
    TextView tv_post_count;

    @BindView(R.id.iv_post_back)
    ImageView iv_post_back;

    @Inject
    CommentPostPresenter presenter;

    /**
     * Created in initViews and set to null in onDestroy, so presenter callbacks that dismiss it
     * rely on arriving before the activity is destroyed.
     */
    private LoadingDialog loadingDialog;

    @BindView(R.id.ratingBar)
    RatingBar ratingBar;

    @BindView(R.id.tv_comment_issue)
    TextView tv_comment_issue;

    @Override
    public void initToolbar() {

    }

    /**
     * Turns part of the notice string into a tappable link that opens the help page through
     * ProfileFragment. The offsets are fixed character positions, so the string resource must be
     * at least 144 characters long in every translation, or setSpan throws
     * IndexOutOfBoundsException.
     */
    private void initIssueLink(){
        String content = getResources().getString(R.string.comment_issue_link);
        SpannableString builder = new SpannableString(content);
        // The clickable part spans characters 103 to 144 of the notice text
        builder.setSpan(new ColoredClickableSpan(this, getResources().getColor(R.color.link_color_1), false) {
            @Override
            public void onClick(View widget) {
                super.onClick(widget);
                ProfileFragment.openFacebookHelp(PostCommentActivity.this);
            }
        }, 103, 144, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not route taps to the span's onClick.
        tv_comment_issue.setMovementMethod(LinkMovementMethod.getInstance());
        tv_comment_issue.setHintTextColor(Color.TRANSPARENT);
        tv_comment_issue.setText(builder);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_post_comment;
    }

    @Override
    public void initData() {
        // Runs as part of the base activity's setup; bookId stays null if the extra is absent.
        this.bookId = getIntent().getStringExtra(PostCommentActivity.BOOK_ID_EXTRA);
    }

    @Override
    protected void injectComponent(AppBindings appBindings) {
        AppInjectorImpl.builder().bindings(appBindings).build().injectPostCommentActivity(this);
    }

    @Override
    public void initViews() {
        // Attached before anything can trigger postComment, so presenter callbacks always have a
        // view to reach.
        this.presenter.attachView(this);
        loadingDialog = new LoadingDialog(this);

        et_feedback.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @SuppressLint("SetTextI18n")
            public void afterTextChanged(Editable editable) {
                // Shows the raw character count, whitespace included, against 200; for example 57
                // typed characters give "57/200". This only displays the count and does not stop
                // input beyond 200.
                tv_post_count.setText(et_feedback.getText().length() + "/200");
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // Both the post button and the keyboard send action lead to the same validation in
        // submitComment.
        tv_post_btn.setOnClickListener(view -> submitComment());

        iv_post_back.setOnClickListener(view -> finish());

        initIssueLink();
    }

    @Override
    public void showError(int msgId) {
        // The msgId argument is not used; every error shows the same string resource.
        loadingDialog.dismiss();
        ToastUtil.showToast(this.getResources().getString(R.string.userinfo_not_available));
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only the keyboard's send action submits; the method returns true for every action, so
        // all editor actions are reported as handled.
        if(actionId == EditorInfo.IME_ACTION_SEND) {
            submitComment();
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // The null check covers the case where injection did not set the presenter.
        if(this.presenter != null) {
            this.presenter.detachView();
        }

        // Dismissing before nulling closes a dialog that may still be showing when the activity is
        // torn down.
        if(this.loadingDialog != null) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onCommentPosted() {
        this.loadingDialog.dismiss();
        // Observers of the "TAG_UPDATE_COMMENT" key are notified so they can refresh; the posted
        // string carries no data they use.
        LiveEventBus.get("TAG_UPDATE_COMMENT").post("");
        Toast.makeText(this, getResources().getString(R.string.posted_success), Toast.LENGTH_SHORT).show();
        finish();
    }


    private void submitComment(){

        // A zero rating is refused first, so a rating is required even when the text is filled in.
        if(ratingBar.getRating() <= 0){
            ToastUtil.showToast(getString(R.string.rating_book));
            return;
        }else if(et_feedback.getText().toString().trim().length() <=0 ){
            ToastUtil.showToast(getString(R.string.comment_not_null));
        }else {
            loadingDialog.show();
            // The star rating is doubled into an int; 3.5 stars becomes 7 and 4.0 becomes 8, and
            // the cast drops any remaining fraction.
            int rating = (int) (ratingBar.getRating() * 2);
            // The untrimmed text is sent, so leading and trailing whitespace reach the presenter.
            this.presenter.postComment(bookId, rating, et_feedback.getText().toString());
        }
    }

    @Override
    public void onPostError(int statusCode, String message) {
        // Unlike showError, this shows the message text supplied by the caller.
        this.loadingDialog.dismiss();
        ToastUtil.showToast(message);
    }

    @Override
    public void hideLoading() {

    }

    public static void start(Context context, String bookId){
        // An empty id starts nothing; a null id throws NullPointerException here, because isEmpty
        // is called on it.
        if(!bookId.isEmpty()) {
            Intent intent = new Intent(context, PostCommentActivity.class);
            intent.putExtra(BOOK_ID_EXTRA, bookId);
            context.startActivity(intent);
        }
    }
}
