/*
 * Neither reader closes the stream it is given, so the caller opens it, reads, and ends it with
 * close in a finally block, which also copes with a stream that never opened.
 */
package ru.branetor.asset;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a stream as UTF-8 text, whole or by lines, and closes streams quietly.
 */
public class StreamUtils {

    public static String readString(final InputStream inputStream) throws IOException {

        // All bytes are gathered before decoding, so a UTF-8 character split across two 4096-byte
        // chunks still decodes whole; an empty stream gives an empty string.
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final byte[] chunk = new byte[4096];
        int count;
        while ((count = inputStream.read(chunk)) != -1) {
            bytes.write(chunk, 0, count);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    public static List<String> readLines(final InputStream inputStream) throws IOException {

        // readLine drops each \n, \r or \r\n ending, so a final newline adds no empty line and an
        // empty stream gives an empty list.
        final BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        final List<String> lines = new ArrayList<String>();
        String line;
        while ((line = reader.readLine()) != null) {
            lines.add(line);
        }
        return lines;
    }

    /**
     * Closes the stream if there is one; a failure to close is ignored.
     */
    public static void close(final Closeable closeable) {

        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // Nothing more can be done with a stream that will not close.
        }
    }
}
