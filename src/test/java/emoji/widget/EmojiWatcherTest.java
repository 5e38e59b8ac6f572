package emoji.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Selection;
import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.EmojiSpan;
import androidx.emoji2.text.MetadataRepo;
import androidx.emoji2.text.flatbuffer.FlatBufferBuilder;
import androidx.emoji2.text.flatbuffer.MetadataItem;
import androidx.emoji2.text.flatbuffer.MetadataList;

import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class EmojiWatcherTest {
    private static final String GRIN = new String(Character.toChars(0x1F600));
    private EmojiCompat.MetadataRepoLoaderCallback loading;

    /** A font whose OpenType 'meta' table holds emoji metadata for U+1F600 alone. */
    private static ByteBuffer emojiFont() {
        FlatBufferBuilder b = new FlatBufferBuilder();
        int codepoints = MetadataItem.createCodepointsVector(b, new int[] {0x1F600});
        MetadataItem.startMetadataItem(b);
        MetadataItem.addCodepoints(b, codepoints);
        MetadataItem.addEmojiStyle(b, true);
        MetadataItem.addWidth(b, (short) 10);
        MetadataItem.addHeight(b, (short) 10);
        int list = MetadataList.createListVector(b, new int[] {MetadataItem.endMetadataItem(b)});
        MetadataList.startMetadataList(b);
        MetadataList.addVersion(b, 1);
        MetadataList.addList(b, list);
        MetadataList.finishMetadataListBuffer(b, MetadataList.endMetadataList(b));
        byte[] meta = b.sizedByteArray();
        ByteBuffer font = ByteBuffer.allocate(56 + meta.length);
        font.putInt(0x00010000).putShort((short) 1).putShort((short) 0).putInt(0);
        font.putInt(0x6D657461).putInt(0).putInt(28).putInt(28 + meta.length); // 'meta' table record
        font.putInt(1).putInt(0).putInt(0).putInt(1); // meta header, one data map
        font.putInt(0x456D6A69).putInt(28).putInt(meta.length).put(meta); // 'Emji'
        font.rewind();
        return font;
    }

    @Test
    public void processesOnceLoadedAndReprocessesWhenLoadingEnds() throws Exception {
        EmojiCompat.Config config = new EmojiCompat.Config(callback -> loading = callback) {};
        EmojiCompat.reset(config.setReplaceAll(true).setUseAfterUpdatableSystemFonts(true));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText editText = new EditText(activity);
        activity.setContentView(editText);
        editText.addTextChangedListener(new EmojiEditTextWatcher(editText));

        editText.setText("hi " + GRIN);
        editText.setSelection(2);
        assertEquals(0, editText.getText().getSpans(0, 5, EmojiSpan.class).length);

        ShadowLooper.idleMainLooper();
        loading.onLoaded(MetadataRepo.create(Typeface.DEFAULT, emojiFont()));
        ShadowLooper.idleMainLooper();
        assertEquals(1, editText.getText().getSpans(0, 5, EmojiSpan.class).length);
        assertEquals(2, Selection.getSelectionStart(editText.getText()));

        editText.getText().append(" " + GRIN);
        assertEquals(2, editText.getText().getSpans(0, 8, EmojiSpan.class).length);
    }
}
