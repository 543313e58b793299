/*
 * Shows the signed-in user's id, email, display name and avatar from UserManager, and lets the
 * user edit the name and avatar. Picking an image through the gallery picker stores its local path
 * in avatarPath and previews it. Save checks the name first. With an avatar path set, it uploads
 * the file to Firebase Storage, fetches the download URL, and sends that URL with the name through
 * apiService.updateProfile; without one, it sends only the name. Request outcomes finish in
 * showUpdateSuccess or showUpdateError, which dismiss the loading dialog shown when Save is
 * tapped. Rx subscriptions are collected and cancelled in onDestroy.
 */
package com.dranotia.foreader.controller.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.billing.UserManager;

import common.ErrorCodes;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.dranotia.foreader.R;
import com.dranotia.foreader.base.PReuslt;
import com.dranotia.foreader.base.ParentActivity;
import com.dranotia.foreader.util.DEventEnums;
import com.dranotia.foreader.view.ClearEditText;
import com.dranotia.foreader.view.dialog.LoadingDialog;
import com.luck.picture.lib.entity.LocalMedia;

import app.image.AvatarTransformation;

import app.injection.AppBindings;
import app.injection.AppInjectorImpl;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

import network.ApiService;

import com.luck.picture.lib.PictureSelector;

import rx.schedulers.Schedulers;

import schedulers.SchedulerProvider;

import rx.subscriptions.CompositeSubscription;

import util.EventTracker;
import support.ImageEngineFactory;

import text.StringUtils;

public class PAccountInfoActivity extends ParentActivity {

    /**
     * These view fields are assigned by PAccountInfoActivity_ViewBinding from the ids in the
     * annotations, so they stay package-visible and non-final.
     */
    @BindView(R.id.tv_heande_id_value)
    TextView tv_heande_id_value;
    @BindView(R.id.tv_heander_name_value)
    ClearEditText tv_heander_name_value;
    @BindView(R.id.profile_image)
    ImageView iv_profile;
    @BindView(R.id.tv_heander_name_mail_value)
    TextView tv_heander_name_mail_value;
    @BindView(R.id.rl_account_id)
    RelativeLayout rl_account_id;

    @BindView(R.id.btn_save)
    Button btnSave;


    /**
     * Filled in by injectComponent, so it must not be used before injection runs.
     */
    @Inject
    ApiService apiService;

    /**
     * Null until an image is picked. It is never reset after a save, so a later Save uploads the
     * same file again.
     */
    public String avatarPath = null;

    private LoadingDialog loadingDialog;

