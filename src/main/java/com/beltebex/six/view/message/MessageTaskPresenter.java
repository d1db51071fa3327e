/*
 * Loads a page of notices for the message screen by posting pre_id and page_size as JSON to the
 * notice/my_list/ endpoint. It then passes the parsed response, or the failure text, back to the
 * view. Calling onDestroy detaches the view, so later callbacks are dropped.
 */
package com.beltebex.six.view.message;

import com.beltebex.six.entity.message.MessageRequestEntity;
import com.beltebex.six.entity.message.MessageResponseEntity;
import com.beltebex.six.http.HttpUtils;
import com.beltebex.six.http.ServerInterface;
import com.beltebex.six.listeners.HttpResponseListener;
import com.google.gson.Gson;

public class MessageTaskPresenter implements MessageTaskContract.PresenterInterface {

    private MessageTaskContract.ViewInterface viewInterface;

    MessageTaskPresenter(MessageTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        // Registers itself with the view while it is being built, so the view can call
        // getAllMessage right away.
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void getAllMessage(String pre_id, int page_size) {

        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("notice/my_list/"), getAllMessageJson(pre_id, page_size), new HttpResponseListener() {
            @Override
            public void onResponse(String s) {
                // Every callback checks for null first, so responses that arrive after onDestroy
                // are ignored.
                if (viewInterface != null) {
                    Gson gson = new Gson();
                    viewInterface.resultGetAllMessage(gson.fromJson(s, MessageResponseEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String s) {
                if (viewInterface != null) {
                    // Server failures pass noNetwork false and connectivity failures pass true, so
                    // the view can show different messages.
                    viewInterface.resultGetAllMessage(null, s, false);
                }
            }

            @Override
            public void noNetwork(String message) {
                if (viewInterface != null) {
                    viewInterface.resultGetAllMessage(null, message, true);
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        viewInterface = null;
    }

    /**
     * Builds the request body by serializing a MessageRequestEntity holding pre_id and page_size.
     */
    private String getAllMessageJson(String pre_id, int page_size) {
        MessageRequestEntity messageRequestEntity = new MessageRequestEntity();
        messageRequestEntity.setPre_id(pre_id);
        messageRequestEntity.setPage_size(page_size);
        Gson gson = new Gson();
        return gson.toJson(messageRequestEntity);
    }
}
