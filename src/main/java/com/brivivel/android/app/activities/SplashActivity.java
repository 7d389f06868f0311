/*
 * Shows a splash image, then picks the screen the app opens on once config, settings and access
 * state are available. onCreate injects dependencies from the app stage component, reloads
 * configs, loads the image and sends the install and device reports, each at most once per stored
 * flag. Each onResume checks Play Services. postSplashTimeout then combines the three state
 * streams and routes through checkLogin, checkAccess and checkSnapshot to signup, access code, a
 * retry dialog or the main or guide screen. Work started during a resume is held in
 * resumeSubscription and dropped in onPause.
 */
package com.brivivel.android.app.activities;

import android.app.ActivityOptions;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivivel.android.app.BaseBrivivelApplication;
import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.analytics.keen.KeenHelper;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.data.reductor.AppConfigs;
import com.brivivel.android.app.data.reductor.AppSettings;
import com.brivivel.android.app.data.reductor.meta.AccessSettings;
import com.brivivel.android.app.fragments.profile.SignupFragment;
import com.brivivel.android.app.gcm.GcmUtils;
import com.brivivel.android.app.model.DeviceInfo;
import com.brivivel.android.app.model.requestademo.HubSettings;
import com.brivivel.android.app.providers.datasets.AppConfigsProvider;
import com.brivivel.android.app.providers.datasets.AppSettingsProvider;
import com.brivivel.android.app.providers.retroapi.RpcApi;
import com.brivivel.android.app.ui.navigation.ContentSwitcherCompat;
import com.brivivel.android.app.ui.navigation.params.SignUpParams;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.brivivel.android.app.utils.FlowUtils;
import com.brivivel.android.app.utils.Triple;
import com.brivivel.android.app.utils.helpers.LogoutHelper;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.yheriatovych.reductor.Cursor;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;
import timber.log.Timber;

public class SplashActivity extends AppCompatActivity {
    /**
     * Milliseconds each combined state update is delayed in postSplashTimeout, so the splash stays
     * up at least this long.
     */
    public static final int SPLASH_SCREEN_TIMEOUT = 2000;

    public FlowUtils flowUtils;
    public AppConfigsProvider appConfigsProvider;
    public AppSettingsProvider appSettingsProvider;
    public Cursor<AccessSettings.State> accessCursor;

    public String mAppId;
    /**
     * Created anew on every resume and unsubscribed on pause, it owns the routing pipeline and any
     * dialog shown during that resume.
     */
    public CompositeSubscription resumeSubscription;

    public BaseBrivivelApplication application;
    public AppMetadataHelper mAppMetadataHelper;

    @BindView(R.id.loading) public TextView loadingTextView;
    @BindView(R.id.splashImageView) public ImageView splashImageView;

    public AppStageComponent appStageComponent;
    public RpcApi rpcApi;
    public KeenHelper mKeenHelper;

    //region activity callbacks

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        mAppId = getString(R.string.builder_app_id);

        application = BaseBrivivelApplication.getApp(this);
        // Injection happens here, before any injected field is used by reload, loadSplash or the
        // reports below.
        appStageComponent = application.getOrCreateAppStageComponent(mAppId, null);
        appStageComponent
                .createFlavourAppComponent()
                .inject(this);

