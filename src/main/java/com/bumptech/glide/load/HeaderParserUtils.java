/*
 * Asks a list of header parsers, in order, for an image's orientation or type, and returns the
 * first answer that is not the "unknown" value. Stream inputs get mark support by wrapping them
 * when needed. They are marked once, and each parser's read is undone with reset before the next
 * parser runs. ByteBuffer input is rewound after each parser instead. A null input or an empty
 * parser list yields -1 for orientation and UNKNOWN for type.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import static com.bumptech.glide.load.ImageHeaderParser.ImageType.UNKNOWN;

public final class HeaderParserUtils {

    /**
     * The parsers list is raw and each element is cast, so a non-parser element throws
     * ClassCastException when reached. Example: with parsers A and B, if A returns -1 and B
     * returns 6, the stream is reset after both and 6 is returned.
     */
    public static int getOrientation(
            ArrayPool byteArrayPool, InputStream is,
            List parsers) throws IOException {

        if (is == null) {
            return -1;
        }

        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }

        // The read limit is 5,242,880 bytes; a parser that reads past it can make the later reset
        // fail with an IOException.
        is.mark(5 * 1024 * 1024);

        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser parser = (ImageHeaderParser) parsers.get(i);
            int orientation = -1;
            try {
                orientation = parser.getOrientation(is, byteArrayPool);
            } finally {
                // Resetting in finally puts the stream back at the mark even when a parser throws,
                // though the exception still propagates and later parsers are not tried.
                is.reset();
            }

            if (orientation != -1) {
                return orientation;
            }
        }

        return -1;
    }

    public static ImageType getType(List<ImageHeaderParser> parsers,
                              ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return UNKNOWN;
        }

        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            ImageType type = UNKNOWN;
            try {
                type = parser.getType(byteBuffer);
            }finally {
                // Rewinding after each parser lets the next one read from position 0, whatever the
                // previous one consumed.
                com.bumptech.glide.util.ByteBufferUtil.rewind(byteBuffer);
            }

            if (type != UNKNOWN) {
                return type;
            }
        }

        return UNKNOWN;
    }

    public static ImageType getType(
            ArrayPool byteArrayPool,
            InputStream is, List parsers) throws IOException {

        if (is == null) {
            return UNKNOWN;
        }

        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }

        is.mark(5 * 1024 * 1024);

        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser parser = (ImageHeaderParser) parsers.get(i);
            ImageType type = UNKNOWN;
            try {
                // Unlike getOrientation, the parser is not given the array pool here.
                type = parser.getType(is);
            }finally {
                is.reset();
            }

            if (type != UNKNOWN) {
                return type;
            }
        }

        return UNKNOWN;
    }
}
