/*
 * Wires a request's threading: the work runs on the IO scheduler, and its results, errors and
 * completion reach the observer on the Android main thread.
 */
package app.network;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import observer.BaseObserver;

/**
 * Runs a request on the IO scheduler and hands its result to the observer on the main thread.
 */
public class RxUtils {
    public static <T> void subscribe(Observable<T> observable, BaseObserver<T> observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