        appConfigsProvider.reload();
        loadSplash();
        attemptReportInstall();
        attemptReportDescribe();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent carrying the action set by SingleActivity.exit ends the splash here.
        if ("exit".equals(intent.getAction())) {
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels pending routing and dismisses this resume's dialogs, so nothing navigates while
        // the activity is in the background. onResume always runs before onPause, so the field is
        // set.
        resumeSubscription.unsubscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null only on the first resume.
        if (resumeSubscription != null) {
            resumeSubscription.unsubscribe();
        }

        resumeSubscription = new CompositeSubscription();

        GcmUtils.attemptToRegisterGCM(this, rpcApi);
        final GcmUtils.GcmError gcmError = GcmUtils.checkPlayServices(this);
        // A dialog appears only when Play Services reports an error with a recovery intent, and
        // otherwise routing starts at once.
        if (gcmError != null && gcmError.recoverPendingIntent != null) {
            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle(gcmError.errorMessage);
            alertDialogBuilder.setMessage(R.string.some_feature_may_not_work_message);

            alertDialogBuilder.setNegativeButton(android.R.string.cancel, (dialog, which)->
                    postSplashTimeout()
            );

            // This button does not start routing. Leaving for the recovery screen pauses this
            // activity, and the next onResume checks again.
            alertDialogBuilder.setPositiveButton(gcmError.recoverActionString, (dialog, which) -> {
                try {
                    gcmError.recoverPendingIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    Timber.e(e, "can not launch play services pending intent");
                }
            });
            // Dismissing the dialog without choosing continues like Cancel.
            alertDialogBuilder.setOnCancelListener(dialog -> postSplashTimeout());
            final Dialog dialog = alertDialogBuilder.create();
            dialog.show();
            resumeSubscription.add(Subscriptions.create(dialog::dismiss));
        } else {
            postSplashTimeout();
        }
    }

    //endregion

    //region splash

    private void postSplashTimeout() {
        // combineLatest emits a Triple whenever any source changes, once all three have emitted.
        // Every emission is delayed, and only the first one with non-null settings is taken. The
        // 20-second timeout counts from subscription. A timeout, a source error or completion
        // without a match all lead to the retry dialog.
        resumeSubscription.add(Observable.combineLatest(
                appConfigsProvider.configsUpdates(),
                appSettingsProvider.settingsUpdates(),
                RxUtils.asObservable(accessCursor),
                Triple::create
        ).delay(SPLASH_SCREEN_TIMEOUT, TimeUnit.MILLISECONDS)
                .first(input -> input.second.settings() != null)
                .timeout(20, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(input -> {
                    final AppConfigs.State appConfigsState = input.first;
                    final AppSettings.State appSettingsState = input.second;
                    final AccessSettings.State accessSettingsState = input.third;
                    final HubSettings settings = appSettingsState.settings();
                    // Forced login applies only to social apps, and otherwise the login step is
                    // skipped and access is checked directly.
                    if (mAppMetadataHelper.isSocial() && settings.forceLogin) {
                        checkLogin(appSettingsState, accessSettingsState, appConfigsState);
                    } else {
                        checkAccess(appSettingsState, accessSettingsState, appConfigsState);
                    }
                }, e -> {
                    Timber.e(e, "Splash start failed");
                    splashRetryDialog();
                })
        );
    }


    private void checkLogin(
            AppSettings.State appSettingsState,
            AccessSettings.State accessSettingsState,
            AppConfigs.State appConfigsState
    ) {
        final FlowUtils.LoginAction action = flowUtils.userProfileLoginAction();
        // Both actions open signup in SingleActivity, marked as coming from splash so that its
        // exit targets the launch activity, and only Signup calls clearAppState first. The splash
        // is not finished here, so it stays under the new screen.
        if (action == FlowUtils.LoginAction.Signup || action == FlowUtils.LoginAction.VerifyEmail) {
            if (action == FlowUtils.LoginAction.Signup) {
                LogoutHelper.create(application, appStageComponent)
                        .clearAppState();
            }
            Timber.d("Force to login");
            startActivity(SingleActivity.intent(this, mAppId, null,
                            ContentSwitcherCompat.asFragment(SignUpParams.create(), SignupFragment.class), true
                    ),
                    ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle()
            );
        } else {
            checkAccess(appSettingsState, accessSettingsState, appConfigsState);
        }
    }

    private void checkAccess(
            AppSettings.State appSettingsState,
            AccessSettings.State accessSettingsState,
            AppConfigs.State appConfigsState
    ) {
        // The access code screen opens when access is not granted, or when settings require a code
        // and no access hash is stored.
        if (!accessSettingsState.access()
            || (appSettingsState.settings().accessCode && TextUtils.isEmpty(accessSettingsState.accessHash()))) {
            Timber.d("Access code");
            startActivity(AccessCodeActivity.intent(this, mAppId, null, true),
                    ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle()
            );
        } else {
            checkSnapshot(appConfigsState);
        }
    }

    private void checkSnapshot(AppConfigs.State appConfigsState) {
        // here app has no snapshot and it can't proceed further
        if (null == appConfigsState.appConfig()) {
            Timber.d("Couldn't proceed without snapshot file");
            splashRetryDialog();
            return;
        }

        openNextActivity();
    }

    private void splashRetryDialog() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(R.string.internet_connection_required);
        // The dialog cannot be dismissed by back or an outside touch. The user must either retry,
        // which subscribes the routing pipeline again into the same resumeSubscription, or leave
        // through finish().
        alertDialogBuilder.setNegativeButton(android.R.string.cancel, (dialog, which) -> finish());
        alertDialogBuilder.setPositiveButton(getString(R.string.retry), (dialog, which) -> postSplashTimeout());
        alertDialogBuilder.setCancelable(false);

        final AlertDialog alertDialog = alertDialogBuilder.show();
        // If the activity pauses first, the dialog is cancelled with the rest of this resume's
        // work.
        resumeSubscription.add(Subscriptions.create(alertDialog::cancel));
    }

