/*
 * Receives remote and local video frames as int pixel arrays, with a quality type and frame size.
 */
package com.melvovia.douyatang.util;

/**
 * 声网sdk相关
 */

public interface IAgoraVideoListener {
     void  onRemoteVideoFrameRgb(int[] rgba ,int videoQType,int videoWidth, int videoHeight);
     void  onLocalVideoFrameRgb(int[] rgba,int videoQType,int videoWidth, int videoHeight);


}
