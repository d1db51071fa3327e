/*
 * Posts the new email address to the server as JSON built from EditEmailRequestEntity and forwards
 * the outcome to the view through resultOfEditEmail. The constructor registers itself with the
 * view. onDestroy clears the view, and because each listener callback checks for null first, a
 * reply that arrives after the screen is gone is dropped.
 */
package com.beltebex.six.view.user.email;

import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.user.EditEmailRequestEntity;
import com.beltebex.six.http.HttpUtils;
import com.beltebex.six.http.ServerInterface;
import com.beltebex.six.listeners.HttpResponseListener;
import com.google.gson.Gson;

public class EditEmailTaskPresenter implements EditEmailTaskContract.PresenterInterface {

    private EditEmailTaskContract.ViewInterface viewInterface;

    EditEmailTaskPresenter(EditEmailTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void editEmail(String email) {
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("users/update_email/"), new Gson().toJson(new EditEmailRequestEntity(email)), new HttpResponseListener() {
            @Override
            public void onResponse(String json) {
                if (viewInterface != null) {
                    // A successful transport response is parsed into BaseHttpResponseEntity, and
                    // the view decides from its error code whether the change was accepted.
                    viewInterface.resultOfEditEmail(new Gson().fromJson(json, BaseHttpResponseEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String message) {
                if (viewInterface != null) {
                    viewInterface.resultOfEditEmail(null, message, false);
                }
            }

            @Override
            public void noNetwork(String message) {
                if (viewInterface != null) {
                    // Differs from onFailure only in the noNetwork flag passed along.
                    viewInterface.resultOfEditEmail(null, message, true);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        viewInterface = null;
    }

}
