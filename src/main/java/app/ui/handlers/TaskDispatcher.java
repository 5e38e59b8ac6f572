/*
 * Packs several unrelated callbacks into one class, and the kind and target given at construction
 * decide how the target is cast on each call. As a store function, kind 3 posts a gzip-compressed
 * JSON batch to the upload backend and maps the HTTP outcome to a response. Kind 4 clears the
 * dropped-event rows and stamps the last metrics upload time, and other kinds group cursor rows
 * into metadata sets keyed by event id. As a consumer it routes the splash screen. As an observer,
 * kind 0 fills the call screen from a contact card, and other kinds push a preview theme to the
 * fragment's view model.
 */
package app.ui.handlers;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.Observer;

import caller.base.BaseActivity;
import caller.base.BaseFragment;
import binding.ActivityBinding;
import data.PermissionCatalog;
import com.google.android.datatransport.Encoding;
import io.reactivex.functions.Consumer;
import json.EncoderConfig;
import json.JsonDataEncoder;
import json.JsonValueWriter;
import logging.LogUtils;
import model.ContactCard;
import model.ContactInfo;
import model.PermissionItem;
import model.ThemeItem;
import com.bumptech.glide.request.RequestOptions;
import permissions.PermissionUtils;
import com.google.android.datatransport.cct.internal.BatchedLogRequest;
import com.google.android.datatransport.cct.internal.LogResponse;
import com.google.firebase.encoders.EncodingException;
import store.EventStore;
import transport.UploadBackend;

import com.rensavex.caller.ui.call.CallActivity;
import com.rensavex.caller.ui.preview.PreviewFragment;
import com.rensavex.caller.ui.splash.SplashFragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.elreza.caller.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Multi-purpose single-method adapter: the {@code kind} tag decides what the wrapped {@code target} is.
 * As a consumer it routes the splash screen; as a function it runs the upload request or the
 * database lambdas; as an observer it fills the call screen or the theme preview.
 */
public final class TaskDispatcher implements Observer, Consumer, EventStore.Function {
    /**
     * Chooses the branch in apply and onChanged. It must agree with the runtime type of the
     * target, or the cast at the start of that branch throws ClassCastException.
     */
    public final int kind;
    /**
     * Held untyped. Each branch casts it to the type it needs: the upload backend, the metadata
     * map, the event store, the splash fragment, the call screen or the preview fragment.
     */
    public final Object target;

