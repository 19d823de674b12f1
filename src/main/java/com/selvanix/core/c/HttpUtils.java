/*
 * Fetches a URL's whole body as a UTF-8 string.
 */
package com.selvanix.core.c;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpUtils {
    /**
     * Returns the UTF-8 body of a GET request.
     */
    public static String doGet(URL url) throws IOException {
        // With an HTTP URL an error status surfaces as an IOException for the caller, and
        // try-with-resources closes the stream on every path.
        try (InputStream in = url.openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1)
                out.write(buffer, 0, n);
            // Decoding only after the loop keeps intact any multi-byte UTF-8 character split
            // across two reads.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
