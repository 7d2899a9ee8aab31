package jp.talveren.databasesdk;

import android.app.Activity;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import unnamed.CerodDatabaseAdapter;
import unnamed.CerodException;
import unnamed.EncryptedDatabaseAdapter;
import unnamed.PlainDatabaseAdapter;
import unnamed.SqlCipherDatabaseAdapter;
import unnamed.SqliteExtensionLoader;
import unnamed.WrappedException;

/** Performs database calls that protect against the callback's Fragment/Activity being detached/destroyed.
 * The tasks run on a background thread so your SQL won't block the UI.
 *
 * It performs queries to the database backend through DatabaseAdapters,
 *  which are a custom interface to allow for different backend engines.
 */
public final class DatabaseAgent {
	
	public final DatabaseAdapter adapter;

	public final Handler mainHandler;

	public final ExecutorService executor;

	/**
	 * Opens with the platform SQLite, where flag 0 means read-write. An open failure is rethrown
	 * as WrappedException.
	 */
	public DatabaseAgent(final Context context, final String path) throws WrappedException {
		mainHandler = new Handler(Looper.getMainLooper());
		executor = newExecutor();

		final SQLiteDatabase impl = openPlainDatabase(path);
		adapter = new PlainDatabaseAdapter(impl);
	}
	
	public DatabaseAgent(Context context, String path, String password) throws WrappedException {
		mainHandler = new Handler(Looper.getMainLooper());
		executor = newExecutor();

		// The native library must be loaded before openCerodDatabase touches the org.sqlite
		// classes.
		System.loadLibrary("sqliteX");
	    final org.sqlite.database.sqlite.SQLiteDatabase impl = openCerodDatabase(path, password);
		adapter = new CerodDatabaseAdapter(impl, password);
	}
	
	/**
	 * The SqlCipher native libraries are loaded first in both branches. openEncrypted takes the
	 * false branch, which passes the password as the SqlCipher key.
	 */
	public DatabaseAgent(Context context, String path, String password, boolean useEncryptionTech) throws WrappedException{
		mainHandler = new Handler(Looper.getMainLooper());
		executor = newExecutor();

		loadSqlCipherLibs(context);
		if(useEncryptionTech){
		    final net.zetetic.database.sqlcipher.SQLiteDatabase impl = openSqlCipherDatabase(path, password);
		    adapter = new SqlCipherDatabaseAdapter(impl, password);
		}else{
		    final net.zetetic.database.sqlcipher.SQLiteDatabase impl = openSqlCipherPlain(path, password);
		    adapter = new EncryptedDatabaseAdapter(impl, password);
		}
	}	
	
