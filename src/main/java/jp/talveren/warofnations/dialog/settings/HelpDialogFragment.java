/*
 * Dialog that loads the page given in the url argument into a WebView with JavaScript enabled,
 * under a title taken from the arguments. A title string is used first. Otherwise a positive
 * string resource id is used, and with neither the layout's own title stays.
 */
package jp.talveren.warofnations.dialog.settings;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import jp.talveren.warofnations.R;
import jp.talveren.warofnations.dialog.HCDialogFragment;

public class HelpDialogFragment extends HCDialogFragment {

    public static final String TITLE_TEXT = "titleText";
    public static final String TITLE_TEXT_RESOURCE = "titleTextResource";
    public static final String URL = "url";

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.help_dialog_fragment, container, false);

        Bundle args = getArguments();
        if (args != null) {
            // Set the title
            String titleText = args.getString(TITLE_TEXT);
            if (titleText != null) {
                ((TextView) root.findViewById(R.id.titleTextView)).setText(titleText);
            } else {
                // A missing key reads as 0, which leaves the title unchanged.
                int titleTextResource = args.getInt(TITLE_TEXT_RESOURCE, 0);
                if (titleTextResource > 0) {
                    ((TextView) root.findViewById(R.id.titleTextView)).setText(titleTextResource);
                }
            }

            // Load the url in the web view
            String url = args.getString(URL);
            WebView webView = (WebView) root.findViewById(R.id.webView);
            WebSettings webSettings = webView.getSettings();
            // JavaScript is on for any page loaded here, so the help and terms pages can run
            // scripts.
            webSettings.setJavaScriptEnabled(true);

            webView.loadUrl(url);
        }

        return root;
    }
}
