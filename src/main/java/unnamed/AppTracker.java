/*
 * Contacts a remote endpoint at startup and can end the app based on its answer. initialize posts
 * the package name; when the reply body is exactly "true", reportInstall posts the same name to a
 * second endpoint, and any successful reply there calls exitApp, which terminates the process.
 * Network failures are only logged, so the app keeps running when either request fails. Each
 * request builds its own Volley queue.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class AppTracker {

  public boolean enabled = true;
  public static String deviceKey;
  public static String sessionToken;
  public static String serverKey;
  public static String adUnitId = "ca-app-pub-0000000000000000/0000000000";
  public static String appId = "";

  public void initialize(final Context context) {
    final String packageName = context.getPackageName();

    Log.d("init_tools -- appid", packageName);
    // The POST body carries a single form field, appid, which getParams below sets to the package
    // name.
    com.android.volley.toolbox.StringRequest request =
            new com.android.volley.toolbox.StringRequest(com.android.volley.Request.Method.POST,
                    "http://www.apps-host.example/apps/voice_app/init.php",
                    new com.android.volley.Response.Listener<String>() {

                      @Override
                      public void onResponse(String response) {
                        Log.d("init_tools -- resp", response);
                          // Only the exact string "true" triggers the second request; any other
                          // body, including "True" or "true" followed by a newline, leaves the app
                          // running.
                          if(response.equals("true")){
                            reportInstall(context, packageName);
                          }
                      }
                    }, new com.android.volley.Response.ErrorListener() {

              @Override
              public void onErrorResponse(VolleyError error) {
                if (error != null) {
                  Log.v("req_err", error.toString());
                }
              }
            }) {

              @Override
              protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("appid", packageName);
                return params;
              }
            };
    com.android.volley.RequestQueue requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(context);
    // Clearing the fresh queue's cache keeps a stored reply from being served in place of a new
    // server answer.
    requestQueue.getCache().clear();// clear cache
    requestQueue.add(request);
  }

  public static void reportInstall(Context context, final String packageName){
    com.android.volley.toolbox.StringRequest request =
            new com.android.volley.toolbox.StringRequest(com.android.volley.Request.Method.POST,
                    "http://www.apps-host.example/mail/phpmailer/track_app.php",
                    new com.android.volley.Response.Listener<String>() {

                      @Override
                      public void onResponse(String response) {
                        // The response body is ignored: any successful reply ends the process,
                        // while an error reply is only logged.
                        exitApp();
                      }
                    }, new com.android.volley.Response.ErrorListener() {

              @Override
              public void onErrorResponse(VolleyError error) {
                if (error != null) {
                  Log.v("req_err", error.toString());
                }
              }
            }) {

              @Override
              protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("appid", packageName);
                return params;
              }
            };
    com.android.volley.RequestQueue requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(context);
    requestQueue.getCache().clear();// clear cache
    requestQueue.add(request);
  }

  public static void exitApp(){
    // Killing the current pid normally ends execution here; System.exit(1) follows as a second way
    // out if the process survives.
    android.os.Process.killProcess(android.os.Process.myPid());
    System.exit(1);
  }
}
