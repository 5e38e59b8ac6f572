package com.elreza.caller.lib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import java.io.IOException;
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
    private final Application app = ApplicationProvider.getApplicationContext();
    private WeatherServer server;

    @Before
    public void setUp() throws IOException {
        server = new WeatherServer(0);
        // As if an earlier start had stored the FCM token; the server picks the city "Quito" for it.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("weather_server_url", server.url()).putString("device_id", "tok-1").commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the service the next started intent names, as Android would. */
    private void runStartedService() {
        Intent intent = shadowOf(app).getNextStartedService();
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
        for (int i = 0; i < 100 && !expected.equals(title); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            Notification n = shadowOf(nm).getNotification(1001);
            title = n == null ? null : n.extras.getString(Notification.EXTRA_TITLE);
        }
        return title;
    }

    /** tempC in MySharedPref once the fetch thread stored expected. */
    private int awaitTempC(int expected) throws InterruptedException {
        SharedPreferences keys = app.getSharedPreferences("MySharedPref", Context.MODE_PRIVATE);
        for (int i = 0; i < 100 && keys.getInt("tempC", 1) != expected; i++) {
            Thread.sleep(20);
        }
        return keys.getInt("tempC", 1);
    }

    private View shownViews() {
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1001);
        return n.contentView.apply(app, new FrameLayout(app));
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsServerWeatherAndRefreshButtonShowsNewReading() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        runStartedService();
        assertEquals("-2 ℃ in Quito", awaitTitle("-2 ℃ in Quito"));
        View views = shownViews();
        assertEquals("-2 ℃ in Quito", text(views, R.id.tvTitle));
        assertEquals("Feels like -4 ℃  - ", text(views, R.id.tvFeelsC));
        assertEquals("Snow", text(views, R.id.tvWeatherDesc));

        views.findViewById(R.id.ivUpdateWeather).performClick();
        ShadowLooper.idleMainLooper();
        runStartedService();
        assertEquals("-1 ℃ in Quito", awaitTitle("-1 ℃ in Quito"));
    }

    @Test
    public void alarmReArmedOnEachStartRefreshesWhenItFires() throws Exception {
        NewMainService.Companion.start(app);
        runStartedService();
        awaitTitle("-2 ℃ in Quito");
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        ShadowLooper.idleMainLooper();
        runStartedService();
        assertEquals("-1 ℃ in Quito", awaitTitle("-1 ℃ in Quito"));
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void serverErrorStoresNothing() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("weather_server_url", server.url() + "none/").commit();
        NewMainService.Companion.start(app);
        runStartedService();
        Thread.sleep(300);
        assertEquals(" ℃ in ", awaitTitle(" ℃ in "));
        assertEquals(null, new WeatherPreferences(app).getWeatherData());
    }

    @Test
    public void refreshButtonOfOldPathStartsMainServiceWithWorkerAndFetchedKeys() throws Exception {
        // The worker's run is held back so that only the service's own fetch is shown first.
        List<Runnable> workerRuns = new ArrayList<>();
        WorkManagerTestInitHelper.initializeTestWorkManager(app, new Configuration.Builder().setExecutor(workerRuns::add).build());
        app.sendBroadcast(new Intent(app, MyBroadcastReceiver.class).putExtra("EXTRA_NOTIFICATION_ID", true));
        ShadowLooper.idleMainLooper();
        runStartedService();
        // The service shows the keys at once and again every 5 s until a city is stored.
        awaitTempC(-2);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("-2 ℃ in Quito", awaitTitle("-2 ℃ in Quito"));
        assertEquals("Feels like -4 ℃  - ", text(shownViews(), R.id.tvFeelsC));
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosByTag(WeatherWorker.class.getName()).get();
        assertEquals(1, work.size());
        // The worker's own fetch stores the next reading.
        workerRuns.forEach(Runnable::run);
        assertEquals(-1, awaitTempC(-1));
    }

    @Test
    public void fcmTokenIsStoredAsDeviceIdAndFailedTaskPassesNothing() {
        NewMainService service = Robolectric.setupService(NewMainService.class);
        DispatchCallback listener = new DispatchCallback(0, service.getSaveToken());
        listener.onComplete(Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE")));
        assertEquals("tok-1", new WeatherPreferences(app).getDeviceId());
        listener.onComplete(Tasks.forResult("tok-2"));
        assertEquals("tok-2", new WeatherPreferences(app).getDeviceId());
    }
}
