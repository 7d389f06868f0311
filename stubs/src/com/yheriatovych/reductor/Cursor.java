// Stand-in for the reductor library's Cursor (the library is not served): a state holder that can
// be read and watched.
package com.yheriatovych.reductor;

public interface Cursor<State> {
    State getState();

    Cancelable subscribe(StateChangeListener<State> listener);
}
