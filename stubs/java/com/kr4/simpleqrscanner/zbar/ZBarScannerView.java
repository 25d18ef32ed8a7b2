/*
 * Replacement for the kr4 simpleqrscanner ZBarScannerView, outside code around a device (the
 * camera): it opens android.hardware.Camera, reads its preview frames and decodes the QR codes in
 * them with zxing core, handing the first one found to the ResultHandler. It reads QR codes alone,
 * and none when the formats set leave them out.
 */
package com.kr4.simpleqrscanner.zbar;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.kr4.simpleqrscanner.R;

import java.io.IOException;
import java.util.List;

public class ZBarScannerView extends SurfaceView implements Camera.PreviewCallback {

    public interface ResultHandler {
        void handleResult(Result result);
    }

    private Camera camera;
    private ResultHandler resultHandler;
    private List<BarcodeFormat> formats;

    public ZBarScannerView(Context context) {
        super(context);
        setBackgroundColor(getResources().getColor(R.color.viewfinder_mask));
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void setFormats(List<BarcodeFormat> formats) {
        this.formats = formats;
    }

    public void startCamera() {
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(getHolder());
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.w("ZBarScannerView", "No camera", e);
            camera = null;
        }
    }

    public void stopCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (formats != null && !formats.contains(BarcodeFormat.QRCODE)) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource frame = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
        try {
            String contents = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(frame))).getText();
            if (resultHandler != null) {
                ResultHandler handler = resultHandler;
                resultHandler = null;
                handler.handleResult(new Result(contents, BarcodeFormat.QRCODE));
            }
        } catch (ReaderException e) {
            // no QR code in this frame
        }
    }
}
