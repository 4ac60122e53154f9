/*
 * Receives uploadBeans results: optional per-bean percentage progress, then the success and
 * failure lists, or an error when nothing succeeded.
 */
package app.oss.upload;

import com.melvovia.douyatang.module.bean.OssUploadBean;
import com.melvovia.douyatang.module.http.exception.ApiException;

import java.util.List;

public abstract class UploadCallback {

    public void onProgress(int index, float progress) { }

    public abstract void onFinish(List<OssUploadBean> successList, List<OssUploadBean> failedList);

    public abstract void onError(ApiException e);
}
