/*
 * States of a local post or edit: in flight, accepted by the server, or failed.
 */
package com.brivivel.android.app.providers.timeline;

public enum SendingStatus {
    SENDING, SENT, FAILED
}
