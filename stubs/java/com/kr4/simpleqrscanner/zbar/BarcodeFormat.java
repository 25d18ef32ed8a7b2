/*
 * Replacement for the kr4 simpleqrscanner barcode format (outside code that is not served).
 */
package com.kr4.simpleqrscanner.zbar;

public enum BarcodeFormat {
    QRCODE;

    public String getName() {
        return name();
    }
}
