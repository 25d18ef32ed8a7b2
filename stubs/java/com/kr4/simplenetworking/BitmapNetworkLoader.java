/*
 * Small working replacement for the kr4 simplenetworking BitmapNetworkLoader (outside code that is
 * not served): downloads images off the main thread and hands each result, on the main thread, to
 * the listener registered under the request's container tag. A result that arrives while no
 * listener is registered waits for the next registerListener.
 */
package com.kr4.simplenetworking;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.kr4.simplenetworking.listener.BitmapNetworkListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class BitmapNetworkLoader {
    private static final BitmapNetworkLoader instance = new BitmapNetworkLoader();
    private final Map<String, BitmapNetworkListener> listeners = new HashMap<String, BitmapNetworkListener>();
    private final Map<String, String> inProgress = new HashMap<String, String>();
    private final Map<String, Runnable> waiting = new HashMap<String, Runnable>();

    public static BitmapNetworkLoader getInstance() {
        return instance;
    }

    /**
     * Registers the listener for its container tag, hands it a result that waited for it, and
     * returns the id of its request still in progress, or null.
     */
    public String registerListener(BitmapNetworkListener listener) {
        listeners.put(listener.getContainerTag(), listener);
        Runnable result = waiting.remove(listener.getContainerTag());
        if (result != null) {
            result.run();
        }
        return inProgress.get(listener.getContainerTag());
    }

    public void unregisterListener(BitmapNetworkListener listener) {
        if (listeners.get(listener.getContainerTag()) == listener) {
            listeners.remove(listener.getContainerTag());
        }
    }

    public void retrieveImage(final String containerTag, final String requestID, final String url) {
        inProgress.put(containerTag, requestID);
        final Handler mainThread = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                String error;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    error = "HTTP " + connection.getResponseCode();
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        try (InputStream in = connection.getInputStream()) {
                            bitmap = BitmapFactory.decodeStream(in);
                        }
                    }
                    connection.disconnect();
                } catch (IOException e) {
                    error = e.toString();
                }
                final Bitmap result = bitmap;
                final String message = error;
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        inProgress.remove(containerTag);
                        deliver(containerTag, requestID, result, message);
                    }
                });
            }
        }).start();
    }

    private void deliver(final String containerTag, final String requestID, final Bitmap bitmap, final String message) {
        BitmapNetworkListener listener = listeners.get(containerTag);
        if (listener == null) {
            waiting.put(containerTag, new Runnable() {
                @Override
                public void run() {
                    deliver(containerTag, requestID, bitmap, message);
                }
            });
        } else if (bitmap != null) {
            listener.bitmapLoaded(requestID, bitmap);
        } else {
            listener.bitmapError(requestID, message);
        }
    }
}
