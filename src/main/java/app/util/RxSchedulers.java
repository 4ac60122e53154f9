package app.util;

import com.melvovia.douyatang.module.bean.HttpResponse;
import com.melvovia.douyatang.module.http.exception.ApiException;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.HttpException;

/**
 * Transformers for the API streams: where the work runs, and how the server's envelope
 * (code 0 = success) becomes data or an ApiException.
 */
public class RxSchedulers {

    /**
     * Subscribes on the IO threads and delivers on the main thread.
     */
    public static <T> FlowableTransformer<T, T> applySchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> FlowableTransformer<T, T> ioToMain() {
        return applySchedulers();
    }

    public static <T> FlowableTransformer<T, T> rxSchedulerHelper() {
        return applySchedulers();
    }

    public static <T> FlowableTransformer<T, T> compose() {
        return applySchedulers();
    }

    public static <T> FlowableTransformer<T, T> getTransformer() {
        return applySchedulers();
    }

    public static <T> FlowableTransformer<T, T> ioMain() {
        return applySchedulers();
    }

    public static <T> FlowableTransformer<T, T> io_main() {
        return applySchedulers();
    }

    public static <T> FlowableTransformer<T, T> transformer() {
        return applySchedulers();
    }

    public static <T> FlowableTransformer<T, T> defaultSchedulers() {
        return applySchedulers();
    }

    public static <T> FlowableTransformer<T, T> applyIo() {
        return upstream -> upstream.subscribeOn(Schedulers.io());
    }

    public static <T> FlowableTransformer<T, T> rxIoHelper() {
        return applyIo();
    }

    public static <T> FlowableTransformer<T, T> ioTransformer() {
        return applyIo();
    }

    public static <T> FlowableTransformer<T, T> applyMain() {
        return upstream -> upstream.observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> FlowableTransformer<T, T> mainTransformer() {
        return applyMain();
    }

    /**
     * Code 0 gives the data, any other code an ApiException with the server's code and message.
     */
    public static <T> FlowableTransformer<HttpResponse<T>, T> handleResult() {
        return upstream -> upstream.flatMap(response -> response.getCode() == 0
                ? createData(response.getData())
                : Flowable.<T>error(new ApiException(new Throwable(response.getMessage()), response.getCode())));
    }

    public static <T> FlowableTransformer<HttpResponse<T>, T> handleDataResult() {
        return handleResult();
    }

    public static <T> FlowableTransformer<HttpResponse<T>, T> responseTransformer() {
        return handleResult();
    }

    /**
     * The request on the IO threads, and its data as handleResult gives it.
     */
    public static <T> FlowableTransformer<HttpResponse<T>, T> httpTransformer() {
        return upstream -> upstream.compose(RxSchedulers.<HttpResponse<T>>applyIo()).compose(RxSchedulers.<T>handleResult());
    }

    /**
     * Like handleResult, but passes the whole envelope on.
     */
    public static <T> Flowable<HttpResponse<T>> unwrap(HttpResponse<T> response) {
        return response.getCode() == 0
                ? Flowable.just(response)
                : Flowable.error(new ApiException(new Throwable(response.getMessage()), response.getCode()));
    }

    /**
     * Any failure reaches the subscriber as an ApiException: an HTTP error with its status, any
     * other with the code -1.
     */
    public static <T> FlowableTransformer<T, T> handleError() {
        return upstream -> upstream.onErrorResumeNext((Throwable e) -> Flowable.error(e instanceof ApiException ? e
                : new ApiException(e, e instanceof HttpException ? ((HttpException) e).code() : -1)));
    }

    public static <T> Flowable<T> createData(T data) {
        return Flowable.create(emitter -> {
            emitter.onNext(data);
            emitter.onComplete();
        }, BackpressureStrategy.BUFFER);
    }
}
