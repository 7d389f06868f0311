/*
 * A mention attachment holding an id, a name and start and end ints, which can be passed through a
 * Parcel.
 */
package com.brivivel.android.app.model.timeline.attachment;

import android.os.Parcel;

public class Mention extends Attachment {
    public String id;
    public String name;
    public int start;
    public int end;

    /**
     * The empty constructor lets Jackson create the object before filling its fields.
     */
    public Mention() {
    }

    public Mention(String id, String name, int start, int end) {
        this.id = id;
        this.name = name;
        this.start = start;
        this.end = end;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(start);
        dest.writeInt(end);
    }

    public static final Creator<Mention> CREATOR = new Creator<Mention>() {
        @Override
        public Mention createFromParcel(Parcel in) {
            // Fields are read in the order writeToParcel writes them, id, name, start, end, and
            // Java evaluates these arguments left to right; changing either order mixes up values.
            return new Mention(in.readString(), in.readString(), in.readInt(), in.readInt());
        }

        @Override
        public Mention[] newArray(int size) {
            return new Mention[size];
        }
    };
}
