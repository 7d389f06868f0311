/*
 * Checks the MainActivity timeline against hub data: how photo and text rows bind, load images,
 * react to taps and show local edits. Each test signs in, starts MainActivity and waits until the
 * adapter has two items and row 0 is bound. It then drives that PhotoViewHolder directly and
 * rebinds it after changing its model. Hub data or files are changed mid-test to force failures. A
 * tap's effect is read from the next started activity or fragment.
 */
package com.brivivel.android.app.adapters.timeline;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brivivel.android.app.HubTestBase;
import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.FullScreenActivity;
import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.activities.ModalActivity;
import com.brivivel.android.app.fragments.PostDetailsFragment;
import com.brivivel.android.app.fragments.create_post.EditMessageFragment;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentEntry;
import com.brivivel.android.app.model.timeline.TimeLineDisplayGroup;
import com.brivivel.android.app.model.timeline.TimeLinePhoto;
import com.brivivel.android.app.model.timeline.attachment.Mention;
import com.brivivel.android.app.providers.timeline.LocalTimelineManager;
import com.brivivel.android.app.providers.timeline.SendingStatus;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

public class TimelineTest extends HubTestBase {

    /**
     * Set by openTimeline; list, holder and lines reach the views through it, so they only work
     * after it runs.
     */
    private MainActivity main;

    @Test
    public void mainListsPhotoWithMentionsAndImageThenTextPostWithBadge() throws Exception {
        PhotoViewHolder photo = openTimeline("a1");
        Spanned caption = (Spanned) photo.message.getText();
        assertEquals("Keynote with @Ann Lee", caption.toString());
        // The mention span starts at 13, the index of "@" in "Keynote with @Ann Lee", because
        // "Keynote with " is 13 characters long.
        assertEquals(13, caption.getSpanStart(caption.getSpans(0, caption.length(), ClickableSpan.class)[0]));
        waitFor(() -> photo.mProgressWheel.getVisibility() == View.GONE && photo.mImageView.getDrawable() != null);
        assertEquals(100, photo.mProgressWheel.getProgress());
        // For a1 the edit button stays hidden on this photo; the edit test shows it for a2.
        assertEquals(View.GONE, photo.editView.getVisibility());
        // After the entry is marked hidden and rebound, the image must be left without a click
        // listener.
        photo.mCurrentPhoto.entry.hidden = new AbstractTimeLineContentEntry.Hidden();
        photo.mCurrentPhoto.entry.hidden.status = true;
        photo.bindView(photo.mCurrentPhoto, main);
        waitFor(() -> photo.mProgressWheel.getVisibility() == View.GONE);
        assertFalse(photo.mImageView.hasOnClickListeners());

        // Row 1 may not be laid out yet, so the test waits for its holder before reading it.
        waitFor(() -> list().findViewHolderForAdapterPosition(1) != null);
        // The text-post holder is reached through the item view's tag, not by casting the
        // RecyclerView holder.
        AttachedPostViewHolder post = (AttachedPostViewHolder) list().findViewHolderForAdapterPosition(1).itemView.getTag();
        assertEquals("Welcome to Brivivel Summit!", text(post.message));
        assertEquals("Ann Lee|CTO, Northwind", text(post.badgeName) + "|" + text(post.badgePosition));
    }

