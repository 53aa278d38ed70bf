/*
 * Media3 DataSource that plays encrypted local chapter files by decrypting them as they are read.
 * open maps the requested URI to a stored Chapter through PersistenceEngine, then wraps that
 * chapter's file in a CryptoFileInputStream driven by an MrCrypto that receives this object as its
 * EncryptionConfig. open must run before read; read pulls decrypted bytes until remainingBytes,
 * set by open, reaches zero, and close releases the stream.
 */
package io.audioengine.mobile;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.TransferListener;

class MrCryptoFileDataSource implements EncryptionConfig, DataSource {

    private final Context context;
    private CryptoFileInputStream inputStream;
    /**
     * Bytes still to deliver; set by open and lowered by read, which reports end of input at zero.
     */
    private long remainingBytes;
    private Uri uri;
    private PersistenceEngine persistenceEngine;

    public MrCryptoFileDataSource(Context context, PersistenceEngine persistenceEngine) {
        this.context = context;
        this.persistenceEngine = persistenceEngine;
    }

    @Override
    public void addTransferListener(final TransferListener transferListener) {
        // Transfer events are not reported.
    }

    @Override
    public int chunckSize() {
        return EncryptionConfig.CHUNK_SIZE;
    }

    @Override
    public Cipher cipher() {
        // Returns a new, uninitialised AES/CFB8/NoPadding Cipher on each call, or null if the
        // platform cannot supply one.
        try {
            return Cipher.getInstance("AES/CFB8/NoPadding");
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void close() throws IOException {
        // Clears the URI first so getUri reports null even if closing the stream throws.
        uri = null;
        InputStream stream = inputStream;
        if (stream != null) {
            stream.close();
        }
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        // Reads come from a local file, so no headers exist and the map is always empty.
        return Collections.emptyMap();
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public long open(final DataSpec dataSpec) throws IOException {
        final String path = dataSpec.uri.toString();
        // The last path segment without its extension must have the form id-int-int; e.g.
        // .../abc-3-7.mp3 gives split = [abc, 3, 7]. A name without an extension, with fewer than
        // three parts or with non-numeric parts throws here or at the parse below.
        String partialPath = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
        String[] split = partialPath.split("-");
        try {
            // Blocks the calling thread until the persistence observable emits its first chapter,
            // which is cast to Chapter.
            final Chapter chapter = (Chapter) persistenceEngine.getChapter(split[0], Integer.parseInt(split[1]), Integer.parseInt(split[2])).toBlocking().first();
            uri = Uri.parse(chapter.getUrl());
            final File file = new File(uri.getPath());
            // Hands this object to MrCrypto as its EncryptionConfig, exposing chunckSize and
            // cipher.
            final MrCrypto mrCrypto = new MrCrypto(context, this);
            inputStream = new CryptoFileInputStream(file, mrCrypto, chapter.getKey());
            // Seeks before computing the remainder, and subtracts the same dataSpec.position offset from
            // the decrypted size.
            inputStream.seekTo(dataSpec.position);
            // The length returned to Media3 is the decrypted size minus the start offset; e.g. a
            // file decrypting to 10000 bytes opened at position 4000 leaves 6000.
            remainingBytes = mrCrypto.originalSize(file.length()) - dataSpec.position;
        } catch (AudioEngineException ae) {
            ae.getMessage();
            // Engine errors become an IOException carrying only the message, matching the declared
            // throws clause; any other exception is rethrown unchanged.
            throw new IOException(ae.getMessage());
        } catch (Exception e) {
            e.getMessage();
            throw e;
        }
        return remainingBytes;
    }


    @Override
    public int read(byte[] bytes, int offset, int length) throws IOException {
        // Returning -1 signals end of input once every byte counted by open has been delivered.
        if (remainingBytes == 0) {
            return -1;
        }
        // Never requests more than remains; the cast cannot overflow because the minimum is at
        // most the int length. E.g. 100 bytes left with length 4096 reads at most 100.
        final int readLength = (int) Math.min(remainingBytes, length);
        final int readCount = inputStream.read(bytes, offset, readLength);
        // Only positive counts are subtracted, so a 0 or -1 from the stream leaves remainingBytes
        // as it was and is passed back to the caller.
        if (readCount > 0) {
            remainingBytes -= readCount;
        }
        return readCount;
    }

}
