/*
 * Gives view models a response-mapping function for use in Rx map steps. The function reacts to
 * certain result codes in a BaseModel and stores any token the model carries. It then passes the
 * same object on.
 */
package com.ellevio.kindergarten.teacher.aac;

import utils.ScreenUtils;
import utils.SpUtils;

import android.os.Message;
import android.text.TextUtils;

import androidx.lifecycle.ViewModel;

import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.app.TeacherApplication;
import com.ellevio.kindergarten.teacher.model.BaseModel;

import io.reactivex.functions.Function;

import org.greenrobot.eventbus.EventBus;

public class BaseViewModel extends ViewModel {
    /**
     * Each call returns a new Function, which mutates and returns the same BaseModel instance it
     * receives.
     */
    protected <T> Function<BaseModel<T>, BaseModel<T>> createResponseTransformer() {
        return new Function<BaseModel<T>, BaseModel<T>>() {
            @Override
            public BaseModel<T> apply(BaseModel<T> tBaseModel) {
                // Example: code 10005 gets its msg replaced by the net_exception string and
                // ScreenUtils.hideLoading is called. Code 4040 only triggers hideLoading. Any
                // other code apart from 4041 and 4034 leaves the model as is.
                if(tBaseModel.getCode() == 10002 || tBaseModel.getCode() == 10003|| tBaseModel.getCode() == 10004|| tBaseModel.getCode() == 10005|| tBaseModel.getCode() == 10006|| tBaseModel.getCode() == 10007){
                    tBaseModel.setMsg(TeacherApplication.getContext().getString(R.string.net_exception));
                    ScreenUtils.hideLoading();
                }else if(tBaseModel.getCode() == 4040){
                    ScreenUtils.hideLoading();
                }else if(tBaseModel.getCode() == 4041){
                    // For 4041 and 4034, a Message with what 1 or 4 is posted on the EventBus, and the
                    // response is left unchanged.
                    Message msg = Message.obtain();
                    msg.what = 1;
                    EventBus.getDefault().post(msg);
                }else if(tBaseModel.getCode() == 4034){
                    Message msg = Message.obtain();
                    msg.what = 4;
                    EventBus.getDefault().post(msg);
                }
                // Runs for every code, error or not. A non-empty token overwrites the stored
                // access_token, while a null or empty one leaves it alone.
                if (!TextUtils.isEmpty(tBaseModel.getToken())) {
                    //设置token
                    SpUtils.put("access_token", tBaseModel.getToken());
                }
                return tBaseModel;
            }
        };
    }
}
