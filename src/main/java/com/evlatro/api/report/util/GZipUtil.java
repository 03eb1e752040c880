/*
 * Gzip helpers for report payloads. compress, gzip and gzipByte turn a string or byte array into
 * gzip bytes, uncompressToString inflates gzip bytes back into text, and isGzip checks the
 * two-byte header. Every method works on in-memory streams. Null or empty input gives null, and IO
 * failures are logged or swallowed rather than thrown, each method with its own fallback result.
 */
package com.evlatro.api.report.util;

import com.evlatro.api.log.ILog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GZipUtil {
    public static final String GZIP_ENCODE_UTF_8 = "UTF-8";
    public static final String GZIP_ENCODE_ISO_8859_1 = "ISO-8859-1";

    public static byte[] compress(String str, String encoding) {
        // Null or empty input returns null rather than an empty gzip stream.
        if (null == str || str.length() <= 0) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] bytes = str.getBytes(encoding);
            for (int i = 0; i < bytes.length; i++) {
                if (bytes[i] < 0)
                    bytes[i] &= 0xFF;
            }
            GZIPOutputStream zout = new GZIPOutputStream(out);
            zout.write(bytes);
            // close() also finishes the stream and writes the gzip trailer, so it must come before
            // toByteArray(); after an IOException, whatever was written so far is returned.
            zout.close();
        } catch (IOException e) {
            ILog.e("gzip compress error.", e.getMessage());
        }
        return out.toByteArray();
    }

    public static String uncompressToString(byte[] bytes) {
        return uncompressToString(bytes, GZIP_ENCODE_UTF_8);
    }

    public static String uncompressToString(byte[] bytes, String encoding) {
        if (null == bytes || bytes.length <= 0) {
            return null;
        }
        String string = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(bytes);
        try {
            GZIPInputStream zin = new GZIPInputStream(in);
            byte[] buffer = new byte[256];
            int offset = -1;
            // Reads in 256-byte chunks until read() returns -1 at the end of the stream; a read of
            // 0 bytes just loops again.
            while ((offset = zin.read(buffer)) >= 0) {
                out.write(buffer, 0, offset);
            }
            // Bytes are decoded only after all input is read, so a multi-byte character split
            // across chunks stays intact; on an IOException the result stays null.
            string = out.toString(encoding);
        } catch (IOException e) {
            ILog.e("gzip compress error.", e.getMessage());
        } finally {
            try {
                in.close();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return string;
    }

    public static boolean isGzip(byte[] bytes) {
        if (bytes.length < 2) {
            return false;
        }
        // Compares the first two bytes, with the first byte as the low byte, against
        // GZIPInputStream.GZIP_MAGIC; input shorter than two bytes is never reported as gzip.
        return ((bytes[0] & 0xFF) | ((bytes[1] << 8) & 0xFF00)) == GZIPInputStream.GZIP_MAGIC;
    }

    public static byte[] gzip(String str) {
        if (str == null || str.length() == 0) {
            return null;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = null;
        byte[] data;
        try {
            gzip = new GZIPOutputStream(out);
            gzip.write(str.getBytes("utf-8"));
            // finish() writes the trailer so that out holds a complete gzip stream before it is
            // copied; an IOException yields an empty array instead of null.
            gzip.finish();
            data = out.toByteArray();
        } catch (IOException e) {
            data = new byte[0];
        } finally {
            if (gzip != null) {
                try {
                    gzip.close();
                } catch (IOException e) {
                }
            }
        }

        return data;
    }


    public static byte[] gzipByte(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = null;
        byte[] data;
        try {
            gzip = new GZIPOutputStream(out);
            gzip.write(bytes);
            // Same steps as gzip but on raw bytes, with no charset conversion.
            gzip.finish();
            data = out.toByteArray();
        } catch (IOException e) {
            data = new byte[0];
        } finally {
            if (gzip != null) {
                try {
                    gzip.close();
                } catch (IOException e) {
                }
            }
        }
        return data;
    }
}
