// Stand-in for the reductor library (not served): the small store a state lives in. Each new state
// is handed to every listener.
package com.yheriatovych.reductor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Store<State> implements Cursor<State> {
    private volatile State state;
    private final List<StateChangeListener<State>> listeners = new CopyOnWriteArrayList<>();

    public Store(State initialState) {
        state = initialState;
    }

    @Override
    public State getState() {
        return state;
    }

    public void setState(State newState) {
        state = newState;
        for (StateChangeListener<State> listener : listeners) {
            listener.onStateChanged(newState);
        }
    }

    @Override
    public Cancelable subscribe(StateChangeListener<State> listener) {
        listeners.add(listener);
        return () -> listeners.remove(listener);
    }
}
