/*
 * Collects a name and email, sends them to the signup endpoint and, on success, stores the
 * returned profile and finishes the host activity; on a blank field or a failed request it shows a
 * toast and stays open.
 */
package com.brivivel.android.app.fragments.profile;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.brivivel.android.app.R;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.providers.datasets.ProfileReactiveDataset;
import com.brivivel.android.app.providers.retroapi.RpcApi;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class SignupFragment extends BaseFragment {

    public RpcApi rpcApi;
    public ProfileReactiveDataset mProfileReactiveDataset;

    @Override
    public void injectMembers(AppStageComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity's title setup receives this fragment, whose getTitle below returns the sign
        // up string instead of the app name.
        getBaseActivity().setupTitle(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_signup, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EditText name = view.findViewById(R.id.name_edit_text);
        EditText email = view.findViewById(R.id.email_edit_text);
        // Fields are read and trimmed at click time, so "  hello  " is sent as "hello".
        view.findViewById(R.id.submit_button).setOnClickListener(v ->
                signup(name.getText().toString().trim(), email.getText().toString().trim()));
    }

    private void signup(String name, String email) {
        // A value made only of spaces is empty after trimming and is rejected here.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(email)) {
            Toast.makeText(getActivity(), R.string.field_required, Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> form = new HashMap<>();
        form.put("name", name);
        form.put("email", email);
        // The request is cleared with the view, so a reply arriving after the screen is gone is
        // dropped.
        addSubscription(rpcApi.signup(form)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(profile -> {
                    // The profile is stored before the activity closes, so screens observing the
                    // dataset see the new attendee.
                    mProfileReactiveDataset.setProfile(profile);
                    closeFragment();
                }, e -> Toast.makeText(getActivity(), R.string.request_failed, Toast.LENGTH_SHORT).show()));
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.sign_up);
    }
}
