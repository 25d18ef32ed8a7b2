/*
 * Inflates the detail header layout into itself, shows a title and passes taps on the back button
 * to one listener. The view registers itself as the button's click listener, so onClick only
 * forwards the tap; with no listener set, a tap does nothing.
 */
package com.velnotra.saltlakecomiccon.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velnotra.saltlakecomiccon.R;

/**
 * The header of the detail screens: a back button and a title.
 */
public class DetailHeaderView extends FrameLayout implements View.OnClickListener {

    public interface HeaderClickListener {
        void backClicked();
    }

    private final TextView headerTitle;
    private final TextView backButton;
    private HeaderClickListener headerClickListener;

    public DetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating into this view must come before the findViewById calls that follow.
        inflate(context, R.layout.view_detail_header, this);
        headerTitle = (TextView) findViewById(R.id.headerTitle);
        backButton = (TextView) findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
    }

    public void setTitle(String title) {
        headerTitle.setText(title);
    }

    /**
     * The arrow beside the back button's word; null removes it.
     */
    public void setBackDrawable(Drawable drawable) {
        // The drawable is placed on the left at its own intrinsic size.
        backButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    public void setHeaderClickListener(HeaderClickListener listener) {
        headerClickListener = listener;
    }

    @Override
    public void onClick(View view) {
        if (headerClickListener != null) {
            headerClickListener.backClicked();
        }
    }
}
