package jp.talveren.assetloader;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import jp.talveren.assetloader.concurrent.ITaskExecutor;
import jp.talveren.assetloader.concurrent.Task;
import jp.talveren.assetloader.concurrent.TaskExecutors;
import jp.talveren.assetloader.downloader.Downloader;
import jp.talveren.assetloader.interfaces.AvailabilityListener;
import jp.talveren.assetloader.types.BitmapDrawableParser;
import jp.talveren.assetloader.types.FileParser;
import jp.talveren.assetloader.types.SQLiteFileParser;
import jp.talveren.assetloader.types.StringParser;
import jp.talveren.assetloader.types.XmlDoc;
import jp.talveren.assetloader.types.XmlParser;
import unnamed.CustomFile;

/**
 * Loads typed resources through one parser per result class. Lookup order is memory cache, disk
 * cache, assets, then network.
 */
public class AssetLoader {
	
	public static final String TAG = AssetLoader.class.getSimpleName();
	
	public static final boolean DEBUG = false;
	
	/** Source of a loaded resource, as passed to Parser#read.*/
	public static final int SOURCE_CACHE = 0;
	public static final int SOURCE_ASSET = 1;
	public static final int SOURCE_SDCARD = 2;
	public static final int SOURCE_NETWORK = 3;
	
	/**
	 * Milliseconds. CONNECT_TIMEOUT also sets the per-item wait in loadMultipleAsync.
	 */
	public static final int RETRY_DELAY = 1000;
	
	public static final int CONNECT_TIMEOUT = 5 * 1000;
	public static final int READ_TIMEOUT = 10 * 1000;
	
	/** Executor selection flags. */
	public static final int FLAG_DEFAULT = 0;
	
	public static final int FLAG_SERIAL = 1;
	
	public static final int FLAG_STACK = 2;
	
	/** Interrupts the tasks of the default executor. */
	public void purgeQueue() {
		purgeQueue(FLAG_DEFAULT);
	}
	
	/** Interrupts the tasks of the executor selected by the given flag. */
	public void purgeQueue(int flag) {
		getTaskExecutor(flag).interrupt();
	}
	
	protected final HashMap<Class<?>, Parser<?>> mParsers;
	protected Context mContext;
	protected Downloader mDownloader;
	protected TaskExecutors mExecutor;
	private boolean useSdcardCache;
	
	public AssetLoader(Context context) {
		mContext = context;
		useSdcardCache = true;
		mExecutor = new TaskExecutors();
		mParsers = new HashMap<Class<?>, Parser<?>>();
		// The key 4 is not one of the FLAG_ constants.
		mDownloader = new Downloader(mExecutor.getTaskExecutor(4));
        mParsers.put(BitmapDrawable.class, new BitmapDrawableParser(context.getResources(),getDefaultCacheDirectory()));
        mParsers.put(XmlDoc.class, new XmlParser(getDefaultCacheDirectory()));
        mParsers.put(File.class, new FileParser(getDefaultCacheDirectory()));
        mParsers.put(String.class, new StringParser(getDefaultCacheDirectory()));
        
        // SQLite files are kept in the app's databases directory.
        mParsers.put(CustomFile.class, new SQLiteFileParser(mContext.getDatabasePath("whatever").getParent()+"/"));
	}
	
	/**
	 * Replaces any parser already mapped to the class; later loads of that type use the new one.
	 */
	public void registerParser(Class<?> classOfObjectToParse, Parser<?> parse) {
		mParsers.put(classOfObjectToParse, parse);
	}
	
	public void unRegisterParser(Class<?> classOfObjectToParse) {
		mParsers.remove(classOfObjectToParse);
	}
	
	/**
	 * The cast is unchecked; a wrong Result type fails where the caller uses the value.
	 */
	public <Result>Parser<Result> getParser(Class<?> classOfObjectToParse) {
		return (Parser<Result>) mParsers.get(classOfObjectToParse);
	}
	
