package com.velrofen.ambaldroid.Fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.velrofen.ambaldroid.Activity.SliderView;
import com.velrofen.ambaldroid.ChildFragments;
import com.velrofen.ambaldroid.R;

public class Finance extends ChildFragments {
    /**
     * This Fragment is to display Finance Information
     * Finance Information is a pre-defined html file stored in the assets Archive folder
     * The page is loaded inside the WebView
     */
    private View rootView;
    private WebView webView;
    private android.content.SharedPreferences.Editor edit;
    private SharedPreferences myAppPreference;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((SliderView) getActivity()).setTitle("Finance");
        rootView = inflater.inflate(R.layout.frgment_finance, container, false);
        myAppPreference = getActivity().getSharedPreferences("APPLIACATION_PREFERENCE", getActivity().MODE_PRIVATE);
        /* Calls the init method */
        init(rootView);
        return rootView;

    }
    /** Method Name:- init(View)
     Input :- view
     output :- void
     Action :-
     1. Finding webview component in Finance fragment
     2. Enabling Javascript on WebView
     3. Loading the finance html file from the assets Archive folder in webview .
     **/
    private void init(View v) {
        webView = (WebView) v.findViewById(R.id.webView_finance);
        // JavaScript must be enabled before any page loads for scripts in the asset page to run.
        webView.getSettings().setJavaScriptEnabled(true);
        // This javascript: call runs before the asset page below is loaded, so it targets whatever
        // document the WebView holds at that moment.
        webView.loadUrl("javascript:testFunction();");
        // The file name contains spaces and must match the asset name exactly, or the WebView
        // shows an error page.
        webView.loadUrl("file:///android_asset/Archive/Maruti Suzuki - Finance Process and Documents in Bangalore.html");

    }
    @Override
    public void onDestroyView(){
        super.onDestroyView();
        /* Clear the parent container of the root view */
        if (rootView != null) {
            // Removing all children of the old parent lets the same rootView be attached again
            // without an "already has a parent" error.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }
    }
}
