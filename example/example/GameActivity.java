/*
 * Acts as the host game, calling the plug-in's init and then doLogin at once. The config answer
 * arrives asynchronously, so login is requested before init has finished. Every lifecycle callback
 * is forwarded to the wrapper.
 */
package example;

import android.app.Activity;
import android.os.Bundle;

import com.s.plugin.platform.SPlatformWrapper;

import java.util.Map;

import org.json.JSONObject;

/** The game's part: it inits the plug-in, asks for login and forwards its lifecycle. */
public class GameActivity extends Activity {

    /**
     * Public so tests can read its recorded answers and loginInfo; null until onCreate.
     */
    public SPlatformWrapper platform;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        platform = new SPlatformWrapper();
        // The tests expect this appid to init successfully and appid 999 to be refused with error
        // 101.
        platform.init(this, new JSONObject(Map.of("appid", "1001", "appkey", "example-key")));
        platform.doLogin();
    }

    @Override
    protected void onStart() {
        super.onStart();
        platform.activityStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        platform.activityResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        platform.activityPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        platform.activityDestroy();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back never finishes the activity by itself; the
        // tests expect it to open the exit confirmation.
        platform.activityBackPressed();
    }
}