    /**
     * Holds each updateProfile request so that onDestroy can cancel them all at once.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void injectComponent(AppBindings appBindings) {
        AppInjectorImpl.builder().bindings(appBindings).build().injectPAccountInfoActivity(this);
    }


    @Override
    public void initViews() {
        loadingDialog = new LoadingDialog(this);
        String displayName = UserManager.getInstance().getDisplayName(this.context);
        String photoUrl = UserManager.getInstance().getPhotoUrl();
        RequestOptions requestOptions = new RequestOptions().transform(new AvatarTransformation());
        // The avatar is drawn through AvatarTransformation, and the default header drawable shows
        // while loading or when photoUrl gives no image.
        Glide.with(this.context).load(photoUrl).placeholder(context.getResources().getDrawable(R.drawable.default_header)).apply(requestOptions).into(iv_profile);
        tv_heander_name_value.setText(displayName);
        // Only the Done action is consumed; see hideKeyboardOnDone.
        tv_heander_name_value.setOnEditorActionListener((v, actionId, event) -> hideKeyboardOnDone(v, actionId, event));
        tv_heande_id_value.setText(UserManager.getInstance().getUid());
        tv_heander_name_mail_value.setText(UserManager.getInstance().getEmail());
        // Tapping the id row copies the uid as plain text under the clip label "Label".
        rl_account_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager myClipboard;
                myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData myClip = ClipData.newPlainText("Label", UserManager.getInstance().getUid());
                myClipboard.setPrimaryClip(myClip);
                Toast.makeText(PAccountInfoActivity.this , getResources().getString(R.string.str_successfully_copied), Toast.LENGTH_LONG).show();
            }
        });

        iv_profile.setOnClickListener(v -> openImagePicker(v));

        btnSave.setOnClickListener(v -> onSaveClick(v));

    }


    /**
     * Returns true only for IME_ACTION_DONE, which consumes the event. Every other action returns
     * false, so the editor's default handling still runs.
     */
    private static boolean hideKeyboardOnDone(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            // Hiding the cursor as well makes the field look finished once the keyboard is gone.
            v.setCursorVisible(false);
            return true;
        }
        return false;
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_account_info;
    }


    private void openImagePicker(View v) {
        // Single image only, cropped to a 1:1 ratio with a circular dimmed overlay. The result
        // arrives in onActivityResult under PictureConfig.CHOOSE_REQUEST.
        PictureSelector.create(PAccountInfoActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE)
                .imageEngine(ImageEngineFactory.create())
                .enableCrop(true)
                .circleDimmedLayer(true)
                .withAspectRatio(1, 1)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    private void onSaveClick(View v) {
        // The dialog is shown before validation. Validation failures dismiss it directly, and
        // request outcomes dismiss it through showUpdateError or showUpdateSuccess.
        showLoading();
        saveProfile(avatarPath, tv_heander_name_value.getText().toString());
    }

    /**
     * Second async step: the download URL is turned into a string and becomes the avatarUrl sent
     * to the server.
     */
    private void onAvatarUrlReady(String username, Task<Uri> urlTask) {
        if (!urlTask.isSuccessful()) {
            showUpdateError();
        } else {
            String imagePath = urlTask.getResult().toString();
            updateProfile(imagePath, username);
        }
    }

    /**
     * First async step: only after a successful upload is the download URL requested from the same
     * reference.
     */
    private void onAvatarUploadComplete(StorageReference spaceRef, String username, Task<UploadTask.TaskSnapshot> uploadTask) {
        if (!uploadTask.isSuccessful()) {
            showUpdateError();
        } else {
            spaceRef.getDownloadUrl().addOnCompleteListener(urlTask -> onAvatarUrlReady(username, urlTask));
        }
    }

    /**
     * Order of checks: an empty name, then a name over 50 by StringUtils.length, are both rejected
     * without any request. With no picked file only the profile update runs. Otherwise the file is
     * uploaded first.
     */
    private void saveProfile(String filePath, String displayName) {
        if (StringUtils.isEmpty(displayName) ) {
            loadingDialog.dismiss();
            Toast.makeText(PAccountInfoActivity.this, getResources().getString(R.string.str_name_not_empty), Toast.LENGTH_LONG).show();
        } else if (StringUtils.length(displayName)>50 ) {
            loadingDialog.dismiss();
            Toast.makeText(PAccountInfoActivity.this, getResources().getString(R.string.str_name_max_length), Toast.LENGTH_LONG).show();
        } else if (filePath == null) {
            updateProfile(null, displayName);
        } else {
            File file = new File(filePath);
            StorageReference firebaseStore = FirebaseStorage.getInstance().getReference();
            // The object name depends only on the uid, so each upload by the same user writes to
            // the same storage path.
            StorageReference spaceRef = firebaseStore.child("/avatar/" + UserManager.getInstance().getUid() + ".jpg");
            spaceRef.putFile(Uri.fromFile(file))
                    .addOnCompleteListener(uploadTask -> onAvatarUploadComplete(spaceRef, displayName, uploadTask));
        }

    }

    private void showUpdateError() {
        loadingDialog.dismiss();
        Toast.makeText(PAccountInfoActivity.this, getResources().getString(R.string.str_failed_update), Toast.LENGTH_LONG).show();
    }

    private void showUpdateSuccess() {
        // UserManager is asked to reload the user before the dialog closes and the success toast
        // appears.
        UserManager.getInstance().reloadUser();
        loadingDialog.dismiss();
        Toast.makeText(PAccountInfoActivity.this, getResources().getString(R.string.str_update_complete), Toast.LENGTH_LONG).show();
    }

    private void updateProfile(String avatarUrl, String username) {
        // The request runs on the io scheduler and its callbacks are delivered on the main thread,
        // where the dialog and toasts are touched.
        rx.Subscription subscription = apiService.updateProfile(avatarUrl, username).subscribeOn( Schedulers.io()).observeOn(SchedulerProvider.mainThread()).subscribe(new rx.Subscriber<PReuslt<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showUpdateError();
                // Tracking code "-1" marks a transport or stream error, unlike the server codes
                // sent from onNext.
                EventTracker.track(DEventEnums.updateAvatarError, "code", "-1");
            }

            @Override
            public void onNext(PReuslt<Object> result) {
                // A null result is tracked as "-100". A non-success result is tracked with the
                // server's own code, for example "403". Only ErrorCodes.SUCCESS counts as success.
                if (result != null) {
                    if (result.getCode() == ErrorCodes.SUCCESS) {
                        showUpdateSuccess();
                        EventTracker.track(DEventEnums.updateAvatarSucc);
                    } else {
                        showUpdateError();
                        EventTracker.track(DEventEnums.updateAvatarError, "code", result.getCode() + "");
                    }

                } else {
                    showUpdateError();
                    EventTracker.track(DEventEnums.updateAvatarError, "code", "-100");
                }


            }

        });
        subscriptions.add(subscription);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, so any earlier avatarPath stays in place.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // request code passed to the picker in openImagePicker
                case PictureConfig.CHOOSE_REQUEST:
                    // Only the first selection is used. An empty list returns without changing
                    // avatarPath or the preview.
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    LocalMedia media = null;
                    if (selectList.size() > 0) {
                        media = selectList.get(0);
                    }
                    if (media == null) {
                        return;
                    }
                    EventTracker.track(DEventEnums.preUpdatePhotoSucc);
                    // The cropped file is preferred when the picker reports a crop; otherwise the
                    // original path is used.
                    avatarPath = media.isCut() ? media.getCutPath() : media.getPath();

                    RequestOptions requestOptions = new RequestOptions().transform(new AvatarTransformation());
                    Glide.with(this.context).load(avatarPath).placeholder(context.getResources().getDrawable(R.drawable.default_header)).apply(requestOptions).into(iv_profile);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing the composite cancels pending updateProfile callbacks. Any subscription
        // added to it afterwards is unsubscribed straight away.
        subscriptions.unsubscribe();
    }

    @Override
    public void initData() {

    }


    private void showLoading() {
        loadingDialog.show();
    }

    public static void start(Context context ) {
        Intent intent = new Intent(context, PAccountInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initToolbar() {
        // The toolbar title comes from a string resource, not from the layout.
        setToolbarTitle(getResources().getString(R.string.nav_my_accout));
    }


}
