/*
 * Forwards each call to the matching RxSchedulers transformer, adding nothing of its own.
 */
package app.core.kit.util.rx;

import com.melvovia.douyatang.module.bean.HttpResponse;

import app.util.RxSchedulers;
import io.reactivex.FlowableTransformer;

/**
 * The trend screens' names for RxSchedulers' transformers.
 */
public class RxUtil {

    public static <T> FlowableTransformer<T, T> applySchedulers() {
        return RxSchedulers.applySchedulers();
    }

    public static <T> FlowableTransformer<T, T> applyIoScheduler() {
        return RxSchedulers.applyIo();
    }

    /**
     * By its type, turns a stream of HttpResponse<T> into one of their T data.
     */
    public static <T> FlowableTransformer<HttpResponse<T>, T> handleResult() {
        return RxSchedulers.handleResult();
    }
}
