/*
 * Background task that downloads a JSON array of server entries over HTTP GET, turns each object
 * into a ServerInfo, sorts them by name without regard to case, and hands the list to a subclass.
 * doInBackground calls fetchItems on the stored URL, which records status codes in statusCodes;
 * onPostExecute then calls onResults for a non-empty list and onNoResults otherwise. Any HTTP,
 * read or JSON failure leaves the list empty, so every failure ends in onNoResults.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.google.firebase.perf.network.FirebasePerfHttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonListFetchTask extends AsyncTask {
   public final Context context;
   public final String url;
   /**
    * Cleared at the start of every fetch, so it holds only the latest request's codes; a read or
    * parse failure after the status line adds its code after the HTTP status.
    */
   public final ArrayList statusCodes;

   public JsonListFetchTask(Context context, String url) {
      this.context = context;
      this.url = url;
      this.statusCodes = new ArrayList();
   }

   // Records the HTTP status, or 10/20/30/40 for protocol, I/O, parse and JSON failures.
   public final ArrayList fetchItems(String requestUrl) {
      ArrayList items = new ArrayList();
      this.statusCodes.clear();
      HttpEntity entity = null;
      HttpClient client = null;

      try {
         BasicHttpParams params = new BasicHttpParams();
         // Connection and socket reads both time out after 10 seconds, surfacing as an IOException
         // recorded as 20.
         HttpConnectionParams.setConnectionTimeout(params, 10000);
         HttpConnectionParams.setSoTimeout(params, 10000);
         client = new DefaultHttpClient(params);
         HttpResponse response = FirebasePerfHttpClient.execute(client, new HttpGet(requestUrl));
         entity = response.getEntity();
         int statusCode = response.getStatusLine().getStatusCode();
         this.statusCodes.add(Integer.valueOf(statusCode));
         // Non-200 responses and responses without an entity leave the list empty.
         if (entity != null && statusCode == 200) {
            String body = EntityUtils.toString(entity);
            if (body != null) {
               // Items are added only after the whole array has parsed, so one bad element leaves
               // the list empty.
               items.addAll(this.parseItems(new JSONArray(body)));
            }
         }
      } catch (ClientProtocolException e) {
         this.statusCodes.add(Integer.valueOf(10));
      } catch (IOException e) {
         this.statusCodes.add(Integer.valueOf(20));
         e.printStackTrace();
      } catch (ParseException e) {
         this.statusCodes.add(Integer.valueOf(30));
         e.printStackTrace();
      } catch (JSONException e) {
         this.statusCodes.add(Integer.valueOf(40));
         e.printStackTrace();
      } finally {
         // Releases the entity and shuts down the client's connection manager whether or not the
         // request succeeded.
         try {
            if (entity != null) {
               entity.consumeContent();
            }

            if (client != null) {
               client.getConnectionManager().shutdown();
            }
         } catch (IOException e) {
            e.printStackTrace();
         }
      }

      // Sorting runs after cleanup on both the success and the empty path.
      this.sortByName(items);
      return items;
   }

   public final ArrayList parseItems(JSONArray array) throws JSONException {
      ArrayList items = new ArrayList();

      for(int index = 0; index < array.length(); ++index) {
         JSONObject object = array.getJSONObject(index);
         items.add(new ServerInfo(object));
      }

      return items;
   }

   public final void sortByName(List items) {
      // Every item must be a ServerInfo whose name is non-null, or the comparison throws.
      if (!items.isEmpty()) {
         Collections.sort(items, new Comparator() {
            public int compareNames(ServerInfo first, ServerInfo second) {
               return first.name.compareToIgnoreCase(second.name);
            }

            @Override
            public int compare(Object first, Object second) {
               return this.compareNames((ServerInfo)first, (ServerInfo)second);
            }
         });
      }

   }

   public List doInBackground(Void... params) {
      return this.fetchItems(this.url);
   }

   @Override
   public Object doInBackground(Object[] params) {
      return this.doInBackground(new Void[0]);
   }

   /**
    * Both callbacks are invoked from onPostExecute, after the fetch has finished.
    */
   public abstract void onNoResults();

   public abstract void onResults(List items);

   public void onPostExecute(List items) {
      if (!items.isEmpty()) {
         this.onResults(items);
      } else {
         this.onNoResults();
      }

   }

   @Override
   public void onPostExecute(Object result) {
      this.onPostExecute((List)result);
   }
}
