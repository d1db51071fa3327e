/*
 * Turns an email address into a JSON request body, posts it to the forgotten-password endpoint,
 * and maps each of the three listener outcomes onto one findPasswordResult call on the view. The
 * constructor registers the presenter with the view. onDestroy clears the view reference, and
 * every callback checks that reference, so replies arriving after the screen closes are dropped.
 */
package com.beltebex.six.view.find.password;

import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.forget.ForgetPasswordRequestEntity;
import com.beltebex.six.http.HttpUtils;
import com.beltebex.six.http.ServerInterface;
import com.beltebex.six.listeners.HttpResponseListener;
import com.google.gson.Gson;

public class ForgetPasswordActivityTaskPresenter implements ForgetPasswordActivityTaskContract.PresenterInterface {

    private ForgetPasswordActivityTaskContract.ViewInterface viewInterface;

    /**
     * Calling setPresenter here means that creating the presenter is enough to connect both sides.
     */
    ForgetPasswordActivityTaskPresenter(ForgetPasswordActivityTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        viewInterface.setPresenter(this);
    }

    @Override
    public void findPassword(String email) {
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("register/forgotten/"), getRequestJson(email), new HttpResponseListener() {
            @Override
            public void onResponse(String result) {
                if (viewInterface != null) {
                    // The reply is parsed into a BaseHttpResponseEntity and passed with a null
                    // message. The view then decides between success and error from the entity's
                    // error code.
                    viewInterface.findPasswordResult(new Gson().fromJson(result, BaseHttpResponseEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(final String error_message) {
                if (viewInterface != null) {
                    // On a failed request the view gets a null entity with the failure message,
                    // and no_network stays false.
                    viewInterface.findPasswordResult(null, error_message, false);
                }
            }

            @Override
            public void noNetwork(String no_network_message) {
                if (viewInterface != null) {
                    // This is the only path that sets no_network to true.
                    viewInterface.findPasswordResult(null, no_network_message, true);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        viewInterface = null;
    }

    /**
     * Wraps the address in ForgetPasswordRequestEntity so that Gson produces the JSON body the
     * endpoint receives.
     */
    private String getRequestJson(String email) {
        ForgetPasswordRequestEntity entity = new ForgetPasswordRequestEntity();
        entity.setEmail(email);
        return new Gson().toJson(entity);
    }
}
