/*
 * Sends the new user name to the server as JSON built from ModifyUserNameRequestEntity and reports
 * back through resultOfModifyUserName. The constructor registers itself with the view. onDestroy
 * clears the view, and because each callback checks for null, a reply that arrives after the
 * screen is destroyed is dropped.
 */
package com.beltebex.six.view.user.name;

import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.user.ModifyUserNameRequestEntity;
import com.beltebex.six.http.HttpUtils;
import com.beltebex.six.http.ServerInterface;
import com.beltebex.six.listeners.HttpResponseListener;
import com.google.gson.Gson;

public class ModifyUserNameTaskPresenter implements ModifyUsernameTaskContract.PresenterInterface {

    private ModifyUsernameTaskContract.ViewInterface viewInterface;

    ModifyUserNameTaskPresenter(ModifyUsernameTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void modifyUserName(String newName) {
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("users/update_name/"), getModifyUserNameJson(newName), new HttpResponseListener() {
            @Override
            public void onResponse(String json) {
                if (viewInterface != null) {
                    // Only a transport-level response is parsed here; the view reads the error
                    // code to tell acceptance from rejection.
                    viewInterface.resultOfModifyUserName(new Gson().fromJson(json, BaseHttpResponseEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String message) {
                if (viewInterface != null) {
                    viewInterface.resultOfModifyUserName(null, message, false);
                }
            }

            @Override
            public void noNetwork(String message) {
                if (viewInterface != null) {
                    // Same call as onFailure except for the noNetwork flag, which the view checks
                    // before anything else.
                    viewInterface.resultOfModifyUserName(null, message, true);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        viewInterface = null;
    }

    private String getModifyUserNameJson(String newName) {
        // Only user_name is set on the request entity before it is serialised.
        ModifyUserNameRequestEntity entity = new ModifyUserNameRequestEntity();
        entity.setUser_name(newName);
        return new Gson().toJson(entity);
    }

}
