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
     * Reads an orientation with one parser, so d can try parsers in turn.
     */
    private interface g_2 {
        int a(ImageHeaderParser imageHeaderParser) throws IOException;
    }

    /**
     * Reads an image type with one parser, so h can try parsers in turn.
     */
    private interface h_2 {
        ImageHeaderParser.ImageType a(ImageHeaderParser imageHeaderParser) throws IOException;
    }

    public static int a(List<ImageHeaderParser> list, final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, final ArrayPool arrayPool) throws IOException {
        return d(list, new g_2() {
            @Override
            public int a(ImageHeaderParser imageHeaderParser) throws IOException {
                InputStream recyclableBufferedInputStream = null;
                try {
                    // Each parser gets a fresh buffered stream over the rewound descriptor, so it
                    // starts from the file's beginning.
                    recyclableBufferedInputStream = new RecyclableBufferedInputStream(new FileInputStream(parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor()), arrayPool);
                    return imageHeaderParser.getOrientation(recyclableBufferedInputStream, arrayPool);
                } finally {
                    if (recyclableBufferedInputStream != null) {
                        try {
                            // Close failures are ignored so they cannot hide the parser's result
                            // or exception.
                            recyclableBufferedInputStream.close();
                        } catch (IOException unused) {
                        }
                    }
                    // Rewinds again so the next parser, or the caller, starts at offset zero.
                    parcelFileDescriptorRewinder.rewindAndGet();
                }
            }
        });
    }

    public static int b(List<ImageHeaderParser> list, InputStream bufferedInputStream, final ArrayPool arrayPool) throws IOException {
        // A null stream is reported as -1, the same value as "no parser knew".
        if (bufferedInputStream == null) {
            return -1;
        }
        // Mark/reset is needed to replay the same bytes for each parser, so streams without mark
        // support are wrapped.
        if (!bufferedInputStream.markSupported()) {
            bufferedInputStream = new RecyclableBufferedInputStream(bufferedInputStream, arrayPool);
        }
        // 5242880 is 5 * 1024 * 1024 bytes. reset works only if a parser reads no more than this
        // past the mark.
        bufferedInputStream.mark(5242880);
        final InputStream innerStream = bufferedInputStream;
        return d(list, new g_2() {
            @Override
            public int a(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.getOrientation(innerStream, arrayPool);
                } finally {
                    // Reset runs even when the parser throws, so the next parser and the caller
                    // see the stream from the mark.
                    innerStream.reset();
                }
            }
        });
    }

    public static int c(List<ImageHeaderParser> list, final ByteBuffer byteBuffer, final ArrayPool arrayPool) throws IOException {
        if (byteBuffer == null) {
            return -1;
        }
        return d(list, new g_2() {
            @Override
            public int a(ImageHeaderParser imageHeaderParser) throws IOException {
                // The same ByteBuffer object is handed to every parser. Its position is not reset
                // here.
                return imageHeaderParser.getOrientation(byteBuffer, arrayPool);
            }
        });
    }

    /**
     * Parsers are tried in list order and the first result other than -1 wins. An empty list gives
     * -1, and an IOException stops the loop without trying later parsers.
     */
    private static int d(List<ImageHeaderParser> list, g_2 orientationParser) throws IOException {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser imageHeaderParser = list.get(i);
            int orientation = orientationParser.a(imageHeaderParser);
            if (orientation != -1) {
                return orientation;
            }
        }
        return -1;
    }

    public static ImageHeaderParser.ImageType e(List<ImageHeaderParser> list, final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, final ArrayPool arrayPool) throws IOException {
        return h(list, new h_2() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser imageHeaderParser) throws IOException {
                InputStream recyclableBufferedInputStream = null;
                try {
                    // Same per-parser fresh stream and double rewind as the orientation variant
                    // above.
                    recyclableBufferedInputStream = new RecyclableBufferedInputStream(new FileInputStream(parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor()), arrayPool);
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

    public static ImageHeaderParser.ImageType f(List<ImageHeaderParser> list, InputStream bufferedInputStream, final ArrayPool arrayPool) throws IOException {
        if (bufferedInputStream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!bufferedInputStream.markSupported()) {
            bufferedInputStream = new RecyclableBufferedInputStream(bufferedInputStream, arrayPool);
        }
        // Same 5 MiB mark limit. A parser reading further breaks the reset.
        bufferedInputStream.mark(5242880);
        final InputStream innerStream = bufferedInputStream;
        return h(list, new h_2() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.getType(innerStream);
                } finally {
                    innerStream.reset();
                }
            }
        });
    }

    /**
     * Unlike c, no ArrayPool is needed here.
     */
    public static ImageHeaderParser.ImageType g(List<ImageHeaderParser> list, final ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        return h(list, new h_2() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser imageHeaderParser) throws IOException {
                return imageHeaderParser.getType(byteBuffer);
            }
        });
    }

    /**
     * The first type other than UNKNOWN wins, and an empty list gives UNKNOWN. Parser order in the
     * list therefore decides ties.
     */
    private static ImageHeaderParser.ImageType h(List<ImageHeaderParser> list, h_2 typeParser) throws IOException {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser imageHeaderParser = list.get(i);
            ImageHeaderParser.ImageType type = typeParser.a(imageHeaderParser);
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}
