/*
 * Timeline list adapter. Each item decides the row type: 1 for a TimeLinePost and 0 for anything
 * else. Type 0 rows get a PhotoViewHolder; type 1 rows are a bare FrameLayout whose tag holds an
 * AttachedPostViewHolder, and binding reads that tag back. The context, the avatar cache and the
 * starting of screens all go through the container's activity, and the host replaces items and
 * notifies changes itself.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivivel.android.app.BaseBrivivelApplication;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.TimeLinePost;
import com.brivivel.android.app.providers.datasets.ProfileReactiveDataset;
import com.brivivel.android.app.providers.timeline.LocalTimelineManager;
import com.brivivel.android.app.utils.AvatarLoader;

import java.util.ArrayList;
import java.util.List;

public class BaseSocialContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Lets holders reach the hosting activity so they can start screens.
     */
    public interface SocialAdapterContainer {
        BaseAppActivity getBaseActivity();
    }

    public final LocalTimelineManager mLocalTimelineManager;
    public final ProfileReactiveDataset mProfileReactiveDataset;
    private final SocialAdapterContainer socialAdapterContainer;
    /**
     * Public and replaced wholesale by the host; getItemCount and binding read it directly, so it
     * must not be null.
     */
    public List<TimeLineItem> items = new ArrayList<>();

    public BaseSocialContentAdapter(SocialAdapterContainer socialAdapterContainer,
                                    LocalTimelineManager localTimelineManager,
                                    ProfileReactiveDataset profileReactiveDataset) {
        this.socialAdapterContainer = socialAdapterContainer;
        mLocalTimelineManager = localTimelineManager;
        mProfileReactiveDataset = profileReactiveDataset;
    }

    public SocialAdapterContainer getSocialAdapterContainer() {
        return socialAdapterContainer;
    }

    public Context getContext() {
        // The hosting activity serves as this adapter's context for inflating, loading and
        // starting screens.
        return socialAdapterContainer.getBaseActivity();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a TimeLinePost at position 3 gives 1, and any other item gives 0.
        return items.get(position) instanceof TimeLinePost ? 1 : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The shared cache created in the application's onCreate.
        AvatarLoader.Cache cache = BaseBrivivelApplication.getApp(getContext()).avatarCache;
        if (viewType == 0) {
            return new PhotoViewHolder(this, cache, parent);
        }
        FrameLayout row = new FrameLayout(parent.getContext());
        // The FrameLayout is passed both as the parent and as the item view of the post holder.
        row.setTag(new AttachedPostViewHolder(this, cache, row, row));
        // Anonymous subclass, because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The branch follows the view type: type 1 rows reach the else branch, where the item is
        // cast to TimeLinePost.
        TimeLineItem item = items.get(position);
        if (holder instanceof PhotoViewHolder) {
            ((PhotoViewHolder) holder).bindView(item, getContext());
        } else {
            ((AttachedPostViewHolder) holder.itemView.getTag()).bindView(((TimeLinePost) item).entry, getContext());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
