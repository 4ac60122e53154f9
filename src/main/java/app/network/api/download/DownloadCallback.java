package app.network.api.download;

/**
 * Where a download is saved (folder, file name, appended to or replacing the file) and what is told
 * on the main thread: start, bytes so far, the response, the file complete, or the failure.
 */
public abstract class DownloadCallback<T> {
    final String path;
    final String name;
    final boolean append;

    public DownloadCallback(String path, String name, boolean append) {
        this.path = path;
        this.name = name;
        this.append = append;
    }

    public abstract void onStart();

    public abstract void onProgress(long downloadProgress, long total);

    public abstract void onSuccess(T response);

    public abstract void onFinish();

    public abstract void onError(Throwable e);
}
