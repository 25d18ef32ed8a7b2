/*
 * Collects an order's email address and order number and hands them back to the screen that
 * started this one. Clicking the find button checks that both trimmed fields are non-empty. If
 * they are, it returns RESULT_OK with the two values and closes; otherwise it shows a toast and
 * stays open.
 */
package com.velnotra.saltlakecomiccon.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.velnotra.saltlakecomiccon.R;

/**
 * Asks for the email address and order number of an order and returns them as "emailAddress" and
 * "orderNumber".
 */
public class FindOrderActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText emailAddress;
    private EditText orderNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_order);
        // The two fields are kept so onClick can read them later, so these lookups must run before
        // any click is handled.
        emailAddress = (EditText) findViewById(R.id.emailAddress);
        orderNumber = (EditText) findViewById(R.id.orderNumber);
        findViewById(R.id.findButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Trimming first means input of only spaces counts as empty and is rejected below.
        String email = emailAddress.getText().toString().trim();
        String order = orderNumber.getText().toString().trim();
        if (email.isEmpty() || order.isEmpty()) {
            Toast.makeText(this, "Please enter your email address and order number", Toast.LENGTH_LONG).show();
            return;
        }
        // The caller reads the result back under the keys "emailAddress" and "orderNumber".
        Intent result = new Intent();
        result.putExtra("emailAddress", email);
        result.putExtra("orderNumber", order);
        setResult(RESULT_OK, result);
        finish();
    }
}
