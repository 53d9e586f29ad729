// Stand-in for the OkGo library (com.lzy.okgo), written for this project: real HTTP through okhttp3.
package com.lzy.okgo.model;

public class Progress {

    public final long currentSize;
    /** -1 when the server gives no length. */
    public final long totalSize;
    /** 0..1, or 0 while totalSize is unknown. */
    public final float fraction;

    public Progress(long currentSize, long totalSize) {
        this.currentSize = currentSize;
        this.totalSize = totalSize;
        this.fraction = totalSize > 0 ? (float) currentSize / totalSize : 0f;
    }
}
