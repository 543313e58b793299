/*
 * A nearly invisible activity that runs the sign-in flow and then closes itself. onCreate shrinks
 * its window to 1x1, and initData starts FirebaseUI sign-in under request code 100: email-link
 * sign-in when the launch intent carries a link, otherwise the provider picker. On RESULT_OK,
 * onActivityResult enlarges the window while the ID token is fetched, then stores login state,
 * posts refresh events and finishes. Separately, tokens posted on "LINE_LOGIN_RESULT" are
 * exchanged through the injected service for a custom Firebase token, and each outcome is posted
 * as a Resource on "LINE_LOGIN_RESULT_HANDLE_COMPLETE". The Rx subscriptions from that exchange
 * are collected and cancelled in onDestroy.
 */
package com.dranotia.foreader.controller.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.RelativeLayout;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.data.model.User;
import com.firebase.ui.auth.data.model.UserCancellationException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.ActionCodeSettings;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.dranotia.foreader.R;
import com.dranotia.foreader.ads.AdLoader;
import com.dranotia.foreader.ads.AdManager;
import com.dranotia.foreader.base.PReuslt;
import com.dranotia.foreader.base.ParentActivity;
import com.dranotia.foreader.data.PLoginLineBean;
import com.dranotia.foreader.util.DEventEnums;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.billing.EventHelper;
import app.billing.UserManager;
import app.common.Resource;
import app.injection.AppBindings;
import app.injection.AppInjectorImpl;
import common.ErrorCodes;
import network.ApiService;
import provider.IdpBuilder;
import rx.Subscription;
import rx.Subscriber;
import schedulers.SchedulerProvider;
import rx.subscriptions.CompositeSubscription;
import util.AppPrefs;
import util.EventTracker;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.schedulers.Schedulers;

public class LoginActivity extends ParentActivity {

    /**
     * Filled by injectComponent and used only by loginWithLineToken to exchange a LINE token with
     * the server.
     */
    @Inject
    ApiService lineLoginService;

    /**
     * Assigned in onCreate and resized again in onActivityResult, so a sign-in result assumes
     * onCreate has already run.
     */
    Window loginWindow;

    RelativeLayout rlLoadingLayout;

    @Override
    protected void injectComponent(AppBindings appBindings) {
        // Builds a new injector on every call and fills this activity's @Inject fields from the
        // given bindings.
        AppInjectorImpl.builder().bindings(appBindings).build().injectLoginActivity(this);
    }

