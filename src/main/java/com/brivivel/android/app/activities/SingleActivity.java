/*
 * Hosts one fragment screen on top of the modal activity and replaces plain back navigation with a
 * press-twice-to-exit rule. The intent builders reuse the modal activity's intent, retarget it to
 * this class and can mark it as launched from the splash. Back presses feed a subject that
 * onCreate subscribes to until onDestroy, and a confirmed second press calls exit().
 */
package com.brivivel.android.app.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseFragment;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;
import timber.log.Timber;

public class SingleActivity extends ModalActivity {

    public static final String FROM_SPLASH_ARG = "fromSplashArg";

    /**
     * Receives one null item per back press, and the pipeline built in onCreate turns those items
     * into the confirm-and-exit decision.
     */
    public PublishSubject<Void> backPressSubject = PublishSubject.create();
    public CompositeSubscription mCreateSubscription;
    /**
     * True while a first confirmed back press is still inside its two-second window, and a further
     * press in that state triggers exit().
     */
    public boolean mExit;

    public static Intent intent(BaseAppActivity host, BaseFragment currentFragment, boolean fromSplash) {
        return SingleActivity.intent(host, host.appId, host.eventId, currentFragment, fromSplash);
    }

    public static Intent intent(Context context, String appId, String eventId, BaseFragment currentFragment,
                                boolean fromSplash) {
        return intent(context, appId, eventId, currentFragment).putExtra(FROM_SPLASH_ARG, fromSplash);
    }

    public static Intent intent(BaseAppActivity host, BaseFragment currentFragment) {
        return intent(host, host.appId, host.eventId, currentFragment);
    }

    public static Intent intent(Context context, String appId, String eventId, BaseFragment currentFragment) {
        return ModalActivity.intent(context, appId, eventId, currentFragment, true)
                .setClass(context, SingleActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    @Override
    public void inject(AppStageComponent appStageComponent) {
        appStageComponent.inject(this);
    }

    @Override
    public void finish() {
        super.finish();
        Timber.d("finish");
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the default back behaviour never runs and the press only feeds
        // the subject.
        backPressSubject.onNext(null);
        Timber.d("on back pressed");
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCreateSubscription = new CompositeSubscription();

        final Toast toast = Toast.makeText(this, R.string.press_again_to_exit, Toast.LENGTH_LONG);
        mCreateSubscription.add(Subscriptions.create(toast::cancel));

        // a second back press within two seconds leaves the app
        mCreateSubscription.add(backPressSubject.asObservable()
                .switchMap(ign -> Observable.interval(2L, 2L, TimeUnit.SECONDS).map(ign2 -> false).startWith(true).take(2))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(backPress -> {
                    // Each press emits true at once and false two seconds later, and a new press
                    // within that window switches to a fresh sequence, dropping the pending false.
                    // Trace: press one shows the toast and sets mExit if shouldConfirmExit() is
                    // true, press two within 2 s finds mExit true and calls exit(), and the false
                    // item after 2 s resets mExit.
                    boolean ok = !backPress || shouldConfirmExit();

                    if (mExit && backPress) {
                        exit();
                    }

                    if (backPress && ok) {
                        toast.show();
                    }

                    mExit = backPress && ok;
                })
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCreateSubscription.unsubscribe();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Timber.d("on new intent");
    }

    private void exit() {
        Timber.d("Exit");
        Intent intent = new Intent(this, mAppMetadataHelper.isSocial() ? MainActivity.class : GuideActivity.class);
        final boolean fromSplash = getIntent().getBooleanExtra(FROM_SPLASH_ARG, false);
        if (fromSplash) {
            // When launched from the splash, the target becomes the package's launch activity
            // instead of the main or guide screen.
            intent.setComponent(getPackageManager().getLaunchIntentForPackage(getPackageName()).getComponent());
        }
        putArgs(intent, appId, eventId);
        // SplashActivity finishes itself when onNewIntent receives an intent with this action.
        intent.setAction("exit");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_NO_ANIMATION
        );
        startActivity(intent);
    }
}
