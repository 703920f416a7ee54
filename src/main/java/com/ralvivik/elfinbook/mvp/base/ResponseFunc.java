/*
 * Turns a BaseModel response into its data for use in an Rx chain. Only code "0" returns the data.
 * Every other code, listed or not, throws, so the chain reports an error instead of a value.
 * "1000" puts the data, as JSON, in the message, and "3000" puts the code there. "1002" throws a
 * StateException that holds the applyId.
 */
package com.ralvivik.elfinbook.mvp.base;

import com.ralvivik.elfinbook.tools.GsonUtils;
import com.ralvivik.elfinbook.tools.Logger;
import com.ralvivik.elfinbook.ui.base.data.StateException;

import rx.functions.Func1;

import org.json.JSONObject;

public class ResponseFunc<T> implements Func1<BaseModel<T>, T> {
    public static final String ERROR = "3000";
    public static final String TIPS_CODE = "1000";
    public static final String UNINITIALIZED = "1004";
    /**
     * account is canceled
     * */
    public static final String ACCOUNT_CANCELED = "1002";
    public static final String RESP_OK = "0";
    /**
     * 请求需要登录
     * */
    public static final String NEED_LOGIN = "403";
    public static final String ACCOUNT_CANCELED_ERROR = "__account_canceled";

    @Override
    public T call(BaseModel<T> model) {
        // A null code throws NullPointerException here, because equals is called on it.
        if (model.getCode().equals(TIPS_CODE)) {
            throw new IllegalStateException(GsonUtils.toJsonUncached(model.getData()));
        }else if (model.getCode().equals(RESP_OK)) {
            return model.getData();
        } else if (model.getCode().equals(NEED_LOGIN)) {
            throw new IllegalStateException("");
        } else if (model.getCode().equals(UNINITIALIZED)) {
            throw new IllegalStateException("");
        } else if (model.getCode().equals(ERROR)) {
            throw new IllegalStateException(model.getCode());
        } else if (model.getCode().equals(ACCOUNT_CANCELED)) {
            // Stays -1 when the text of data is not a JSON object or has no integer applyId. The
            // StateException is thrown either way.
            int applyId = -1;

            try {
                String dataString = model.getData().toString();

                JSONObject jsonObject = new JSONObject(dataString);
                applyId = jsonObject.getInt("applyId");
            } catch (Exception exception) {
                Logger.d("Account canceled but not receive the applyId." + model.getData());
            }
            throw new StateException(applyId, ACCOUNT_CANCELED_ERROR);
        } else {
            throw new IllegalStateException("");
        }
    }
}
