package app.core.common.util;

import com.melvovia.douyatang.module.bean.HttpResponse;
import com.melvovia.douyatang.module.http.exception.ApiException;

import io.reactivex.functions.Function;

public class ResponseUtils {

    /**
     * The data of a successful response (code 0); any other code fails the stream with an
     * ApiException carrying the server's code and message.
     */
    public static <T> Function<HttpResponse<T>, T> extract() {
        return response -> {
            if (response.getCode() != 0) {
                throw new ApiException(new Throwable(response.getMessage()), response.getCode());
            }
            return response.getData();
        };
    }
}
