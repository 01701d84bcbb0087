/*
 * Starts a download of the given url through the API service and passes the raw response body to
 * the observer.
 */
package com.ellevio.kindergarten.teacher.ui.webview.viewmodel;

import com.ellevio.kindergarten.teacher.aac.BaseViewModel;

import app.network.ApiService;
import app.network.RxUtils;

import observer.BaseObserver;

import okhttp3.ResponseBody;

/**
 * Downloads a file by its full URL. The body is the raw file, not a BaseModel, so it is handed to
 * the observer unmapped.
 */
public class WebViewModel extends BaseViewModel {

    public void downloadFile(String url, BaseObserver<ResponseBody> observer) {
        // The whole URL is passed on as given, and reading or saving the body is left to the
        // observer.
        RxUtils.subscribe(ApiService.getInstance().downloadFile(url), observer);
    }
}
