/*
 * Replacement for the kr4 simpleqrscanner barcode format (outside code that is not served). The ids
 * are ZBar's symbol types.
 */
package com.kr4.simpleqrscanner.zbar;

public enum BarcodeFormat {
    NONE(0), QRCODE(64);

    private final int id;

    BarcodeFormat(int id) {
        this.id = id;
    }

    public String getName() {
        return name();
    }

    public static BarcodeFormat getFormatById(int id) {
        for (BarcodeFormat format : values()) {
            if (format.id == id) {
                return format;
            }
        }
        return NONE;
    }
}
