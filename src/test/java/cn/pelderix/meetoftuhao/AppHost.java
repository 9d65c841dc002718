package cn.pelderix.meetoftuhao;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.function.BooleanSupplier;

import cn.pelderix.meetoftuhao.utils.TestMyApplication;
import standin.server.StandInServer;

/**
 * The host's part of running the app under Robolectric: the stand-in servers on loopback, a device
 * with storage and granted permissions, the launcher screen started through the manifest, the main
 * looper run as time passes, and each screen the app starts brought up in turn.
 */
public class AppHost {
    public static StandInServer server;

    /** Starts fresh stand-in servers; call before the application is created (@BeforeClass). */
    public static void startServers() throws Exception {
        stopServers();
        server = new StandInServer().start(0);
        TestMyApplication.serverUrl = server.getUrl();
    }

    public static void stopServers() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Storage mounted, media that plays (a 3 s sound) and the runtime permissions the app asks for granted, as on a device. */
    public static void prepareDevice() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO);
    }

    /** Starts the manifest's launcher activity, as the launcher does. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    /** Brings up the activity an intent names: created, started, resumed and visible. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
        // As on a device, a screen that finishes in onCreate is never started or resumed.
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible();
        }
        return controller.get();
    }

    /** The next activity the app asked to start, brought up, or null when it asked for none. */
    public static Activity next() throws Exception {
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : start(intent);
    }

    /** A form POST to the stand-in app server, as another client would send it. */
    public static org.json.JSONObject post(String method, String... form) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(java.net.URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.getUrl() + "/" + method + ".do").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes("UTF-8"));
        try (java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8")) {
            return new org.json.JSONObject(in.useDelimiter("\\A").next());
        }
    }

    /** Logs a user of the stand-in server in, as an earlier session of the app left it: saved and registered. */
    public static void loggedIn(String loginName, String password) throws Exception {
        org.json.JSONObject reply = post("login", "login_name", loginName, "password", password);
        cn.pelderix.meetoftuhao.bean.User user = cn.pelderix.meetoftuhao.json.JsonToObj.jsonToUser(reply);
        user.setToken(reply.optString("token"));
        user.setRcToken(reply.optString("rctoken"));
        cn.pelderix.meetoftuhao.utils.MyApplication.user = user;
        cn.pelderix.meetoftuhao.utils.MyApplication.save();
        frame.util.PrefsUtils.putBoolean("is_regist_new", true);
    }

    /** Runs the main looper while real time passes, until the condition holds or the time is up. */
    public static boolean runUntil(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
    }

    /** A user's profile ("user" of viewUserInfo) as another client, lily, sees it on the stand-in server. */
    public static org.json.JSONObject profile(long userId) throws Exception {
        org.json.JSONObject lily = post("login", "login_name", "lily", "password", "lily2024");
        return post("viewUserInfo", "user_id", lily.optString("user_id"), "token", lily.optString("token"),
                "target_id", String.valueOf(userId)).optJSONObject("user");
    }

    /** A new man registers from the launcher screen's panel with the age picker's default age; returns that screen. */
    public static Activity registerNewUser() throws Exception {
        Activity loading = launch();
        android.view.View boy = loading.findViewById(R.id.yh_user_regist_btn_boy);
        if (!runUntil(boy::isShown, 5000)) {
            throw new AssertionError("no registration panel");
        }
        boy.performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.yh_user_age_picker_confirm).performClick();
        if (!runUntil(loading::isFinishing, 5000)) {
            throw new AssertionError("not registered");
        }
        return loading;
    }

    private static final java.util.Map<Class<?>, org.robolectric.android.controller.ServiceController<? extends android.app.Service>> SERVICES = new java.util.HashMap<>();

    /**
     * Runs each start the app asked of its services, as the system does: a service is created once,
     * stopped ones are destroyed. True, so that it can lead a runUntil condition.
     */
    @SuppressWarnings("unchecked")
    public static boolean services() {
        org.robolectric.shadows.ShadowApplication app = shadowOf((Application) RuntimeEnvironment.getApplication());
        for (Intent intent; (intent = app.getNextStoppedService()) != null; ) {
            org.robolectric.android.controller.ServiceController<?> running = SERVICES.remove(type(intent));
            if (running != null && running.get().getApplication() == RuntimeEnvironment.getApplication()) {
                running.destroy();
            }
        }
        for (Intent intent; (intent = app.getNextStartedService()) != null; ) {
            Class<? extends android.app.Service> type = (Class<? extends android.app.Service>) type(intent);
            org.robolectric.android.controller.ServiceController<? extends android.app.Service> running = SERVICES.get(type);
            if (running == null || running.get().getApplication() != RuntimeEnvironment.getApplication()) {
                SERVICES.put(type, running = Robolectric.buildService(type, intent).create());
            }
            running.withIntent(intent).startCommand(0, 1);
        }
        return true;
    }

    private static Class<?> type(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether the image view (a Fresco SimpleDraweeView) was given the picture at this URL to show. */
    public static boolean showsPicture(android.view.View image, String url) {
        return ((com.facebook.drawee.view.SimpleDraweeView) image).getController().toString().contains(url);
    }

    /** The latest shown dialog of that type that is still showing, or null. */
    public static <T extends android.app.Dialog> T dialog(Class<T> type) {
        T found = null;
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            found = type.isInstance(d) && d.isShowing() ? type.cast(d) : found;
        }
        return found;
    }

    /** The texts userId has received from fromId in their private conversation on the IM stand-in. */
    public static java.util.List<String> textsFrom(String fromId, String userId) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (io.rong.imlib.model.Message m : io.rong.imlib.IMServer.getInstance().getConversation(userId,
                io.rong.imlib.model.Conversation.ConversationType.PRIVATE, fromId)) {
            if (fromId.equals(m.getSenderUserId()) && m.getContent() instanceof io.rong.message.TextMessage) {
                texts.add(((io.rong.message.TextMessage) m.getContent()).getContent());
            }
        }
        return texts;
    }

    /** The next activity the app asked to start through a link (rong://…), resolved by the manifest and brought up. */
    public static Activity nextByLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedActivity();
        android.content.pm.ResolveInfo info = intent == null ? null : app.getPackageManager().resolveActivity(intent, 0);
        return info == null ? null : start(intent.setClassName(app, info.activityInfo.name));
    }

    /**
     * A registered user's app start, as MyApplication.onCreate does it for a saved user: the IM
     * connected and the operation config loaded from the server.
     */
    public static void startedAs(String loginName, String password) throws Exception {
        loggedIn(loginName, password);
        cn.pelderix.meetoftuhao.utils.MyApplication.dataConfig = new cn.pelderix.meetoftuhao.bean.UserDataConfig();
        cn.pelderix.meetoftuhao.utils.MyApplication.concet();
        cn.pelderix.meetoftuhao.utils.MyApplication.getInstance().downloadAppConfiguration();
        services();
        runUntil(() -> io.rong.imkit.RongIM.getInstance().getCurrentConnectionStatus().name().equals("CONNECTED")
                && cn.pelderix.meetoftuhao.utils.MyApplication.dataConfig.getAgora_account() != null, 5000);
    }
}
