package com.talnora.core.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient基类，处理url跳转和ssl验证等。
 */
public class BaseWebViewClient extends WebViewClient {

    protected static boolean ignoreSslErrors = false;

    Activity activity=null;

    public BaseWebViewClient(){
        super();
    }

    public BaseWebViewClient(Activity activity){
        super();
        this.activity=activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel(); // 证书错误时拒绝加载
    }

    /**
     * URLs starting with http load in this WebView; file URLs return false so the WebView applies
     * its own navigation rules; any other scheme goes to the system
     * via ACTION_VIEW. If that throws, for example because no app matches or no Activity was
     * passed to the constructor, the URL is loaded here instead.
     */
    public boolean overrideUrlLoading(WebView view, String url){
        if (url.toLowerCase().startsWith("http") || url.toLowerCase().startsWith("https")) {
            view.loadUrl(url);
        }else if (url.toLowerCase().startsWith("file")) {
            return false;
        }else{
            try {
                Uri host = Uri.parse(url);
                Intent web = new Intent(Intent.ACTION_VIEW, host);
                this.activity.startActivity(web);
            } catch (Exception ex) {
                view.loadUrl(url);
            }
        }
        return true;
    }

    /**
     * 判断是否为http协议，其他协议交给系统打开。
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true means overrideUrlLoading has already loaded or dispatched the URL;
        // false lets the WebView navigate on its own.
        return this.overrideUrlLoading(view,url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view,
            WebResourceRequest request) {
        // 5.0以上执行的方法
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            return this.overrideUrlLoading(view,request.getUrl().toString());
        }
        return true;
    }

}
