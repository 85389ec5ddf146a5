/*
 * Shows one plain text view with the app name and version name; the version part is empty when the
 * package lookup fails.
 */
package com.lormevio.funds;

import android.os.Bundle;
import android.widget.TextView;

import com.lormevio.utils.Utility;

public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getString(R.string.app_name) + " " + Utility.getVersionName(this));
        setContentView(text);
    }
}
