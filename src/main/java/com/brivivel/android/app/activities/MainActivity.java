package com.brivivel.android.app.activities;

import android.view.Menu;
import android.view.MenuItem;

import com.brivivel.android.app.R;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.create_post.SendMessageFragment;
import com.brivivel.android.app.utils.FlowUtils;

/**
 * The home screen of a social app.
 */
public class MainActivity extends GuideActivity {

    public FlowUtils flowUtils;

    @Override
    public void inject(AppStageComponent appStageComponent) {
        appStageComponent.inject(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.new_post) {
            // sending needs a profile, so one is asked for first
            flowUtils.loginedAction(() -> startActivity(SingleActivity.intent(this, SendMessageFragment.newInstance(null))), this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