	/**
	 * A missing or unreadable asset gives null, which sends the caller on to the network. The
	 * parser gets the unstripped address, so keys match the other sources.
	 */
	private <CallbackParams, Result>Result loadFromAssets(Parser<Result> parser, 
			String resourceAddress, CallbackParams externalParams, 
			Task<String, Integer, Result> listener) {
		Result result = null;
		if (resourceAddress != null) {
			InputStream is = null;
			AssetManager assets = mContext.getAssets();
			try {
				String filename = resourceAddress;
				// "//img/a.png" is opened as "img/a.png".
				while( filename.startsWith("/") ){
					filename = filename.substring(1);
				}
				is = assets.open(filename);
				if (is != null) {
					result = parser.read(SOURCE_ASSET, resourceAddress, externalParams, is);
				}
			} catch (IOException e) {
			} finally {
				// Make sure to close the stream even if we came across an
				// exception.
				try {
					if (is != null)
						is.close();
				} catch (Exception ignored) {
				}
			}
		}
		return result;
	}
	
	/**
	 * Blocks the caller, including retry sleeps. Returns null for a null address or an
	 * unregistered type.
	 */
	public <CallbackParams, Result>Result loadSync(Class<Result> resultType, 
			String resourceAddressPrefix, String resourceAddress,
			CallbackParams extParams) {
		Result result = null;
		Parser<Result> parser = (Parser<Result>) mParsers.get(resultType);
		if (resourceAddress != null) {
			if (parser == null) {
				Log.e(TAG, "Requested parser is null, did you call registerParser?");
			} else {
				result = loadSync(parser, parser.getRetryCount(), resourceAddressPrefix,
						resourceAddress, extParams, null, false);
			}
		}
		return result;
	}
	
	/**
	 * forceLoad skips the memory, disk and asset lookups and goes straight to the network. A
	 * network miss is retried after RETRY_DELAY until retryCount reaches 0, one call deeper each
	 * time. retryCount 3 gives up to 4 network attempts and about 3 s of sleep; only the last
	 * attempt's failure reaches the task.
	 */
	protected <CallbackParams, Result>Result loadSync(Parser<Result> parser, int retryCount,
			String resourceAddressPrefix, String resourceAddress,
			CallbackParams extParams, 
			Task<String, Integer, Result> listener, boolean forceLoad) {
		Result result = null;
		if (resourceAddress != null) {
			if (!forceLoad) {
				// 1st) Check LRU Cache
				result = parser.getFromCache(resourceAddress, extParams, listener);
				if (result == null) {
					// 2nd) Check Disk Cache
					result = parser.getFromDiskCache(resourceAddress, extParams, listener);
					if (result != null) {
						// A disk or asset hit goes into the memory cache only when the parser asks
						// for it.
						if (parser.saveOnCacheAfterParsing(extParams)) {
							parser.addToCache(resourceAddress, extParams, result);
						}
					} else {
						// 3rd) Check Assets
						result = loadFromAssets(parser, resourceAddress, extParams, listener);
						if (result != null) {
							if (parser.saveOnCacheAfterParsing(extParams)) {
								parser.addToCache(resourceAddress, extParams, result);
							}
						}
					}
				}
			}
			if (result == null) {
				// 4th) Check network
				String resourceAddressOriginal;
				if (resourceAddressPrefix != null) {
					resourceAddressOriginal = resourceAddressPrefix +"/"+ resourceAddress;
				} else {
					resourceAddressOriginal = resourceAddress;
				}
				// Only the last attempt reports to the task: a miss that is retried is no failure, and
				// its negative progress would end the load for the listener before the retry.
				Task<String, Integer, Result> attempt = retryCount > 0 ? null : listener;
				// With the sdcard cache off, the result is always parsed in memory, even if the
				// parser asks to save at download.
				if(useSdcardCache && parser.saveOnDiskAtDownload(extParams)){
					result = mDownloader.download(parser, resourceAddressOriginal, resourceAddress, extParams, attempt);
				}else{
					result = mDownloader.parseAtDownload(parser,
						resourceAddressOriginal, resourceAddress, extParams, attempt);
				}
				if (result != null) {
					if (parser.saveOnCacheAfterParsing(extParams)) {
						parser.addToCache(resourceAddress, extParams, result);
					}
					if (useSdcardCache && parser.saveOnDiskAfterParsing(extParams)) {
						parser.addToDiskCache(resourceAddress, extParams, result);
					}
				} else if (retryCount > 0){
					try {
						// wait for a bit
						Thread.sleep(RETRY_DELAY);
					} catch (InterruptedException e) {
						Log.i(TAG, "Sleep Interupted " + resourceAddress + " retrying " + retryCount+" SLEEP INTERUPTED");
						Thread.currentThread().interrupt();
						return null;
					}
					result = loadSync(parser, retryCount -1, resourceAddressPrefix, resourceAddress, extParams, listener, forceLoad);
				}
			}
		}
		return result;
	}
	
