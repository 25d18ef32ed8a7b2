/*
 * Small working replacement for the kr4lib ListRow (outside code that is not served): a row of a
 * ListRowAdapter, which makes its own view.
 */
package com.kr4.kr4lib.listrows;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface ListRow {
    View getView(Context context, int position, View convertView, ViewGroup parent);
}
