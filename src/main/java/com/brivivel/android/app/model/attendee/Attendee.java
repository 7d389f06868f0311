package com.brivivel.android.app.model.attendee;

/**
 * An attendee of the event; the signed-up user's profile is one too.
 */
public class Attendee {
    public String id;
    public String name;
    public String email;
    public String position;
    public String company;
    public String avatar;
    public boolean emailVerified;

    public String id() {
        return id;
    }
}
