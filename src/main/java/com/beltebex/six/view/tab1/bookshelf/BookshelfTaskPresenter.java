/*
 * Sends the bookshelf screen's network requests and reports their outcomes back to the view. Each
 * request method serializes a request entity with Gson, posts it to a server path through
 * HttpUtils, and maps the listener's three outcomes (response, failure, no network) to the
 * matching view callback. The constructor registers the presenter with its view. onDestroy clears
 * the view reference, and every callback checks that reference before using it, so results that
 * arrive after teardown are ignored.
 */
package com.beltebex.six.view.tab1.bookshelf;

import com.crashlytics.android.Crashlytics;
import com.beltebex.six.entity.base.BaseHttpRequestEntity;
import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.bookshelf.BookshelfRequestEntity;
import com.beltebex.six.entity.bookshelf.BookshelfResponseEntity;
import com.beltebex.six.entity.bookshelf.BookshelfUnFollowRequestEntity;
import com.beltebex.six.entity.bookshelf.SurpriseEntity;
import com.beltebex.six.entity.bookshelf.TopRequestEntity;
import com.beltebex.six.http.HttpUtils;
import com.beltebex.six.http.ServerInterface;
import com.beltebex.six.listeners.HttpResponseListener;
import com.google.gson.Gson;

public class BookshelfTaskPresenter implements BookshelfTaskContract.PresenterInterface {

    /**
     * Set in the constructor and cleared only by onDestroy. All listener callbacks read it at the
     * moment they fire, not at the moment the request was sent.
     */
    private BookshelfTaskContract.ViewInterface viewInterface;

    BookshelfTaskPresenter(final BookshelfTaskContract.ViewInterface viewInterface){
        this.viewInterface = viewInterface;
        // Registering here means that constructing the presenter is enough to wire both sides
        // together.
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void getFollowList(String checkTime) {
        // The request body carries checkTime as check_time.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("follow/show/"), getFollowListJson(checkTime),
                new HttpResponseListener() {
                    @Override
                    public void onResponse(String respString) {
                        if (viewInterface != null) {
                            // Only this request wraps parsing in a try, so a body Gson cannot
                            // parse reaches the view as a failure rather than an exception.
                            try {
                                viewInterface.resultOfGetFollowList(new Gson().fromJson(respString, BookshelfResponseEntity.class),null,false);
                            } catch (Exception e){
                                // The raw response is logged to Crashlytics so the unparsable body
                                // can be inspected. The view then gets fail true with an empty
                                // message.
                                Crashlytics.log(respString);
                                viewInterface.resultOfGetFollowList(null,"",true);
                            }
                        }
                    }
                    @Override
                    public void onFailure(String error) {
                        if(viewInterface!=null){
                            // A server failure and a missing network both arrive as fail true with
                            // a null response, so the view can only tell them apart by the
                            // message.
                            viewInterface.resultOfGetFollowList(null,error,true);
                        }
                    }

                    @Override
                    public void noNetwork(String message) {
                        if(viewInterface!=null){
                            viewInterface.resultOfGetFollowList(null,message,true);
                        }
                    }
                });

    }

    @Override
    public void unFollow(String checkedBookId) {
        // The id string is passed unchanged into the book_ids field.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("follow/destroy/"), getUnFollowJson(checkedBookId),
                new HttpResponseListener() {
                    @Override
                    public void onResponse(String respString) {
                        if(viewInterface!=null){
                            viewInterface.resultOfUnFollow(new Gson().fromJson(respString,BaseHttpResponseEntity.class),null,false);
                        }
                    }
                    @Override
                    public void onFailure(String error) {
                        if(viewInterface!=null){
                            viewInterface.resultOfUnFollow(null,error,true);
                        }
                    }

                    @Override
                    public void noNetwork(String message) {
                        if(viewInterface!=null){
                            viewInterface.resultOfUnFollow(null,message,true);
                        }
                    }
                });

    }

    @Override
    public void setTop(String checkedBookId,String setTop) {
        // The body is built by getTopJson, the same builder cancelTop uses. Only the endpoint path
        // and the caller's setTop value differ.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("follow/set_top/"), getTopJson(checkedBookId,setTop),
                new HttpResponseListener() {
                    @Override
                    public void onResponse(String respString) {
                        if(viewInterface!=null){
                            viewInterface.resultOfSetTop(new Gson().fromJson(respString,BaseHttpResponseEntity.class),null,false);
                        }
                    }
                    @Override
                    public void onFailure(String error) {
                        if(viewInterface!=null){
                            viewInterface.resultOfSetTop(null,error,true);
                        }
                    }

                    @Override
                    public void noNetwork(String message) {
                        if(viewInterface!=null){
                            viewInterface.resultOfSetTop(null,message,true);
                        }
                    }

                });

    }

    @Override
    public void cancelTop(String checkedBookId,String setTop) {
        // The body has the same shape as setTop's, and the result goes to resultOfCancelTop.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("follow/cancel_top/"), getTopJson(checkedBookId,setTop),
                new HttpResponseListener() {
                    @Override
                    public void onResponse(String respString) {
                        if(viewInterface!=null){
                            viewInterface.resultOfCancelTop(new Gson().fromJson(respString,BaseHttpResponseEntity.class),null,false);
                        }
                    }
                    @Override
                    public void onFailure(String error) {
                        if(viewInterface!=null){
                            viewInterface.resultOfCancelTop(null,error,true);
                        }
                    }

                    @Override
                    public void noNetwork(String message) {
                        if(viewInterface!=null){
                            viewInterface.resultOfCancelTop(null,message,true);
                        }
                    }

                });

    }

    @Override
    public void getSurprise() {
        // The request body is a bare BaseHttpRequestEntity with no fields set by this code.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("elite/random/"), getSurpriseJson(), new HttpResponseListener() {
            @Override
            public void onResponse(String respString) {
                if(viewInterface!=null){
                    viewInterface.resultOfSurprise(new Gson().fromJson(respString,SurpriseEntity.class),null,false);
                }
            }
            @Override
            public void onFailure(String error) {
                if(viewInterface!=null){
                    viewInterface.resultOfSurprise(null,error,true);
                }
            }

            @Override
            public void noNetwork(String message) {
                if(viewInterface!=null){
                    viewInterface.resultOfSurprise(null,message,true);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // After this call every pending callback sees null and returns without touching the view.
        this.viewInterface=null;
    }

    /**
     * Each builder creates a new Gson and serializes a fresh entity, so no request state is shared
     * between calls.
     */
    private String getFollowListJson(String checkTime){
        BookshelfRequestEntity entity = new BookshelfRequestEntity();
        entity.setCheck_time(checkTime);
        return new Gson().toJson(entity);
    }

    private String getUnFollowJson(String checkedBookId){
        BookshelfUnFollowRequestEntity entity = new BookshelfUnFollowRequestEntity();
        entity.setBook_ids(checkedBookId);
        return new Gson().toJson(entity);
    }

    /**
     * Used by both setTop and cancelTop. book_id and set_top are copied from the arguments as
     * given.
     */
    private String getTopJson(String checkedBookId,String setTop){
        TopRequestEntity entity = new TopRequestEntity();
        entity.setBook_id(checkedBookId);
        entity.setSet_top(setTop);
        return new Gson().toJson(entity);
    }

    private String getSurpriseJson(){
        BaseHttpRequestEntity entity = new BaseHttpRequestEntity();
        return new Gson().toJson(entity);
    }

}
