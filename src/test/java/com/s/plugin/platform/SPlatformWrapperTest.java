/*
 * Runs the SPlatformWrapper plug-in inside GameActivity under Robolectric, against the local
 * SdkServer, and checks what reaches the host. It covers init and its errors, the login window and
 * saved login, account switch, payment, exit, the button's lifecycle, the menu's speed limits,
 * hiding and shaking, and dragging. JUnit makes a fresh instance for each test, so startGame
 * starts a new server and clears the recorded codes every time. It also waits for initSuccess, and
 * tearDown stops the server and destroys the activity if the test has not already done so.
 */
package com.s.plugin.platform;

import static example.Example.await;
import static example.Example.typeAndLogin;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.mitanor.sdk.Fragment.MainFragmentDialog;
import com.mitanor.sdk.SdkContext;
import com.mitanor.sdk.dialog.LoginDialog;
import com.mitanor.sdk.floating.Floating;
import com.mitanor.sdk.floating.FloatingView;
import com.mitanor.sdk.utils.MResource;
import com.mitanor.sdk.utils.UiUtils;
import com.s.plugin.platform.common.ErrorActions;
import com.s.plugin.platform.common.PayOrder;

import java.time.Duration;
import java.util.Map;

import example.Example;
import example.GameActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import server.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class SPlatformWrapperTest {

    private SdkServer server;
    private ActivityController<GameActivity> controller;
    private GameActivity activity;
    private FloatingView button;

    @Before
    public void startGame() throws Exception {
        // False only when a test calls startGame a second time; the running server and the codes
        // recorded so far are then kept.
        if (server == null) {
            server = Example.startServer();
            ErrorActions.codes.clear();
        }
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        await(() -> activity.platform.answers.contains("initSuccess"));
    }

    @After
    public void tearDown() {
        // Stopping frees the port for the next test's server; the activity is destroyed only if
        // the test has not done it already.
        server.stop();
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private void login(String account) throws Exception {
        // The server registers an unknown account with the first password it sees, so any fresh
        // account name logs in with pw.
        typeAndLogin(activity.platform, account, "pw");
        // The floating button sits in the window manager, not among the activity's views, so it is
        // found through the shadow window manager; the last FloatingView found wins.
        ShadowWindowManagerImpl windowManager = Shadow.extract(activity.getWindowManager());
        for (View view : windowManager.getViews()) {
            if (view instanceof FloatingView) {
                button = (FloatingView) view;
            }
        }
    }

    private void touch(int action, float x) {
        // Events go straight to onTouchEvent with times and y set to 0; only the action and x
        // vary.
        button.onTouchEvent(MotionEvent.obtain(0, 0, action, x, 0, 0));
    }

    /**
     * A down and up at the same spot counts as a tap; idle() runs the pending fragment transaction
     * so the menu fragment under tag "0" can be found.
     */
    private Dialog tap() {
        touch(MotionEvent.ACTION_DOWN, 0);
        touch(MotionEvent.ACTION_UP, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return ((MainFragmentDialog) activity.getFragmentManager().findFragmentByTag("0")).getDialog();
    }

    private View view(Dialog owner, String name) {
        return owner.findViewById(MResource.getId(activity, name));
    }

    private Dialog click(Dialog owner, String name) {
        view(owner, name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the latest dialog: the one the click opened, or an older one when the click
        // opened nothing.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void initFetchesConfigAndLoginWindowLogsIn() throws Exception {
        // The config fetched at init for appid 1001 enables the speed entry.
        assertTrue(SdkContext.getInstance().config.system.menu.speed);
        Dialog window = ShadowDialog.getLatestDialog();
        assertTrue(window instanceof LoginDialog && window.isShowing());

        // An empty password makes LoginDialog only toast, so typeAndLogin does not wait and the
        // window stays open.
        typeAndLogin(activity.platform, "alice", "");
        assertEquals("账号和密码不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(window.isShowing());

        typeAndLogin(activity.platform, "alice", "secret");
        Map<String, String> login = activity.platform.loginInfo;
        // The server gives a numeric userId, 10000 for the first account, and a UUID token of 36
        // characters; the host sees them under uid and token.
        assertTrue(login.get("uid").matches("\\d+") && login.get("token").length() > 10);
        assertTrue(activity.platform.answers.contains("loginStatus 2"));
        assertFalse(window.isShowing());
        // loginSuccess turned the button on.
        assertTrue(Floating.isVisible);
    }

    @Test
    public void initErrorsReachTheHost() throws Exception {
        // A second wrapper on the same activity; the test expects the server to refuse appid 999,
        // which reaches the host as 101.
        new SPlatformWrapper().init(activity, new JSONObject(Map.of("appid", "999")));
        await(() -> ErrorActions.codes.contains(101));

        // With the server stopped the connection is refused, an IOException in post, which reaches
        // the host as 106.
        server.stop();
        new SPlatformWrapper().init(activity, new JSONObject(Map.of("appid", "1001")));
        await(() -> ErrorActions.codes.contains(106));
    }

    @Test
    public void savedLoginLogsInAtOnceAndSecondDoLoginIsDropped() throws Exception {
        login("bob");
        String uid = activity.platform.loginInfo.get("uid");
        // SharedPreferences survive the activity's destruction, so the saved login is there for
        // the next activity.
        controller.pause().stop().destroy();

        // Builds a second activity but keeps the running server and its registered users.
        startGame();
        assertEquals(uid, activity.platform.loginInfo.get("uid"));
        // Still one dialog in all, the first login window: the saved login logged in without
        // showing another.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        activity.platform.doLogin();
        // Two seconds of looper time let any delayed login run before counting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Only the saved login reached this wrapper's host; the extra doLogin added none.
        assertEquals(1, activity.platform.answers.stream().filter(a -> a.startsWith("login ")).count());
    }

    @Test
    public void switchAccountShowsTheWindowAndWrongPasswordIsRefused() throws Exception {
        login("carol");
        activity.platform.doAccountSwitch();
        assertTrue(activity.platform.answers.contains("switchAccount"));
        Dialog window = ShadowDialog.getLatestDialog();
        assertTrue(window instanceof LoginDialog && window.isShowing());

        // carol was registered with pw, so the server answers 401 and the host gets 201.
        typeAndLogin(activity.platform, "carol", "wrong");
        // Index 0 holds because startGame cleared the codes and no error came earlier in this
        // test.
        assertEquals(201, (int) ErrorActions.codes.get(0));
        assertTrue(window.isShowing());
        // The switch left the button hidden, and the refused login did not bring it back.
        assertFalse(Floating.isVisible || button.isShown());
    }

    @Test
    public void payIsUnpaidUntilTheServerIsSetPaid() throws Exception {
        login("dave");
        activity.platform.setRoleInfo(Map.of("serverId", "3", "roleName", "hero"));
        PayOrder order = new PayOrder();
        order.orderId = "order-1";
        activity.platform.startPay(order);
        // While paid is false the server answers 402, which the SDK reports as 202.
        await(() -> ErrorActions.codes.contains(202));

        // Set on the running server, so the next pay request gets 200.
        server.paid = true;
        activity.platform.startPay(order);
        await(() -> activity.platform.answers.contains("paySuccess"));
    }

    @Test
    public void exitAsksAndOnlyConfirmingFinishes() {
        activity.platform.doExit();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancel only closes the dialog.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(confirm.isShowing() || activity.isFinishing());

        // The test expects Back, through the plug-in, to open the same exit confirmation.
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lifecycleShowsHidesAndDisposesTheButton() throws Exception {
        login("erin");
        assertTrue(button.isShown());
        controller.pause();
        assertFalse(button.isShown());
        controller.resume();
        assertTrue(button.isShown());
        // Called directly rather than through the activity, so the button is disposed and
        // isVisible cleared while the activity still lives.
        Floating.onDestroy();
        assertFalse(button.isShown() || Floating.isVisible);
    }

    @Test
    public void tapOpensMenuWhoseSpeedStepsToItsLimits() throws Exception {
        login("frank");
        // Reset so the steps below start from a known value on the shared SdkContext.
        SdkContext.getInstance().speed = 1;
        Dialog speed = click(tap(), "menu_speed");
        TextView label = (TextView) view(speed, "hd_txt_speed_num");
        assertEquals("X 1", label.getText().toString());
        // The last expected value repeats, checking that a press at the upper limit changes
        // nothing and raises the toast.
        for (String expected : new String[] {"X 2", "X 3", "X 3"}) {
            click(speed, "hd_btn_add");
            assertEquals(expected, label.getText().toString());
        }
        assertEquals("已达加速上限", ShadowToast.getTextOfLatestToast());
        // Down from 3 the value skips 0: 2, 1, then -1, and a press at -1 leaves it there with the
        // lower-limit toast.
        for (String expected : new String[] {"X 2", "X 1", "X -1", "X -1"}) {
            click(speed, "hd_btn_del");
            assertEquals(expected, label.getText().toString());
        }
        assertEquals("已达减速下限", ShadowToast.getTextOfLatestToast());

        speed.dismiss();
        // The menu reads this flag each time it is built, so the next tap's menu hides the entry.
        SdkContext.getInstance().config.system.menu.speed = false;
        assertEquals(View.GONE, view(tap(), "menu_speed").getVisibility());
    }

    @Test
    public void hideAsksUnlessNoHintAndAShakeBringsTheButtonBack() throws Exception {
        login("heidi");
        SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // Adding the sensor to the shadow manager before hiding lets addSensorHelper find an
        // accelerometer to register on.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensorManager).addSensor(accelerometer);
        Dialog menu = tap();

        Dialog hint = click(menu, "menu_hide");
        // Cancel closes only the hint; the button and the menu stay.
        click(hint, "cancel_btn");
        assertFalse(hint.isShowing());
        assertTrue(button.isShown() && menu.isShowing());

        hint = click(menu, "menu_hide");
        // Confirming hides the button and closes both the hint and the menu.
        click(hint, "hidden_btn");
        assertFalse(button.isShown() || hint.isShowing() || menu.isShowing());

        // Values {0, g, 0} give magnitude g, below the 2g threshold; {30, g, 0} give about 31.6,
        // above it, which restores the button.
        for (float jolt : new float[] {0, 30}) {
            shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[] {jolt, SensorManager.GRAVITY_EARTH, 0}).build());
            assertEquals(jolt > 0, button.isShown());
        }

        menu = tap();
        hint = click(menu, "menu_hide");
        // The test expects no_hint to turn the prompt off, so the next hide opens no new dialog:
        // the latest dialog is still the old hint, and the button and menu are gone.
        click(hint, "no_hint");
        click(hint, "cancel_btn");
        assertEquals(hint, click(menu, "menu_hide"));
        assertFalse(button.isShown() || menu.isShowing());
    }

    @Test
    public void dragMovesTheButtonAndReleaseSnapsItToTheNearerSide() throws Exception {
        login("judy");
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) button.getLayoutParams();
        int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        // The x at which the button is centred; the release is expected to snap to 0 left of it
        // and to screenWidth from it on.
        int middle = (screenWidth - button.getWidth()) / 2;
        for (int x : new int[] {middle - 10, middle + 10}) {
            int start = params.x;
            touch(MotionEvent.ACTION_DOWN, 0);
            // A move one pixel beyond 60 dp from the down point, so the gesture counts as a drag
            // and not a tap.
            touch(MotionEvent.ACTION_MOVE, UiUtils.dip2px(activity, 60) + 1);
            // Moves are relative to the down point at 0, so x - start places the button exactly at
            // x.
            touch(MotionEvent.ACTION_MOVE, x - start);
            assertEquals(x, params.x);
            shadowOf(Looper.getMainLooper()).idle();
            touch(MotionEvent.ACTION_UP, x - start);
            assertEquals(x < middle ? 0 : screenWidth, params.x);
        }
        // Neither drag opened the menu.
        assertNull(activity.getFragmentManager().findFragmentByTag("0"));
    }
}
