/*
 * Small working replacement for the kr4 simplenetworking listener (outside code that is not
 * served): receives the results of the requests made under its container tag.
 */
package com.kr4.simplenetworking.listener;

import android.graphics.Bitmap;

public interface BitmapNetworkListener {
    String getContainerTag();

    void bitmapLoaded(String requestID, Bitmap bitmap);

    void bitmapError(String requestID, String message);
}
