/*
 * Serializable argument naming the attendee id to open, carried to the fragment in its ARG_PARAMS
 * argument.
 */
package com.brivivel.android.app.ui.navigation.params;

import java.io.Serializable;

public class AttendeeParams implements Serializable {
    public final String id;

    private AttendeeParams(String id) {
        this.id = id;
    }

    public static AttendeeParams create(String id) {
        return new AttendeeParams(id);
    }
}
