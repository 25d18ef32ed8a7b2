/*
 * Small working replacement for the kr4lib TouchImageView (outside code that is not served): an
 * ImageView that zooms in on a point of the image.
 */
package com.kr4.kr4lib.views;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TouchImageView extends ImageView {
    private static final float ZOOM = 2.5f;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Zooms the image in on the view point (x, y).
     */
    public void zoomToLocation(int x, int y) {
        Matrix matrix = new Matrix(getImageMatrix());
        matrix.postScale(ZOOM, ZOOM, x, y);
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(matrix);
    }
}