    public static void start(Context context) {
        // The intent carries no extras or data.
        Intent starter = new Intent(context, LoginActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loginWindow = this.getWindow();
        loginWindow.setGravity(Gravity.TOP | Gravity.LEFT);

        WindowManager.LayoutParams layoutParams = loginWindow.getAttributes();
        // A 1x1 window keeps this activity effectively invisible behind the FirebaseUI screens it
        // launches.
        layoutParams.height = 1;
        layoutParams.width = 1;
        layoutParams.gravity = Gravity.CENTER;
        loginWindow.setAttributes(layoutParams);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels any in-flight LINE login request so its callbacks do not post results after the
        // activity is gone.
        unsubscribeAll();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initToolbar() {
        setToolbarTitle(getResources().getString(R.string.app_name));
    }

    @Override
    public void initData() {
        AdLoader.getInstance().load(this, false);
        // The observer is registered before any UI starts, so a LINE token posted during sign-in
        // reaches loginWithLineToken.
        observeLineLoginResult();
        // When AuthUI.canHandleIntent accepts the launch intent, the link is read from it
        // asynchronously. Any other launch goes straight to the provider picker.
        if (AuthUI.canHandleIntent(getIntent())) {
            try {
                // Both listeners are scoped to this activity. A failed link lookup simply closes
                // the screen through handleSignInFailure.
                FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent())
                        .addOnSuccessListener(this, pendingDynamicLinkData -> startUiFromDynamicLink(pendingDynamicLinkData))
                        .addOnFailureListener(this, e -> handleSignInFailure(e));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            startLoginUi();
        }
    }


    /**
     * Returns four providers; their order sets the order shown in the picker. Only the email entry
     * differs: when isSkipAds is true it uses the default email builder, otherwise it uses the
     * email-link config. The ActionCodeSettings are built on every call but only used in the
     * second case.
     */
    public List<AuthUI.IdpConfig> buildIdpProviders() {
        // 配置 Firebase 邮件链接
        ActionCodeSettings actionCodeSettings = ActionCodeSettings.newBuilder()
                .setAndroidPackageName(
                        "com.dranotia.foreader",
                        true,
                        null
                )

                .setHandleCodeInApp(true)
                .setUrl("https://reader-app.example")
                .build();

        // 配置邮件链接登陆 sign in
        AuthUI.IdpConfig emailLinkConfig = new AuthUI.IdpConfig.EmailBuilder()
                .enableEmailLinkSignIn()
                .setActionCodeSettings(actionCodeSettings)
                .build();

        // The config flag is read on every call, so the provider list can change between launches.
        boolean isSkipAds = AdManager.getInstance().getConfig().isOkVerson();

        if (isSkipAds) {
            return Arrays.asList(
                    new IdpBuilder().build(),
                    new AuthUI.IdpConfig.GoogleBuilder().build(),
                    new AuthUI.IdpConfig.FacebookBuilder().build(),
                    new AuthUI.IdpConfig.EmailBuilder().build()
            );
        } else {
            return Arrays.asList(
                    new IdpBuilder().build(),
                    new AuthUI.IdpConfig.GoogleBuilder().build(),
                    new AuthUI.IdpConfig.FacebookBuilder().build(),
                    emailLinkConfig
            );
        }
    }

    @Nullable
    private String getTermsOfServiceUrl() {
        // Passed with the privacy URL to setTosAndPrivacyPolicyUrls in startLoginUi.
        return "https://policies.example/terms-of-service";
    }

    @Nullable
    private String getPrivacyPolicyUrl() {
        return "https://policies.example/privacy-policy";
    }

    /**
     * The picker layout and the always-show-picker flag come from UserManager, and Smart Lock is
     * disabled. The request code 100 must match the check in onActivityResult.
     */
    public void startLoginUi() {
        Intent signInIntent = AuthUI.getInstance()
                .createSignInIntentBuilder()
                .setAvailableProviders(buildIdpProviders())
                .setTheme(R.style.BaseFirebaseLoginTheme)
                .setAuthMethodPickerLayout(UserManager.getInstance().getAuthPickerSetting())
                .setAlwaysShowSignInMethodScreen(UserManager.getInstance().getAuthScreenSetting())
                .setIsSmartLockEnabled(false)
                .setTosAndPrivacyPolicyUrls(getTermsOfServiceUrl(), getPrivacyPolicyUrl())
                .build();

        startActivityForResult(signInIntent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result for any other request code also just closes this screen.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {

                // On RESULT_OK, FirebaseUI has signed a user in, so currentUser is dereferenced
                // without a null check.
                final FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();

                WindowManager.LayoutParams loginWindowLayoutParams = loginWindow.getAttributes();
                loginWindowLayoutParams.height = 200;
                loginWindowLayoutParams.width = 200;
                loginWindowLayoutParams.gravity = Gravity.CENTER;
                loginWindow.setAttributes(loginWindowLayoutParams);

                // Passing false reuses the cached ID token unless it has expired. The task result
                // is never read, so the completion steps run whether or not the token fetch
                // succeeded.
                currentUser.getIdToken(false).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                    @Override
                    public void onComplete(@NonNull Task<GetTokenResult> task) {

                        try {
                            AppPrefs.getInstance().putString("FIREBASE_MESSAGE_TOKEN", "");

                            WindowManager.LayoutParams layoutParams = loginWindow.getAttributes();
                            layoutParams.height = 1;
                            layoutParams.width = 1;
                            layoutParams.gravity = Gravity.CENTER;
                            loginWindow.setAttributes(layoutParams);

                            EventTracker.track(DEventEnums.LoginSucc);

                            // The login info is saved before the refresh events below, so their
                            // observers can read the new login state.
                            UserManager.getInstance().saveLoginInfo();

                            Toast.makeText(LoginActivity.this, getResources().getString(R.string.login_succ), Toast.LENGTH_SHORT).show();
                            // Empty payloads act as plain signals for balance, premium, home
                            // refresh and history observers.
                            LiveEventBus.get("EVENT_UPDATE_BALANCE").post("");
                            LiveEventBus.get("EVENT_UPDATE_PREMUIM").post("");
                            LiveEventBus.get("EVENT_UPDATE_BALANCE_FOR_LOGIN").post("");
                            AppPrefs.getInstance().putBoolean("MARK_LOGIN", true);
                            LiveEventBus.get("TAG_UPDATE_HOME_PULL_REFRESH").post("");
                            LiveEventBus.get("EVENT_UPDATE_HISTORY").post("");


                            EventHelper.postBookShelfEvent();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                        LoginActivity.this.finish();
                    }
                });


            } else {
                // A cancellation, for example pressing back, is not tracked; any other non-OK
                // result is logged as LoginError.
                if (resultCode != Activity.RESULT_CANCELED) {
                    IdpResponse response = IdpResponse.fromResultIntent(data);
                    if (response != null) {
                        Map<String, String> params = new HashMap<>();
                        // This path assumes a non-null response always carries an error. The error
                        // code and provider type become the event parameters.
                        params.put("code", "" + response.getError().getErrorCode());
                        params.put("providerKey", response.getProviderType());
                        EventTracker.trackWithParams(DEventEnums.LoginError, params);
                    } else {
                        // Without a parsed response only the raw code is sent: a resultCode of 5
                        // becomes the string "5".
                        EventTracker.trackWithParam(DEventEnums.LoginError, "code", "" + resultCode);
                    }
                }

                finish();
            }
        } else {
            finish();
        }
    }

    private void handleSignInFailure(Exception e) {
        // The exception is ignored; the lookup failure only closes this screen.
        finish();
    }


    private void startUiFromDynamicLink(PendingDynamicLinkData pendingDynamicLinkData) {
        if (pendingDynamicLinkData != null) {
            Uri deepLink = pendingDynamicLinkData.getLink();
            if (deepLink != null) {
                // This builder sets no theme, picker layout or policy URLs, unlike startLoginUi.
                // Its result still arrives under request code 100.
                Intent signInIntent = AuthUI.getInstance()
                        .createSignInIntentBuilder()
                        .setEmailLink(deepLink.toString())
                        .setAvailableProviders(buildIdpProviders())
                        .build();
                startActivityForResult(signInIntent, 100);
                return;
            }
        }
        // No link to sign in with: nothing is started, so this invisible screen ends.
        finish();
    }

    /**
     * Created lazily by addSubscription and cancelled in onDestroy through unsubscribeAll.
     */
    private CompositeSubscription subscriptions;

    private void addSubscription(Subscription subscription) {
        // The field is never reset after unsubscribing. In RxJava 1, a subscription added to an
        // unsubscribed CompositeSubscription is unsubscribed at once.
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    private void unsubscribeAll() {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }

    /**
     * 监听line登录token
     */
    private void observeLineLoginResult() {
        // The observation is tied to this activity's lifecycle, so tokens are handled only while
        // it is active.
        LiveEventBus.<String>get("LINE_LOGIN_RESULT", String.class).observe(this, token -> {
            loginWithLineToken(token);
        });
    }

    /**
     * 获取line token后根据token登录自己的服务端
     */
    private void loginWithLineToken(String token) {
        // The network call runs on the io scheduler and the Subscriber callbacks run on the main
        // thread.
        addSubscription(lineLoginService.loginLine(token)
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Subscriber<PReuslt<PLoginLineBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or parsing error is reported as a failed Resource.
                        postLoginResult(null, e);

                    }

                    @Override
                    public void onNext(PReuslt<PLoginLineBean> result) {
                        // Success assumes getData() is non-null. Any other code is reported as an
                        // error that carries the server message.
                        if (result.getCode() == ErrorCodes.SUCCESS) {
                            String firebaseToken = result.getData().getFirebaseToken();

                            // The server-issued token signs into Firebase. Exactly one of the
                            // three listeners below posts the outcome.
                            FirebaseAuth.getInstance().signInWithCustomToken(firebaseToken)
                                    .addOnSuccessListener(authResult -> onSignInSuccess(authResult))
                                    .addOnFailureListener(e -> onSignInFailure(e))
                                    .addOnCanceledListener(() -> onSignInCanceled());
                        } else {
                            postLoginResult(null, new Exception(result.getMsg()));
                        }

                    }

                    private void onSignInSuccess(AuthResult authResult) {
                        FirebaseUser user = authResult.getUser();
                        // If Firebase returns no user, nothing is posted for this attempt.
                        if (user != null) {
                            IdpResponse idpResponse = buildIdpResponse(user);
                            postLoginResult(idpResponse, null);
                        }
                    }

                    private void onSignInFailure(Exception exception) {
                        postLoginResult(null, exception);
                    }

                    private void onSignInCanceled() {
                        postLoginResult(null, new UserCancellationException());
                    }

                }));
    }

    private IdpResponse buildIdpResponse(@NonNull FirebaseUser currentUser) {
        // The user's email serves as the identifier and "line.me" as the provider id, so observers
        // can treat this like a FirebaseUI response.
        String id = currentUser.getEmail();
        String providerId = "line.me";
        User user = new User.Builder(providerId, id)
                .setName(currentUser.getDisplayName())
                .setPhotoUri(currentUser.getPhotoUrl())
                .build();

        return new IdpResponse.Builder(user).build();
    }

    /**
     * 将自己服务端登录结果回调
     */
    private void postLoginResult(IdpResponse response, Throwable throwable) {
        // When a throwable is present the response is ignored, and the throwable is wrapped in a
        // new Exception for Resource.error.
        Resource<IdpResponse> result = throwable != null
                ? Resource.error(new Exception(throwable))
                : Resource.success(response);

        // Posted for observers elsewhere; this activity does not listen on this key itself.
        LiveEventBus.get("LINE_LOGIN_RESULT_HANDLE_COMPLETE")
                .post(result);
    }

}
