/*
 * Fetches a user's profile info for the person page and hands the outcome back to the view.
 * getUserInfo posts the user id as JSON to the "users/show/" endpoint. A success parses the body
 * into EntityResponsePersonInfo, while failure and no-network pass only a message, with the flag
 * set to true only for no network. After onDestroy clears the view, every callback is ignored.
 */
package com.beltebex.six.view.person_page;

import com.beltebex.six.entity.person_page.EntityRequestPersonInfo;
import com.beltebex.six.entity.person_page.EntityResponsePersonInfo;
import com.beltebex.six.http.HttpUtils;
import com.beltebex.six.http.ServerInterface;
import com.beltebex.six.listeners.HttpResponseListener;
import com.google.gson.Gson;

class PersonPageTaskPresenter implements PersonPageTaskContract.PresenterInterface {
    private PersonPageTaskContract.ViewInterface viewInterface;

    PersonPageTaskPresenter(PersonPageTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        // Registers itself with the view, so creating the presenter is all the view must do to be
        // wired to it.
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void getUserInfo(String user_id) {
        EntityRequestPersonInfo entityRequestPersonInfo = new EntityRequestPersonInfo(user_id);
        String json = new Gson().toJson(entityRequestPersonInfo);
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("users/show/"), json, new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                // The reply can arrive after onDestroy; this null check drops it then.
                if(viewInterface != null)
                {
                    EntityResponsePersonInfo entityResponsePersonInfo = new Gson().fromJson(response, EntityResponsePersonInfo.class);
                    viewInterface.responseUserInfo(entityResponsePersonInfo, null, false);
                }
            }

            @Override
            public void onFailure(String failureMsg) {
                if(viewInterface != null)
                {
                    viewInterface.responseUserInfo(null, failureMsg, false);
                }
            }

            @Override
            public void noNetwork(String msg) {
                if(viewInterface != null)
                {
                    viewInterface.responseUserInfo(null, msg, true);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // The only place the view reference is released.
        viewInterface = null;
    }
}
