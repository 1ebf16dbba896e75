/*
 * Checks the static helpers of a_2 against Glide's DefaultImageHeaderParser and a real
 * LruArrayPool: a reads an orientation from a stream, b finds an image type in a ByteBuffer, and c
 * finds it in a stream. Each helper asks a list of parsers in order. The tests show that the first
 * answer other than -1 or UNKNOWN wins, and that null input or an empty list gives -1 or UNKNOWN.
 * They also check that bytes one parser reads are not lost to the next parser or to the caller.
 */
package com.bumptech.glide.load;

import static org.junit.Assert.assertEquals;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * a_2 over Glide's own parser and pool, as the library's callers use it.
 */
@RunWith(RobolectricTestRunner.class)
public class a_2Test {

    // A JPEG whose EXIF (APP1) segment holds one tag: orientation 6.
    private static final byte[] JPEG = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE1, 0, 34,
            'E', 'x', 'i', 'f', 0, 0, 'M', 'M', 0, 0x2A, 0, 0, 0, 8,
            0, 1, 0x01, 0x12, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0, 0, 0, (byte) 0xFF, (byte) 0xD9};
    private static final byte[] JPEG_WITHOUT_EXIF = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9};
    // PNG signature and IHDR up to the colour type (2: RGB, no alpha).
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 0x0D, 0x0A, 0x1A, 0x0A, 0, 0, 0, 13,
            'I', 'H', 'D', 'R', 0, 0, 0, 1, 0, 0, 0, 1, 8, 2};

    /**
     * One pool shared by the calls in a test and passed on to each parser's getOrientation.
     */
    private final ArrayPool pool = new LruArrayPool();
    /**
     * A list holding only Glide's default parser, as most callers pass it.
     */
    private final List<ImageHeaderParser> glide = Collections.singletonList(new DefaultImageHeaderParser());

    /** A parser with a fixed answer that first reads (and so moves) what it is given. */
    private static ImageHeaderParser reading(ImageHeaderParser.ImageType type, int orientation) {
        // Both stream methods skip 3 bytes and the buffer type method jumps to position 3 before
        // answering. If a helper did not restore the input, the next parser would start mid-header
        // and miss the JPEG.
        return new ImageHeaderParser() {
            public ImageType getType(InputStream is) throws IOException {
                is.skip(3);
                return type;
            }

            public ImageType getType(ByteBuffer buffer) {
                buffer.position(3);
                return type;
            }

            public int getOrientation(InputStream is, ArrayPool arrayPool) throws IOException {
                is.skip(3);
                return orientation;
            }

            public int getOrientation(ByteBuffer buffer, ArrayPool arrayPool) {
                return orientation;
            }
        };
    }

    @Test
    public void orientationIsTheFirstDefiniteAnswer() throws IOException {
        // 6 comes straight from the single EXIF tag in JPEG.
        assertEquals(6, a_2.a(pool, new ByteArrayInputStream(JPEG), glide));
        // The stream claims it cannot mark, and a must still reach 6.
        InputStream noMark = new FilterInputStream(new ByteArrayInputStream(JPEG)) {
            @Override
            public boolean markSupported() {
                return false;
            }
        };
        assertEquals(6, a_2.a(pool, noMark, glide));

        // The fake answers 3 first, and 3 is returned even though the JPEG holds 6, because the
        // first answer other than -1 wins.
        assertEquals(3, a_2.a(pool, new ByteArrayInputStream(JPEG), Arrays.asList(reading(ImageHeaderParser.ImageType.PNG, 3), new DefaultImageHeaderParser())));
        // The fake reads 3 bytes and answers -1, so the default parser is asked next and must see
        // the stream from its first byte to find 6.
        assertEquals(6, a_2.a(pool, new ByteArrayInputStream(JPEG), Arrays.asList(reading(ImageHeaderParser.ImageType.UNKNOWN, -1), new DefaultImageHeaderParser())));
    }

    @Test
    public void orientationIsMinusOneWithoutAnAnswer() throws IOException {
        // A null stream, an empty parser list and a JPEG with no EXIF each give -1.
        assertEquals(-1, a_2.a(pool, null, glide));
        assertEquals(-1, a_2.a(pool, new ByteArrayInputStream(JPEG), Collections.emptyList()));
        assertEquals(-1, a_2.a(pool, new ByteArrayInputStream(JPEG_WITHOUT_EXIF), glide));
    }

    @Test
    public void typeOfBufferRewindsIt() throws IOException {
        ByteBuffer jpeg = ByteBuffer.wrap(JPEG);
        // After the header is read, the buffer is back at position 0.
        assertEquals(ImageHeaderParser.ImageType.JPEG, a_2.b(glide, jpeg));
        assertEquals(0, jpeg.position());
        assertEquals(ImageHeaderParser.ImageType.PNG, a_2.b(glide, ByteBuffer.wrap(PNG)));
        // The fake moves jpeg to position 3 and gives no type, yet the default parser still
        // reports JPEG, so b rewinds between parsers too.
        assertEquals(ImageHeaderParser.ImageType.JPEG, a_2.b(Arrays.asList(reading(ImageHeaderParser.ImageType.UNKNOWN, -1), new DefaultImageHeaderParser()), jpeg));
        // A null buffer gives UNKNOWN.
        assertEquals(ImageHeaderParser.ImageType.UNKNOWN, a_2.b(glide, null));
    }

    @Test
    public void typeOfStreamResetsIt() throws IOException {
        InputStream png = new ByteArrayInputStream(PNG);
        // The fake skips 3 bytes and answers UNKNOWN, and the default parser then finds PNG. The
        // next read on png returns its first byte, 0x89, so c leaves the caller's stream at the
        // start.
        assertEquals(ImageHeaderParser.ImageType.PNG, a_2.c(pool, png, Arrays.asList(reading(ImageHeaderParser.ImageType.UNKNOWN, -1), new DefaultImageHeaderParser())));
        assertEquals(0x89, png.read());
        assertEquals(ImageHeaderParser.ImageType.JPEG, a_2.c(pool, new ByteArrayInputStream(JPEG), glide));
        // A null stream gives UNKNOWN.
        assertEquals(ImageHeaderParser.ImageType.UNKNOWN, a_2.c(pool, null, glide));
    }
}
