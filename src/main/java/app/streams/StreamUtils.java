package app.streams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Utility functions for streams
 *
 */
public final class StreamUtils
{
    /**
     * This shared buffer is never used, because copyWithBufferSize allocates its own per call.
     */
    private static final byte[] buffer = new byte[4096];

    /**
     * Copy the contents of the given input stream to the output stream.
     *
     * @param in
     *            the stream to read from
     * @param out
     *            the stream to write to
     * @return number of bytes copied
     * @throws IOException
     */
    public static long copy(final InputStream in, final OutputStream out) throws IOException
    {
        // Copies with an 8024-byte buffer.
        return copyWithBufferSize(in, out, 8024);
    }

    /**
     * Reads until end of stream and returns the total bytes written; the streams are not closed.
     */
    public static long copyWithBufferSize(InputStream in, OutputStream out, int
        size) throws IOException {

        // Rejects a zero or negative size, since that would make an empty buffer.
        if ( size < 1 ){
            throw new IllegalArgumentException( "buffersize must be bigger than 0" );
        }
        long total = 0;
        int read;
        final byte[] buf = new byte[size];

        while (true) {
            read = in.read(buf);
            if (-1 == read) break;
            else {
                // Writes only the bytes actually read; a short read of, say, 100 bytes writes 100.
                out.write(buf, 0, read);
                total += read;
            }
        }
        return total;
    }

    /**
     * Buffers the whole stream in memory, so it suits only bounded input.
     */
    public static byte[] toByteArray(final InputStream inputStream) throws IOException
    {
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        StreamUtils.copy(inputStream, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

}
