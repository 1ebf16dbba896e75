/*
 * Asks a list of image header parsers, in list order, for an image's EXIF orientation or its image
 * type, and returns the first answer that is not the unknown value (-1 or UNKNOWN). The two stream
 * methods first wrap a stream that cannot mark in a RecyclableBufferedInputStream whose buffers
 * come from the given ArrayPool. They then mark the stream once and reset it after every parser.
 * The ByteBuffer method rewinds the buffer after every parser instead. A null stream or buffer
 * yields the unknown value without consulting any parser.
 */
package com.bumptech.glide.load;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import com.bumptech.glide.util.ByteBufferUtil;

public final class a_2 {

    /**
     * Returns the first orientation other than -1 that a parser reports, or -1 when the stream is
     * null, the list is empty or no parser recognises the data; an IOException from a parser
     * propagates after the reset.
     */
    public static int a(ArrayPool arrayPool, InputStream inputStream, List<ImageHeaderParser> list) throws IOException {
        if (inputStream == null) {
            return -1;
        }
        // mark/reset is what lets every parser reread the same header bytes, so a stream without
        // mark support is wrapped in a pooled buffering stream that supports it.
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, arrayPool);
        }
        // Each parser starts reading from the marked position
        inputStream.mark(5242880);
        // Reading more than the mark limit past the mark would leave reset unable to return to the
        // start, so the limit bounds how far any single parser may read.
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser imageHeaderParser = list.get(i);
            try {
                int orientation = imageHeaderParser.getOrientation(inputStream, arrayPool);
                if (orientation != -1) {
                    return orientation;
                }
            } finally {
                // Runs on success, on -1 and on exceptions, so the next parser, or the caller
                // after a return, sees the stream back at the marked start.
                inputStream.reset();
            }
        }
        return -1;
    }

    /**
     * Same first-match loop as the stream methods, but over a ByteBuffer: each parser reads from
     * the buffer's current position, and the rewind in the finally block sets the position back to
     * zero before the next parser or the return.
     */
    public static ImageHeaderParser.ImageType b(List<ImageHeaderParser> list, ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                ImageHeaderParser imageHeaderParser = list.get(i);
                try {
                    ImageHeaderParser.ImageType type = imageHeaderParser.getType(byteBuffer);
                    if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                        return type;
                    }
                } finally {
                    ByteBufferUtil.rewind(byteBuffer);
                }
            }
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * Stream counterpart of b: the same wrapping, marking and resetting as a, but each parser is
     * asked for getType, and UNKNOWN is the value meaning no match.
     */
    public static ImageHeaderParser.ImageType c(ArrayPool arrayPool, InputStream inputStream, List<ImageHeaderParser> list) throws IOException {
        if (inputStream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, arrayPool);
        }
        inputStream.mark(5242880);
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser imageHeaderParser = list.get(i);
            try {
                ImageHeaderParser.ImageType type = imageHeaderParser.getType(inputStream);
                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type;
                }
            } finally {
                inputStream.reset();
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}
