package app.network.api.download;

import io.reactivex.Flowable;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * Plain GETs of whole URLs outside the API, such as the remote domain configuration.
 */
public interface DownloadService {

    @GET
    Flowable<ResponseBody> fetchUrl(@Url String url);
}
