/*
 * Drives the weather notification end to end against a local WeatherServer. setUp points the
 * default preference "weather_server_url" at that server and resets Firebase's statics, so each
 * test starts like a new process. Each test starts the app by one path: the activity,
 * NewMainService.Companion.start, the alarm or a broadcast. runStartedService then builds
 * whichever service the queued intent names. The fetch runs on its own thread, so awaitTitle and
 * awaitTempC poll instead of asserting at once. The server's answers depend on the device id,
 * "Oslo" for none and "Quito" for the token, and a repeated Oslo fetch gives 5 and then 6 ℃.
 */
package com.elreza.caller.lib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import app.storage.WeatherPreferences;
import caller.base.DispatchCallback;
import com.elreza.caller.R;
import com.elreza.caller.lib.new_verssion.NewMainService;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.provider.FirebaseInitProvider;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.rensavex.caller.ui.main.MainActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import weather.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherNotificationTest {
    /**
     * Robolectric creates a new application for each test, so preferences written here do not
     * carry over to the next test.
     */
    private final Application app = ApplicationProvider.getApplicationContext();
    private WeatherServer server;

    @Before
    public void setUp() throws Exception {
        server = new WeatherServer(0);
        // commit() writes synchronously, so the URL is stored before any service reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("weather_server_url", server.url()).commit();
        // A fresh process: no Firebase statics of an earlier test. Android creates the manifest's providers at process
        // start; Robolectric doesn't.
        FirebaseApp.clearInstancesForTest();
        // clearStoreForTest is not public, so it is made accessible and called by reflection;
        // invoke(null) works because it is static.
        Method clearStore = FirebaseMessaging.class.getDeclaredMethod("clearStoreForTest");
        clearStore.setAccessible(true);
        clearStore.invoke(null);
        // Runs after the statics above are cleared, so the provider initialises a fresh default
        // FirebaseApp, as a real process start would.
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
    }

    @After
    public void tearDown() {
        // Each test starts its own server in setUp, so each one is stopped here.
        server.stop();
    }

    /** Runs the service the next started intent names, as Android would (Robolectric lists bound intents too: skipped). */
    private void runStartedService() {
        // Intents are taken off the queue in order. If no queued intent names a component, the
        // queue runs out and the loop fails instead of waiting.
        Intent intent = shadowOf(app).getNextStartedService();
        while (intent.getComponent() == null) {
            intent = shadowOf(app).getNextStartedService();
        }
        // Any component other than MainService is built as NewMainService; startCommand passes
        // flags 0 and start id 1.
        if (intent.getComponent().getClassName().equals(MainService.class.getName())) {
            Robolectric.buildService(MainService.class, intent).create().startCommand(0, 1);
        } else {
            Robolectric.buildService(NewMainService.class, intent).create().startCommand(0, 1);
        }
    }

    /** The title of notification 1001 once it reads expected (the fetch runs on its own thread). */
    private String awaitTitle(String expected) throws InterruptedException {
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        String title = null;
        // Up to 100 polls 20 ms apart, about 2 s. The last title read is returned even if it never
        // matched, so the caller's assertEquals shows what was actually displayed.
        for (int i = 0; i < 100 && !expected.equals(title); i++) {
            Thread.sleep(20);
            // Lets anything posted to the main looper run before notification 1001 is read.
            ShadowLooper.idleMainLooper();
            Notification n = shadowOf(nm).getNotification(1001);
            title = n == null ? null : n.extras.getString(Notification.EXTRA_TITLE);
        }
        return title;
    }

    /** tempC in MySharedPref once the fetch thread stored expected. */
    private int awaitTempC(int expected) throws InterruptedException {
        SharedPreferences keys = app.getSharedPreferences("MySharedPref", Context.MODE_PRIVATE);
        // 1 is the default when the key is absent; the polling stops at the expected value or
        // after about 2 s, without idling the looper.
        for (int i = 0; i < 100 && keys.getInt("tempC", 1) != expected; i++) {
            Thread.sleep(20);
        }
        return keys.getInt("tempC", 1);
    }

    private View shownViews() {
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1001);
        // contentView is a RemoteViews; apply inflates it into real views under a FrameLayout
        // parent, so texts can be read and clicks performed. Notification 1001 must already exist,
        // which is why callers wait with awaitTitle first.
        return n.contentView.apply(app, new FrameLayout(app));
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Play services as firebase-messaging binds to it; the token requests it gets are kept for the test to answer. */
    private List<Message> playServices() {
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        gms.versionCode = 250000000;
        shadowOf(app.getPackageManager()).installPackage(gms);
        List<Message> requests = new ArrayList<>();
        // The handler returns true for every message but keeps only those with what == 1.
        // Message.obtain(m) copies each one, because the original is recycled once it has been
        // handled.
        Messenger service = new Messenger(new Handler(Looper.getMainLooper(), m -> m.what != 1 || requests.add(Message.obtain(m))));
        // Binding the REGISTER intent for the Play services package now yields this messenger's
        // binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent("com.google.android.c2dm.intent.REGISTER")
                .setPackage(gms.packageName), new ComponentName(gms.packageName, "Register"), service.getBinder());
        return requests;
    }

    @Test
    public void freshStartShowsServerWeatherAndRefreshAsksWithTheFcmToken() throws Exception {
        List<Message> tokenRequests = playServices();
        // setup takes the activity to resumed, and the activity queues the service start that
        // runStartedService picks up.
        Robolectric.buildActivity(MainActivity.class).setup();
        runStartedService();
        // No device id yet: the server picks "Oslo" for none.
        assertEquals("5 ℃ in Oslo", awaitTitle("5 ℃ in Oslo"));
        View views = shownViews();
        assertEquals("5 ℃ in Oslo", text(views, R.id.tvTitle));
        assertEquals("Feels like 3 ℃  - ", text(views, R.id.tvFeelsC));
        assertEquals("Cloudy", text(views, R.id.tvWeatherDesc));

        // The backend answers firebase-messaging's token request; the token becomes the device id ("Quito" for the server).
        for (int i = 0; i < 500 && tokenRequests.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // The reply has what 0 and echoes the request's arg1, marking it as the answer to that
        // request.
        Message reply = Message.obtain(null, 0, tokenRequests.get(0).arg1, 0);
        Bundle token = new Bundle();
        // The token travels under "registration_id" inside the "data" bundle.
        token.putString("registration_id", "test-fid:APA91b-token-1");
        reply.getData().putBundle("data", token);
        tokenRequests.get(0).replyTo.send(reply);
        for (int i = 0; i < 100 && new WeatherPreferences(app).getDeviceId().isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("test-fid:APA91b-token-1", new WeatherPreferences(app).getDeviceId());

        // Clicking the notification's refresh view fires its intent; idling delivers it, and the
        // next runStartedService runs the service that fetches with the token.
        views.findViewById(R.id.ivUpdateWeather).performClick();
        ShadowLooper.idleMainLooper();
        runStartedService();
        assertEquals("-2 ℃ in Quito", awaitTitle("-2 ℃ in Quito"));
    }

    @Test
    public void alarmReArmedOnEachStartRefreshesWhenItFires() throws Exception {
        NewMainService.Companion.start(app);
        runStartedService();
        awaitTitle("5 ℃ in Oslo");
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        // Fires the armed alarm's PendingIntent directly; its start makes the second Oslo fetch,
        // which reports 6 ℃.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        ShadowLooper.idleMainLooper();
        runStartedService();
        assertEquals("6 ℃ in Oslo", awaitTitle("6 ℃ in Oslo"));
        // Two starts leave exactly one scheduled alarm, so re-arming replaces the alarm rather
        // than adding another.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void serverErrorStoresNothing() throws Exception {
        // Appending "none/" sends the fetch to a path where the server answers with an error.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("weather_server_url", server.url() + "none/").commit();
        NewMainService.Companion.start(app);
        runStartedService();
        // Gives the failing fetch thread time to finish before the check that nothing was stored.
        Thread.sleep(300);
        // With no data, the title is built from empty temperature and city parts.
        assertEquals(" ℃ in ", awaitTitle(" ℃ in "));
        assertEquals(null, new WeatherPreferences(app).getWeatherData());
    }

    @Test
    public void refreshButtonOfOldPathStartsMainServiceWithWorkerAndFetchedKeys() throws Exception {
        // The worker's run is held back so that only the service's own fetch is shown first.
        List<Runnable> workerRuns = new ArrayList<>();
        // The executor only collects the worker's runnables, so no WeatherWorker runs until the
        // test runs them.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, new Configuration.Builder().setExecutor(workerRuns::add).build());
        // A true EXTRA_NOTIFICATION_ID makes the receiver act as the refresh button of the old
        // MainService path.
        app.sendBroadcast(new Intent(app, MyBroadcastReceiver.class).putExtra("EXTRA_NOTIFICATION_ID", true));
        ShadowLooper.idleMainLooper();
        runStartedService();
        // The service shows the keys at once and again every 5 s until a city is stored.
        awaitTempC(5);
        // Advances the paused main looper by 5 s, so the delayed repeat that shows the keys runs.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("5 ℃ in Oslo", awaitTitle("5 ℃ in Oslo"));
        assertEquals("Feels like 3 ℃  - ", text(shownViews(), R.id.tvFeelsC));
        // Exactly one work item is tagged with WeatherWorker's class name.
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosByTag(WeatherWorker.class.getName()).get();
        assertEquals(1, work.size());
        // The worker's own fetch stores the next reading.
        workerRuns.forEach(Runnable::run);
        assertEquals(6, awaitTempC(6));
    }

    @Test
    public void failedFcmTokenTaskStoresNothing() {
        NewMainService service = Robolectric.setupService(NewMainService.class);
        // Tasks.forException gives an already failed task, which DispatchCallback hands to the
        // service's token saver; the device id stays "".
        new DispatchCallback(0, service.getSaveToken()).onComplete(Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE")));
        assertEquals("", new WeatherPreferences(app).getDeviceId());
    }
}
