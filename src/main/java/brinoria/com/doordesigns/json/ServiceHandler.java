/*
 * Opens an HttpURLConnection with 15-second connect and read timeouts, writes a form body for
 * method 1, then reads the whole reply as UTF-8 text. Every exception, including an HTTP error
 * status that makes getInputStream throw, is logged and ends in the null result, so callers test
 * for it before parsing.
 */
package brinoria.com.doordesigns.json;

import android.util.Log;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Calls the server and returns the response body as text, or null when the call fails. The system
 * property "doordesigns.server", when set, is the address every call goes to instead of the given
 * URL.
 */
public class ServiceHandler {

    /**
     * Method 1 sends params as a form-encoded POST.
     */
    public String makeServiceCall(String url, int method, List<NameValuePair> params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(System.getProperty("doordesigns.server", url)).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any other method sends no body, so the request stays a GET and params is never read.
            if (method == 1) {
                StringBuilder form = new StringBuilder();
                for (NameValuePair pair : params) {
                    // Separators go only between pairs: name=a and id=21 become "name=a&id=21".
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(pair.getValue(), "UTF-8"));
                }
                // Enabling output makes HttpURLConnection send a POST, and it must be set before
                // getOutputStream is called.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(form.toString().getBytes("UTF-8"));
                out.close();
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (Exception e) {
            Log.d("service", "" + e);
            return null;
        } finally {
            // Runs on success and failure alike, so the connection is always released.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
