// Stand-in for the Aliyun OSS SDK client interface.
package com.alibaba.sdk.android.oss;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import java.io.IOException;

public interface OSS {
    void putObject(PutObjectRequest request) throws IOException;
}
