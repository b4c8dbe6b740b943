/*
 * Decides on a background thread whether the client's IP maps to mainland China. The IP comes from
 * ipServiceUrl and is looked up in the ip2region.xdb asset loaded into a Searcher. The callback
 * gets the shared isChina flag on every path, including failures.
 */
package com.talvemex.fqgamesdk.utils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;
import org.lionsoul.ip2region.xdb.Searcher;

public class IpRegionChecker {

    public interface IpCheckCallback {
        void check(boolean isChina);
    }
    /**
     * Only ever set to true here, so once a check succeeds, the value stays true for later checks
     * in the process.
     */
    public static boolean isChina = false;
    /** The service that tells this client's IP; a run without the outside network points it at this machine. */
    public static String ipServiceUrl = "https://pv.sohu.com/cityjson?ie=utf-8";
    //根据IP判断区域是否在中国
    public static void checkIsChina(final IpCheckCallback callback) {
        // The callback runs on this new thread, not on the caller's.
        new Thread(() -> lookupRegion(callback)).start();
    }
    private static void lookupRegion(IpCheckCallback callback) {
        String ip = fetchClientIp();
        // An empty IP covers every failure in fetchClientIp. It reports the current isChina
        // without loading the database.
        if (ip.isEmpty()){ returnIpCheckComplete(callback);return; }
        Searcher searcher;
        try {
            InputStream inputStream = AppUtils.getContext().getAssets().open("ip2region.xdb");
            // Loads the whole database into memory. On a read error readStream returns the bytes
            // read so far.
            byte[] cBuff = readStream(inputStream);
            inputStream.close();
            searcher = Searcher.newWithBuffer(cBuff);
        } catch (IOException e) {
            e.printStackTrace();
            returnIpCheckComplete(callback);
            return;
        }
        try {
            String region = searcher.search(ip);
            // Substring test on the region text: a region naming China together with Hong Kong,
            // Taiwan or Macao leaves isChina unchanged.
            if (region.contains("中国") && !region.contains("香港") && !region.contains("台湾") && !region.contains("澳门")){
                isChina = true;
            }
            LogUtils.logError("****IpUtils****", "region = "+region +" isCN = "+isChina);
            returnIpCheckComplete(callback);
        } catch (Exception e) {
            e.printStackTrace();
            returnIpCheckComplete(callback);
            return;
        }
        // Reached only after a successful search; the error paths return before closing.
        try {
            searcher.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Copies in 4096-byte chunks; an IOException is printed and whatever was read is returned.
     */
    private static byte[] readStream(InputStream inStream) {
        ByteArrayOutputStream bops = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        try {
            while ((len = inStream.read(buffer)) != -1) {
                bops.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bops.toByteArray();
    }

    /**
     * Returns "" on a non-200 response, an IOException or a body without a JSON object. The body
     * is scanned for the span from its first "{" to its first "}", and the "cip" field is read
     * from it.
     */
    private static String fetchClientIp() {
        String ip = "";
        try {
            URL url = new URL(ipServiceUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = urlConnection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        inputStream, "utf-8"));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                inputStream.close();
                int start = sb.indexOf("{");
                int end = sb.indexOf("}");
                String json = start >= 0 && end > start ? sb.substring(start, end+1) : null;
                if (json!=null) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        ip = jsonObject.optString("cip");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ip;
    }

    private static void returnIpCheckComplete(IpCheckCallback callback){
        callback.check(isChina);
    }
}
