/*
 * Opens a camera scanner limited to QR codes and returns the first decoded contents to the
 * launching activity as a "QR" extra with RESULT_OK, then closes. The camera starts in onResume
 * and stops in onPause, so it runs only while the screen is in front.
 */
package com.velnotra.saltlakecomiccon.activities.tickets;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.KeyEvent;

import com.kr4.simpleqrscanner.zbar.BarcodeFormat;
import com.kr4.simpleqrscanner.zbar.Result;
import com.kr4.simpleqrscanner.zbar.ZBarScannerView;

import java.util.ArrayList;
import java.util.List;

public class ScanTicketActivity extends ActionBarActivity implements ZBarScannerView.ResultHandler {

    private static final String TAG = "ScanTicketActivity";
    private ZBarScannerView mScannerView;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        setupScannerView();
    }

    public void setupScannerView() {
        // The scanner view is the whole content view, and its format list holds only QR codes.
        mScannerView = new ZBarScannerView(this);   
        List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
        formats.add(BarcodeFormat.QRCODE);
        mScannerView.setFormats(formats);
        setContentView(mScannerView);             
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is set again on each resume, before the camera starts.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();      
    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();    
    }

    @Override
    public void handleResult(Result rawResult) {
        Log.v(TAG, "Scan result received"); // the scanned ticket code itself is not logged
        Log.v(TAG, rawResult.getBarcodeFormat().getName()); // Prints the scan format (qrcode, pdf417 etc.)
        
        // initialize the intent we will pass to MainActivity
        Intent intent = getIntent();
        // The launching Intent is reused as the result, so its original extras come back along
        // with "QR".
        intent.putExtra("QR", rawResult.getContents());
        setResult(RESULT_OK, intent); 
        // Finishing after the first result means only one scan is ever returned.
        finish();
    }
    
    /** KEY DOWN HANDLER **************************************************************************
     * Overridden to prevent menu button from showing default menu
    **********************************************************************************************/
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
