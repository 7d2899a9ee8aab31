/*
 * Shows a web page from the url argument in a WebView with JavaScript enabled. The view is built
 * once and returned again on later onCreateView calls. Before loading, the address gets an http
 * scheme unless it already has http or https, and a language parameter is appended. The WebView
 * client keeps http and https links inside the view and hands other schemes to the system through
 * an ACTION_VIEW intent. It shows a loading indicator only on the first page start and hides it
 * whenever a page finishes or fails.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

public class WbsEventCalendarFragment extends Fragment {
    public static final String TAG = "fw3";
    public RelativeLayout layout;
    public WebView webView;

    /**
     * Ensure that scheme for passed in string is http(s)
     * <p/>
     * <p>NOTE: This method simply adds "http://" as the scheme if no such scheme is present.
     *
     * @param url
     * @return the url with a Http(s) scheme
     */
    public final String ensureHttpScheme(final String url) {
        if (!(URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url))) {
            // Add http as the scheme
            return "http://" + url;
        }
        return url;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated layout is kept in a field, so a recreated fragment view returns the same
        // layout and loaded page instead of loading it again.
        if (layout == null) {
            layout = (RelativeLayout) inflater.inflate(R.layout.wbs_event_calendar_tab, container, false);
            webView = layout.findViewById(R.id.wbs_event_calendar_webview);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new CalendarWebViewClient(getContext(), layout) {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning false lets the WebView load http and https pages itself; returning
                    // true for other schemes stops the WebView from loading them.
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        return false;
                    }

                    // Otherwise allow the OS to handle it
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // When no app can open the link, the error is logged and the link is still
                        // marked as handled.
                        Log.e(getLogTag(), "No activity found to handle " + url, e);
                    }
                    return true;
                }
            });

            Bundle bundle = this.getArguments();
            // Without arguments nothing is loaded and the WebView stays blank.
            if (bundle != null) {
                String address = bundle.getString("url", "");
                // Always use http scheme if nothing else is set.
                String uriWithScheme = ensureHttpScheme(address);
                // Add language param for the current selected device locale
                String uriToLoad = LocaleManager.appendLanguageParam(uriWithScheme);
                webView.loadUrl(uriToLoad);
            }
        }

        return layout;
    }

    public static String getLogTag() {
        return TAG;
    }

    public static abstract class CalendarWebViewClient extends WebViewClient {
        public final Context context;
        public final RelativeLayout layout;
        public boolean pageLoadStarted = false;

        public CalendarWebViewClient(Context context, RelativeLayout layout) {
            this.context = context;
            this.layout = layout;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LoadingIndicator.hide(layout);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap icon) {
            super.onPageStarted(view, url, icon);
            // Only show the loading indicator for the first page load
            if (!pageLoadStarted) {
                // The flag is never cleared, so redirects and later navigations never show the
                // indicator again, though every onPageFinished still hides it.
                pageLoadStarted = true;
                LoadingIndicator.show(context, layout);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Log.e(getLogTag(), "WbsEventCalendarFragment.onReceivedError() ... " + description);
            LoadingIndicator.hide(layout);
        }
    }
}