	/**
	 * Asynchronously loads the resource on the default executor.
	 * Lookup order: Cache -> Disk Cache -> Assets -> Network
	 * @param resourceAddressPrefix -- Network prefix to resourceAddress, eg:
	 * "http://assets.example/resources"
	 * @param resourceAddress -- eg: "005.xml"
	 * @param callbackParameters -- an object or id passed back to the
	 * LoaderListener to identify which resource has started/finished/or is progressing.
	 * @param loaderListener -- Listener notified on start, progress, failure and finish.
	 */
	
	public <CallbackParams, Result>void loadAsync(Class<Result> resultType, String resourceAddressPrefix,
			String resourceAddress, CallbackParams callbackParameters, 
			LoaderListener<CallbackParams, Result> loaderListener) {
		loadAsync(resultType, FLAG_DEFAULT, resourceAddressPrefix, resourceAddress, callbackParameters, loaderListener);
	}
	
	public <CallbackParams, Result>Task<String, Integer, Result> loadAsync(Class<Result> resultType, int taskExecutorStrategy,
			String resourceAddressPrefix, String resourceAddress,
			CallbackParams callbackParameters, 
			LoaderListener<CallbackParams, Result> loaderListener) {
		Parser<Result> parser = (Parser<Result>) mParsers.get(resultType);
		return loadAsync(null, parser, taskExecutorStrategy, resourceAddressPrefix, resourceAddress, callbackParameters, loaderListener);
	}
	
	/**
	 * A memory-cache hit calls onStart and onLoaded (the result) on the calling thread and
	 * returns null, so a null Task does not mean failure. The first negative progress value
	 * cancels masterTask.
	 */
	protected <CallbackParams, Result>Task<String, Integer, Result> loadAsync(
			final Task<String, Integer, HashMap<String, Result>> masterTask,
			final Parser<Result> parser, int taskExecutorStrategy,
			final String resourceAddressPrefix, final String resourceAddress,
			final CallbackParams callbackParameters, 
			final LoaderListener<CallbackParams, Result> listener) {
		if (resourceAddress == null) {
			return null;
		}
		if (parser == null) {
			Log.e(TAG, "Requested parser is null, did you call registerParser?");
			return null;
		}
		
		// Check cache and notify listener straight away.
		Result result = parser.getFromCache(resourceAddress, callbackParameters, null);
		if (result != null) {
			if (listener != null) {
				listener.onStart(resourceAddress, callbackParameters);
				listener.onLoaded(resourceAddress, callbackParameters, result);
			}
			return null;
		}
		
		Task<String, Integer, Result> task = new Task<String, Integer, Result>() {
			@Override
			protected Result doInBackground(String... params) {
				return loadSync(parser, parser.getRetryCount(), resourceAddressPrefix, resourceAddress, callbackParameters, this, false);
			}
			
			@Override
			protected void onProgressUpdate(Integer... values) {
				if (listener != null) {
					// Only values[0] is read. Zero or more is progress; a negative value is a
					// failure code.
					if (values[0] >= 0) {
						listener.onLoadProgress(resourceAddress, callbackParameters, values[0]);
					} else {
						listener.onLoadFailed(resourceAddress, callbackParameters, values[0]);
						
						// We want the master task to stop also when a child task fails.
						if (masterTask != null) {
							masterTask.cancel(true);
						}
					}
				}
			}

			@Override
			protected void onPostExecute(Result result) {
				// A null result produces no finish callback; failure is reported only through
				// negative progress.
				if (result != null) {
					if (listener != null) {
						listener.onLoaded(resourceAddress, callbackParameters, result);
					}
				}
			}

			@Override
			protected void onPreExecute() {
				if (listener != null) {
					listener.onStart(resourceAddress, callbackParameters);
				}
			}

		};
		// The task takes no parameters; everything it needs is captured by the closure.
		mExecutor.getTaskExecutor(taskExecutorStrategy).execute(task, new String[0]);
		
		return task;
	}
	
