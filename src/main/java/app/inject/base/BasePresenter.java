/*
 * Shared presenter base. It holds the attached view and collects RxJava subscriptions, so that a
 * single detachView call both drops the view and disposes every subscription added through
 * subscribeEvent or addSubscription.
 */
package app.inject.base;

import app.util.RxBus;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class BasePresenter<T extends MvpView> implements Presenter<T> {
    /**
     * Null before attachView and after detachView, so code reaching it asynchronously has to cope
     * with null.
     */
    public T view;
    /**
     * Created lazily on the first subscription; it stays null if nothing is ever subscribed.
     */
    public CompositeDisposable subscriptions;

    @Override
    public void attachView(T view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        // The view is dropped before the subscriptions are disposed.
        this.view = null;
        disposeSubscriptions();
    }

    /**
     * This method declares its own T for the event type, which is unrelated to the class's view
     * type T.
     */
    public <T> void subscribeEvent(Class<T> eventType, Consumer<T> consumer) {
        if (subscriptions == null) {
            subscriptions = new CompositeDisposable();
        }
        // The bus subscription is stored so that detachView can end it.
        subscriptions.add(RxBus.getInstance().subscribe(eventType, consumer));
    }


    public void addSubscription(Disposable s) {
        if (subscriptions == null) {
            subscriptions = new CompositeDisposable();
        }
        subscriptions.add(s);
    }

    public void disposeSubscriptions() {
        // The disposed container stays in the field, and RxJava's CompositeDisposable disposes at
        // once anything added to it after this.
        if (null != subscriptions) {
            subscriptions.dispose();
        }
    }

}
