/*
 * Shows a "more" settings screen with the installed version, the last known server version, and
 * rows for about, store rating, update check and logout. initView compares the installed version
 * with the "UPGRADE_VERSION" preference that checkUpdate writes after each parsed server reply, so
 * the label reflects the most recent check. checkUpdate posts to the start URL, compares the
 * server version with the installed one part by part, and then either opens showUpdateDialog or
 * shows a toast. Logout clears local account state and the stored mobile number, sends a local
 * broadcast and an event-bus post, then finishes.
 */
package com.lormevio.funds;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lormevio.busevents.LogOutEvent;
import com.lormevio.data.RequestMsg;
import com.lormevio.data.UpgradInfo;
import com.lormevio.nets.CyHttpInterface;
import com.lormevio.nets.OkhttpUtils;
import com.lormevio.utils.Config;
import com.lormevio.utils.Utility;

import org.json.JSONObject;

public class UserMoreActivity extends BaseActivity implements View.OnClickListener {


    private static final boolean DEBUG = LormevioFund.GLOBAL_DEBUG;
    private static final String TAG = "UserMoreActivity";
    /**
     * Created lazily on the first showUpdateDialog call and reused afterwards.
     */
    private AlertDialog mUpdateDialog;
    /**
     * Read by the confirm listener at click time, so a reused dialog opens the newest upgrade url
     * rather than the one it was built with.
     */
    private UpgradInfo mUpgradInfo;
    private TextView mServerVersion;
    private TextView mVersion;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_more);
        initView();
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.gjj_user_center_more));
        findViewById(R.id.usercenter_version_layout).setOnClickListener(this);
        findViewById(R.id.usercenter_score_layout).setOnClickListener(this);
        findViewById(R.id.usercenter_about_layout).setOnClickListener(this);
        findViewById(R.id.usercenter_loginout).setOnClickListener(this);
        // The logout row appears only for a logged-in user.
        if (Utility.isLogined(this))
            findViewById(R.id.usercenter_loginout).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.usercenter_loginout).setVisibility(View.GONE);
        mVersion = findViewById(R.id.gjj_user_center_version);
        mServerVersion = findViewById(R.id.gjj_version_server);
        String version = Utility.getVersionName(this);
        StringBuilder sb = new StringBuilder();
        sb.append("当前版本:").append(version);
        mVersion.setText(sb.toString());
        // Empty until checkUpdate has stored a server version.
        String storeVersion = Utility.getSpData(this, "UPGRADE_VERSION");
        sb.delete(0, sb.length());
        // Plain string equality, so a stored "1.6" against an installed "1.6.0" shows "最新版本:1.6"
        // even though the update check treats them as equal.
        if (TextUtils.isEmpty(storeVersion) || storeVersion.equals(version)) {
            sb.append("已是最新版本.");
            mServerVersion.setText(sb.toString());
        } else {
            sb.append("最新版本:").append(storeVersion);
            mServerVersion.setText(sb.toString());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.usercenter_about_layout:
                Intent intent = new Intent();
                intent.setClass(this, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.usercenter_score_layout:
                try {
                    // Reuses the intent variable declared in the about case. If nothing handles
                    // the market URI, startActivity throws and the catch shows a toast instead.
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=com.lormevio.fundcx"));
                    startActivity(intent);
                } catch (Exception e) {
                    showToast("未安装应用市场!");
                }
                break;
            case R.id.usercenter_version_layout:
                checkUpdate();
                break;
            case R.id.usercenter_loginout:
                // Account state is cleared before the broadcast and event, so anything reacting to
                // them finds the user already logged out.
                OkhttpUtils.clearAccountLocalState(this);
                LoginConfirmActivity.clearLoginedMobileNo(this);
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("MSG_LOGOUT_SUCCESS"));
                LormevioFund.getEventBus().post(new LogOutEvent());
                finish();
                break;
            default:
                break;
        }
    }


    private void checkUpdate() {
        // The progress dialog stays up until the callback dismisses it.
        showDialog();
        OkhttpUtils.postRequest(this, Config.URL_START, null, new CyHttpInterface() {
            @Override
            public void postResult(RequestMsg msg) {
                // A null result or missing "results" object ends in a toast.
                try {
                    // Dismissed first, so the dialog also closes when a later step throws a
                    // NullPointerException.
                    dismissDialog();
                    JSONObject result = msg.getResult();
                    result = result.optJSONObject("results");
                    UpgradInfo info = new UpgradInfo();
                    info.fromJson(result.optJSONObject("app"));
                    // Stored even when the server version is not newer, so initView shows it the
                    // next time the screen opens.
                    Utility.setSpData(UserMoreActivity.this, "UPGRADE_VERSION", info.getmAppVersion());
                    String currentVersion = "";
                    try {
                        currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                        Log.e(TAG, e.toString());
                    }
                    // Parts are compared in turn as numbers, a missing one as 0: "1.10" is newer than "1.6.0".
                    String[] version = currentVersion.trim().split("\\.");
                    int comparison = 0;
                    // An empty server version leaves comparison at 0, which counts as not newer.
                    if (!TextUtils.isEmpty(info.getmAppVersion())) {
                        String[] server = info.getmAppVersion().trim().split("\\.");
                        // The loop stops at the first unequal part; server "1.6" against current
                        // "1.6.0" pads the missing third part to 0, stays at 0, and ends in the
                        // "up to date" toast.
                        for (int i = 0; comparison == 0 && i < Math.max(server.length, version.length); i++)
                            comparison = Integer.compare(i < server.length ? Integer.parseInt(server[i]) : 0,
                                    i < version.length ? Integer.parseInt(version[i]) : 0);
                    }
                    // Only a strictly newer server version opens the dialog.
                    if (comparison > 0) {
                        showUpdateDialog(info);
                    } else {
                        showToast(getString(R.string.gjj_user_center_upgrade_hint));
                    }
                } catch (NullPointerException e) {
                    Log.e(TAG, e.toString());
                    showToast("检查更新失败!");
                }
            }
        });
    }


    protected void showUpdateDialog(final UpgradInfo info) {
        // Does nothing when isStop() is true or there is no info.
        if (isStop() || info == null) {
            return;
        }
        mUpgradInfo = info;
        // Built once and reused; confirm opens the latest info's url.
        if (mUpdateDialog == null) {
            // Both buttons dismiss the dialog by AlertDialog's default behaviour; the cancel
            // listener adds nothing beyond that.
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Uri uri = Uri.parse(mUpgradInfo.getmUpgradeUrl());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            // Lets the URL open as its own task, for example in a browser.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            mUpdateDialog = builder.create();
            // The back key or a tap outside can close the dialog without choosing a button.
            mUpdateDialog.setCancelable(true);
        }
        // Each ";"-separated piece becomes its own line: "a;b;c" becomes "a\nb\nc". A trailing ";"
        // adds no empty line because split drops trailing empty strings.
        String[] cs = info.getmContent().split(";");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < cs.length; i++) {
            sb.append(cs[i]);
            if (i != cs.length - 1) {
                sb.append("\n");
            }
        }
        // Title and message are set on every call, so the reused dialog always shows the latest
        // info.
        mUpdateDialog.setTitle("版本升级");
        mUpdateDialog.setMessage(sb.toString());
        mUpdateDialog.show();
    }
}
