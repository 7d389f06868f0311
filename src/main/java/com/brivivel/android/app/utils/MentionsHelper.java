/*
 * Converts mentions between Mention lists and spanned text. buildEditableText marks each mention's
 * range in editable text with a MentionSpan in the accent colour; findMentions reads those spans
 * back with their current offsets once the user has edited; markMentions turns attachments into
 * clickable ranges that open the attendee screen.
 */
package com.brivivel.android.app.utils;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.model.timeline.attachment.Attachment;
import com.brivivel.android.app.model.timeline.attachment.Mention;
import com.brivivel.android.app.ui.navigation.ContentTypes;
import com.brivivel.android.app.ui.navigation.params.AttendeeParams;

import java.util.ArrayList;
import java.util.List;

public class MentionsHelper {

    private final Context context;

    public MentionsHelper(Context context) {
        this.context = context;
    }

    /**
     * Colour span that also carries the mention it marks, so the mention can be recovered from the
     * text.
     */
    public static class MentionSpan extends ForegroundColorSpan {
        public final Mention mention;

        public MentionSpan(int color, Mention mention) {
            super(color);
            this.mention = mention;
        }
    }

    /**
     * Offsets come from where the spans are now, not from the stored mention. Example: a mention
     * at 5..10 with two characters typed at the start reads back as 7..12.
     */
    public static List<Mention> findMentions(Editable text) {
        List<Mention> mentions = new ArrayList<>();
        for (MentionSpan span : text.getSpans(0, text.length(), MentionSpan.class)) {
            mentions.add(new Mention(span.mention.id, span.mention.name, text.getSpanStart(span), text.getSpanEnd(span)));
        }
        return mentions;
    }

    public CharSequence buildEditableText(String text, List<Mention> mentions) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        for (Mention mention : mentions) {
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed right at either edge of a mention outside
            // its span.
            builder.setSpan(new MentionSpan(ContextCompat.getColor(context, R.color.accent), mention),
                    mention.start, mention.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    public static CharSequence markMentions(String message, List<Attachment> attachments, BaseAppActivity activity) {
        // A null message yields null rather than empty text.
        if (message == null) {
            return null;
        }
        SpannableString marked = new SpannableString(message);
        for (Attachment attachment : attachments) {
            // Every attachment is taken to be a Mention; any other type throws ClassCastException.
            Mention mention = (Mention) attachment;
            marked.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Opens the mentioned attendee's screen through the activity's content
                    // switcher.
                    activity.contentSwitcher().switchContent(ContentTypes.ATTENDEE, AttendeeParams.create(mention.id));
                }
            }, mention.start, mention.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return marked;
    }
}
