/*
 * Drives the game's activity end to end under Robolectric. startServer opens a local HTTP server
 * on the address named by the SDK's own bf_server_url resource. The activity then inits the
 * plug-in and asks for login, and await pumps the main looper until the host has recorded an
 * answer. SPlatformWrapperTest also uses typeAndLogin and await, so any change to their timing
 * affects every test there.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import com.mitanor.sdk.dialog.LoginDialog;
import com.mitanor.sdk.utils.MResource;
import com.s.plugin.platform.base.PlatformBase;
import com.s.plugin.platform.common.ErrorActions;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.SdkServer;

/**
 * Starts the stand-in SDK server and the game's activity under Robolectric, and prints what
 * reaches the host up to the login window.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    public static void main(String[] args) {
        // Runs this class's @Test methods through JUnit, so the example starts as a plain program;
        // JUnitCore.main exits the JVM with the result.
        JUnitCore.main(Example.class.getName());
    }

    @Test
    public void run() throws Exception {
        startServer();
        // setup() takes the activity through create, start and resume, so onCreate has already
        // started the config request before await begins pumping.
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        await(() -> activity.platform.answers.contains("initSuccess"));
        System.out.println("example: login window open: " + ShadowDialog.getLatestDialog().isShowing());
        typeAndLogin(activity.platform, "player1", "123456");
    }

    public static SdkServer startServer() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        // Reading the same string resource that SDK.post uses keeps the server on the address the
        // SDK sends to; the port stays bound until stop() is called.
        return new SdkServer(context.getString(MResource.getIdByName(context, "string", "bf_server_url")));
    }

    /** Fills in the login window and sends it; with both fields given, waits for the answer. */
    public static void typeAndLogin(PlatformBase platform, String account, String password)
            throws InterruptedException {
        // Assumes the latest dialog is the login window; the cast throws ClassCastException
        // otherwise.
        LoginDialog window = (LoginDialog) ShadowDialog.getLatestDialog();
        Context context = window.getContext();
        ((EditText) window.findViewById(MResource.getId(context, "login_account"))).setText(account);
        ((EditText) window.findViewById(MResource.getId(context, "login_password"))).setText(password);
        // Host answers and error codes are counted together before the click, so the wait below
        // ends on whichever arrives first, success or refusal.
        int answers = platform.answers.size() + ErrorActions.codes.size();
        window.findViewById(MResource.getId(context, "login_btn")).performClick();
        // With an empty field LoginDialog only shows a toast and sends nothing, so waiting here
        // would time out.
        if (!account.isEmpty() && !password.isEmpty()) {
            await(() -> platform.answers.size() + ErrorActions.codes.size() > answers);
        }
    }

    /** Runs the main looper until the condition holds, then 2 s on for the delayed login. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The sleep lets the SDK's network thread run; idle() then runs what that thread
            // posted to the main looper, such as the answer callback.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // idleFor moves Robolectric's paused clock, not real time, so delayed main-looper tasks
        // run without a real 2 s wait; it runs even when the condition held at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
