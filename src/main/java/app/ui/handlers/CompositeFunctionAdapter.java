/*
 * Bundles several small callbacks behind one class. As a store function, the kind chosen at
 * construction picks the work: 3 reports whether a cursor has any rows, 2 turns a lock-wait
 * throwable into a SynchronizationException, and every other kind joins the first-column blobs of
 * the remaining rows in cursor order. As a predicate it matches the disconnected call state. As a
 * version extractor it reports the app's target SDK level.
 */
package app.ui.handlers;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;

import com.google.android.datatransport.Encoding;
import io.reactivex.functions.Predicate;
import store.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationException;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import com.rensavex.caller.ui.call.CallActivity;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

/**
 * Multi-purpose single-method adapter: the {@code kind} tag selects the database function
 * (lock timeout, row check or blob concatenation); it also tests for the disconnected call
 * state and extracts the app's target SDK version.
 */
public final class CompositeFunctionAdapter implements Predicate, EventStore.Function, LibraryVersionComponent.VersionExtractor<Context> {
    public final int kind;

    public CompositeFunctionAdapter(int i) {
        this.kind = i;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 3:
                Cursor cursor = (Cursor) obj;
                Encoding encoding = EventStore.DEFAULT_ENCODING;
                return Boolean.valueOf(cursor.getCount() > 0);
            case 2:
                Throwable th = (Throwable) obj;
                Encoding encoding2 = EventStore.DEFAULT_ENCODING;
                // Always throws, with the given throwable as the cause, so this branch never
                // returns a value.
                throw new SynchronizationException("Timed out while trying to acquire the lock.", th);
            default:
                Cursor cursor2 = (Cursor) obj;
                Encoding encoding3 = EventStore.DEFAULT_ENCODING;
                ArrayList arrayList = new ArrayList();
                int i = 0;
                while (cursor2.moveToNext()) {
                    byte[] blob = cursor2.getBlob(0);
                    arrayList.add(blob);
                    i += blob.length;
                }
                // Works in two passes. The first collects the blobs and sums their lengths, so the
                // output is allocated once at its exact size. For example, blobs of 3 and 5 bytes
                // give an 8-byte array in which the second blob starts at offset 3. No rows give
                // an empty array.
                byte[] bArr = new byte[i];
                int i2 = 0;
                for (int i3 = 0; i3 < arrayList.size(); i3++) {
                    byte[] bArr2 = (byte[]) arrayList.get(i3);
                    System.arraycopy(bArr2, 0, bArr, i2, bArr2.length);
                    i2 += bArr2.length;
                }
                return bArr;
        }
    }

    @Override
    public final boolean test(Object obj) {
        int i = CallActivity.DEFAULT_FLAG2;
        // 7 is Call.STATE_DISCONNECTED. A null value throws on unboxing.
        return ((Integer) obj).intValue() == 7;
    }

    @Override
    public final String extract(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // Returns an empty string rather than null when no application info is available.
        return applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : "";
    }
}
