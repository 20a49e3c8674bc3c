package com.galvovex.product;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galvovex.product.digital.callback.DataCallback;
import com.galvovex.stub.ApiServer;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The API stand-in for tests: started once per JVM on the port of app_global_address, and a
 * wait that idles the main looper (where Retrofit and AsyncTask deliver) until a reply came.
 */
public final class ApiStandIn {

    private static ApiServer server;

    private ApiStandIn() {
    }

    /** Starts the stand-in if it is not running yet; call it from a Robolectric test. */
    public static synchronized ApiServer start() {
        if (server == null) {
            String address = RuntimeEnvironment.getApplication().getString(R.string.app_global_address);
            try {
                server = new ApiServer(URI.create(address).getPort(), ApiServer.DATA).start();
            } catch (Exception e) {
                throw new IllegalStateException("API stand-in can't start on " + address, e);
            }
        }
        return server;
    }

    /** Starts a server on a free local port that gives every request status and body; its address. */
    public static String replying(int status, String body) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        server.createContext("/", ex -> {
            ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Idles the main looper until done is true; fails after 10 seconds. */
    public static void await(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("no reply within 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A DataCallback that records what it is given. */
    public static class Calls implements DataCallback<Object> {
        public int starts;
        public final List<Object> ok = new ArrayList<>();
        public final List<String> fail = new ArrayList<>();

        @Override
        public void onStart() {
            starts++;
        }

        @Override
        public void onSuccess(Object data) {
            ok.add(data);
        }

        @Override
        public void onFail(String error) {
            fail.add(error);
        }

        /** Waits until n results (successes and failures) came. */
        public Calls await(int n) {
            ApiStandIn.await(() -> ok.size() + fail.size() >= n);
            return this;
        }

        public String last() {
            return String.valueOf(ok.get(ok.size() - 1));
        }
    }
}
