// Stand-in for the NetEase NIM SDK options.
package com.netease.nimlib.sdk;

public class SDKOptions {
    public String sdkStorageRootPath;
}
