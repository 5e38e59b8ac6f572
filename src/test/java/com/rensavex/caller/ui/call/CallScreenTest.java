/*
 * Robolectric tests of incoming and outgoing calls, from CallService's binder to what CallActivity
 * shows and asks of telecom. setUp registers a contacts provider, starts the service and hands it
 * a proxy adapter that records the name of every request the app sends, so answers and hang-ups
 * show up in requests. send builds a call with one fixed id and feeds it through addCall or
 * updateCall, after which the service starts CallActivity, and the tests build that activity from
 * the started intent. The computation scheduler is a TestScheduler, so the screen closes after a
 * disconnect only when a test advances it.
 */
package com.rensavex.caller.ui.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telecom.Call;
import android.telecom.InCallService;
import android.telecom.ParcelableCall;
import android.view.View;
import android.widget.ImageView;

import androidx.test.core.app.ApplicationProvider;

import com.android.internal.telecom.IInCallAdapter;
import com.android.internal.telecom.IInCallService;
import com.elreza.caller.R;
import com.rensavex.caller.service.CallService;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import binding.ActivityBinding;
import calls.CallManager;
import di.AppContainer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import model.ContactInfo;
import model.ThemeItem;

/** Calls reach CallService through its binder, as the telecom host sends them. */
@RunWith(RobolectricTestRunner.class)
public class CallScreenTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * Installed as the computation scheduler in setUp; work scheduled there runs only when a test
     * advances it, as with the one-second close after a disconnect.
     */
    private final TestScheduler scheduler = new TestScheduler();
    /**
     * Names of the IInCallAdapter methods the app called, in call order.
     */
    private final List<String> requests = new ArrayList<>();
    /**
     * The service's binder as the telecom host would hold it; send delivers calls through it.
     */
    private IInCallService host;

    /** The device contacts: contact 7, "Ada", owns 5551234. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Only a phone_lookup query ending in 5551234 gets a row; any other query gets an empty
         * cursor with the caller's columns.
         */
        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.getPath().contains("phone_lookup") && uri.getLastPathSegment().equals("5551234")) {
                // The row has three values, so addRow needs a projection of exactly three columns
                // or it throws.
                cursor.addRow(new Object[]{7L, "Ada", null});
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** AppContainer, CallManager and the Rx schedulers are static: each test starts and leaves them afresh. */
    private static void reset() throws Exception {
        ReflectionHelpers.setStaticField(AppContainer.class, "instance", null);
        ReflectionHelpers.setStaticField(AppContainer.class, "appContext", null);
        // currentCall is static, so clearing it through a throwaway instance resets it for the
        // next test.
        new CallManager().setCall(null);
        RxJavaPlugins.reset();
    }

    @Before
    public void setUp() throws Exception {
        reset();
        RxJavaPlugins.setComputationSchedulerHandler(s -> scheduler);
        // Granted so the app may run its phone lookup against the provider registered next.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        AppContainer.init(app);
        CallService service = Robolectric.setupService(CallService.class);
        // Robolectric's shadow pre-creates the service's Phone; drop it so the host's adapter is taken.
        ReflectionHelpers.setField(service, "mPhone", null);
        // onBind with the InCallService interface action returns the service's binder, wrapped
        // here as the host's view of it.
        host = IInCallService.Stub.asInterface(service.onBind(new Intent(InCallService.SERVICE_INTERFACE)));
        // Every adapter method only records its name and returns null, so no request goes any
        // further.
        host.setInCallAdapter((IInCallAdapter) Proxy.newProxyInstance(IInCallAdapter.class.getClassLoader(),
                new Class<?>[]{IInCallAdapter.class}, (proxy, method, args) -> {
                    requests.add(method.getName());
                    return null;
                }));
    }

    @After
    public void tearDown() throws Exception {
        reset();
    }

    private void send(boolean added, String number, int state) throws Exception {
        // Every call uses id c1, so an updateCall after addCall changes the same call; a null
        // number gives a call with no handle.
        ParcelableCall call = new ParcelableCall.ParcelableCallBuilder().setId("c1").setState(state)
                .setHandle(number == null ? null : Uri.fromParts("tel", number, null)).setChildCallIds(Collections.emptyList())
                .setConferenceableCallIds(Collections.emptyList()).createParcelableCall();
        if (added) {
            host.addCall(call);
        } else {
            host.updateCall(call);
        }
        // Idled so the service's main-thread handling, including starting the call screen, is done
        // before the test looks.
        ShadowLooper.idleMainLooper();
    }

    private CallActivity startedCallScreen(String number) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("tel:" + number, intent.getDataString());
        return Robolectric.buildActivity(CallActivity.class, intent).setup().get();
    }

    /**
     * Each label shares its button's visibility; answer covers the accept pair and hangUp the
     * decline pair.
     */
    private static void assertButtons(ActivityBinding b, int answer, int hangUp) {
        assertEquals(answer, b.acceptLabel.getVisibility());
        assertEquals(answer, b.acceptButton.getVisibility());
        assertEquals(hangUp, b.declineLabel.getVisibility());
        assertEquals(hangUp, b.declineButton.getVisibility());
    }

    @Test
    public void incomingCallFromContactShowsItsThemeBlinksTorchAnswersAndCloses() throws Exception {
        // The saved theme names contact 7, the id the provider returns for 5551234, so the ringing
        // screen uses theme_3.
        ThemeItem theme = new ThemeItem(R.drawable.theme_3, true);
        theme.buttonImage = R.drawable.buttons_2;
        theme.contacts.add(new ContactInfo("7", "Ada", null));
        AppContainer.themeRepository().save(theme);
        AppContainer.preferences().getSharedPreferences().edit().putBoolean("pref_flash", true).commit();
        // Adding camera 0 gives the flash controller a torch to switch.
        CameraManager camera = AppContainer.getFlashController().cameraManager;
        shadowOf(camera).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());

        send(true, "5551234", Call.STATE_RINGING);
        CallActivity activity = startedCallScreen("5551234");
        ActivityBinding b = (ActivityBinding) activity.binding;
        assertEquals(View.VISIBLE, b.callContainer.getVisibility());
        assertEquals("Ada", b.nameText.getText().toString());
        assertEquals(R.drawable.theme_3, shadowOf(b.backgroundImage.getDrawable()).getCreatedFromResId());
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        assertButtons(b, View.VISIBLE, View.VISIBLE);
        // With pref_flash on, the torch blinks while ringing: on, off after 500 ms, on again after
        // 500 more.
        assertTrue(shadowOf(camera).getTorchMode("0"));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertFalse(shadowOf(camera).getTorchMode("0"));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(shadowOf(camera).getTorchMode("0"));

        // The accept label answers by itself: one answerCall request, and the torch goes off and
        // stays off over the next 2 s.
        b.acceptLabel.performClick();
        assertEquals(Collections.singletonList("answerCall"), requests);
        assertFalse(shadowOf(camera).getTorchMode("0"));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(shadowOf(camera).getTorchMode("0"));
        send(false, "5551234", Call.STATE_ACTIVE);
        // An active call hides only the answer controls, leaving hang-up.
        assertButtons(b, View.INVISIBLE, View.VISIBLE);

        b.declineLabel.performClick();
        assertEquals("disconnectCall", requests.get(1));
        send(false, "5551234", Call.STATE_DISCONNECTED);
        assertButtons(b, View.INVISIBLE, View.INVISIBLE);
        // After the disconnect the current call is cleared, but the screen finishes only once the
        // scheduler moves on a full second.
        assertNull(CallManager.currentCall);
        assertFalse(activity.isFinishing());
        scheduler.advanceTimeBy(1, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCallWithoutHandleShowsTheDefaultScreenWithNoName() throws Exception {
        // No handle means no data in the intent; the screen then shows an empty name over theme_1,
        // with both buttons for a ringing call.
        send(true, null, Call.STATE_RINGING);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNull(intent.getData());
        ActivityBinding b = (ActivityBinding) Robolectric.buildActivity(CallActivity.class, intent).setup().get().binding;
        assertEquals("", b.nameText.getText().toString());
        assertEquals(R.drawable.theme_1, shadowOf(b.backgroundImage.getDrawable()).getCreatedFromResId());
        assertButtons(b, View.VISIBLE, View.VISIBLE);
    }

    @Test
    public void aPausedScreenDropsItsCallSubscriptionsAndAResumeFollowsTheCallAgain() throws Exception {
        send(true, "5550000", Call.STATE_DIALING);
        ActivityController<CallActivity> screen = Robolectric.buildActivity(CallActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        // Pausing disposes every subscription and resuming makes two new ones; the disconnect
        // after resume still reaches the buttons and the close.
        screen.pause();
        assertEquals(0, screen.get().disposables.size());
        screen.resume();
        assertEquals(2, screen.get().disposables.size());
        send(false, "5550000", Call.STATE_DISCONNECTED);
        assertButtons((ActivityBinding) screen.get().binding, View.INVISIBLE, View.INVISIBLE);
        scheduler.advanceTimeBy(1, TimeUnit.SECONDS);
        assertTrue(screen.get().isFinishing());
    }

    /** The colour drawn at the middle of the view's left or right half, once Glide has delivered its image. */
    private static int drawnColour(ImageView view, boolean leftHalf) throws Exception {
        // Polls up to 500 times with 10 ms sleeps, idling the main looper each time, until the
        // image arrives.
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Needs a laid-out view: createBitmap throws on a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Samples the vertical middle at a quarter or three quarters of the width, so a
        // 200-pixel-wide view gives x = 50 for the left half and x = 150 for the right.
        return bitmap.getPixel(view.getWidth() * (leftHalf ? 1 : 3) / 4, view.getHeight() / 2);
    }

    @Test
    public void ringingCallEndedByTheCallerClosesTheScreenWithTheTorchOff() throws Exception {
        AppContainer.preferences().getSharedPreferences().edit().putBoolean("pref_flash", true).commit();
        CameraManager camera = AppContainer.getFlashController().cameraManager;
        shadowOf(camera).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        send(true, "5550000", Call.STATE_RINGING);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<CallActivity> screen = Robolectric.buildActivity(CallActivity.class, intent).setup();
        assertTrue(shadowOf(camera).getTorchMode("0"));

        // The caller hangs up before any answer: the screen closes after the scheduler's second
        // and, once destroyed, leaves the torch off, with no request sent by the app.
        send(false, "5550000", Call.STATE_DISCONNECTED);
        scheduler.advanceTimeBy(1, TimeUnit.SECONDS);
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(shadowOf(camera).getTorchMode("0"));
        assertTrue(requests.isEmpty());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void outgoingCallToUnknownNumberShowsDefaultThemeAndBackHangsUp() throws Exception {
        AppContainer.preferences().getSharedPreferences().edit().putBoolean("pref_flash", false).commit();
        send(true, "5550000", Call.STATE_DIALING);
        CallActivity activity = startedCallScreen("5550000");
        ActivityBinding b = (ActivityBinding) activity.binding;
        // An unknown number shows the number as the name, the default theme and avatar, and only
        // hang-up while dialling.
        assertEquals("5550000", b.nameText.getText().toString());
        assertEquals(R.drawable.theme_1, shadowOf(b.backgroundImage.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_avatar_default, shadowOf(b.avatarImage.getDrawable()).getCreatedFromResId());
        assertButtons(b, View.INVISIBLE, View.VISIBLE);
        // The first bundled style: its left (answer) half on the answer row, its right half on hang-up.
        Bitmap style = BitmapFactory.decodeResource(app.getResources(), R.drawable.buttons_1);
        assertEquals(style.getPixel(32, 32), drawnColour(b.acceptButton, true));
        assertEquals(style.getPixel(96, 32), drawnColour(b.declineButton, false));

        // Back on the call screen hangs up with one disconnectCall request and clears the
        // back-press listener.
        activity.onBackPressed();
        assertEquals(Collections.singletonList("disconnectCall"), requests);
        assertNull(activity.backPressListener);
    }
}
