/*
 * Performs a blocking HTTP GET that returns the response body as one string, plus two wrappers
 * that run that request on a new thread. The wrappers differ only in where the callback runs. One
 * posts onSuccess to the activity's UI thread, and the other calls it on the worker thread. Both
 * report through onSuccess even when the request failed, passing null.
 */
package com.evdelix.plugin_core.utils;

import android.app.Activity;

import com.evdelix.core.interfaces.UnionCallBack;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {
    /** 异步的Get请求，结果在UI线程回调
     */

    public static  void getAsyn(final Activity activity, final String strUrl,final UnionCallBack callBack){
        new Thread(){

            @Override
            public void run() {

                // get catches its own exceptions, so this line does not throw, and result is null
                // on failure.
                final String result = get(strUrl);

                // The worker thread cannot run the callback on the main thread itself, so
                // runOnUiThread queues it there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run(){
                        callBack.onSuccess(result);
                    }
                });

            }
        }.start();
    }


    /** 异步的Get请求，结果在子线程回调
     */

    public static void getAsyn(final String strUrl, final UnionCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                final String result = get(strUrl);
                // Runs on the worker thread, so the callback must not touch views directly.
                callBack.onSuccess(result);

            }
        }).start();

    }

    /**
     * Blocking GET; never call it on the main thread. Returns null on any exception, including a
     * bad URL or an HTTP error status. The system property evdelix.server, when set, replaces the
     * URL's scheme, host and port.
     */
    public static String get(String strUrl){

                String result = null;
                BufferedReader bufferedReader = null;
                try {
                    URL url = new URL(strUrl);
                    // 系统属性 evdelix.server 设置时，请求发往该服务器，保留路径和参数
                    String server = System.getProperty("evdelix.server");
                    if (server != null) {
                        url = new URL(server + url.getFile());
                    }
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    InputStream in = connection.getInputStream();
                    StringBuffer sb = new StringBuffer();
                    // InputStreamReader uses the platform default charset. readLine drops line
                    // breaks, so a multi-line body comes back joined without separators.
                    bufferedReader = new BufferedReader(new InputStreamReader(in));
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        sb.append(line);
                    }
                    result = sb.toString();

                }catch (Exception e){
                    e.printStackTrace();

                }finally {
                    // bufferedReader is still null if the failure came before the stream was
                    // opened, so the close is guarded.
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return result;
    }
}