	/**
	 * Asynchronously downloads the resource, skipping the caches and assets.
	 */
	public <CallbackParams, Result>Task<String, Integer, Result> download(Class<Result> resultType, int taskExecutorStrategy,
			final String resourceAddressPrefix, final String resourceAddress,
			final CallbackParams callbackParameters, 
			final LoaderListener<CallbackParams, Result> listener) {
		if(resourceAddress==null){
			return null;
		}
		final Parser<Result> parser = (Parser<Result>) mParsers.get(resultType);
		Task<String, Integer, Result> task = new Task<String, Integer, Result>() {
			@Override
			protected Result doInBackground(String... params) {
				return loadSync(parser, parser.getRetryCount(), resourceAddressPrefix, resourceAddress, callbackParameters, this, true);
			}
			
			@Override
			protected void onProgressUpdate(Integer... values) {
				if (listener != null) {
					if (values[0] >= 0) {
						listener.onLoadProgress(resourceAddress, callbackParameters, values[0]);
					} else {
						listener.onLoadFailed(resourceAddress, callbackParameters, values[0]);
					}
				}
			}

			@Override
			protected void onPostExecute(Result result) {
				if (result != null) {
					if (listener != null) {
						listener.onLoaded(resourceAddress, callbackParameters, result);
					}
				}
			}

			@Override
			protected void onPreExecute() {
				if (listener != null) {
					listener.onStart(resourceAddress, callbackParameters);
				}
			}

		};
		mExecutor.getTaskExecutor(taskExecutorStrategy).execute(task, new String[0]);
		
		return task;
	}
	
	/**
	 * Asynchronously loads a group of assets from the same prefix, but with different
	 * suffix and different callback parameters.
	 */
	public <CallbackParams, Result>void loadMultipleAsync(Class<Result> resultType,
			final String resourceAddressPrefix, final List<String> resourceAddresses, 
			final List<CallbackParams> extParams,
			final MultipleLoaderListener<CallbackParams, Result> mListener) {
		List<Class<Result>> resultTypeList = new ArrayList<Class<Result>>();
		for (int i = 0; i < resourceAddresses.size(); i+=1) {
			resultTypeList.add(resultType);
		}
		loadMultipleAsync(resultTypeList, resourceAddressPrefix, resourceAddresses, extParams, mListener);
	}
	
