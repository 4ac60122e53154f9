// Stand-in for the FaceUnity demo module's current beauty settings.
package com.faceunity.nama.ui;

import com.faceunity.nama.entity.BeautyParams;

public class BeautyParameterModel {
    static BeautyParams params = new BeautyParams();

    public static BeautyParams getLocalParams() {
        return params;
    }
}
