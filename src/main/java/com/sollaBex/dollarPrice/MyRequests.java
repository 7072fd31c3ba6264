/*
 * Builds query URLs for one web service and fetches URLs by HTTP GET on an AsyncTask. getJson
 * waits for that task and hands back the response body as text. isConnected and the class's static
 * context depend on Splash.c, so Splash.initSplash must have run before this class is first used.
 */
package com.sollaBex.dollarPrice;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutionException;

public class MyRequests {

    private static final  String url="http://exchangerate.example/dbn/web_service.php";
    /**
     * Copied once, when the class is loaded; if Splash.c was not yet set, it stays null for the
     * rest of the process.
     */
    private static final Context c = Splash.c;
    private static final String pass="YOUR_SERVICE_PASS";

    public static boolean isConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Only builds the URL and sends nothing. Missing or null array entries become empty strings,
     * so sendMsg("m", {"a"}, null) gives val1=a and empty val2, val3, date1 and date2. The values
     * are inserted into the query exactly as given.
     */
    public static String sendMsg(String msg, String[] val, String[] date) {

        String val1 = (val!= null && val.length > 0) ? val[0] : "";
        String val2 = (val!= null && val.length > 1) ? val[1] : "";
        String val3 = (val!= null && val.length > 2) ? val[2] : "";
        String date1 = (date!= null && date.length > 0) ? date[0] : "";

        String full_url = url + String.format("?pass=%s&msg=%s&val1=%s&val2=%s&val3=%s&date1=%s&date2=%s",
                pass, msg, val1, val2, val3, date1, (date!= null && date.length > 1) ? date[1] : "");
        return full_url;

    }

    // HTTP GET request
    public String sendGet(String url) {

        // A malformed URL returns the exception's text, not an empty string.
        URL obj;
        try {
            obj = new URL(url);
        }catch (Exception e){
            return e.toString();
        }



        try {
            HttpURLConnection con = (HttpURLConnection) obj.openConnection();

            // optional default is GET
            con.setRequestMethod("GET");

            //add request header
            con.setRequestProperty("User-Agent", "Mozilla/5.0");

            // This call sends the request. For an error status, getInputStream throws, and the
            // catch below returns "".
            con.getResponseCode();

            BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
            String inputLine;
            StringBuffer response = new StringBuffer();

            // readLine drops the line breaks, so the lines are joined with no separator.
            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }
            in.close();

            return response.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Empty, as callers read a failure, not the exception's text as data.
            return "";
        }

    }

    /**
     * Starts the task and blocks the calling thread with get() until it ends. On interruption or
     * failure, s stays "".
     */
    public String getJson(String data){
        String s = "";
        try {
            s = new GetJsonTask(data).execute().get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        return s;
    }

    private class GetJsonTask extends AsyncTask<String, Void, String> {
        private final String url;

        GetJsonTask(String url) {
            this.url = url;
        }

        protected String doInBackground(String... params) {

            // The execute arguments are ignored; the URL comes from the constructor.
            String result = sendGet(url);

            return result;
        }

        @Override
        protected void onPostExecute(String s) {
        }

        @Override
        protected void onCancelled() {

        }
    }

}