    private void openNextActivity() {
        Intent intent;
        if (mAppMetadataHelper.isSocial()) {
            intent = new Intent(SplashActivity.this, MainActivity.class);
        } else {
            intent = new Intent(SplashActivity.this, GuideActivity.class);
        }
        // Only the app id from resources is passed on, with no event id.
        BaseAppActivity.putArgs(intent, mAppId, null);
        startActivity(intent);
        // Only this path finishes the splash, while the login and access-code paths leave it in
        // the task.
        finish();
    }

    private void loadSplash() {
        final String splashUrl = mAppMetadataHelper.getSplashUrl();
        // getIdentifier returns 0 when the package has no drawable named splash.
        final int splashId = getResources().getIdentifier("splash", "drawable", getPackageName());

        RequestCreator requestCreator = null;
        // A remote splash URL wins over the bundled drawable. With neither, nothing is loaded and
        // the layout is left as it is.
        if (!TextUtils.isEmpty(splashUrl)) {
            requestCreator = Picasso.with(this).load(splashUrl);
        } else if (splashId != 0) {
            requestCreator = Picasso.with(this).load(splashId);
        }

        if (requestCreator != null) {
            try {
                requestCreator
                        .fit()
                        .centerCrop()
                        .placeholder(R.drawable.bg_splash)
                        .error(R.drawable.bg_splash)
                        .into(splashImageView, new Callback() {
                            @Override
                            public void onSuccess() {
                                loadingTextView.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError() {
                                // The loading text stays visible when the image fails and
                                // bg_splash is shown in its place.
                                loadingTextView.setVisibility(View.VISIBLE);
                            }
                        });
            } catch (OutOfMemoryError e) {
                // If building the request throws OutOfMemoryError, the image is skipped and
                // onCreate continues.
                Timber.w(e, "OOM while showing splash screen");
            }
        }
    }

    //endregion

    private void attemptReportInstall() {
        final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The flag defaults to true, so a missing preference counts as a first run.
        final boolean firstRun = sharedPrefs.getBoolean("firstRun", true);
        if (firstRun) {
            mKeenHelper.reportInstall();
            // prevent further report until uninstalled
            sharedPrefs.edit().putBoolean("firstRun", false).apply();
        }
    }

    private void attemptReportDescribe() {
        final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        final boolean needToDescribe = sharedPrefs.getBoolean("deviceDescribe", true);
        if (needToDescribe) {
            // The result is only logged, and the subscription is not kept in resumeSubscription,
            // so pausing does not cancel it. The flag is written right after subscribing without
            // waiting for the response, so a failed request is not repeated on later starts.
            rpcApi
                    .deviceDescribe(DeviceInfo.create())
                    .subscribe(response -> {
                        Timber.d("Device describe response: %s", response);
                    }, error -> {
                        Timber.d("Device describe error: %s", error);
                    });
            // prevent info from been sent
            sharedPrefs.edit().putBoolean("deviceDescribe", false).apply();
        }
    }

}
