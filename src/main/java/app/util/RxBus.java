/*
 * Relays posted objects through one shared processor, and each subscriber sees only the events of
 * the class it asks for. Callers may group the disposables they get back under an owner key, and
 * unSubscribe disposes that whole group at once. The many Flowable getters and subscribe names are
 * aliases of toFlowable and subscribe.
 */
package app.util;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

/**
 * The app-wide event bus: an event posted on any thread reaches every subscriber of its class.
 * Subscriptions can be kept per owner and ended together with unSubscribe.
 */
public class RxBus {
    private static final RxBus INSTANCE = new RxBus();
    /**
     * Serialized so that post calls from several threads reach subscribers one at a time, as the
     * Reactive Streams rules demand.
     */
    private final FlowableProcessor<Object> bus = PublishProcessor.create().toSerialized();
    private final Map<Object, CompositeDisposable> owners = new HashMap<>();

    public static RxBus getDefault() {
        return INSTANCE;
    }

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        // A publish processor keeps nothing, so an event posted before anyone subscribes is lost.
        bus.onNext(event);
    }

    public <T> Flowable<T> toFlowable(Class<T> eventType) {
        // ofType also lets subclasses of eventType through; the buffer stops a slow subscriber
        // from failing with MissingBackpressureException.
        return bus.ofType(eventType).onBackpressureBuffer();
    }

    public <T> Flowable<T> toObservable(Class<T> eventType) {
        return toFlowable(eventType);
    }

    public <T> Flowable<T> observe(Class<T> eventType) {
        return toFlowable(eventType);
    }

    public <T> Flowable<T> events(Class<T> eventType) {
        return toFlowable(eventType);
    }

    public <T> Flowable<T> register(Class<T> eventType) {
        return toFlowable(eventType);
    }

    public <T> Disposable doSubscribe(Class<T> eventType, Consumer<T> onNext, Consumer<Throwable> onError) {
        return subscribe(eventType, onNext, onError);
    }

    /**
     * The consumer runs on the main thread.
     */
    public <T> Disposable subscribe(Class<T> eventType, Consumer<T> onNext) {
        return toFlowable(eventType).observeOn(AndroidSchedulers.mainThread()).subscribe(onNext);
    }

    public <T> Disposable subscribe(Class<T> eventType, Consumer<T> onNext, Consumer<Throwable> onError) {
        return toFlowable(eventType).observeOn(AndroidSchedulers.mainThread()).subscribe(onNext, onError);
    }

    public synchronized void addSubscription(Object owner, Disposable disposable) {
        CompositeDisposable disposables = owners.get(owner);
        if (disposables == null) {
            disposables = new CompositeDisposable();
            owners.put(owner, disposables);
        }
        disposables.add(disposable);
    }

    public void bindLifecycle(Object owner, Disposable disposable) {
        addSubscription(owner, disposable);
    }

    public void unregister(Object owner) {
        unSubscribe(owner);
    }

    public synchronized void unSubscribe(Object owner) {
        // Removing the entry means a later addSubscription for the same owner starts a fresh
        // group.
        CompositeDisposable disposables = owners.remove(owner);
        if (disposables != null) {
            disposables.dispose();
        }
    }
}
