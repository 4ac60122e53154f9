// Stand-in for the Aliyun OSS storage server: a put stores the file under <oss.root>/<bucket>/<key>; oss.root is a system property, by default <java.io.tmpdir>/oss.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Ignores the endpoint and configuration that the real client uses to reach the service. A put
 * checks only that all three STS fields are non-empty, whereas the real service verifies the
 * credentials.
 */
public class OSSClient implements OSS {
    private final OSSStsTokenCredentialProvider credentialProvider;

    public OSSClient(Context context, String endpoint, OSSStsTokenCredentialProvider credentialProvider, ClientConfiguration conf) {
        this.credentialProvider = credentialProvider;
    }

    private static File root() {
        return new File(System.getProperty("oss.root", new File(System.getProperty("java.io.tmpdir"), "oss").getPath()));
    }

    @Override
    public void putObject(PutObjectRequest request) throws IOException {
        if (!credentialProvider.getFederationToken().isComplete()) {
            throw new IOException("InvalidAccessKeyId: no STS credentials");
        }
        File source = new File(request.uploadFilePath);
        if (!source.isFile()) {
            throw new IOException("file not found: " + request.uploadFilePath);
        }
        File target = new File(new File(root(), request.bucketName), request.objectKey);
        File dir = target.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        long total = source.length();
        long done = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                done += n;
                if (request.progressCallback != null) {
                    request.progressCallback.onProgress(request, done, total);
                }
            }
        }
    }
}
