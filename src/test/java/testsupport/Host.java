/*
 * Runs the app in Robolectric against a local agent server and resets process-wide state between
 * tests. At most one server listens on DEFAULT_PORT: server() starts the recording one, serveOnly
 * puts a fixed-reply server in its place, and each stops the other first, so the port is free to
 * bind. idleUntil and advance are the only ways tests move time, by pumping or advancing
 * Robolectric's main looper. Statics in the SDK classes are read and overwritten by reflection,
 * which breaks if those fields are renamed.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import agentserver.AgentServer;

import com.sun.net.httpserver.HttpServer;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.dlhm.sdk.DlhmUnionSdk;
import com.dlhm.union.b_common.utils.LogUtil;
import com.quarebex.bridge.AppActivity;
import com.quarebex.bridge.PlatformMgr;
import com.ralretec.union.base.channelapi.BaseChannelEntrance;
import com.ralretec.union.base.channelapi.ChannelAPI;
import com.ralretec.union.base.channelapi.ChannelEntrance;
import com.ralretec.union.base.channelapi.ChannelInterface;
import com.ralretec.union.base.interfaces.IChannelUserAPI;
import com.ralretec.union.base.utils.LoginFrequencyUtil;
import com.ralretec.union.base.utils.XmlUtils;
import com.ralretec.union.common.common.UnionSdkInfo;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the app in Robolectric against the agent-server stand-in, and puts back the process-wide
 * state a test changed, as a new process start would.
 */
public final class Host {
    /**
     * The recording server may survive across tests; reset only drains its requests.
     */
    private static AgentServer sServer;
    private static HttpServer sFixedServer;

    private Host() {
    }

