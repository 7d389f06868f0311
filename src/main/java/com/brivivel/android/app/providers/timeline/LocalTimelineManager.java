/*
 * Tracks posts, photos and edits the user has sent but the server has not yet confirmed, so the
 * timeline can show them before they come back. createPost and createPhoto build an entry and hand
 * the RPC call to send, which registers the entry in localPosts and removes it on success or marks
 * it FAILED on error. edit keeps a ContentEditAction per post id and updates its status and rev
 * from the reply. Replies are handled on the Android main thread, and each finished call emits on
 * changes so observers re-read localItems or getContentEdit.
 */
package com.brivivel.android.app.providers.timeline;

import android.content.Context;
import android.net.Uri;

import com.brivivel.android.app.model.timeline.AbstractTimeLineContentEntry;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentItem;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.TimeLinePhoto;
import com.brivivel.android.app.model.timeline.TimeLinePhotoContentEntry;
import com.brivivel.android.app.model.timeline.TimeLinePost;
import com.brivivel.android.app.model.timeline.TimeLinePostContentEntry;
import com.brivivel.android.app.model.timeline.attachment.Mention;
import com.brivivel.android.app.providers.datasets.ProfileReactiveDataset;
import com.brivivel.android.app.providers.retroapi.RpcApi;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import timber.log.Timber;

/** Posts leave once the hub has them, edits stay with the hub's new rev, failed sends stay FAILED. */
public class LocalTimelineManager {

    private final Context context;
    private final RpcApi rpcApi;
    private final ProfileReactiveDataset profileReactiveDataset;

    /** Posts not on the hub yet, oldest first. */
    public final Map<AbstractTimeLineContentEntry, SendingStatus> localPosts = new LinkedHashMap<>();
    /**
     * Latest edit per post id; editing the same post again replaces the entry, and the earlier
     * call's callbacks then update an action no longer in the map.
     */
    private final Map<String, ContentEditAction> contentEdits = new HashMap<>();
    /**
     * Emits null as a bare signal after every send or edit finishes, whether it succeeded or
     * failed; subscribers reload local state rather than reading a payload.
     */
    public final PublishSubject<Void> changes = PublishSubject.create();

    public LocalTimelineManager(Context context, RpcApi rpcApi, ProfileReactiveDataset profileReactiveDataset) {
        this.context = context;
        this.rpcApi = rpcApi;
        this.profileReactiveDataset = profileReactiveDataset;
    }

    /** The hub cross-posts with the tokens it got from each network's check: only crossPosting counts. */
    public void createPost(String text, List<Mention> mentions, List<com.androidsocialnetworks.lib.SocialNetwork> socialNetworks,
                           Map<String, Boolean> crossPosting) {
        TimeLinePostContentEntry entry = new TimeLinePostContentEntry();
        entry.attrs.text = text;
        // The local entry carries only the text; send adds owner and mentions, and the request map
        // is built from the current profile.
        send(entry, mentions, rpcApi.createPost(request(text, mentions, crossPosting)));
    }

    public void createPhoto(String text, Uri photoUri, List<Mention> mentions,
                            List<com.androidsocialnetworks.lib.SocialNetwork> socialNetworks, Map<String, Boolean> crossPosting) {
        TimeLinePhotoContentEntry entry = new TimeLinePhotoContentEntry();
        entry.attrs.title = text;
        entry.attrs.localImageUri = photoUri;
        // Reads the whole image into memory on an io thread before the multipart upload; a failure
        // to open or read the stream reaches send's error handler, so the entry becomes FAILED.
        send(entry, mentions, Observable.fromCallable(() -> {
            try (InputStream in = context.getContentResolver().openInputStream(photoUri)) {
                return in.readAllBytes();
            }
        }).subscribeOn(Schedulers.io()).flatMap(bytes -> rpcApi.createPhoto(request(text, mentions, crossPosting),
                MultipartBody.Part.createFormData("photo", "photo", RequestBody.create(bytes, MediaType.parse("image/*"))))));
    }

    public void edit(String postId, String rev, String text, List<Mention> mentions, boolean isPhoto) {
        // Mentions are copied so later changes to the caller's list leave the pending edit as it
        // was.
        ContentEditAction action = new ContentEditAction(SendingStatus.SENDING, text, new ArrayList<>(mentions), rev);
        contentEdits.put(postId, action);
        Map<String, Object> request = new HashMap<>();
        // Sends the rev the caller last saw; the reply's rev is then stored on the action for the
        // next edit.
        request.put("rev", rev);
        request.put("text", text);
        request.put("attachments", mentions);
        // Posts and photos share one edit call and differ only in the path segment.
        rpcApi.edit(isPhoto ? "photos" : "posts", postId, request).observeOn(AndroidSchedulers.mainThread()).subscribe(entry -> {
            action.rev = entry.rev;
            action.status = SendingStatus.SENT;
            changes.onNext(null);
        }, e -> {
            Timber.w(e, "Edit of %s failed", postId);
            action.status = SendingStatus.FAILED;
            changes.onNext(null);
        });
    }

    /**
     * Builds view items for pending and failed posts; inserting each at index 0 reverses
     * localPosts' insertion order, so the newest comes first. Example: posts A then B give [B, A].
     */
    public List<TimeLineItem> localItems() {
        List<TimeLineItem> items = new ArrayList<>();
        for (AbstractTimeLineContentEntry entry : localPosts.keySet()) {
            // Photo entries get a TimeLinePhoto wrapper, any other entry a TimeLinePost.
            AbstractTimeLineContentItem item = entry instanceof TimeLinePhotoContentEntry ? new TimeLinePhoto() : new TimeLinePost();
            item.entry = entry;
            items.add(0, item);
        }
        return items;
    }

    public ContentEditAction getContentEdit(String id) {
        return contentEdits.get(id);
    }

    /**
     * Empties both maps without emitting on changes.
     */
    public void clear() {
        localPosts.clear();
        contentEdits.clear();
    }

    /**
     * Shared body for post and photo creation; the owner id is read from the current profile, so a
     * profile must be set.
     */
    private Map<String, Object> request(String text, List<Mention> mentions, Map<String, Boolean> crossPosting) {
        Map<String, Object> request = new HashMap<>();
        request.put("ownerId", profileReactiveDataset.getProfile().id);
        request.put("text", text);
        request.put("attachments", mentions);
        request.put("crossPosting", crossPosting);
        return request;
    }

    /**
     * The entry is put before the call starts so it shows as SENDING at once; because localPosts
     * is a LinkedHashMap, re-putting it as FAILED keeps its original position.
     */
    private void send(AbstractTimeLineContentEntry entry, List<Mention> mentions, Observable<AbstractTimeLineContentEntry> call) {
        entry.owner = profileReactiveDataset.getProfile();
        entry.attachments = new ArrayList<>(mentions);
        localPosts.put(entry, SendingStatus.SENDING);
        // doAfterTerminate runs after either handler, so the signal on changes always comes after
        // the map has been updated.
        call.observeOn(AndroidSchedulers.mainThread()).doAfterTerminate(() -> changes.onNext(null))
                .subscribe(sent -> localPosts.remove(entry), e -> {
                    Timber.w(e, "Post failed");
                    localPosts.put(entry, SendingStatus.FAILED);
                });
    }
}
