/*
 * Opens a DatabaseAgent from the start intent's extras before IntentService handles the intent. A
 * path alone opens plainly, and a path with a password opens encrypted. No extras or no path falls
 * back to createAgent, and a failed open leaves agent null.
 */
package jp.talveren.databasesdk;

import android.app.IntentService;
import android.content.Intent;
import android.os.BaseBundle;

import unnamed.WrappedException;

public abstract class DatabaseIntentService extends IntentService{

	public DatabaseAgent agent;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId){
		BaseBundle extras = intent.getExtras();

		if(extras == null){
			agent = createAgent();
		}else{
			final String path = extras.getString("path");
			if(path == null){
				agent = createAgent();
			}else{
				final String password = extras.getString("password");
				try{
					if(password == null){
						agent = DatabaseAgent.openPlain(this, path);
					}else{
						agent = DatabaseAgent.openEncrypted(this, path, password);
					}
				}catch(WrappedException e){
					agent = null;
				}
			}
		}

		// Runs after agent is assigned, so the queued intent is handled with it.
		return super.onStartCommand(intent, flags, startId);
	}

	/** @return {@code null}. Database functionality will not be present */
	public DatabaseAgent createAgent(){
		return null;
	}

	protected DatabaseIntentService(){
		// Passes null as the worker thread name.
		super(null);
	}

}
