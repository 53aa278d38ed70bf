/*
 * Finds an image's orientation or type by asking a list of ImageHeaderParser instances in order
 * and keeping the first answer that is not the miss value: -1 for orientation, ImageType.UNKNOWN
 * for type. Each public overload wraps its source (a rewindable file descriptor, an InputStream or
 * a ByteBuffer) in a one-method reader. The shared Internal loop then calls that reader once per
 * parser. The reader wrappers make each parser start from the beginning of the data: descriptors
 * are rewound and streams are reset to a mark between attempts.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import pool.ArrayPool;

public final class a_2 {

    /**
     * Reads an orientation with one parser, so getOrientationInternal can try parsers in turn.
     */
    private interface OrientationReader {
        int getOrientation(ImageHeaderParser imageHeaderParser) throws IOException;
    }

    /**
     * Reads an image type with one parser, so getTypeInternal can try parsers in turn.
     */
    private interface TypeReader {
        ImageHeaderParser.ImageType getType(ImageHeaderParser imageHeaderParser) throws IOException;
    }

    /**
     * Each parser gets a fresh buffered stream over the descriptor, opened right after
     * rewindAndGet so that reading starts at the first byte.
     */
    public static int getOrientation(List<ImageHeaderParser> list, final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, final ArrayPool arrayPool) throws IOException {
        return getOrientationInternal(list, new OrientationReader() {
            @Override
            public int getOrientation(ImageHeaderParser imageHeaderParser) throws IOException {
                InputStream recyclableBufferedInputStream = null;
                try {
                    recyclableBufferedInputStream = new RecyclableBufferedInputStream(new FileInputStream(parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor()), arrayPool);
                    return imageHeaderParser.getOrientation(recyclableBufferedInputStream, arrayPool);
                } finally {
                    if (recyclableBufferedInputStream != null) {
                        try {
                            // A failure while closing is swallowed, so the caller sees the
                            // parser's return value or exception.
                            recyclableBufferedInputStream.close();
                        } catch (IOException unused) {
                        }
                    }
                    // Rewinds again after every attempt, which leaves the descriptor at its start
                    // for the next parser and for the caller.
                    parcelFileDescriptorRewinder.rewindAndGet();
                }
            }
        });
    }

    public static int getOrientation(List<ImageHeaderParser> list, InputStream bufferedInputStream, final ArrayPool arrayPool) throws IOException {
        // A null stream short-circuits to -1 without consulting any parser.
        if (bufferedInputStream == null) {
            return -1;
        }
        if (!bufferedInputStream.markSupported()) {
            // Wraps streams that cannot mark, because the reset between parsers below needs mark
            // support.
            bufferedInputStream = new RecyclableBufferedInputStream(bufferedInputStream, arrayPool);
        }
        // 5242880 bytes is 5 * 1024 * 1024. It is the most a parser may read before the mark may
        // be dropped, after which reset can no longer return to it.
        bufferedInputStream.mark(5242880);
        // A final copy is needed because the parameter was reassigned above, and the anonymous
        // class can only capture an effectively final variable.
        final InputStream innerStream = bufferedInputStream;
        return getOrientationInternal(list, new OrientationReader() {
            @Override
            public int getOrientation(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.getOrientation(innerStream, arrayPool);
                } finally {
                    // Resetting in finally returns the stream to the mark whether the parser
                    // returns or throws. The next parser and the caller therefore start at the
                    // same byte.
                    innerStream.reset();
                }
            }
        });
    }

    public static int getOrientation(List<ImageHeaderParser> list, final ByteBuffer byteBuffer, final ArrayPool arrayPool) throws IOException {
        if (byteBuffer == null) {
            return -1;
        }
        return getOrientationInternal(list, new OrientationReader() {
            @Override
            public int getOrientation(ImageHeaderParser imageHeaderParser) throws IOException {
                // The buffer is handed over as it is; no position is restored here between
                // parsers.
                return imageHeaderParser.getOrientation(byteBuffer, arrayPool);
            }
        });
    }

    /**
     * An empty list returns -1, and an exception from any parser ends the loop and propagates.
     * Example: with parsers [A, B], if A yields -1 and B yields 6, the result is 6 and no later
     * parser is called.
     */
    private static int getOrientationInternal(List<ImageHeaderParser> list, OrientationReader orientationParser) throws IOException {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser imageHeaderParser = list.get(i);
            int orientation = orientationParser.getOrientation(imageHeaderParser);
            if (orientation != -1) {
                return orientation;
            }
        }
        return -1;
    }

    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> list, final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, final ArrayPool arrayPool) throws IOException {
        return getTypeInternal(list, new TypeReader() {
            @Override
            public ImageHeaderParser.ImageType getType(ImageHeaderParser imageHeaderParser) throws IOException {
                InputStream recyclableBufferedInputStream = null;
                try {
                    recyclableBufferedInputStream = new RecyclableBufferedInputStream(new FileInputStream(parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor()), arrayPool);
                    // Type detection takes no ArrayPool, although the stream wrapping still uses
                    // one.
                    return imageHeaderParser.getType(recyclableBufferedInputStream);
                } finally {
                    if (recyclableBufferedInputStream != null) {
                        try {
                            recyclableBufferedInputStream.close();
                        } catch (IOException unused) {
                        }
                    }
                    parcelFileDescriptorRewinder.rewindAndGet();
                }
            }
        });
    }

    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> list, InputStream bufferedInputStream, final ArrayPool arrayPool) throws IOException {
        if (bufferedInputStream == null) {
            // A null stream short-circuits to UNKNOWN without consulting any parser; the mark and
            // reset below work as in the orientation overload.
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!bufferedInputStream.markSupported()) {
            bufferedInputStream = new RecyclableBufferedInputStream(bufferedInputStream, arrayPool);
        }
        bufferedInputStream.mark(5242880);
        final InputStream innerStream = bufferedInputStream;
        return getTypeInternal(list, new TypeReader() {
            @Override
            public ImageHeaderParser.ImageType getType(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.getType(innerStream);
                } finally {
                    innerStream.reset();
                }
            }
        });
    }

    /**
     * Unlike the ByteBuffer getOrientation, no ArrayPool is needed here.
     */
    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> list, final ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        return getTypeInternal(list, new TypeReader() {
            @Override
            public ImageHeaderParser.ImageType getType(ImageHeaderParser imageHeaderParser) throws IOException {
                return imageHeaderParser.getType(byteBuffer);
            }
        });
    }

    /**
     * Uses the same first-match loop as getOrientationInternal, with UNKNOWN as the miss value.
     * For an empty list, or when every parser returns UNKNOWN, the result is UNKNOWN.
     */
    private static ImageHeaderParser.ImageType getTypeInternal(List<ImageHeaderParser> list, TypeReader typeParser) throws IOException {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser imageHeaderParser = list.get(i);
            ImageHeaderParser.ImageType type = typeParser.getType(imageHeaderParser);
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}
