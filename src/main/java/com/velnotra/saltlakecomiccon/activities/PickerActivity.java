/*
 * Shows a single-choice list of strings and returns the one tapped. getIntent builds the launch
 * intent with the caller's tag, title, cancel label, values and default, and onCreate reads them
 * back to fill the screen and pre-check the default. Each way out (tapping a row, the cancel
 * button, or back) goes through finishWith, which copies the caller's tag into the result. A
 * caller that starts several pickers with one request code can use that tag to tell the results
 * apart.
 */
package com.velnotra.saltlakecomiccon.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.velnotra.saltlakecomiccon.R;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Asks for one of a list of values. A choice returns RESULT_OK with "SELECTED_VALUE"; the cancel
 * button or back returns RESULT_CANCELED. Both hand back the caller's tag as "TAG".
 */
public class PickerActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Kept from the launch intent so a tapped position maps back to its string.
     */
    private String[] values;

    public static Intent getIntent(Context context, Serializable tag, String title, String cancelText, String[] values, String defaultValue) {
        Intent i = new Intent(context, PickerActivity.class);
        i.putExtra("TAG", tag);
        i.putExtra("title", title);
        i.putExtra("cancelText", cancelText);
        i.putExtra("values", values);
        i.putExtra("defaultValue", defaultValue);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picker);
        values = getIntent().getStringArrayExtra("values");
        ((TextView) findViewById(R.id.pickerTitle)).setText(getIntent().getStringExtra("title"));
        Button cancelButton = (Button) findViewById(R.id.cancelButton);
        cancelButton.setText(getIntent().getStringExtra("cancelText"));
        cancelButton.setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, values));
        // The row whose value equals defaultValue is checked, so the current choice shows as
        // selected when the screen opens.
        listView.setItemChecked(Arrays.asList(values).indexOf(getIntent().getStringExtra("defaultValue")), true);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter was built over this same array, so position indexes values directly.
        finishWith(RESULT_OK, values[position]);
    }

    @Override
    public void onClick(View view) {
        // The cancel button sends no value back, only the cancelled code and the tag.
        finishWith(RESULT_CANCELED, null);
    }

    @Override
    public void onBackPressed() {
        // Back is handled the same way as cancel, so the caller still gets its tag back with
        // RESULT_CANCELED.
        finishWith(RESULT_CANCELED, null);
    }

    /**
     * The result always carries "TAG" and "SELECTED_VALUE"; the value is null when the user
     * cancels.
     */
    private void finishWith(int resultCode, String value) {
        Intent result = new Intent();
        result.putExtra("TAG", getIntent().getSerializableExtra("TAG"));
        result.putExtra("SELECTED_VALUE", value);
        setResult(resultCode, result);
        finish();
    }
}
