package app.ui.permissions;

import caller.base.DispatchCallable;

import com.rensavex.caller.ui.permissions.PermissionsFragment;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * kind 0: requests the given special permissions one after another off the main thread
 * (DispatchCallable kind 1, which waits for each result) and reports the outcome to the observer on
 * the main thread.
 */
public final class PermissionsAction implements Consumer<String[]> {
    public final PermissionsFragment fragment;
    public final int kind;
    public final Observer<Boolean> observer;

    public PermissionsAction(PermissionsFragment fragment, int kind, Observer<Boolean> observer) {
        this.fragment = fragment;
        this.kind = kind;
        this.observer = observer;
    }

    @Override
    public void accept(String[] permissions) {
        Observable.fromCallable(new DispatchCallable(fragment, 1, permissions))
                .map(result -> (Boolean) result)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
