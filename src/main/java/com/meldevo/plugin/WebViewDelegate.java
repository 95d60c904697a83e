/*
 * Shows web pages over the Unity view. The constructor adds a full-screen LinearLayout on top of
 * the activity's content, and that layout holds at most one WebView, placed by margins and sized
 * in pixels. The constructor also stores itself in a static field so other code can reach it
 * through getInstance. View changes are posted to the UI thread, while openURL passes a link to
 * another app through an ACTION_VIEW intent.
 */
package com.meldevo.plugin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

public class WebViewDelegate extends Activity {
	private static final String TAG = "PlatformHelper_Debug";
	private static WebViewDelegate sWebView;

	public WebViewDelegate(PluginActivity pContext) {
		super();
		mContext = pContext;
		sWebView = this;
		// The overlay layout is created and attached once, here, and every displayWebView call
		// reuses it; FILL_PARENT makes it cover the whole content area.
		m_webLayout = new LinearLayout(pContext);
		pContext.addContentView(m_webLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

		Log.e(TAG, "new WebViewDelegate");

	}

	public static WebViewDelegate getInstance() {
		return sWebView;
	}

	private PluginActivity mContext;
	private WebView m_webView;
	private LinearLayout m_webLayout;

	public void displayWebView(final String url, final int x, final int y,
			final int width, final int height) {
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				// Each call replaces the web view shown before, so m_webView is the only one and
				// removeWebView clears it.
				if (m_webView != null) {
					m_webLayout.removeView(m_webView);
					m_webView.destroy();
				}
				m_webView = new WebView(mContext);
				m_webLayout.addView(m_webView);

				// getLayoutParams is non-null only after addView, when the LinearLayout has given
				// its child LinearLayout.LayoutParams; that is why the view is added before this
				// cast.
				LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) m_webView
						.getLayoutParams(); // 取控件webView当前的布局参数
				// For example, x=100, y=50, width=400, height=300 gives a 400x300 pixel page whose
				// top-left corner sits 100 pixels right of and 50 pixels below the overlay's
				// corner.
				linearParams.leftMargin = x;
				linearParams.topMargin = y;
				linearParams.width = width;
				linearParams.height = height;

				m_webView.setLayoutParams(linearParams);
				m_webView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						// Returning false keeps link clicks loading inside this WebView rather
						// than handing them to another app.
						return false;
					}

					@Override
					public void onPageFinished(WebView view, String url) {
					}
				});
				m_webView.setWebChromeClient(new WebChromeClient());
				WebSettings s = m_webView.getSettings();
				// no cache
				s.setCacheMode(WebSettings.LOAD_NO_CACHE);
				s.setAppCacheEnabled(false);
				// transparent bg
				m_webView.setBackgroundColor(Color.TRANSPARENT);
				s.setBuiltInZoomControls(true);
				s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
				// A wide viewport together with overview mode zooms out so the page's full width
				// fits the given width.
				s.setUseWideViewPort(true);

				s.setLoadWithOverviewMode(true);
				m_webView.loadUrl(url);
			}
		});
	}

	public void updateURL(final String url) {
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	/**
	 * This runs on the caller's thread; if no app handles the URI, startActivity throws
	 * ActivityNotFoundException to the caller.
	 */
	public void openURL(String url) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		mContext.startActivity(intent);
	}

	public void removeWebView() {
		// The null check happens on the calling thread, before the removal is posted.
		if (m_webView != null) {
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					m_webLayout.removeView(m_webView);
					m_webView.destroy();
				}
			});
		}
	}
}
