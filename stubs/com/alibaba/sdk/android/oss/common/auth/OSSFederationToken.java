// Stand-in for the Aliyun OSS SDK STS credentials.
package com.alibaba.sdk.android.oss.common.auth;

/**
 * Drops the expiration argument, which the real token keeps.
 */
public class OSSFederationToken {
    private final String accessKeyId;
    private final String accessKeySecret;
    private final String securityToken;

    public OSSFederationToken(String accessKeyId, String accessKeySecret, String securityToken, long expiration) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.securityToken = securityToken;
    }

    public boolean isComplete() {
        return !isEmpty(accessKeyId) && !isEmpty(accessKeySecret) && !isEmpty(securityToken);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
