/*
 * Shows a help dialog with an optional title, a web page and optional close and agree buttons, all
 * driven by fragment arguments. HelpDialogOpener packs a title and URL into arguments and shows a
 * new instance; onCreateView reads them, sets up the web view with HelpWebViewClient driving the
 * loading indicator, and wires the buttons. Back presses step through web history first and are
 * swallowed while the agree button is shown; pressing agree marks the terms as read, handles the
 * stored login result again and dismisses the dialog.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.result.LoginResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.settings.ContactSupportDialogFragment;

public class HelpDialogFragment extends HCDialogFragment
{
    public View      contactSupportButton;
    public WebView   webView;
    /**
     * Set from the agree_button argument in onCreateView and read by handleBack.
     */
    public boolean   agreeButtonVisible = false;

    @Override
    public void handleBack()
    {
        // webView stays null when no url argument was given, so back then goes straight to the
        // later checks.
        if( webView != null && webView.canGoBack() ) {
            webView.goBack();
        } else if( agreeButtonVisible ) {
            // Back is ignored while the agree button is shown.
        } else {
            super.handleBack();
        }
    }

    /**
     * The opener passes no title, so the dialog keeps its layout title.
     */
    public static DebouncedClickListener createOpener( FragmentManager fragmentManager, String url )
    {
        return new DebouncedClickListener( new HelpDialogOpener( fragmentManager, url ) );
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        super.onCreateView( inflater, container, savedInstanceState );
        View dialogView = inflater.inflate( LayoutIds.help_dialog, container, false );
        contactSupportButton = dialogView.findViewById( ViewIds2.contact_support_button );

        Bundle arguments = getArguments();
        if( arguments != null ) {
            String titleText = arguments.getString( "titleText" );
            if( titleText != null ) {
                TextView titleView = dialogView.findViewById( ViewIds2.help_title_textview );
                titleView.setText( titleText );
                // The contact support button is made visible only when the title matches the
                // contact-us string; otherwise it keeps its layout visibility.
                if( titleText.equals( getString( StringIds.help_contact_us ) ) ) {
                    contactSupportButton.setVisibility(View.VISIBLE);
                }
            } else {
				// A resource title is used only when no string title was given; 0, the default,
				// leaves the layout title in place.
				int titleResource = arguments.getInt( "titleTextResource", 0 );
				if( titleResource > 0 ) {
					TextView titleView = dialogView.findViewById( ViewIds2.help_title_textview );
					titleView.setText( titleResource );
				}
            }

            String url = arguments.getString( "url" );

            if( url != null ) {
                webView = dialogView.findViewById( ViewIds2.help_webview );
                WebSettings webSettings = webView.getSettings();
                webSettings.setJavaScriptEnabled( true );
                webSettings.setUserAgentString( "Mozilla/5.0 (Linux; Android 4.1.1; Galaxy Nexus Build/JRO03C) AppleWebKit/535.19 (KHTML, like Gecko) Chrome/18.0.1025.166 Mobile Safari/535.19" );
                // DOM storage is turned on only when the flag is present and true.
                if( arguments.containsKey( "domStorageEnabled" ) && arguments.getBoolean( "domStorageEnabled" ) ) {
                    webSettings.setDomStorageEnabled( true );
                }
                webView.setWebViewClient(new HelpWebViewClient(getActivity()) );
                // A language parameter is added to the url before loading.
                webView.loadUrl( LocaleManager.appendLanguageParam(url) );
            }

            // The close button is hidden only when close_button is explicitly false.
            if( !arguments.getBoolean( "close_button", true ) ) {
                // make it invisible but keep the space taken by the button
                dialogView.findViewById( ViewIds2.close_button ).setVisibility( View.INVISIBLE );
            }

            agreeButtonVisible = arguments.getBoolean( "agree_button", false );
            CustomTextView agreeButton = dialogView.findViewById( ViewIds2.agree_button );
            // agree_button defaults to false, so the button stays hidden and back works normally
            // unless a caller asks for it.
            if( agreeButtonVisible ) {
                agreeButton.setVisibility( View.VISIBLE );
            } else {
                agreeButton.setVisibility( View.INVISIBLE );
            }
            agreeButton.setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick( View view )
                {
                    HCBaseApplication.currentConnectionManager().setTermsOfServiceRead( true );
                    LoginResult loginResult = HCApplication.getGameState().getLoginResult();

                    // The host activity must be a MapViewActivity, or this cast fails.
                    new UplinkReconnectDialog( (MapViewActivity) getActivity() ).handleLoginResult( loginResult );

                    dismiss();
                }
            } );
        }
        // This listener is set even when there are no arguments, since the button is looked up
        // before the argument check.
        contactSupportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                HCDialogFragment.showDialog( getFragmentManager(), new ContactSupportDialogFragment() );
            }
        });
        return dialogView;
    }

    public static class HelpDialogOpener implements View.OnClickListener
    {
        public final FragmentManager fragmentManager;
        public final String titleText;
        public final String url;

        public HelpDialogOpener( FragmentManager fragmentManager, String url ) {
            this(fragmentManager, null, url);
        }

        public HelpDialogOpener( FragmentManager fragmentManager, String titleText, String url )
        {
            this.fragmentManager = fragmentManager;
            this.titleText = titleText;
            this.url = url;
        }


        @Override
        public void onClick( View view )
        {
            HCApplication.getSoundManager().play( GameSound.pickUpItem );
            Bundle arguments = new Bundle();
            // An empty title is left out, so the dialog falls back to its resource or layout
            // title.
            if( this.titleText != null && !this.titleText.isEmpty() ) {
                arguments.putString( "titleText", this.titleText );
            }
            // The url is put even when it is null; the dialog then shows no web page.
            arguments.putString( "url", this.url );
            HCDialogFragment.showDialogWithArgs( fragmentManager, new HelpDialogFragment(), arguments );
        }
    }

    /**
     * Shows the loading indicator when a page starts and hides it when the page finishes or fails,
     * using the context given at creation.
     */
    public static class HelpWebViewClient extends WebViewClient
    {
        public final Context mContext;

        public HelpWebViewClient( Context context )
        {
            this.mContext = context;
        }

        @Override
        public void onPageFinished( WebView webView, String url )
        {
            super.onPageFinished( webView, url );
            Log.e( HelpWebViewClient.class.getName(), "HelpDialogFragment.onPageFinished() ... " + url );
            LoadingIndicator.hide();
        }

        @Override
        public void onPageStarted( WebView view, String url, Bitmap favicon )
        {
            super.onPageStarted( view, url, favicon );
            Log.e( HelpWebViewClient.class.getName(), "HelpDialogFragment.onPageStarted() ... " + url );
            LoadingIndicator.show( mContext );
        }

        @Override
        public void onReceivedError( WebView view, int errorCode, String description, String failingUrl )
        {
            super.onReceivedError( view, errorCode, description, failingUrl );
            Log.e( HelpWebViewClient.class.getName(), "Error loading help page: " + description );
            // Hiding on error keeps the indicator from staying up after a failed load.
            LoadingIndicator.hide();
        }
    }
}
