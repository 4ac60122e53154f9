package app.network.api.observer;

import org.reactivestreams.Publisher;

import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

/**
 * For retryWhen: resubscribes up to maxRetries times, delayMs after each failure, then lets the
 * last failure through.
 */
public class RetryOnFailure implements Function<Flowable<Throwable>, Publisher<?>> {
    private final int maxRetries;
    private final int delayMs;
    private int retries;

    public RetryOnFailure(int maxRetries, int delayMs) {
        this.maxRetries = maxRetries;
        this.delayMs = delayMs;
    }

    @Override
    public Publisher<?> apply(Flowable<Throwable> errors) {
        return errors.flatMap(error -> ++retries <= maxRetries
                ? Flowable.timer(delayMs, TimeUnit.MILLISECONDS)
                : Flowable.<Long>error(error));
    }
}
