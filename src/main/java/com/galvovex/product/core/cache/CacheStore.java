package com.galvovex.product.core.cache;

import android.content.Context;

import com.galvovex.product.ReaderApplication;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * String cache in the app's cache dir (subdir "CacheStore"), one file per key. The file name is
 * the MD5 of the key, so full URLs work as keys. The first line of a file holds the expiry time
 * in millis (0 = never), the rest is the value.
 */
public class CacheStore {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private static volatile CacheStore instance;

    private final File dir;

    private CacheStore(File dir) {
        this.dir = dir;
    }

    /**
     * The one instance of this process; the first context given (or the app's) fixes the dir.
     */
    public static CacheStore get(Context context) {
        if (instance == null) {
            synchronized (CacheStore.class) {
                if (instance == null) {
                    Context ctx = context != null ? context : ReaderApplication.appContext;
                    if (ctx == null) {
                        throw new IllegalStateException("CacheStore needs a Context");
                    }
                    instance = new CacheStore(new File(ctx.getCacheDir(), "CacheStore"));
                }
            }
        }
        return instance;
    }

    /**
     * Stores value under key, never expiring.
     */
    public void put(String key, String value) {
        write(key, value, 0L);
    }

    /**
     * Stores value under key for the given number of seconds.
     */
    public void put(String key, String value, int seconds) {
        write(key, value, System.currentTimeMillis() + seconds * 1000L);
    }

    /**
     * The value under key, or null when absent or expired (an expired entry is deleted).
     */
    public synchronized String getAsString(String key) {
        File file = fileFor(key);
        if (!file.isFile()) {
            return null;
        }
        String text;
        try {
            text = read(file);
        } catch (IOException e) {
            return null;
        }
        int newline = text.indexOf('\n');
        long expiry;
        try {
            expiry = Long.parseLong(newline < 0 ? text : text.substring(0, newline));
        } catch (NumberFormatException e) {
            file.delete();
            return null;
        }
        if (newline < 0 || (expiry != 0 && System.currentTimeMillis() > expiry)) {
            file.delete();
            return null;
        }
        return text.substring(newline + 1);
    }

    private synchronized void write(String key, String value, long expiry) {
        File file = fileFor(key);
        if (value == null) {
            file.delete();
            return;
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write((expiry + "\n" + value).getBytes(UTF_8));
        } catch (IOException e) {
            file.delete();
        } finally {
            close(out);
        }
    }

    private File fileFor(String key) {
        return new File(dir, md5(String.valueOf(key)));
    }

    private static String read(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), UTF_8);
        } finally {
            close(in);
        }
    }

    private static void close(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static String md5(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(key.hashCode());
        }
    }
}