	/**
	 * The coordinating task runs on the FLAG_SERIAL executor and waits for every child before
	 * reporting.
	 */
	public <CallbackParams, Result>void loadMultipleAsync(final List<Class<Result>> resultTypeList, 
			final String resourceAddressPrefix, final List<String> resourceAddresses, 
			final List<CallbackParams> extParams,
			final MultipleLoaderListener<CallbackParams, Result> mListener) {
		ITaskExecutor executor = mExecutor.getTaskExecutor(FLAG_SERIAL);
		// One count per address. Only onLoaded (the result) counts down, so a failed item keeps the
		// latch up until the timeout.
		final CountDownLatch latch = new CountDownLatch(resourceAddresses.size());
		final HashMap<String, Result> results = new HashMap<String, Result>(resourceAddresses.size());
		final LoaderListener<CallbackParams, Result> resourceListener = new LoaderListener<CallbackParams, Result>() {
			// Set on start and cleared on failure. Child callbacks may arrive on other threads,
			// hence volatile.
			private volatile boolean started;

			@Override
			public void onStart(String resourceAddress, CallbackParams externalParams) {
				started = true;
			}

			@Override
			public void onLoadProgress(String resourceAddress, CallbackParams externalParams, Integer progress) {
			}

			@Override
			public void onLoaded(String resourceAddress, CallbackParams externalParams, Result result) {
				if (started) {
					if (mListener != null) {
						// Count of resources still to load is reported instead of index.
						mListener.onProgress(resourceAddresses, extParams, (int) latch.getCount());
					}
				}
				// Results are keyed by address. A duplicate address leaves one entry but still
				// counts down twice.
				synchronized (results) {
					results.put(resourceAddress, result);
				}
				
				latch.countDown();
			}

			@Override
			public void onLoadFailed(String resourceAddress, CallbackParams externalParams, int failureCode) {
				// Index -1 signals a failure.
				if (mListener != null) {
					mListener.onFailure(resourceAddresses, extParams, -1);
				}
				
				started = false;
			}
		};
		
		executor.execute(new Task<String, Integer, HashMap<String, Result>>(){

			@Override
			protected HashMap<String, Result> doInBackground(String... params) {
				for (int currentIndex = 0; currentIndex < resourceAddresses.size(); currentIndex += 1) {
					Parser<Result> parser = (Parser<Result>) mParsers.get(resultTypeList.get(currentIndex));
					CallbackParams myExternalParams = null;
					if (extParams != null && extParams.size()>currentIndex){
						myExternalParams=extParams.get(currentIndex);
					}
					// Children run on FLAG_DEFAULT, not on the executor running this waiting task.
					// A memory-cache hit calls resourceListener right here and counts down before
					// await.
					loadAsync(this, parser, FLAG_DEFAULT, resourceAddressPrefix, resourceAddresses.get(currentIndex), myExternalParams, resourceListener);
				}
				
				try {
					// The timeout grows with the number of addresses; 4 addresses wait up to
					// 20,000 ms. When it runs out, the results map is returned holding only the
					// items that finished.
					latch.await((long) (resourceAddresses.size() * AssetLoader.CONNECT_TIMEOUT), TimeUnit.MILLISECONDS);
				} catch (InterruptedException e) {
					e.printStackTrace();
					// Returning null on interrupt makes onPostExecute skip the finish callback.
					return null;
				}
				return results;
			}
			
			@Override
			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);
			}

			@Override
			protected void onPostExecute(HashMap<String, Result> result) {
				if (mListener != null && result!=null) {
					mListener.onFinishLoading(resourceAddresses,extParams,results);
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (mListener != null) {
					mListener.onStartLoading(resourceAddresses, extParams);
				}
			}

		}, new String[0]);
	}
	
	/**
	 * Synchronous method that retrieves the default directory where cached files are stored.
	 * 
	 * @return String in this format "some/stuff/that/you/love/"
	 */
	public String getDefaultCacheDirectory() {
		String defaultCacheDirectory = "";
		File cacheDir = mContext.getExternalCacheDir();
		if (cacheDir == null) {
			cacheDir = new File(Environment.getExternalStorageDirectory().getPath()
					+"/Android/data/"
					+ mContext.getPackageName()
					+ "/cache/");
			if (!cacheDir.exists()) {
				if (!cacheDir.mkdirs()) {
					cacheDir = null;
				}
			}
		}
		if (cacheDir == null) {
			//Try to get a parent INTERNAL directory
			File databaseParent = mContext.getDatabasePath("whatever").getParentFile();
			if (databaseParent != null) {
				// The parent of the databases directory is the app's data directory, so this is
				// <data>/cache/.
				cacheDir = new File(databaseParent.getParentFile()+"/cache/");
			}
			if (cacheDir != null && !cacheDir.exists()) {
				//just force the creation of the dir
				if (!cacheDir.mkdirs()) {
					cacheDir = null;
				}
			}
		}
		if (cacheDir == null) {
			Log.e(TAG, "Cache Directory not available");
		} else {
			defaultCacheDirectory = cacheDir.getAbsolutePath() + "/";
		}
		return defaultCacheDirectory;
	}
	
	/**
	 * Method that retrieves the default directory where your files should be stored
	 * @return slash terminated results path
	 */
	public String getDefaultFilesDirectory() {
		File cacheDir = mContext.getExternalFilesDir(null);;
		if (cacheDir == null) {
			cacheDir = new File(Environment.getExternalStorageDirectory().getPath()
					+"/Android/data/"
					+ mContext.getPackageName()
					+ "/files/");
			if (!cacheDir.exists()) {
				if (!cacheDir.mkdirs()) {
					cacheDir = null;
				}
			}
		}
		if (cacheDir == null) {
			//Try to get a parent INTERNAL directory
			File databaseParent = mContext.getDatabasePath("whatever").getParentFile();
			if (databaseParent != null) {
				cacheDir = new File(databaseParent.getParentFile()+"/files/");
			}
			if (cacheDir != null && !cacheDir.exists()) {
				//just force the creation of the dir
				if (!cacheDir.mkdirs()) {
					cacheDir = null;
				}
			}
		}
		String defaultCacheDirectory = "";
		if (cacheDir == null) {
			Log.e(TAG, "File Directory not available");
		} else {
			defaultCacheDirectory = cacheDir.getAbsolutePath() + "/";
		}
		return defaultCacheDirectory;
	}
	
	/**
	 * Clears the LRUCache  for the class you passed as a parameter
	 * 
	 * @param resultType
	 */
	public void clearLRUCache(Class<?> resultType) {
		Parser<?> parser = mParsers.get(resultType);
		if (parser != null) {
			parser.clearLRUCache();
		}
	}
	
	/**
	 * Clears the disk cache for the class you passed as a parameter
	 * @param resultType
	 */
	public void clearDiskCache(final Class<?> resultType) {
		// Clearing happens on a new thread; this returns before it finishes.
		final Parser<?> parser = mParsers.get(resultType);
		if (parser != null) {
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					parser.clearDiskCache();
				}
			}).start();
		}
	}
	
	/**
	 * Finds out if a resource is available before trying to call load resource methods,
	 * this method should never be called from the main thread.
	 * @param resultType
	 * @param resourceAddress
	 * @return -1 if unavailable
	 */
	public int isAvailable(Class<?> resultType, String resourceAddress) {
		int result = -1;
		if (resourceAddress != null) {
			Parser<?> parser = mParsers.get(resultType);
			if (parser != null) {
				result = parser.isAvailable(resourceAddress);
				if (result != -1) {
					return result;
				}
			}

			InputStream is = null;
			AssetManager assets = mContext.getAssets();
			try {
				is = assets.open(resourceAddress.replaceFirst("^/+", ""));
				if (is != null) {
					result = 1;
				}
			} catch (IOException e) {
			} finally {
				// Make sure to close the stream even if we came across an
				// exception.
				try {
					if (is != null)
						is.close();
				} catch (Exception ignored) {
				}
			}
		}
		return result;
	}
	
	/**
	 * Finds out if a resource is available before trying to call load resource methods,
	 * and notifies the availability listener with the result
	 * 
	 * @param resourceAddress
	 * @param mListener
	 *            , notify once ready
	 */
	public void isAvailable(final String resourceAddress, final AvailabilityListener mListener) {
		if (mListener != null) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					mListener.isAvailable(isAvailable(File.class, resourceAddress));
				}
			}).start();
		}
	}
	
	public ITaskExecutor getTaskExecutor(int taskExecutorStrategy) {
		return mExecutor.getTaskExecutor(taskExecutorStrategy);
	}
	
	/**
	 * Turns on/off the usage of the sdcard to cache resource files
	 */
	public void useWriteToDiskCache(boolean writeToDisk){
		useSdcardCache = writeToDisk;
	}
}