    public static synchronized AgentServer server() {
        if (sServer == null) {
            // Frees the port from a fixed-reply server before binding.
            stopServer();
            try {
                sServer = AgentServer.start(AgentServer.DEFAULT_PORT);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return sServer;
    }

    /** Stops the agent-server stand-in; the next server() call starts it again. */
    public static synchronized void stopServer() {
        if (sServer != null) {
            sServer.stop();
            sServer = null;
        }
        if (sFixedServer != null) {
            sFixedServer.stop(0);
            sFixedServer = null;
        }
    }

    /** In place of the stand-in, a server on its port that gives every request this body. */
    public static synchronized void serveOnly(String body) {
        stopServer();
        try {
            // Binding to loopback on the default port makes the app's configured server address
            // reach this one; a backlog of 0 takes the system default.
            sFixedServer = HttpServer.create(new InetSocketAddress("127.0.0.1", AgentServer.DEFAULT_PORT), 0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // The root context matches every path, so every endpoint gets the same body with status
        // 200 and its exact byte length.
        sFixedServer.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        sFixedServer.start();
    }

    /** Runs the main looper, and waits for background answers, until the condition holds. */
    public static void idleUntil(BooleanSupplier condition) {
        // The deadline is real time, since answers arrive on background threads; one idle pass
        // runs before each check, so idleUntil(() -> true) pumps exactly once.
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            // Short real sleeps let network threads progress between looper passes.
            sleep(10);
        }
    }

    /** Moves the main looper's clock on, running what falls due. */
    public static void advance(long millis) {
        // idleFor moves the paused looper's clock and runs tasks falling due up to then, including
        // ones they post for the same span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Opens the game activity, as SplashActivity does, and waits for the SDK init. */
    public static ActivityController<AppActivity> startGame() {
        server();
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        // Unboxes PlatformMgr's private init flag on each pass until it is true.
        idleUntil(() -> (Boolean) getStatic(PlatformMgr.class, "_sdkInitStatus"));
        return game;
    }

    /** The loaded channel's user API, as the entrance reaches it. */
    public static IChannelUserAPI userApi() {
        try {
            // The channel API is private inside the entrance ChannelInterface holds, so both hops
            // use reflection.
            Field field = BaseChannelEntrance.class.getDeclaredField("_channelAPI");
            field.setAccessible(true);
            return ((ChannelAPI) field.get(getStatic(ChannelInterface.class, "mBaseChannelEntrance"))).getUserAPI();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** What the game script heard, oldest first. */
    public static List<JSONObject> heard() {
        List<JSONObject> heard = new ArrayList<>();
        for (String script : CocosJavascriptJavaBridge.scripts()) {
            // Each script is a call whose last argument is a quoted JSON string; stripping the
            // prefix and the closing parenthesis leaves that literal, which nextValue unquotes
            // before it is parsed as an object.
            String quoted = script.substring("globalThis.appCall(\"pfcall\",".length(), script.length() - 1);
            try {
                heard.add(new JSONObject(new org.json.JSONTokener(quoted).nextValue().toString()));
            } catch (Exception e) {
                throw new AssertionError(script, e);
            }
        }
        return heard;
    }

    /** Waits for the game to hear the id, and gives the last such message. */
    public static JSONObject awaitHeard(int id) {
        idleUntil(() -> lastHeard(id) != null);
        return lastHeard(id);
    }

    public static JSONObject lastHeard(int id) {
        JSONObject found = null;
        // Keeps overwriting, so the newest message with the id wins.
        for (JSONObject message : heard()) {
            if (message.optInt("id") == id) {
                found = message;
            }
        }
        return found;
    }

    /** Sets a config.xml value for this test only. */
    public static void config(String key, String value) {
        // When config.xml is not yet loaded, one lookup loads it into sConfig so the override
        // lands in the live Properties; reset nulls it so the file is read afresh.
        Properties config = (Properties) getStatic(XmlUtils.class, "sConfig");
        if (config == null) {
            XmlUtils.getStringValue(org.robolectric.RuntimeEnvironment.getApplication(), key);
            config = (Properties) getStatic(XmlUtils.class, "sConfig");
        }
        config.setProperty(key, value);
    }

    /** Runs the action and gives the System.exit status it ended with, or null. */
    @SuppressWarnings("removal")
    public static Integer exitStatus(Runnable action) {
        // The replacement manager allows every permission but exit, where it records the code and
        // throws to stop the process ending.
        SecurityManager before = System.getSecurityManager();
        final Integer[] status = {null};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            action.run();
        } catch (SecurityException e) {
            // A SecurityException raised without an exit is rethrown; an exit's is swallowed.
            if (status[0] == null) {
                throw e;
            }
        } finally {
            // Restored in finally, so a failing action does not leave exits blocked for later
            // tests.
            System.setSecurityManager(before);
        }
        return status[0];
    }

    public static void reset() {
        // A new entrance means the next test starts with no initialised channel.
        setStatic(ChannelInterface.class, "mBaseChannelEntrance", new ChannelEntrance());
        setStatic(ChannelInterface.class, "sActivity", null);
        setStatic(XmlUtils.class, "sConfig", null);
        setStatic(LoginFrequencyUtil.class, "inLoginProcess", false);
        setStatic(UnionSdkInfo.class, "sContext", null);
        setStatic(UnionSdkInfo.class, "gameId", null);
        DlhmUnionSdk.resetForTest();
        CocosJavascriptJavaBridge.clear();
        CocosHelper.setKeepScreenOn(false);
        LogUtil.disableLog();
        // Only the fixed-reply server is stopped, so the next server() call can bind the port.
        if (sFixedServer != null) {
            stopServer();
        }
        if (sServer != null) {
            // Lets requests still on their way, such as the login click report, land before the
            // next test starts counting.
            int seen;
            // Polls every 50 ms until the count stops changing, then clears, so late requests are
            // not counted by the next test.
            do {
                seen = sServer.requestCount();
                sleep(50);
            } while (seen != sServer.requestCount());
            sServer.clearRequests();
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * getDeclaredField sees only fields declared on that exact class, not inherited ones; static
     * fields take a null receiver.
     */
    public static Object getStatic(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
