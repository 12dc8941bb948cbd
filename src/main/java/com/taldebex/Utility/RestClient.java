/*
 * Fetches a URL with HttpURLConnection and keeps the whole body as UTF-8 text: construct it with
 * the URL, call Execute, then read getResponse.
 */
package com.taldebex.Utility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Performs one HTTP request and keeps the body of the answer.
 */
public class RestClient {

    private final String url;
    private String response;

    public RestClient(String url) {
        this.url = url;
    }

    public void Execute(RequestMethod method) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method.name());
        try {
            InputStream input = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            // Copies the stream in 8 KB chunks until read returns -1, so a body of any length is
            // collected, with or without a Content-Length.
            while ((count = input.read(buffer)) != -1) {
                body.write(buffer, 0, count);
            }
            input.close();
            response = body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Null until an Execute has completed; an error status makes getInputStream throw, and the
     * response then keeps its earlier value.
     */
    public String getResponse() {
        return response;
    }
}
