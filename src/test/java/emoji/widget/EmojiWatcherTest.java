/*
 * Tests that an EmojiEditTextWatcher on an EditText leaves its emoji unspanned while EmojiCompat
 * is still loading, spans them once loading finishes without moving the cursor, and spans later
 * edits as they are typed. The config keeps the loader callback in a field, so the test decides
 * when loading ends, and it supplies the font as an in-memory buffer whose metadata lists only
 * U+1F600.
 */
package emoji.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Selection;
import android.widget.EditText;
import androidx.emoji2.text.*;
import androidx.emoji2.text.flatbuffer.*;
import java.nio.ByteBuffer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class EmojiWatcherTest {
    /**
     * U+1F600 is above U+FFFF, so GRIN is a surrogate pair of two chars: "hi " + GRIN is 5 chars
     * long and the later append makes 8.
     */
    static final String GRIN = new String(Character.toChars(0x1F600));
    /**
     * Null until EmojiCompat.reset asks the config's loader to load.
     */
    private EmojiCompat.MetadataRepoLoaderCallback loading;

    // A font: its 'meta' table has emoji data for U+1F600.
    private static ByteBuffer emojiFont() {
        FlatBufferBuilder b = new FlatBufferBuilder();
        int codepoints = MetadataItem.createCodepointsVector(b, new int[] {0x1F600});
        MetadataItem.startMetadataItem(b);
        MetadataItem.addCodepoints(b, codepoints);
        MetadataItem.addEmojiStyle(b, true);
        int list = MetadataList.createListVector(b, new int[] {MetadataItem.endMetadataItem(b)});
        MetadataList.startMetadataList(b);
        MetadataList.addList(b, list);
        MetadataList.finishMetadataListBuffer(b, MetadataList.endMetadataList(b));
        byte[] meta = b.sizedByteArray();
        ByteBuffer font = ByteBuffer.allocate(56 + meta.length);
        font.putInt(0x00010000).putShort((short) 1).putShort((short) 0).putInt(0);
        font.putInt(0x6D657461).putInt(0).putInt(28).putInt(28 + meta.length);
        font.putInt(1).putInt(0).putInt(0).putInt(1);
        font.putInt(0x456D6A69).putInt(28).putInt(meta.length).put(meta); // 'Emji'
        return (ByteBuffer) font.rewind();
    }

    @Test
    public void processesWhenLoadedAndReprocessesWhenLoadEnds() throws Exception {
        // The loader only saves the callback, so EmojiCompat stays in its loading state until
        // onLoaded is called.
        EmojiCompat.Config config = new EmojiCompat.Config(callback -> loading = callback) {};
        EmojiCompat.reset(config.setReplaceAll(true).setUseAfterUpdatableSystemFonts(true));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText text = new EditText(activity);
        activity.setContentView(text);
        text.addTextChangedListener(new EmojiEditTextWatcher(text));
        text.setText("hi " + GRIN);
        text.setSelection(2);
        assertEquals(0, text.getText().getSpans(0, 5, EmojiSpan.class).length);
        loading.onLoaded(MetadataRepo.create(Typeface.DEFAULT, emojiFont()));
        // Runs the main-thread work queued when loading ends, which reprocesses the text already
        // in the field.
        ShadowLooper.idleMainLooper();
        assertEquals(1, text.getText().getSpans(0, 5, EmojiSpan.class).length);
        assertEquals(2, Selection.getSelectionStart(text.getText()));
        text.getText().append(" " + GRIN);
        // Now that loading is done, appended text is spanned on the spot: one old span plus one
        // new.
        assertEquals(2, text.getText().getSpans(0, 8, EmojiSpan.class).length);
        // Clears the shared EmojiCompat instance so other tests do not inherit this config.
        EmojiCompat.reset((EmojiCompat) null);
    }
}
