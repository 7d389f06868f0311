/*
 * Exercises the post composer fragments hosted in SingleActivity: a new text post from the main
 * menu, a photo post, and edits of an existing entry. Tests fill the fragment's views, call its
 * send or edit methods, and check what reached the hub. The hub stores each new entry at the front
 * of its entries array and raises an entry's rev on a matching edit. Failures are forced by
 * stopping the hub, going offline or making the LinkedIn login fail. Where a test sends more than
 * once, mCanSend is set by hand.
 */
package com.brivivel.android.app.fragments.create_post;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.brivivel.android.app.HubTestBase;
import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.activities.SingleActivity;
import com.brivivel.android.app.fragments.PhotoDetailsFragment;
import com.brivivel.android.app.model.timeline.attachment.Mention;
import com.brivivel.android.app.providers.timeline.LocalTimelineManager;
import com.brivivel.android.app.providers.timeline.SendingStatus;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

public class PostComposerTest extends HubTestBase {

    @Test
    public void newPostFromMainSignsUpFirstThenAppendsHashtagsAndSendsTextWithCrossPostingOnce() throws Exception {
        // Without a signed-in user, the new-post item opens sign-up first, and the composer comes
        // after it.
        start(intent(MainActivity.class)).onOptionsItemSelected(new RoboMenuItem(R.id.new_post));
        Activity signup = startNext();
        ((TextView) signup.findViewById(R.id.name_edit_text)).setText("Cy");
        submit(signup, R.id.email_edit_text, "cy@example.com");
        SendMessageFragment post = fragment(startNext());
        waitFor(() -> post.mHashTagsAdded);
        // The hashtags are appended with a leading space and the cursor sits at 0, so typed text
        // goes in front of them.
        assertEquals(" #conf #dev", text(post.mEditText));
        assertEquals(0, post.mEditText.getSelectionStart());

        post.mEditText.getText().insert(0, "Hello");
        // Checking the first network connects it, and the hub records one social call.
        post.mSocialCheckboxes.get(0).setChecked(true);
        waitFor(() -> hub.received("social").size() == 1);
        post.onOptionsItemSelected(new RoboMenuItem(R.id.send_send_send));
        // The hub inserts at index 0, so three entries means one new post, and get(0) is that
        // post.
        waitFor(() -> hub.data.withArray("entries").size() == 3);
        JsonNode sent = hub.data.withArray("entries").get(0);
        // Only the checked network is cross-posted: twitter true, linkedin false.
        assertEquals("Hello #conf #dev true false", sent.at("/attrs/text").asText() + " " + sent.at("/crossPosting/twitter") + " " + sent.at("/crossPosting/linkedin"));
        assertTrue(post.getActivity().isFinishing());
        // A second send from the finished composer must add nothing. A fixed sleep is used because
        // the test waits for something not to happen.
        post.sendMessage();
        Thread.sleep(300);
        assertEquals(3, hub.data.withArray("entries").size());
    }

    @Test
    public void photoIsPickedRemovedAndSentWhileEmptyOfflineOrFailedLoginSendNothingAndFailedSendIsKept() throws Exception {
        signIn("a1");
        SendMessageFragment post = open(SendMessageFragment.newInstance(null));
        post.mEditText.setText("");
        post.sendMessage();
        assertEquals(app.getString(R.string.message_is_empty), toast());
        // A failed LinkedIn login unchecks the box again and shows a toast.
        component().socialNetworkManager.getLinkedInSocialNetwork().loginFails = true;
        post.linkedinCheckbox.setChecked(true);
        assertFalse(post.linkedinCheckbox.isChecked());
        assertEquals(app.getString(R.string.can_not_connect_to_sn), toast());

        File photo = File.createTempFile("photo", ".png");
        // Three known bytes let the test compare the size of the upload at the hub.
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        pick(post, photo);
        // With a photo picked, the LinkedIn checkbox is hidden; deleting the image shows it again.
        waitFor(() -> post.linkedinCheckbox.getVisibility() == View.GONE);
        post.deleteImage.performClick();
        waitFor(() -> post.linkedinCheckbox.getVisibility() == View.VISIBLE);
        pick(post, photo);
        post.sendMessage();
        waitFor(() -> hub.data.withArray("entries").size() == 3);
        // The hub stores the upload under the url's last path segment, so the stored bytes can be
        // found and counted.
        String url = hub.data.withArray("entries").get(0).at("/attrs/url").asText();
        assertEquals(3, hub.files.get(url.substring(url.lastIndexOf('/') + 1)).length);

        hub.stop();
        post.mCanSend = true;
        post.sendMessage();
        // With the hub stopped, the send fails and the post stays in localPosts as FAILED.
        waitFor(() -> component().localTimelineManager.localPosts.containsValue(SendingStatus.FAILED));
        post.mCanSend = true;
        goOffline();
        post.sendMessage();
        // Offline, a dialog shows and mCanSend stays true, so sending can be tried again.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(post.mCanSend);
    }

    @Test
    public void editPrefillsMentionsAndSendsNewTextAtItsRevision() throws Exception {
        EditMessageFragment edit = open(EditMessageFragment.newInstance(Uri.parse("http://127.0.0.1:38517/files/keynote.png"),
                "e2", "1", "Keynote with @Ann Lee", Collections.singletonList(new Mention("a1", "Ann Lee", 13, 21))));
        // The prefilled text gets a trailing space.
        assertEquals("Keynote with @Ann Lee ", text(edit.mEditText));
        // Edits show no cross-posting checkboxes.
        assertEquals(View.GONE, edit.mSocialCheckboxes.get(0).getVisibility());

        edit.mPhotoImageView.performClick();
        assertEquals(PhotoDetailsFragment.class.getName(), nextFragment());

        // "Great " is 6 characters long, so the mention moves from 13 to 19. The sent title keeps
        // the trailing space, which gives "Great Keynote with @Ann Lee " followed by 19.
        edit.mEditText.getText().insert(0, "Great ");
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.send_send_send));
        LocalTimelineManager manager = component().localTimelineManager;
        waitFor(() -> manager.getContentEdit("e2").status == SendingStatus.SENT);
        // The hub matched rev "1" and raised it to "2".
        assertEquals("2", manager.getContentEdit("e2").rev);
        assertEquals("Great Keynote with @Ann Lee 19", hub.find("entries", "e2").at("/attrs/title").asText() + hub.find("entries", "e2").at("/attachments/0/start"));
    }

    @Test
    public void whitespaceEditWithoutPhotoIsRefused() throws Exception {
        EditMessageFragment edit = open(EditMessageFragment.newInstance(null, "e1", "1", "Welcome", null));
        edit.mEditText.setText("  ");
        edit.editMessage();
        assertEquals(app.getString(R.string.message_is_empty), toast());
        // A refused edit leaves mCanSend true.
        assertTrue(edit.mCanSend);
    }

    private <T extends BasePostFragment> T open(T fragment) throws Exception {
        return fragment(start(SingleActivity.intent(app, app.getString(R.string.builder_app_id), null, fragment)));
    }

    /**
     * An unchecked cast, so the caller's expected type decides T.
     */
    private static <T> T fragment(Activity activity) {
        return (T) ((SingleActivity) activity).getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private static void pick(BasePostFragment post, File photo) {
        // Clicks the photo view first, then returns the picker result as if the picker had chosen
        // the file's URI.
        post.mPhotoImageView.performClick();
        post.onActivityResult(BasePostFragment.PICK_PHOTO_REQUEST, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }
}
