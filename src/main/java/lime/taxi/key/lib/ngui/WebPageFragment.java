/*
 * Shows a web page in a WebView, with the page's title and address passed as fragment arguments.
 * Links open inside the same view, and Back walks the page history before it leaves the screen.
 * The history step is posted through a Handler message, not done inside the key callback.
 */
package lime.taxi.key.lib.ngui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import lime.taxi.red.kiev.R;

public class WebPageFragment extends BaseFragment {

    public static String ARG_TITLE = "title";
    public static String ARG_URL = "url";

    private String title;
    private String url;

    WebView webView;

    /**
     * Use this to create the fragment, so that onCreateView finds the title and address in its
     * arguments.
     */
    public static WebPageFragment newInstance(String title, String url) {

        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_URL, url);

        WebPageFragment fragment = new WebPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frmbrowser, container, false);

        Bundle args = getArguments();
        // With no arguments, title and url stay null.
        if (args != null) {
            title = args.getString(ARG_TITLE);
            url = args.getString(ARG_URL);
        }

        webView = (WebView)v.findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link loads in this WebView and not in an outside browser.
                view.loadUrl(url);
                return true;
            }
        });
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back steps through WebView history while there is any, once a press: the key's
                // down and up are both taken, the step is made on the up. Once history is empty,
                // returning false passes the key on.
                if(keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                    if (event.getAction() == KeyEvent.ACTION_UP)
                        handler.sendEmptyMessage(BACK);
                } else {
                    return false;
                }
                return true;
            }
        });

        WebSettings webSettings = webView.getSettings();
        // Wide viewport with overview mode fits the page to the screen width; zoom controls let
        // the user enlarge it, and the font never goes below 18.
        webSettings.setMinimumFontSize(18);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);

        // url is read from the arguments above, so they must be set before the view is created.
        webView.loadUrl(url);

        return v;
    }

    @Override
    public String getTitle() {
        return title;
    }

    private void goBack() {
        webView.goBack();
    }

    /**
     * Message code the handler uses for one history step back.
     */
    private final int BACK = 1;

    /**
     * Created with the thread that builds the fragment, normally the main thread, so goBack runs
     * on the thread that owns the WebView.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case BACK:
                    goBack();
                    break;
            }
        }
    };

}
