/*
 * Checks HeaderParserUtils running a list of ImageHeaderParsers over one input, asking them in
 * list order until one gives a definite answer. The same buffered JPEG stream is read twice, so
 * the orientation call has to leave it rewound for the type call. A PNG stream that refuses
 * mark/reset and a wrapped ByteBuffer cover the other input forms.
 */
package com.bumptech.glide.load;

import static org.junit.Assert.assertEquals;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.*;
import java.io.*;
import java.nio.ByteBuffer;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeaderParserUtilsTest {
    // JPEG with EXIF Orientation = 6; PNG header of a 1x1 RGBA image.
    private static final byte[] JPEG = HexFormat.of().parseHex(
            "ffd8ffe100224578696600004d4d002a00000008" + "000101120003000000010006000000000000ffd9");
    private static final byte[] PNG = HexFormat.of().parseHex("89504e470d0a1a0a0000000d494844520000000100000001080600000000000000");
    /**
     * Order matters: the EXIF parser is asked first, and the default parser answers only what the
     * EXIF parser leaves undecided.
     */
    private final List<ImageHeaderParser> parsers =
            Arrays.asList(new ExifInterfaceImageHeaderParser(), new DefaultImageHeaderParser());
    /**
     * Passed to every stream-based helper call below; the ByteBuffer call takes none.
     */
    private final LruArrayPool pool = new LruArrayPool();

    @Test
    public void firstDefiniteAnswerWinsAndStreamIsResetForTheNext() throws Exception {
        InputStream jpeg = new BufferedInputStream(new ByteArrayInputStream(JPEG));
        assertEquals(6, HeaderParserUtils.getOrientation(pool, jpeg, parsers));
        assertEquals(ImageType.JPEG, HeaderParserUtils.getType(pool, jpeg, parsers));
        // With markSupported false, the helper cannot rely on this stream's own mark/reset to
        // rewind between parsers.
        InputStream png = new FilterInputStream(new ByteArrayInputStream(PNG)) {
            @Override public boolean markSupported() { return false; }
        };
        assertEquals(ImageType.PNG_A, HeaderParserUtils.getType(pool, png, parsers));
        ByteBuffer buffer = ByteBuffer.wrap(PNG);
        assertEquals(ImageType.PNG_A, HeaderParserUtils.getType(parsers, buffer));
        // Parsing leaves the buffer's position at 0, so a later reader still sees the whole PNG.
        assertEquals(0, buffer.position());
        // With an empty parser list nothing answers, so the result stays at the unknown
        // orientation, -1.
        assertEquals(-1, HeaderParserUtils.getOrientation(pool, new ByteArrayInputStream(JPEG), Collections.emptyList()));
    }
}
