package com.taldebex.Activity;

/**
 * The same page screen as WebViewActivity; the manifest fixes this one to landscape.
 */
public class WebViewLandScapeActivity extends WebViewActivity {
}
