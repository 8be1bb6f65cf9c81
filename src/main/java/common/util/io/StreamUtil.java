/*
 * Reads a stream to its end in memory, 4 KB at a time. readString decodes the bytes as UTF-8 and
 * closes the stream even when reading throws. readBytes leaves closing to its caller.
 */
package common.util.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads whole streams.
 */
public class StreamUtil {

    public static byte[] readBytes(InputStream input) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = input.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static String readString(InputStream input) throws IOException {
        try {
            return new String(readBytes(input), "UTF-8");
        } finally {
            input.close();
        }
    }
}
