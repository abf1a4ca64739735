/*
 * Full-screen host for a single WebView that pauses the shared background music while the screen
 * is in the background and restarts it on return.
 */
package com.telnero.zehniazmaishquizapp.activities;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.telnero.zehniazmaishquizapp.R;
import com.telnero.zehniazmaishquizapp.utils.SoundManager;

/**
 * Shows the page given in the "url" extra. The WebViewClient keeps followed links in this view.
 */
public class Web_View_Class extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Remove notification bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        overridePendingTransition(R.anim.fadein, R.anim.fadeout);

        // setContentView comes after requestWindowFeature, which Android only accepts before
        // content is added.
        setContentView(R.layout.activity_web_view);

        WebView webView = (WebView) findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient());
        // getStringExtra returns null when the caller omitted the "url" extra.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        SoundManager.pauseBgMusic();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SoundManager.startBgMusic(this);
    }
}
