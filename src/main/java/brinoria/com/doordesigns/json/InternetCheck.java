/*
 * Answers whether a network connection can be opened without blocking the main thread, running one
 * socket connect per instance.
 */
package brinoria.com.doordesigns.json;

import android.os.AsyncTask;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;

/**
 * Started by its constructor: in the background it tries a short TCP connect to a well-known
 * address, or to the server that "doordesigns.server" names, then hands the result to the
 * consumer on the main thread.
 */
public class InternetCheck extends AsyncTask<Void, Void, Boolean> {

    public interface Consumer {
        void accept(Boolean internet);
    }

    private Consumer consumer;

    public InternetCheck(Consumer consumer) {
        this.consumer = consumer;
        // An AsyncTask runs only once, so each check needs a new InternetCheck.
        execute();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            String server = System.getProperty("doordesigns.server");
            InetSocketAddress address = new InetSocketAddress("8.8.8.8", 53);
            if (server != null) {
                URL url = new URL(server);
                address = new InetSocketAddress(url.getHost(), url.getPort() == -1 ? url.getDefaultPort() : url.getPort());
            }
            Socket socket = new Socket();
            socket.connect(address, 1500);
            socket.close();
            return true;
        } catch (Exception e) {
            // Any failure, whether a timeout, an unresolved host or a malformed server URL,
            // reports false.
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean internet) {
        consumer.accept(internet);
    }
}