	/**
	 * Up to ten pool threads. An idle one ends after a minute, so an agent that is discarded keeps
	 * none alive, and a later task starts a new one.
	 */
	private static ExecutorService newExecutor(){
		final ThreadPoolExecutor pool = new ThreadPoolExecutor(10, 10, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
		pool.allowCoreThreadTimeOut(true);
		return pool;
	}
	
	public static DatabaseAgent openPlain( final Context context, final String path ) throws WrappedException{
		return new DatabaseAgent(context, path);
	}
	
	public static DatabaseAgent openEncrypted( final Context context, final String path, final String password ) throws WrappedException{
		return new DatabaseAgent(context, path, password, false);
	}
	
	/**
	 * Opens a game database that may or may not be encrypted: a file that starts with the plain
	 * SQLite header is opened plainly, any other through SqlCipher with the password as key.
	 */
	public static DatabaseAgent newEncrypted( final Context context, final String path, final String password ) throws WrappedException{
		return isPlainDatabase(path) ? openPlain(context, path) : openEncrypted(context, path, password);
	}
	
	private static boolean isPlainDatabase( final String path ) throws WrappedException{
		final byte[] header = new byte[16];
		try(FileInputStream in = new FileInputStream(path)){
			return in.read(header) == header.length && new String(header, StandardCharsets.US_ASCII).equals("SQLite format 3\0");
		}catch(IOException e){
			throw new WrappedException(e);
		}
	}
	
	/**
	 * Despite the name, this uses the org.sqlite engine via the two-password-argument constructor,
	 * not SqlCipher.
	 */
	public static DatabaseAgent openEncryptedCerod( final Context context, final String path, final String password ) throws WrappedException{
		return new DatabaseAgent(context, path, password);
	}
	
	public static SQLiteDatabase openPlainDatabase( final String path ) throws WrappedException{
		try{
			return SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		}catch(SQLException e){
			throw new WrappedException(e);
		}
	}
	
	public static org.sqlite.database.sqlite.SQLiteDatabase openCerodDatabase(final String path, final String password) throws WrappedException{
		try {
			SqliteExtensionLoader.activateExtensions();
			// The password travels inside the database name: password "pw" with path "/d/a.db"
			// opens ":cerod:pw:/d/a.db".
			return org.sqlite.database.sqlite.SQLiteDatabase.openDatabase(":cerod:"+password+":"+path, null, 1);
		} catch (CerodException e) {
			throw new WrappedException(e);
		}
	}
	
	public static net.zetetic.database.sqlcipher.SQLiteDatabase openSqlCipherDatabase( final String path, final String password ) throws WrappedException{
		try{
			// The flag is set before activating, so activation is attempted at most once per
			// process even if it throws.
			if(!initialized){
				initialized = true;
				activateCerod("CEROD_ACTIVATION_KEY");
			}
			// Same ":cerod:<password>:<path>" naming as openCerodDatabase, but through the
			// SqlCipher classes.
			return net.zetetic.database.sqlcipher.SQLiteDatabase.openDatabase(":cerod:"+password+":"+path, "", null, 17, null);
		}catch(SQLException e){
			throw new WrappedException(e);
		}
	}
	
	public static net.zetetic.database.sqlcipher.SQLiteDatabase openSqlCipherPlain( final String path, final String password ) throws WrappedException{
		try{
			return net.zetetic.database.sqlcipher.SQLiteDatabase.openDatabase(path, password, null, 0, null);
		}catch(SQLException e){
			throw new WrappedException(e);
		}		
	}
	
	/**
	 * Tries loadLibs(Context) first, then loadLibs(Context, File) with the app files directory. If
	 * neither exists it returns without loading anything. Errors thrown inside loadLibs are
	 * wrapped.
	 */
	public static void loadSqlCipherLibs(final Context context) throws WrappedException{
		try{
			Method loadLibs = net.zetetic.database.sqlcipher.SQLiteDatabase.class.getMethod("loadLibs", Context.class);
			loadLibs.invoke(null, context);
		}catch(NoSuchMethodException e){
			// try again with different signature
			try{
				Method loadLibs2 = net.zetetic.database.sqlcipher.SQLiteDatabase.class.getMethod("loadLibs", Context.class, File.class);
				loadLibs2.invoke(null, context, context.getFilesDir());
			}catch(NoSuchMethodException e2){
			}catch(IllegalAccessException e2){
				throw new WrappedException(e2);
			}catch(InvocationTargetException e2){
				throw new WrappedException(e2);
			}
		}catch(IllegalAccessException e){
			throw new WrappedException(e);
		}catch(InvocationTargetException e){
			throw new WrappedException(e);
		}
	}
	
	public static boolean initialized = false;
	/**
	 * Static method, hence invoke with a null receiver. If neither spelling exists, a
	 * NoSuchMethodException is wrapped and thrown.
	 */
	public static void activateCerod(final String key) throws WrappedException{
		try{
			// The activation method is looked up by reflection under either capitalization
			Method cerod = null;
			try{
				cerod = net.zetetic.database.sqlcipher.SQLiteDatabase.class.getMethod("activatecerod", String.class);
			}catch(NoSuchMethodException lowercaseMissing){
				try{
					cerod = net.zetetic.database.sqlcipher.SQLiteDatabase.class.getMethod("activateCEROD", String.class);
				}catch(NoSuchMethodException uppercaseMissing){
					throw uppercaseMissing;
				}
			}
	
			cerod.invoke(null, key);
		}catch(NoSuchMethodException e){
			throw new WrappedException(e);
		}catch(IllegalAccessException e){
			throw new WrappedException(e);
		}catch(InvocationTargetException e){
			throw new WrappedException(e);
		}
	}

	/**<b>WARNING</b><br><hr>
	 * <u>This task will be asked to cancel if the parent Fragment or Activity is no longer running </u>(see {@link DatabaseAgent#isFragmentRunning(Fragment)} and {@link DatabaseAgent#isActivityRunning(Activity)}).
	 * You must check the {@link #isCancelled()} flag as appropriate for your task because <u>this class will not handle interruption of running tasks</u>.
	 * Long-running tasks should keep this flag in mind.
	 */
	public abstract class VoidTask extends BaseTask{
	
		/** Override this method.
		 * Expensive or disk-blocking operations should occur in this method.
		 * You should cancel operations that may update the UI if they are not appropriate for a Fragment/Activity which is no longer running
		 */
		public abstract void execute( DatabaseAdapter database );
	
		// Convenience wrapper around the task flow to hide implementation details
		/** Runs the task without a parent guard. <b>Not for direct overriding</b>. */
		public final void run() {
	        // No validator, so only an explicit cancel stops this task between steps.
	        post( null );
	    }

		/** Runs the task, guarded by a parent activity or fragment that may be shutdown before the task completes.
		 * If the calling activity or fragment is no longer running, neither onStart nor onSuccess are called.  <b>Not for direct overriding</b>.
		 * @param parent The parent Activity or Fragment for this task. Used to check {@link ParentValidator#isRunning()} status
		 */
		public final void complete( Object parent ) {
			// The parent is held weakly, so a pending task does not keep an Activity or Fragment
			// alive.
			post( new WeakValidator(parent) );
		}
		
		/**
		 * Three hops: main thread runs onStart, a pool thread runs execute, then the main thread
		 * runs onSuccess. Validity is rechecked before each hop, because the parent may stop in
		 * between.
		 */
		public final void post( final ParentValidator validator ) {
			mainHandler.post( new Runnable(){
			    @Override
			    public void run() {
			        if ( checkValid( validator ) == false ) return;
			
			        onStart();
			
			        executor.execute( new Runnable(){
			            @Override
			            public void run() {
			                if ( checkValid( validator ) == false ) return;
			
			                // A closed adapter cancels the task, with no failure callback. An
			                // exception from execute stays on the pool thread and skips onSuccess.
			                if(adapter.isOpen()){
			                    execute(adapter);
			                    
				                mainHandler.post( new Runnable(){
					                @Override
					                public void run() {
					                    if( checkValid( validator ) == false ) return;
					                    onSuccess();
					                }
				                });
			                }else{
			                    Log.e("DB-SDK", "DB Validation FAILED");
			                    cancel();
			                }
			            }
			        });
			    }
			});
		}
	
		/** Override this method.<p>Called after a tasks executes AND the UI Thread is ready to take commands again.
		 * You should not perform any expensive or disk-blocking operations in here.
		 * 
		 * Don't forget to check for cancelled tasks!
		 */
		public void onSuccess(){}
	
		/** Override this method.<p>Called on the UI thread right before the task is handed to the background executor.
		 */
		public void onStart(){}
		
	}
	
	/**<b>WARNING</b><br><hr>
	 * <u>This task will be asked to cancel if the parent Fragment or Activity is no longer running </u>(see {@link DatabaseAgent#isFragmentRunning(Fragment)} and {@link DatabaseAgent#isActivityRunning(Activity)}).
	 * You must check the {@link #isCancelled()} flag as appropriate for your task because <u>this class will not handle interruption of running tasks</u>.
	 * Long-running tasks should keep this flag in mind.
	 */
	public abstract class ResultTask<T> extends BaseTask{
	
		/** Override this method.
		 * Expensive or disk-blocking operations should occur in this method (should return an object which onSuccess() will use).
		 * You should cancel operations that may update the UI if they are not appropriate for a Fragment/Activity which is no longer running
		 */
		public abstract T runOnDatabase( DatabaseAdapter database );
	
		// Convenience wrapper around the task flow to hide implementation details
		/** Runs the task without a parent guard. <b>Not for direct overriding</b>. */
		public final void run() {
	        // No validator, so only an explicit cancel stops this task between steps.
	        post( null );
	    }

		/** Runs the task, guarded by a parent activity or fragment that may be shutdown before the task completes.
		 * If the calling activity or fragment is no longer running, neither {@link #onSuccess(Object)} nor {@link #onStart()}  are called.  <b>Not for direct overriding</b>.
		 * @param parent The parent Activity or Fragment for this task. Used to check {@link ParentValidator#isRunning()} status
		 */
		public final void complete( Object parent ) {
			post( new WeakValidator(parent) );
		}
		
		/**
		 * Same three-hop flow as VoidTask.post. The value from runOnDatabase is handed to
		 * onSuccess on the main thread.
		 */
		public final void post( final ParentValidator validator ) {
			mainHandler.post( new Runnable(){
			    @Override
			    public void run() {
			        if ( checkValid( validator ) == false ) return;
			
			        onStart();
			
			        executor.execute( new Runnable(){
			            @Override
			            public void run() {
			                if ( checkValid( validator ) == false ) return;
			
			                // A closed adapter cancels the task, and onSuccess is never called.
			                if(adapter.isOpen()){
				                final T result = runOnDatabase(adapter);
				                
				                mainHandler.post( new Runnable(){
					                @Override
					                public void run() {
					                    if( checkValid( validator ) == false ) return;
					
					                    onSuccess(result);
					                }
				                });
			                }else{
			                    Log.e("DB-SDK", "DB Validation FAILED");
			                    cancel();
			                }
			            }
			        });
			    }
			});
		}
	
		/** Override this method.<p>Called after a tasks executes AND the UI Thread is ready to take commands again.
		 * You should not perform any expensive or disk-blocking operations in here.
		 * 
		 * Don't forget to check for cancelled tasks!
		 * @see #runOnDatabase
		 */
		public void onSuccess(T result){}
	
		/** Override this method.<p>Called on the UI thread right before the task is handed to the background executor.
		 */
		public void onStart(){}
		
	}
	
	/** A VoidTask in the AsyncTask form: doInBackground on a pool thread, then onPostExecute on the
	 * UI thread; execute() starts it without a parent guard.
	 */
	public abstract class DatabaseTask extends VoidTask{
	
		protected abstract void doInBackground( DatabaseAdapter database );
	
		protected void onPostExecute(){}
	
		@Override
		public final void execute( DatabaseAdapter database ){
			doInBackground(database);
		}
	
		@Override
		public final void onSuccess(){
			onPostExecute();
		}
	
		public final void execute(){
			run();
		}
	}
	
	/** A ResultTask in the AsyncTask form: the value doInBackground returns goes to onPostExecute.
	 */
	public abstract class DatabaseTaskWithResult<T> extends ResultTask<T>{
	
		protected abstract T doInBackground( DatabaseAdapter database );
	
		protected void onPostExecute( T result ){}
	
		@Override
		public final T runOnDatabase( DatabaseAdapter database ){
			return doInBackground(database);
		}
	
		@Override
		public final void onSuccess( T result ){
			onPostExecute(result);
		}
	
		public final void execute(){
			run();
		}
	}
	
	/** Generic logic flow for task execution on the Agent.
	 */
	public abstract class BaseTask{
	
		/**
		 * Volatile because it is set and read on both the main thread and pool threads.
		 */
		public volatile boolean cancelled = false;
		
		public final void cancel(){
			cancelled = true;
		}
		
		public final boolean isCancelled(){
			return cancelled;
		}
		
		/**
		 * Cancellation is sticky. Once a validator reports a stopped parent, every later check
		 * fails even if the parent looks running again.
		 */
		public final boolean checkValid( final ParentValidator validator ) {
		    if( validator != null && validator.isRunning() == false )
		        cancel();
	
		    return isCancelled() == false;
		}	
	}
	
	public interface ParentValidator {
	    boolean isRunning();
	}
	
	public static class WeakValidator implements ParentValidator {

	    public final WeakReference reference;
	    
	    public WeakValidator( Object parent ) {
	        reference = new WeakReference( parent );
	    }
	    
	    @Override
	    public boolean isRunning() {
	        Object t = reference.get();
	        if( t == null )
	            return false;
	        else if( t instanceof Fragment )
	            return isFragmentActive( (Fragment)t );
	        else if( t instanceof Activity )
	            return isActivityActive( (Activity)t );
	
	        return true;
	    }
	}
	
	public static boolean isFragmentActive(Fragment fragment){
		return isFragmentRunning(fragment);
	}
	
	public static boolean isActivityActive(Activity activity){		
		return isActivityRunning(activity);
	}
	
	public static boolean isFragmentRunning(Fragment fragment){
		// A Fragment counts as running only while added and while its host Activity is not
		// finishing.
		return fragment != null && fragment.isAdded() && isActivityRunning(fragment.getActivity());
	}
	
	public static boolean isActivityRunning(Activity activity){
		// Checks isFinishing only; an Activity not yet finishing counts as running.
		return activity != null && !activity.isFinishing();
	}
	
	public void close(){
		adapter.close();
	}
	
	/**
	 * Does nothing when the adapter reports no path or the file is absent.
	 */
	public void deleteDatabaseFile(){
		if(adapter != null){
			final String path = adapter.getPath();
			if(path != null){
				final File file = new File(path);
				if(file.exists()){
					file.delete();
				}
			}
		}
	}
	
	/**
	 * Substring match: adapter path "/data/db/game.db" matches "game.db". A null on either side
	 * gives false.
	 */
	public boolean hasPath(final String path){
		if(adapter != null){
			if((adapter.getPath() != null && path != null)){
				return adapter.getPath().contains(path);
			}
		}
		return false;
	}
}
