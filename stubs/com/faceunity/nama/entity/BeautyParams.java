// Stand-in for the FaceUnity demo module's saved beauty settings.
package com.faceunity.nama.entity;

public class BeautyParams {
    public int filterPosition;
    public float filterLevel;
    public int makeupPosition;
    public float makeupLevel;

    public void setFilter(int filterPosition, float filterLevel, int makeupPosition, float makeupLevel) {
        this.filterPosition = filterPosition;
        this.filterLevel = filterLevel;
        this.makeupPosition = makeupPosition;
        this.makeupLevel = makeupLevel;
    }
}
