/*
 * Sends follow-list and unfollow requests as JSON POSTs through the shared HttpUtils client and
 * hands each parsed response or error string back to the view held in viewInterface. The
 * constructor registers itself on the view, so the view can call getFollowList or unFollow as soon
 * as the presenter exists. onDestroy clears viewInterface. Every callback checks it for null, so
 * responses that arrive after teardown are dropped instead of reaching a dead view.
 */
package com.beltebex.six.view.person_page.following;

import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.bookshelf.BookshelfUnFollowRequestEntity;
import com.beltebex.six.entity.person_page.EntityRequestPersonFollowing;
import com.beltebex.six.entity.person_page.EntityResponsePersonFollowing;
import com.beltebex.six.http.HttpUtils;
import com.beltebex.six.http.ServerInterface;
import com.beltebex.six.listeners.HttpResponseListener;
import com.google.gson.Gson;

class PersonFollowingTaskPresenter implements PersonFollowingTaskContract.PresenterInterface {
    private PersonFollowingTaskContract.ViewInterface viewInterface;

    PersonFollowingTaskPresenter(PersonFollowingTaskContract.ViewInterface viewInterface){
        this.viewInterface = viewInterface;
        // Creating the presenter is enough to wire both sides, because it hands itself to the view
        // here.
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void getFollowList(String user_id, String token, int page, int page_size) {

        // The body is the Gson serialization of user id, token, page and page size. A response
        // body Gson cannot parse throws from inside onResponse rather than reaching the error
        // path.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("follow/open/"), new Gson().toJson(new EntityRequestPersonFollowing(user_id, token,page,page_size)), new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                if(viewInterface != null){
                    viewInterface.resultOfGetFollowList(new Gson().fromJson(response, EntityResponsePersonFollowing.class), null, false);
                }
            }

            @Override
            public void onFailure(String error) {
                if(viewInterface != null){
                    viewInterface.resultOfGetFollowList(null, error, true);
                }
            }

            @Override
            public void noNetwork(String error) {
                if(viewInterface != null){
                    viewInterface.resultOfGetFollowList(null, error, true);
                }
            }
        });
    }

    @Override
    public void unFollow(String bookId) {
        // Here onFailure passes false as the last argument and only noNetwork passes true, so the
        // view can tell a failed request from a lost connection.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2("follow/destroy/"), getUnFollowJson(bookId), new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                if(viewInterface != null){
                    viewInterface.resultOfUnFollow(new Gson().fromJson(response, BaseHttpResponseEntity.class), null,false);
                }
            }

            @Override
            public void onFailure(String error) {
                if(viewInterface != null){
                    viewInterface.resultOfUnFollow( null, error, false);
                }
            }

            @Override
            public void noNetwork(String error) {
                if(viewInterface != null){
                    viewInterface.resultOfUnFollow( null, error, true);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // The null checks in every callback rely on this, so a request still in flight completes
        // silently.
        viewInterface = null;
    }

    /**
     * Wraps the single id passed in as the entity's book_ids value and serializes it with Gson for
     * the destroy endpoint.
     */
    private String getUnFollowJson(String bookId){
        BookshelfUnFollowRequestEntity bookshelfUnFollowRequestEntity = new BookshelfUnFollowRequestEntity();
        bookshelfUnFollowRequestEntity.setBook_ids(bookId);
        return new Gson().toJson(bookshelfUnFollowRequestEntity);
    }
}
