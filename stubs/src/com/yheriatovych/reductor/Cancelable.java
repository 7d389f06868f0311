// Stand-in for the reductor library (not served): stops a Cursor subscription.
package com.yheriatovych.reductor;

public interface Cancelable {
    void cancel();
}
