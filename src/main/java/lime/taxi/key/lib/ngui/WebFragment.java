/*
 * Base fragment that hosts a single WebView for a web flow, and the instance is retained across
 * activity recreation. The WebView is built once, on the first onCreateView, and is added to the
 * newly inflated container each time; onDetach takes it out again. Every navigation goes through
 * handleUrl, which ends the flow on URLs that contain "_blank" and calls the subclass's success or
 * error hook; any other URL is loaded in the same WebView. The back key walks the WebView's
 * history. Page progress drives the activity's progress indicator with id -2. postForm starts the
 * flow with an auto-submitting POST form.
 */
package lime.taxi.key.lib.ngui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.Map;

import lime.taxi.red.kiev.R;

public abstract class WebFragment extends BaseFragment {
    /**
     * This field is replaced on each onCreateView and points at the current layout's frame.
     */
    FrameLayout container;
    /**
     * The Handler is bound to the looper of the thread that builds the fragment, and goBack is
     * posted through it.
     */
    Handler handler = new Handler();
    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            WebFragment.this.logger.info("onPageStarted url=" + url);
            super.onPageStarted(webView, url, bitmap);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            WebFragment.this.logger.info("shouldOverrideUrlLoading url=" + url);
            // Returning true in every case stops the WebView from loading by itself, so a URL that
            // handleUrl declines has to be loaded here explicitly.
            if (!WebFragment.this.handleUrl(url)) {
                webView.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
        }
    };
    WebView webView = null;

    protected abstract void onRegistrationError();

    protected abstract void onRegistrationSuccess();

    /** True once the page of this screen has been asked for. */
    protected abstract boolean isLoaded();

    /** Asks for the page of this screen (again). */
    protected abstract void reload();

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.frmregistercard, viewGroup, false);
        this.container = (FrameLayout) view.findViewById(R.id.flWebContainer);
        // Because the instance is retained, the field survives recreation, and the client,
        // listeners and settings are set only once.
        if (this.webView == null) {
            this.webView = new WebView(getActivity());
            this.webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            this.webView.setWebViewClient(this.webViewClient);
            this.webView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                    // Returning false lets the activity handle back when there is no web history
                    // to go back through.
                    if (keyCode != KeyEvent.KEYCODE_BACK || !WebFragment.this.webView.canGoBack()) {
                        return false;
                    }
                    // One step a press: the key's down is taken too, the step is made on the up.
                    if (keyEvent.getAction() == KeyEvent.ACTION_UP) WebFragment.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            WebFragment.this.webView.goBack();
                        }
                    });
                    return true;
                }
            });
            this.webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView webView, int newProgress) {
                    if (WebFragment.this.isActive()) {
                        // The same id -2 is used for both show and dismiss, so they pair up; the
                        // isActive check skips the indicator while the fragment is not active.
                        if (newProgress < 100) {
                            WebFragment.this.getBaseActivity().showProgress(-2, null);
                        }
                        if (newProgress == 100) {
                            WebFragment.this.getBaseActivity().dismissProgress(-2);
                        }
                    }
                }
            });
            WebSettings settings = this.webView.getSettings();
            settings.setBuiltInZoomControls(false);
            // JavaScript is needed for postForm, whose page submits its form from the body's
            // onload handler.
            settings.setJavaScriptEnabled(true);
        }
        // A view that still has a parent cannot be added again, and that is why onDetach removes
        // the WebView before the next onCreateView.
        this.container.addView(this.webView);
        return view;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The retained instance keeps the webView field, and with it the loaded page and history,
        // across configuration changes.
        setRetainInstance(true);
    }

    @Override
    public void onDetach() {
        // The WebView is freed from the old container here so that it can be added to the next
        // one.
        this.container.removeView(this.webView);
        super.onDetach();
    }

    // A URL containing "_blank" ends the web flow; "_error" in it marks a failure.
    private boolean handleUrl(String url) {
        // With no activity, every URL is declined and loaded in the WebView; "_blank" is matched
        // anywhere in the URL, including the query.
        if (getActivity() == null || !url.contains("_blank")) {
            return false;
        }
        // A URL that holds both "_blank" and "_error" calls onRegistrationError, while one with
        // only "_blank" calls onRegistrationSuccess; neither is loaded.
        if (url.contains("_error")) {
            onRegistrationError();
        } else {
            onRegistrationSuccess();
        }
        return true;
    }

    protected void reloadIfNeeded() {
        if (!isLoaded()) {
            reload();
        }
    }

    // Loads a page with a hidden form that posts the given fields to the URL as soon as it loads.
    protected static void postForm(WebView web, String requestUrl, Map<String, String> reqMap) {
        StringBuilder sb = new StringBuilder();
        sb.append("<html><head></head>");
        sb.append("<body onload='form1.submit()'>");
        // htmlEncode escapes quotes and angle brackets, so the URL and field values cannot break
        // out of the single-quoted attributes.
        sb.append(String.format("<form id='form1' action='%s' method='%s'>", TextUtils.htmlEncode(requestUrl), "post"));
        // Fields are written in the map's iteration order.
        for (Map.Entry<String, String> entry : reqMap.entrySet()) {
            sb.append(String.format("<input name='%s' type='hidden' value='%s' />", TextUtils.htmlEncode(entry.getKey()), TextUtils.htmlEncode(entry.getValue())));
        }
        sb.append("</form></body></html>");
        // loadData would read the page as a URL: a "%" or "#" in a field would change or cut it.
        web.loadDataWithBaseURL(null, sb.toString(), "text/html", "UTF-8", null);
    }
}
