/*
 * Holds a bucket name, a URL prefix, and access key, secret and security token strings.
 */
package com.melvovia.douyatang.module.bean;

public class OssTokenBean {
    public String bucket;
    public String httpUrlPre;
    public String accessKeyId;
    public String accessKeySecret;
    public String securityToken;
}
