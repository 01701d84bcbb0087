/*
 * RxJava lifecycle plumbing for network calls: onSubscribe hands each subscription to the caller's
 * CompositeDisposable, and onError turns every failure into the same user-facing message.
 * onComplete is left empty, so subclasses only need onNext.
 */
package observer;

import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.app.TeacherApplication;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import utils.LogUtils;
import utils.ScreenUtils;
import utils.ToastUtils;

/**
 * Observer of one request: its subscription joins the screen's disposables, so it ends with the screen.
 * A failed request hides the loading dialog and shows the network error; subclasses handle onNext.
 */
public abstract class BaseObserver<T> implements Observer<T> {
    private final CompositeDisposable disposables;

    public BaseObserver(CompositeDisposable disposables) {
        this.disposables = disposables;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // A null CompositeDisposable is accepted; the subscription is then not tracked here and
        // runs until the stream ends.
        if (disposables != null) {
            // Joining the shared CompositeDisposable lets one clear or dispose on it cancel this
            // request along with the screen's others.
            disposables.add(d);
        }
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.log("BaseObserver", String.valueOf(e));
        // Every error shows the same text whatever its cause; the throwable itself only reaches
        // the debug log.
        ScreenUtils.hideLoading();
        ToastUtils.show(TeacherApplication.getContext().getString(R.string.net_exception));
    }

    @Override
    public void onComplete() {
    }
}