    public TaskDispatcher(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object apply(Object request) {
        // All the work sits inside one try, so checked I/O exceptions can leave this method, which
        // declares none, through sneakyThrow.
        try {
            switch (this.kind) {
                case 3: {
                    UploadBackend backend = (UploadBackend) this.target;
                    UploadBackend.Request uploadRequest = (UploadBackend.Request) request;
                    backend.getClass();
                    URL url = uploadRequest.url;
                    String str = LogUtils.tag("CctTransportBackend");
                    // Priority 4 is Log.INFO, and the message is formatted only when that level is
                    // enabled for the tag.
                    if (Log.isLoggable(str, 4)) {
                        Log.i(str, String.format("Making request to: %s", url));
                    }
                    HttpURLConnection httpURLConnection = (HttpURLConnection) uploadRequest.url.openConnection();
                    // The connect timeout is 30 seconds, and the read timeout comes from the
                    // backend. Redirects are not followed automatically, because 301, 302 and 307
                    // are returned to the caller below together with their Location.
                    httpURLConnection.setConnectTimeout(30000);
                    httpURLConnection.setReadTimeout(backend.readTimeout);
                    httpURLConnection.setDoOutput(true);
                    httpURLConnection.setInstanceFollowRedirects(false);
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.8"));
                    // The body is sent as gzip-compressed JSON, and a gzip reply is accepted. The
                    // reply's own Content-Encoding header later decides whether it is unzipped.
                    httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
                    httpURLConnection.setRequestProperty("Content-Type", "application/json");
                    httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
                    String str2 = uploadRequest.apiKey;
                    // The key header is sent only when the request carries a key.
                    if (str2 != null) {
                        httpURLConnection.setRequestProperty("X-Goog-Api-Key", str2);
                    }
                    try {
                        OutputStream outputStream = httpURLConnection.getOutputStream();
                        try {
                            GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(outputStream);
                            try {
                                JsonDataEncoder encoder = backend.encoder;
                                BatchedLogRequest payload = uploadRequest.payload;
                                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(gZIPOutputStream));
                                EncoderConfig config = encoder.config;
                                JsonValueWriter valueWriter = new JsonValueWriter(bufferedWriter, config.objectEncoders,
                                        config.valueEncoders, config.fallbackEncoder, config.ignoreNullValues);
                                valueWriter.add(payload);
                                valueWriter.finish();
                                // The writer chain is flushed before the gzip stream is closed.
                                // Closing gzip writes its trailer, and any text still held in a
                                // writer above it would be missing from the body.
                                valueWriter.jsonWriter.flush();
                            } catch (Throwable th) {
                                // This is the close-with-suppression pattern of try-with-resources
                                // written out by hand: a close failure is attached to the original
                                // error instead of replacing it.
                                try {
                                    gZIPOutputStream.close();
                                } catch (Throwable th2) {
                                    th.addSuppressed(th2);
                                }
                                throw th;
                            }
                            gZIPOutputStream.close();
                        } catch (Throwable th) {
                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (Throwable th2) {
                                    th.addSuppressed(th2);
                                }
                            }
                            throw th;
                        }
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (ConnectException | UnknownHostException e) {
                        // Connection failures become status 500, with no redirect and a wait of 0,
                        // instead of an exception.
                        LogUtils.error("CctTransportBackend", "Couldn't open connection, returning with 500", e);
                        return new UploadBackend.Response(500, null, 0L);
                    } catch (EncodingException | IOException e) {
                        // Encoding failures and other I/O failures while writing become status
                        // 400, with no redirect and a wait of 0.
                        LogUtils.error("CctTransportBackend", "Couldn't encode request, returning with 400", e);
                        return new UploadBackend.Response(400, null, 0L);
                    }
                    // getResponseCode sends the request if needed and reads the status. From here
                    // on, I/O errors are not mapped to a status and leave through sneakyThrow.
                    int responseCode = httpURLConnection.getResponseCode();
                    String str3 = LogUtils.tag("CctTransportBackend");
                    if (Log.isLoggable(str3, 4)) {
                        Log.i(str3, String.format("Status Code: %d", Integer.valueOf(responseCode)));
                    }
                    LogUtils.debug(httpURLConnection.getHeaderField("Content-Type"), "CctTransportBackend", "Content-Type: %s");
                    LogUtils.debug(httpURLConnection.getHeaderField("Content-Encoding"), "CctTransportBackend", "Content-Encoding: %s");
                    // 301, 302 and 307 return the Location header as the redirect URL, any other
                    // code except 200 returns just the code, and only 200 reads a body. For
                    // example, 503 gives a response with code 503, no URL and a wait of 0.
                    if (!(responseCode == 302 || responseCode == 301 || responseCode == 307)) {
                        if (responseCode != 200) {
                            return new UploadBackend.Response(responseCode, null, 0L);
                        }
                        InputStream inputStream = httpURLConnection.getInputStream();
                        UploadBackend.Response response;
                        try {
                            // The body is unzipped only when the server marks it as gzip;
                            // otherwise the raw stream is parsed.
                            InputStream gZIPInputStream = "gzip".equals(httpURLConnection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream;
                            try {
                                // From the JSON reply, only the server's requested wait before the
                                // next upload is kept, in milliseconds.
                                long nextRequestMillis = LogResponse.fromJson(new BufferedReader(new InputStreamReader(gZIPInputStream))).getNextRequestWaitMillis();
                                response = new UploadBackend.Response(responseCode, null, nextRequestMillis);
                            } catch (Throwable th) {
                                if (gZIPInputStream != null) {
                                    try {
                                        gZIPInputStream.close();
                                    } catch (Throwable th2) {
                                        th.addSuppressed(th2);
                                    }
                                }
                                throw th;
                            }
                            if (gZIPInputStream != null) {
                                gZIPInputStream.close();
                            }
                        } catch (Throwable th) {
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (Throwable th2) {
                                    th.addSuppressed(th2);
                                }
                            }
                            throw th;
                        }
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        return response;
                    } else {
                        String headerField = httpURLConnection.getHeaderField("Location");
                        return new UploadBackend.Response(responseCode, new URL(headerField), 0L);
                    }
                }
                // Java matches case labels by value regardless of their order, so kind 4 still
                // reaches its own case below, and only kinds other than 3 and 4 land here.
                default: {
                    Map map = (Map) this.target;
                    Cursor cursor = (Cursor) request;
                    Encoding encoding = EventStore.DEFAULT_ENCODING;
                    while (cursor.moveToNext()) {
                        // Rows hold an event id, a key and a value, and each id gets one set,
                        // created the first time the id is seen. For example, the rows (7,a,1),
                        // (7,b,2) and (9,a,3) leave 7 with two Metadata entries and 9 with one.
                        long eventId = cursor.getLong(0);
                        Set set = (Set) map.get(Long.valueOf(eventId));
                        if (set == null) {
                            set = new HashSet();
                            map.put(Long.valueOf(eventId), set);
                        }
                        set.add(new EventStore.Metadata(cursor.getString(1), cursor.getString(2)));
                    }
                    // The caller's map is filled in place, and the function itself returns null.
                    return null;
                }
                case 4: {
                    EventStore eventStore = (EventStore) this.target;
                    SQLiteDatabase database = (SQLiteDatabase) request;
                    Encoding encoding = EventStore.DEFAULT_ENCODING;
                    eventStore.getClass();
                    // Deletes every dropped-event row, then records the store clock's current time
                    // as the last metrics upload. The time is concatenated into the SQL as a
                    // number.
                    database.compileStatement("DELETE FROM log_event_dropped").execute();
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + eventStore.clock.getTime()).execute();
                    return null;
                }
            }
        } catch (Throwable error) {
            // Rethrows any failure as it is, checked or not, so callers see the original exception
            // type.
            throw sneakyThrow(error);
        }
    }

    @Override
    public final void accept(Object obj) {
        // The emitted Long is not read. The emission only marks when the splash screen should move
        // on.
        BaseFragment splashFragment = (SplashFragment) this.target;
        Long l = (Long) obj;
        int i = SplashFragment.NONE;
        BaseActivity activity = splashFragment.getBaseActivity();
        activity.getClass();
        // every required permission must already be granted to skip the permission screen
        boolean allGranted = true;
        // Stops at the first required permission that is not granted, and optional items never
        // block. For example, with one granted required permission and one denied optional
        // permission, everything still counts as granted.
        Iterator iterator = PermissionCatalog.getItems().iterator();
        while (iterator.hasNext()) {
            PermissionItem item = (PermissionItem) iterator.next();
            if (item.required && !PermissionUtils.isGranted(activity, item.permission)) {
                allGranted = false;
                break;
            }
        }
        // Goes to the theme list when no required permission is missing, and otherwise to the
        // permission screen. An empty catalog counts as all granted.
        splashFragment.navigate(allGranted ? R.id.action_nav_splash_to_nav_themes : R.id.action_nav_splash_to_nav_permissions, null);
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0: {
                CallActivity callActivity = (CallActivity) this.target;
                ContactCard contactCard = (ContactCard) obj;
                int i = CallActivity.DEFAULT_FLAG2;
                callActivity.getClass();
                final ThemeItem themeItem = contactCard.theme;
                // Type 1 themes use a bundled image resource and take their system bar style from
                // the theme. Other types load imageUrl with Glide and always pass false for the
                // bar style.
                if (themeItem.type == 1) {
                    ((ActivityBinding) callActivity.binding).backgroundImage.setImageResource(themeItem.imageRes);
                    callActivity.applySystemBarStyle(themeItem.lightStatusBar);
                } else {
                    RequestManager backgroundRequests = Glide.with(((ActivityBinding) callActivity.binding).backgroundImage);
                    String url = themeItem.imageUrl;
                    backgroundRequests.getClass();
                    Glide glideManager = Glide.get(callActivity);
                    Context context = callActivity.getApplicationContext();
                    backgroundRequests.load(url).into(((ActivityBinding) callActivity.binding).backgroundImage);
                    callActivity.applySystemBarStyle(false);
                }
                RequestManager acceptRequests = Glide.with(((ActivityBinding) callActivity.binding).acceptButton);
                acceptRequests.getClass();
                Glide glideManager2 = Glide.get(callActivity);
                Context context2 = callActivity.getApplicationContext();
                // The same button image is loaded once for each button, and each target clips it
                // differently: the accept button shows the start half and the decline button shows
                // the end half.
                RequestBuilder leftBuilder = acceptRequests.load(themeItem.buttonImage);
                leftBuilder.into(new LeftAvatarTarget(callActivity));
                RequestManager declineRequests = Glide.with(((ActivityBinding) callActivity.binding).declineButton);
                declineRequests.getClass();
                Glide glideManager3 = Glide.get(callActivity);
                Context context3 = callActivity.getApplicationContext();
                RequestBuilder rightBuilder = declineRequests.load(themeItem.buttonImage);
                rightBuilder.into(new RightAvatarTarget(callActivity));
                final ContactInfo contactInfo = contactCard.contact;
                ((ActivityBinding) callActivity.binding).nameText.setText(contactInfo.name);
                // The id "empty" gets the default avatar. Any other id must parse as a long, or
                // parseLong throws NumberFormatException.
                if ("empty".equals(contactInfo.id)) {
                    ((ActivityBinding) callActivity.binding).avatarImage.setImageResource(R.drawable.ic_avatar_default);
                } else {
                    // The final true asks for the high-resolution photo. A null stream means no
                    // photo, and the default avatar is used instead.
                    InputStream openContactPhotoInputStream = ContactsContract.Contacts.openContactPhotoInputStream(callActivity.getContentResolver(), ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactInfo.id)), true);
                    if (openContactPhotoInputStream != null) {
                        Glide.with(((ActivityBinding) callActivity.binding).avatarImage).load(Drawable.createFromStream(openContactPhotoInputStream, null)).apply(RequestOptions.circleCropTransform()).into(((ActivityBinding) callActivity.binding).avatarImage);
                        // The photo is decoded above, so its stream is done with.
                        try {
                            openContactPhotoInputStream.close();
                        } catch (IOException e) {
                        }
                    } else {
                        ((ActivityBinding) callActivity.binding).avatarImage.setImageResource(R.drawable.ic_avatar_default);
                    }
                }
                ((ActivityBinding) callActivity.binding).callContainer.setVisibility(View.VISIBLE);
                return;
            }
            // Only a theme with an image URL is pushed to the view model. A null theme, or one
            // without a URL, is ignored, and the bar style is left alone.
            default:
                PreviewFragment previewFragment = (PreviewFragment) this.target;
                ThemeItem themeItem2 = (ThemeItem) obj;
                int i8 = PreviewFragment.NONE;
                previewFragment.getClass();
                if (themeItem2 != null && themeItem2.imageUrl != null) {
                    previewFragment.viewModel.theme.setValue(themeItem2);
                    // The bar style is set only when the fragment's activity is available.
                    if (previewFragment.getBaseActivity() != null) {
                        previewFragment.getBaseActivity().applySystemBarStyle(false);
                    }
                    return;
                }
                return;
        }
    }

    // rethrows checked exceptions from apply without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic T erases to Throwable, so this cast never fails and the original exception
        // leaves unchanged. Because T is inferred as RuntimeException at the call site, no throws
        // clause is needed. The declared return type only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
