/*
 * Bridges a reductor Cursor to an Observable that emits the current state at once and each later
 * state, keeping only the latest under backpressure.
 */
package com.brivivel.android.app.utils.rx;

import com.yheriatovych.reductor.Cancelable;
import com.yheriatovych.reductor.Cursor;

import rx.Emitter;
import rx.Observable;

public class RxUtils {

    public static <T> Observable<T> asObservable(Cursor<T> cursor) {
        return Observable.create(emitter -> {
            Cancelable cancelable = cursor.subscribe(emitter::onNext);
            emitter.setCancellation(cancelable::cancel);
            // The current state is emitted after subscribing, so a change that lands in between is
            // emitted before it.
            emitter.onNext(cursor.getState());
        }, Emitter.BackpressureMode.LATEST);
    }
}
