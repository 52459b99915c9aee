package com.yc.pedometer.Friends;

import android.content.Context;

import com.yc.gloryfit.R;
import com.yc.pedometer.log.LogWeb;
import com.yc.pedometer.utils.SPUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Talks to the maker's server (address: R.string.server_url). Network calls block, so they run on
 * worker threads only.
 */
public class FriendsHttpPostUtils {
    private static FriendsHttpPostUtils instance;
    private final Context mContext;

    private FriendsHttpPostUtils(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized FriendsHttpPostUtils getInstance(Context context) {
        if (instance == null) {
            instance = new FriendsHttpPostUtils(context);
        }
        return instance;
    }

    /**
     * Tells the server the band (last connected MAC) was unbound from the user.
     * Returns 1 when the server held the MAC and removed it, 0 otherwise or on failure.
     */
    public int unbindDeviceOnUser() {
        try {
            JSONObject body = new JSONObject().put("mac", SPUtil.getInstance().getLastConnectDeviceAddress());
            return new JSONObject(request(mContext, "/unbind", body)).getInt("result");
        } catch (IOException | JSONException e) {
            LogWeb.i("unbindDeviceOnUser failed: " + e);
            return 0;
        }
    }

    /** GET path when body is null, else POST body as JSON; returns the answer's text. */
    public static String request(Context context, String path, JSONObject body) throws IOException {
        URL url = new URL(context.getString(R.string.server_url) + path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        try {
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException(path + " answered " + conn.getResponseCode());
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
            }
            return buf.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
