/*
 * Launches a bare activity for a caller and reports when it opens and when it closes. open hands
 * off to the singleton RequestManager, which gives each launch a numeric id, stores a Request
 * holding a wrapping listener under that id, puts the id in the intent and starts ProxyActivity.
 * onCreate pops the Request that matches its intent's id and calls onProxyActivityOpened with
 * itself, so the caller can start another flow from it. The first of three events fires
 * onProxyActivityClosed once: an activity result, a resume after a pause, or destruction. Closing
 * also returns the id to the allocator.
 */
package com.privonor.android.mobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public final class ProxyActivity extends AppCompatActivity {
    /**
     * Set only in onCreate from a matched Request; it stays null when the activity finishes early,
     * which is why onDestroy checks it.
     */
    @Nullable private IListener mActiveListener = null;
    /**
     * Becomes true at the first onPause; a later onResume reads it as the launched flow having
     * ended.
     */
    private boolean mWasAlreadyPaused = false;
    /**
     * Guards the close callback so it fires at most once across handleFinish and onDestroy.
     */
    private boolean mWasAlreadyClosed = false;

    public interface IListener {
        void onProxyActivityOpened(@NonNull Activity proxyActivity);
        void onProxyActivityClosed(@Nullable Result result);
    }

    public static final class Request {
        public final int id;
        @NonNull public final IListener listener;

        public Request(int id, @NonNull IListener requestListener) {
            this.id = id;
            listener = requestListener;
        }
    }

    public static final class Result {
        private final int requestCode;
        private final int code;
        @Nullable private final Intent data;

        public Result(int requestCode, int resultCode, @Nullable Intent data) {
            this.requestCode = requestCode;
            this.code = resultCode;
            this.data = data;
        }

        public int getCode() { return code; }
        @Nullable public Intent getData() { return data; }
        public int getRequestCode() { return requestCode; }
    }

    @UiThread
    public static final class RequestManager {
        private static final int MAX_NUM_ACTIVITIES = 4;
        private static final String INTERNAL_INTENT_EXTRA_PENDING_ACTIVITY_ID =
                String.format("%08X", -1551945679);

        @NonNull private final FreeIdList idAllocator = new FreeIdList(MAX_NUM_ACTIVITIES);
        @NonNull private final ArrayList<Request> pendingRequests = new ArrayList<>();

        private RequestManager() {}

        @NonNull public static RequestManager getInstance() {
            return InstanceHolder.instance;
        }

        @Nullable public Request popPendingRequest(@NonNull Intent intent) {
            // A missing extra yields the default 0, which fails the id > 0 check, so intents not
            // built by startActivity get null.
            final int id = intent.getIntExtra(INTERNAL_INTENT_EXTRA_PENDING_ACTIVITY_ID, 0);
            if (id > 0) {
                for (int i = 0; i < pendingRequests.size(); ++i) {
                    final Request request = pendingRequests.get(i);
                    if (request.id == id) {
                        // Removing the entry hands each request out once; a second activity
                        // started from the same intent finds nothing and finishes.
                        pendingRequests.remove(i);
                        return request;
                    }
                }
            }
            return null;
        }

        public void startActivity(@NonNull Activity activity, @Nullable IListener proxyActivityListener) throws Exception {
            // A non-positive id from alloc is treated as no id left, and the launch is refused
            // with an exception.
            final int id = idAllocator.alloc();
            if (id <= 0) {
                throw new Exception("Too many pending activities (cannot allocate a new ID for proxy activity)");
            }

            final Intent intent = new Intent(activity, ProxyActivity.class);
            intent.putExtra(INTERNAL_INTENT_EXTRA_PENDING_ACTIVITY_ID, id);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

            // The request is stored before the launch so onCreate can find it. The wrapper frees
            // the id on close before forwarding, so the id is released even when the caller passed
            // no listener.
            pendingRequests.add(new Request(id, new IListener() {
                @Override public void onProxyActivityOpened(@NonNull Activity proxyActivity) {
                    if (proxyActivityListener != null) {
                        proxyActivityListener.onProxyActivityOpened(proxyActivity);
                    }
                }

                @Override public void onProxyActivityClosed(@Nullable Result result) {
                    idAllocator.free(id);
                    if (proxyActivityListener != null) {
                        proxyActivityListener.onProxyActivityClosed(result);
                    }
                }
            }));

            activity.startActivity(intent);
        }

        public static final class InstanceHolder {
            @NonNull public static final RequestManager instance = new RequestManager();

            private InstanceHolder() {}
        }
    }

    @UiThread
    public static void open(@NonNull Activity activity, @Nullable IListener listener) throws Exception {
        RequestManager.getInstance().startActivity(activity, listener);
    }

    /**
     * Shared by the result and resume paths; the first caller notifies and finishes, and later
     * calls do nothing.
     */
    private void handleFinish(@Nullable Result result) {
        if (!mWasAlreadyClosed) {
            mWasAlreadyClosed = true;
            mActiveListener.onProxyActivityClosed(result);
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // onActivityResult arrives before onResume, so a real result reaches the listener first
        // and the later resume check finds mWasAlreadyClosed set.
        handleFinish(new Result(requestCode, resultCode, data));
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setFinishOnTouchOutside(false);

        // The matching request was already popped when the first instance was created, so a
        // recreated instance cannot match one and just ends; mActiveListener stays null and
        // onDestroy sends nothing.
        if (savedInstanceState != null) {
            finish(); // prevent "activity was killed and now relaunched" situation
            return;
        }

        final Request request = RequestManager.getInstance().popPendingRequest(getIntent());
        if (request == null) { // accept only properly crafted intents
            finish();
            return;
        }

        // setup internal state
        mWasAlreadyPaused = false;
        mWasAlreadyClosed = false;

        // get listener
        mActiveListener = request.listener;

        // notify listener about opening
        mActiveListener.onProxyActivityOpened(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Covers exits that bypass handleFinish, such as finishing before any pause and resume;
        // the listener then receives a null result.
        if (!mWasAlreadyClosed && mActiveListener != null) {
            mWasAlreadyClosed = true;
            mActiveListener.onProxyActivityClosed(null); // activity was closed without result
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mWasAlreadyPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // coming back after a pause means the launched flow has ended
        if (mWasAlreadyPaused) {
            handleFinish(null); // activity was closed without result
        }
    }
}