    @Test
    public void failedImageRetriesOnRowTapThenRowAndImageOpenDetailsAndPhoto() throws Exception {
        // Without the file, the hub answers its GET with 404, so the load fails and the retry view
        // shows. The bytes are kept so they can be put back.
        byte[] image = hub.files.remove("keynote.png");
        PhotoViewHolder photo = openTimeline("a1");
        waitFor(() -> photo.mRetryHolder.getVisibility() == View.VISIBLE);
        hub.files.put("keynote.png", image);
        // While the load has failed, a row tap retries the image instead of opening details.
        photo.itemView.performClick();
        waitFor(() -> photo.mRetryHolder.getVisibility() == View.GONE && photo.mImageView.hasOnClickListeners());

        photo.itemView.performClick();
        assertEquals(PostDetailsFragment.class.getName(), nextFragment());
        photo.mImageView.performClick();
        assertFalse(((FullScreenActivity) startNext()).getSupportActionBar().isShowing());
        // Offline, a row tap shows a dialog and starts no activity.
        goOffline();
        photo.itemView.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void displayGroupShowsFirstPhotoAndShowMoreOpensDetailsOnlyForLongCaptions() throws Exception {
        TimeLinePhoto first = openTimeline("a1").mCurrentPhoto;
        // Ten lines is more than the collapsed caption shows, so show more must open details
        // instead of expanding.
        first.entry.attrs.title = "1\n2\n3\n4\n5\n6\n7\n8\n9\n10";
        // The attachments are cleared so no mention spans from the old caption are applied to the
        // new text.
        first.entry.attachments.clear();
        TimeLineDisplayGroup group = new TimeLineDisplayGroup();
        group.entry.add(first);
        // The group's second photo is empty, and the holder must still show the first one.
        group.entry.add(new TimeLinePhoto());
        // Replacing the adapter items directly puts the group in row 0 without fetching from the
        // hub.
        main.adapter.items = Collections.singletonList(group);
        main.adapter.notifyDataSetChanged();
        waitFor(() -> lines() == 10);
        assertSame(first, holder().mCurrentPhoto);
        holder().itemView.findViewById(R.id.expandable_layout_show_more).performClick();
        assertEquals(PostDetailsFragment.class.getName(), nextFragment());

        first.entry.attrs.title = "1\n2\n3\n4";
        main.adapter.notifyDataSetChanged();
        waitFor(() -> lines() == 4);
        // A four-line caption collapses to three lines, and show more expands it in place to
        // Integer.MAX_VALUE lines.
        assertEquals(3, holder().message.getMaxLines());
        holder().itemView.findViewById(R.id.expandable_layout_show_more).performClick();
        assertEquals(Integer.MAX_VALUE, holder().message.getMaxLines());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void localEditShowsUnlessFailedAndOwnPhotoEditOpensEditorWithIt() throws Exception {
        PhotoViewHolder photo = openTimeline("a2");
        LocalTimelineManager manager = main.localTimelineManager;
        // A local edit of e2 at rev "1". The mention runs from 3 to 11, over "@Ann Lee" in "Hi
        // @Ann Lee", since "Hi " is 3 characters long.
        manager.edit("e2", "1", "Hi @Ann Lee", Collections.singletonList(new Mention("a1", "Ann Lee", 3, 11)), true);
        photo.bindView(photo.mCurrentPhoto, main);
        // The pending edit is shown on rebind before the hub has answered.
        assertEquals("Hi @Ann Lee", text(photo.message));
        // The hub accepts an edit whose rev matches and raises the rev, so e2 goes from rev 1 to
        // rev 2.
        waitFor(() -> manager.getContentEdit("e2").status == SendingStatus.SENT);
        // With no remote url and only a local uri, the editor must be given the local image.
        photo.mCurrentPhoto.entry.attrs.url = null;
        Uri local = photo.mCurrentPhoto.entry.attrs.localImageUri = Uri.parse("content://media/1");
        photo.editView.performClick();
        Intent edit = next();
        assertEquals(EditMessageFragment.class.getName(), edit.getStringExtra(ModalActivity.ARG_FRAGMENT_CLASS));
        Bundle args = edit.getBundleExtra(ModalActivity.ARG_FRAGMENT_ARGS);
        // The rev is "2" because the edit above was accepted.
        assertEquals("Hi @Ann Lee 2", args.getString(EditMessageFragment.PARAM_INITIAL_TEXT) + " " + args.getString(EditMessageFragment.PARAM_POST_REV));
        assertEquals(1, args.getParcelableArrayList(EditMessageFragment.PARAM_ATTACHMENTS).size());
        assertEquals(local, args.getParcelable("SendMessageFragment.PARAM_PHOTO_URI"));

        // This edit still claims rev "1" while the hub holds rev 2. The hub answers 409 and the
        // edit ends FAILED.
        manager.edit("e2", "1", "Stale", Collections.emptyList(), true);
        waitFor(() -> manager.getContentEdit("e2").status == SendingStatus.FAILED);
        photo.bindView(photo.mCurrentPhoto, main);
        // A failed edit is not shown, so the row falls back to the entry's own title.
        assertEquals(photo.mCurrentPhoto.entry.attrs.title, text(photo.message));
    }

    @Test
    public void postDetailsBadgeOpensAttendeeUnlessEntryIsHidden() throws Exception {
        PhotoViewHolder photo = openTimeline("a1");
        ModalActivity details = openDetails(photo);
        assertEquals("Keynote with @Ann Lee", text(details.findViewById(R.id.message_text_view)));
        waitFor(() -> details.findViewById(R.id.progress_wheel).getVisibility() == View.GONE);
        assertEquals(View.GONE, details.findViewById(R.id.retry_holder).getVisibility());
        details.findViewById(R.id.badge_layout).performClick();
        ModalActivity attendee = startNext();
        // The attendee screen fills in asynchronously, so the test waits for the badge name.
        waitFor(() -> "Bo Park".equals(text(attendee.findViewById(R.id.badge_name))));
        assertEquals("Speaker, Contoso", text(attendee.findViewById(R.id.badge_position)));

        // Marks e2 hidden in the hub data only; the details screen opened next must then show the
        // badge as not clickable.
        hub.find("entries", "e2").putObject("hidden").put("status", true);
        assertFalse(openDetails(photo).findViewById(R.id.badge_layout).isClickable());
    }

    private ModalActivity openDetails(PhotoViewHolder photo) throws Exception {
        // Waits until the image has loaded, because before that a row tap may retry the load
        // instead of opening details.
        waitFor(photo.mImageView::hasOnClickListeners);
        photo.itemView.performClick();
        ModalActivity details = startNext();
        waitFor(() -> details.findViewById(R.id.badge_name) != null);
        return details;
    }

    private PhotoViewHolder openTimeline(String profileId) throws Exception {
        signIn(profileId);
        main = start(intent(MainActivity.class));
        // Two items are expected: the photo at position 0 and a text post at position 1.
        waitFor(() -> main.adapter.getItemCount() == 2 && holder() != null);
        return holder();
    }

    private RecyclerView list() {
        // The RecyclerView is taken to be the first child of the content view.
        return (RecyclerView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
    }

    private PhotoViewHolder holder() {
        return (PhotoViewHolder) list().findViewHolderForAdapterPosition(0);
    }

    private int lines() {
        // Gives -1 while row 0 isn't bound, so waits on the line count don't fail on a null
        // holder.
        return holder() == null ? -1 : holder().message.getLineCount();
    }
}
