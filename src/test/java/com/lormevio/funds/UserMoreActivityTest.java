/*
 * Robolectric tests for UserMoreActivity. They cover its title, version labels and logout
 * visibility; the update check against a MockWebServer; the rate and about rows; and logout.
 * Preference state written through Utility decides what each new activity shows. checkUpdate waits
 * for the check by sleeping and idling the main looper until the progress dialog closes.
 */
package com.lormevio.funds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.lormevio.busevents.LogOutEvent;
import com.lormevio.utils.Config;
import com.lormevio.utils.Utility;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class UserMoreActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    private UserMoreActivity activity;
    /**
     * Counts logout signals in logsOut, from both the local broadcast receiver and the bus
     * subscriber.
     */
    private int heard;

    private CharSequence text(int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }

    /**
     * Every tap creates a fresh activity and replaces the field, so text and later assertions read
     * that new instance.
     */
    private void click(int id) {
        activity = Robolectric.setupActivity(UserMoreActivity.class);
        activity.findViewById(id).performClick();
    }

    // Taps the version row (answer null: server down); returns the progress dialog, closed.
    private Dialog checkUpdate(MockResponse answer) throws Exception {
        // Repointed before the tap so that the check reaches this mock server.
        Config.URL_START = server.url("/start").toString();
        if (answer == null) {
            // A shut-down server makes the request fail to connect, which is the null-answer case.
            server.shutdown();
        } else {
            server.enqueue(answer);
        }
        click(R.id.usercenter_version_layout);
        Dialog progress = ShadowDialog.getLatestDialog();
        // Polls at most 500 times at 10 ms, about 5 seconds, and idles the main looper each round
        // so posted callbacks run; the assert below fails if the dialog is still open by then.
        for (int i = 0; i < 500 && progress.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(progress.isShowing());
        return progress;
    }

    private MockResponse version(String version) {
        // Nests the app info under results.app; the content separates notes with ';', which
        // checksUpdate expects shown as line breaks.
        return new MockResponse().setBody("{\"results\":{\"app\":{\"version\":\"" + version
                + "\",\"url\":\"http://a.cn/a.apk\",\"content\":\"修复A;修复B\"}}}");
    }

    @Test
    public void opensMoreScreen() {
        activity = Robolectric.setupActivity(UserMoreActivity.class);
        assertEquals("更多", activity.getSupportActionBar().getTitle());
        assertEquals("当前版本:1.6.0", text(R.id.gjj_user_center_version));
        assertEquals("已是最新版本.", text(R.id.gjj_version_server));
        assertFalse(activity.findViewById(R.id.usercenter_loginout).isShown());

        // A stored newer version and a login token change the server label and show the logout row
        // on the next launch.
        Utility.setSpData(app, "UPGRADE_VERSION", "1.7.0");
        Utility.setSpData(app, "LOGIN_TOKEN", "token");
        activity = Robolectric.setupActivity(UserMoreActivity.class);
        assertEquals("最新版本:1.7.0", text(R.id.gjj_version_server));
        assertTrue(activity.findViewById(R.id.usercenter_loginout).isShown());
    }

    @Test
    public void checksUpdate() throws Exception {
        checkUpdate(version("1.7.0"));
        // takeRequest returns the request the activity actually sent, so the method can be
        // checked.
        assertEquals("POST", server.takeRequest().getMethod());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("修复A\n修复B", ((TextView) dialog.findViewById(android.R.id.message)).getText());
        // The offered version is stored, which is the value opensMoreScreen reads back as the
        // latest version.
        assertEquals("1.7.0", Utility.getSpData(app, "UPGRADE_VERSION"));
        // The positive button must open the download link as a VIEW intent in a new task.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://a.cn/a.apk", intent.getDataString());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
    }

    @Test
    public void latestOrFailedCheckShowsNoDialog() throws Exception {
        // Cases are the same version, an empty version, HTTP 500, a non-JSON body and a dead
        // server; the first two count as up to date, the other three as failures.
        MockResponse[] answers = {version("1.6.0"), version(""),
                new MockResponse().setResponseCode(500), new MockResponse().setBody("<html>"), null};
        for (int i = 0; i < answers.length; i++) {
            // Equal to the latest dialog means no update dialog opened after the progress dialog.
            assertEquals(checkUpdate(answers[i]), ShadowDialog.getLatestDialog());
            // Toasts accumulate across rounds, so round i must have shown exactly i + 1 in total.
            assertEquals(i + 1, ShadowToast.shownToastCount());
            assertEquals(i < 2 ? "已是最新版本" : "检查更新失败!", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void ratesAppAndOpensAbout() {
        click(R.id.usercenter_score_layout);
        assertEquals("market://details?id=com.lormevio.fundcx", shadowOf(activity).getNextStartedActivity().getDataString());
        // With checkActivities on, starting an intent that no activity resolves throws, so the
        // second tap takes the no-market path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(R.id.usercenter_score_layout);
        assertEquals("未安装应用市场!", ShadowToast.getTextOfLatestToast());

        click(R.id.usercenter_about_layout);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
        // Launching AboutActivity from the captured intent checks that it starts without error.
        Robolectric.buildActivity(AboutActivity.class, intent).setup();
    }

    @Subscribe
    public void onLogOut(LogOutEvent event) {
        heard++;
    }

    @Test
    public void logsOut() {
        Utility.setSpData(app, "LOGIN_TOKEN", "token");
        Utility.setSpData(app, "LOGINED_MOBILE_NO", "138");
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard++;
            }
        }, new IntentFilter("MSG_LOGOUT_SUCCESS"));
        // Must be registered before the tap so that a posted event reaches onLogOut.
        LormevioFund.getEventBus().register(this);
        click(R.id.usercenter_loginout);
        // Runs whatever the logout posted to the main looper before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        // Unregistering keeps this instance off the process-wide bus for later tests.
        LormevioFund.getEventBus().unregister(this);
        // Both stored login keys must be gone after logout.
        assertFalse(Utility.isLogined(app));
        assertEquals("", Utility.getSpData(app, "LOGINED_MOBILE_NO"));
        // heard equals 2 only if the broadcast and the bus event each arrived exactly once.
        assertTrue(heard == 2 && activity.isFinishing());
    }
}
