package jp.talveren.networksdk.serverpicker;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This Abstract class is designed to be extended by the desired implementation of what to do
 * with the downloaded ArrayList of server data. The ArrayList of server data is downloaded 
 * during doInBackground() and passed to abstract method onSuccess(). If the download fails
 * and no data is downloaded abstract method onFailure() is called. 
 */
public abstract class ServerDataDownloadTask extends AsyncTask<Void, Void, List<ServerData>> {
	
    private static final String logTag = ServerDataDownloadTask.class.getSimpleName();
	private final Context context;
	private final String uri;
	/**
	 * Holds the HTTP status plus pseudo codes: 10 for a protocol error, 20 for I/O, 30 for parse,
	 * 40 for JSON. It is cleared at the start of each download.
	 */
	private final ArrayList<Integer> statusCodes;
	
	public ServerDataDownloadTask(Context context, String uri) {
		this.context = context;
		this.uri = uri;
		statusCodes = new ArrayList<Integer>();
	}

	@Override
	protected List<ServerData> doInBackground(Void... params) {
		return downloadServers(uri);
	}
	
	@Override
	protected void onPostExecute(List<ServerData> result) {
		// Runs on the UI thread. The result is never null. An empty list means a failure, a
		// non-200 reply, or no valid servers.
		Log.d(logTag, "Server list size = " + result.size());
		if(!result.isEmpty()) {
			onSuccess(result);
		} else {
			onFailure();
		}
	}
	
	/**
	 * Download contents from the server.
	 * 
	 * @param uri location of content.
	 * @return array list containing any content that was downloaded.
	 */
	private ArrayList<ServerData> downloadServers(String uri) {
		
		HttpClient client = null;
		HttpEntity entity = null;
		
		Log.d(logTag, "Downloading Server JSON");
		
		ArrayList<ServerData> serverArray = new ArrayList<ServerData>();
		statusCodes.clear();
		
		try {
			HttpParams httpParams = new BasicHttpParams();
			// Both connecting and each read give up after 10 seconds.
			HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
			HttpConnectionParams.setSoTimeout(httpParams, 10000);
			client = new DefaultHttpClient(httpParams);
			HttpGet getReq = new HttpGet(uri);
			HttpResponse response = client.execute(getReq);
			entity = response.getEntity();
			
			int status = response.getStatusLine().getStatusCode();
			statusCodes.add(status);
			
			// A missing entity or a non-200 status yields an empty list rather than an exception.
			if (entity != null && status == HttpStatus.SC_OK) {
				
				String responseString = EntityUtils.toString(entity);
				
				if (responseString != null) {
					// Parse the server json
					JSONArray serverRoot = new JSONArray(responseString);
					// addAll runs only after every entry parses. One malformed entry therefore
					// throws and leaves the list empty, not partial.
					serverArray.addAll(parseServers(serverRoot));
				}
			}
		} 
		// Failures are recorded with pseudo status codes
		catch (ClientProtocolException e) {
			// ClientProtocolException is a subclass of IOException, so it has to be caught before
			// the IOException catch.
			statusCodes.add(10);
		} 
		catch (IOException e) {
			statusCodes.add(20);
			e.printStackTrace();
		} 
		catch (ParseException e) {
			statusCodes.add(30);
			e.printStackTrace();
		} 
		catch (JSONException e) {
			statusCodes.add(40);
			e.printStackTrace();
		} 
		finally {
            try {
                if (entity != null) {
                    // The entity is consumed before the connection manager shuts down, and a
                    // failure here is only printed.
                    entity.consumeContent();
                }
                if (client != null) {
                    client.getConnectionManager().shutdown();
                }
            } 
            catch (IOException e) {
                e.printStackTrace();
            }
        }
		
		// The list is either empty or fully parsed at this point, so sorting never sees a partial
		// set.
		sortServers(serverArray);
		return serverArray;
	}
	
	private ArrayList<ServerData> parseServers(JSONArray serverRoot) throws JSONException {
		ArrayList<ServerData> serverArray = new ArrayList<ServerData>();
		
		for (int i = 0; i < serverRoot.length(); i++) {
    		JSONObject thisJSONObj = serverRoot.getJSONObject(i);
    		ServerData thisServer = new ServerData(thisJSONObj);
    		// Entries whose names break the naming rule are dropped without any log.
    		if (thisServer.isValid()) {
    			serverArray.add(thisServer);
    		}
        }
		
		return serverArray;
	}
	
	private void sortServers(List<ServerData> servers) {
		if (!servers.isEmpty()) {
			Collections.sort(servers, new Comparator<ServerData>() {
	    		@Override
	    		public int compare(ServerData lhs, ServerData rhs) {
	    			// Names are compared ignoring case, so "QA-drand-002" sorts right after
	    			// "qa-drand-001".
	    			return lhs.name.compareToIgnoreCase(rhs.name);
	    		}
	    	});
		}
    }
	
	/**
	 * Subclass of ServerDataDownloadTask should override the behavior of the onFailure method
	 */
	public abstract void onFailure();
	
	/**
	 * Subclass of ServerDataDownloadTask should override the behavior of the onSuccess method
	 */
	public abstract void onSuccess(List<ServerData> servers);
}
