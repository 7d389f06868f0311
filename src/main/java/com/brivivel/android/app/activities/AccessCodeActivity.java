/*
 * Asks the user for an access code and sends the trimmed text to the server on submit. When the
 * server accepts it, the screen stores an access state built from the returned hash and closes. A
 * 403 failure shows a wrong-code message and any other failure shows a generic one. When the
 * screen was opened from the splash, back closes the whole task instead of returning.
 */
package com.brivivel.android.app.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.data.reductor.meta.AccessSettings;
import com.brivivel.android.app.providers.retroapi.RpcApi;
import com.yheriatovych.reductor.Store;

import java.util.Collections;

import retrofit2.HttpException;
import rx.android.schedulers.AndroidSchedulers;

public class AccessCodeActivity extends BaseAppActivity {

    /**
     * Intent extra that onBackPressed reads to decide between closing the task and a normal back.
     */
    public static final String FROM_SPLASH_ARG = "AccessCodeActivity.FROM_SPLASH_ARG";

    public RpcApi rpcApi;
    public Store<AccessSettings.State> accessStore;

    public static Intent intent(Context context, String appId, String eventId, boolean fromSplash) {
        Intent intent = new Intent(context, AccessCodeActivity.class).putExtra(FROM_SPLASH_ARG, fromSplash);
        putArgs(intent, appId, eventId);
        return intent;
    }

    @Override
    public void inject(AppStageComponent appStageComponent) {
        appStageComponent.inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_access_code);
        EditText codeEditText = findViewById(R.id.code_edit_text);
        // The result is observed on the main thread because both branches touch the UI: the
        // success branch finishes the activity and the error branch shows a toast.
        findViewById(R.id.submit_button).setOnClickListener(v -> rpcApi
                .checkAccessCode(Collections.singletonMap("code", codeEditText.getText().toString().trim()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // The new state carries true and the response's "hash" entry and is set before
                    // finish, so the store holds it by the time this screen closes.
                    accessStore.setState(new AccessSettings.State(true, response.get("hash")));
                    finish();
                }, e -> Toast.makeText(this, e instanceof HttpException && ((HttpException) e).code() == 403
                        ? R.string.wrong_access_code : R.string.request_failed, Toast.LENGTH_SHORT).show()));
    }

    @Override
    public void onBackPressed() {
        // Without access the splash below would only ask again, so back leaves the app.
        if (getIntent().getBooleanExtra(FROM_SPLASH_ARG, false)) {
            // Finishes this activity and every activity below it in the same task.
            finishAffinity();
        } else {
            super.onBackPressed();
        }
    }
}
