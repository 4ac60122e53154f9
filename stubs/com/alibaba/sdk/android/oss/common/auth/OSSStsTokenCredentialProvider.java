// Stand-in for the Aliyun OSS SDK STS credential provider.
package com.alibaba.sdk.android.oss.common.auth;

public class OSSStsTokenCredentialProvider {
    private final OSSFederationToken token;

    public OSSStsTokenCredentialProvider(String accessKeyId, String accessKeySecret, String securityToken) {
        token = new OSSFederationToken(accessKeyId, accessKeySecret, securityToken, Long.MAX_VALUE);
    }

    public OSSFederationToken getFederationToken() {
        return token;
    }
}
