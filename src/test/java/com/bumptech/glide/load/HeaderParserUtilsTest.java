package com.bumptech.glide.load;

import static org.junit.Assert.assertEquals;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.ExifInterfaceImageHeaderParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeaderParserUtilsTest {
    // JPEG whose EXIF (big-endian TIFF) holds one entry: Orientation = 6.
    private static final byte[] JPEG = bytes(0xFF, 0xD8, 0xFF, 0xE1, 0, 34, 'E', 'x', 'i', 'f', 0, 0,
            'M', 'M', 0, 42, 0, 0, 0, 8, 0, 1, 0x01, 0x12, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0, 0, 0, 0, 0,
            0xFF, 0xD9);
    // PNG signature and IHDR of a 1x1 RGBA image.
    private static final byte[] PNG = bytes(0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13,
            'I', 'H', 'D', 'R', 0, 0, 0, 1, 0, 0, 0, 1, 8, 6, 0, 0, 0, 0, 0, 0, 0);

    private final List<ImageHeaderParser> parsers =
            Arrays.asList(new ExifInterfaceImageHeaderParser(), new DefaultImageHeaderParser());
    private final LruArrayPool pool = new LruArrayPool();

    private static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) out[i] = (byte) values[i];
        return out;
    }

    @Test
    public void firstDefiniteAnswerWinsAndTheStreamIsResetForTheNext() throws Exception {
        InputStream jpeg = new BufferedInputStream(new ByteArrayInputStream(JPEG));
        assertEquals(6, a_2.a(pool, jpeg, parsers));
        assertEquals(ImageType.JPEG, a_2.c(pool, jpeg, parsers));

        InputStream png = new FilterInputStream(new ByteArrayInputStream(PNG)) {
            @Override public boolean markSupported() { return false; }
        };
        assertEquals(ImageType.PNG_A, a_2.c(pool, png, parsers));

        ByteBuffer buffer = ByteBuffer.wrap(PNG);
        assertEquals(ImageType.PNG_A, a_2.b(parsers, buffer));
        assertEquals(0, buffer.position());
    }

    @Test
    public void noStreamOrNoParserGivesNoAnswer() throws Exception {
        assertEquals(-1, a_2.a(pool, null, parsers));
        assertEquals(ImageType.UNKNOWN, a_2.c(pool, null, parsers));
        assertEquals(ImageType.UNKNOWN, a_2.b(parsers, null));
        assertEquals(-1, a_2.a(pool, new ByteArrayInputStream(JPEG), Collections.emptyList()));
        assertEquals(ImageType.UNKNOWN, a_2.b(Collections.emptyList(), ByteBuffer.wrap(PNG)));
    }
}
