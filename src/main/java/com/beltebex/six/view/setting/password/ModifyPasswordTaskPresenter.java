/*
 * Sends the password-change request and passes its outcome to the view. modifyPassword builds a
 * JSON body from the two hashes, posts it, and maps the listener's three callbacks onto
 * resultOfModifyPassword: a parsed response, a failure message, or a no-network message with the
 * flag set. onDestroy drops the view, so callbacks after that point are ignored.
 */
package com.beltebex.six.view.setting.password;

import com.beltebex.six.entity.setting.ModifyPasswordRequestEntity;
import com.beltebex.six.entity.setting.ModifyPasswordResponseEntity;
import com.beltebex.six.http.HttpUtils;
import com.beltebex.six.http.ServerInterface;
import com.beltebex.six.listeners.HttpResponseListener;
import com.google.gson.Gson;

public class ModifyPasswordTaskPresenter implements ModifyPasswordTaskContract.PresenterInterface {
    private ModifyPasswordTaskContract.ViewInterface viewInterface;

    /**
     * Registers itself with the view, so callers only need to construct it.
     */
    ModifyPasswordTaskPresenter(ModifyPasswordTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void modifyPassword(String OLD_PASSWORD, String NEW_PASSWORD) {
        // Each callback checks viewInterface because onDestroy may have cleared it before the
        // reply arrived.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("users/update_password/"), getRequestJson(OLD_PASSWORD, NEW_PASSWORD), new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                if(viewInterface != null){
                    viewInterface.resultOfModifyPassword(new Gson().fromJson(response,ModifyPasswordResponseEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String ERROR_MESSAGE) {
                if(viewInterface != null){
                    viewInterface.resultOfModifyPassword(null, ERROR_MESSAGE, false);
                }
            }

            @Override
            public void noNetwork(String ERROR_MESSAGE) {
                if(viewInterface != null){
                    viewInterface.resultOfModifyPassword(null, ERROR_MESSAGE, true);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        viewInterface = null;
    }

    /**
     * Puts the old hash in through setOld_pw and the new hash through setUser_pw, then serialises
     * the request entity with Gson.
     */
    private String getRequestJson(String OLD_PASSWORD, String NEW_PASSWORD){
        ModifyPasswordRequestEntity modifyPasswordRequestEntity = new ModifyPasswordRequestEntity();
        modifyPasswordRequestEntity.setOld_pw(OLD_PASSWORD);
        modifyPasswordRequestEntity.setUser_pw(NEW_PASSWORD);

        return new Gson().toJson(modifyPasswordRequestEntity);
    }
}
