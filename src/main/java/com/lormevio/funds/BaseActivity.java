/*
 * Base activity that gives subclasses a short toast, a progress dialog with no title or message,
 * and a stopped flag. mStop turns true in onStop and false again in onStart, and isStop reports
 * it, so code running after a delay can tell whether the screen is still visible.
 */
package com.lormevio.funds;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

public class BaseActivity extends AppCompatActivity {

    private ProgressDialog mDialog;
    private boolean mStop;

    @Override
    protected void onStart() {
        super.onStart();
        mStop = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        mStop = true;
    }

    public boolean isStop() {
        return mStop;
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showDialog() {
        // Each call replaces mDialog, so dismissDialog closes only the latest dialog.
        mDialog = ProgressDialog.show(this, null, null);
    }

    public void dismissDialog() {
        // Does nothing if showDialog was never called or the dialog is already closed.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
