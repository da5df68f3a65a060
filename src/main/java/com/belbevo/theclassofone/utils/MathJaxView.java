package com.belbevo.theclassofone.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** A WebView that shows a formula given as MathML, which the web view renders itself. */
public class MathJaxView extends WebView {

    public MathJaxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(String mathMl) {
        loadDataWithBaseURL(null, "<html><body>" + mathMl + "</body></html>", "text/html", "utf-8", null);
    }
}
