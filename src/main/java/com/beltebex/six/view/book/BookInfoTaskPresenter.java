/*
 * Carries out the book-detail requests for the view it is built with. Each public method builds an
 * endpoint URL, serializes the book id into a JSON body with Gson, and posts it through the shared
 * HttpUtils instance. The anonymous listener then turns each of the three possible outcomes into
 * one call on the matching view callback. The view reference is the only shared state: onDestroy
 * clears it, and every callback checks it first, so responses arriving after that are dropped.
 */
package com.beltebex.six.view.book;

import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.book.BookFollowRequestEntity;
import com.beltebex.six.entity.book.BookInfoRequestEntity;
import com.beltebex.six.entity.book.BookInfoResponseEntity;
import com.beltebex.six.http.HttpUtils;
import com.beltebex.six.http.ServerInterface;
import com.beltebex.six.listeners.HttpResponseListener;
import com.google.gson.Gson;

@SuppressWarnings("all")
public class BookInfoTaskPresenter implements BookInfoTaskContract.PresenterInterface {

    private BookInfoTaskContract.ViewInterface viewInterface;

    /**
     * Registers itself with the view at once, so the view holds its presenter as soon as this
     * constructor returns; the view passed in must therefore be non-null.
     */
    BookInfoTaskPresenter(BookInfoTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void getBookInfo(String book_id) {
        String url = ServerInterface.getServerApi2("book/info/");
        String params = getBookInfoJson(book_id);
        // Success passes the parsed entity with a null error; failure passes only the message; a
        // no-network outcome passes the message with noNetwork set to true.
        HttpUtils.getInstance().doPost(url, params, new HttpResponseListener() {
            @Override
            public void onResponse(String call) {
                // The field is read when the response arrives, not when the request starts, so an
                // onDestroy call in between suppresses both parsing and delivery.
                if(viewInterface!=null) {
                    BookInfoResponseEntity result = new Gson().fromJson(call, BookInfoResponseEntity.class);
                    viewInterface.resultOfGetBookInfo(result, null, false);
                }
            }

            @Override
            public void onFailure(String msg) {
                if(viewInterface!=null) {
                    viewInterface.resultOfGetBookInfo(null, msg, false);
                }
            }

            @Override
            public void noNetwork(String msg) {
                if(viewInterface!=null) {
                    viewInterface.resultOfGetBookInfo(null, msg, true);
                }
            }
        });
    }

    @Override
    public void getBookFollow(String book_id) {
        // Follow and unfollow send the same body shape and differ only in the endpoint path.
        String url = ServerInterface.getServerApi2("follow/create/");
        String params = getBookFollowJson(book_id);
        HttpUtils.getInstance().doPost(url, params, new HttpResponseListener() {
            @Override
            public void onResponse(String call) {
                if(viewInterface!=null) {
                    BaseHttpResponseEntity result = new Gson().fromJson(call, BaseHttpResponseEntity.class);
                    // 此处result的strStatus=="0"需注意要先判断Result是否为空再去获取status,因为result为空时，
                    // 数据没有被正确解析，赋值Gson赋值成了null，若先获取status，会出现空指针异常
                    viewInterface.resultOfGetBookFollow(result, null, false);
                }
            }

            @Override
            public void onFailure(String msg) {
                if(viewInterface!=null) {
                    viewInterface.resultOfGetBookFollow(null, msg, false);
                }
            }

            @Override
            public void noNetwork(String msg) {
                if(viewInterface!=null) {
                    viewInterface.resultOfGetBookFollow(null, msg, true);
                }
            }
        });
    }

    @Override
    public void getBookUnFollow(String book_id) {
        String url = ServerInterface.getServerApi2("follow/destroy/");
        // Reuses the follow body builder, so the single id lands in the book_ids field here too.
        String params = getBookFollowJson(book_id);
        HttpUtils.getInstance().doPost(url, params, new HttpResponseListener() {
            @Override
            public void onResponse(String call) {
                if(viewInterface!=null) {
                    BaseHttpResponseEntity result = new Gson().fromJson(call, BaseHttpResponseEntity.class);
                    // 此处result的strStatus=="0"需注意要先判断Result是否为空再去获取status,因为result为空时，
                    // 数据没有被正确解析，赋值Gson赋值成了null，若先获取status，会出现空指针异常
                    viewInterface.resultOfGetBookUnFollow(result, null, false);
                }
            }

            @Override
            public void onFailure(String msg) {
                if(viewInterface!=null) {
                    viewInterface.resultOfGetBookUnFollow(null, msg, false);
                }
            }

            @Override
            public void noNetwork(String msg) {
                if(viewInterface!=null) {
                    viewInterface.resultOfGetBookUnFollow(null, msg, true);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // In-flight requests still complete, but their results reach no one; the view is only set
        // in the constructor, so this presenter cannot deliver results again.
        viewInterface = null;
    }

    /**
     * Wraps the id in a request entity and lets Gson produce the JSON, so the body's field names
     * follow the entity class.
     */
    private String getBookInfoJson(String book_id) {
        String result;

        BookInfoRequestEntity bookInfoRequestEntity = new BookInfoRequestEntity();
        bookInfoRequestEntity.setBook_id(book_id);
        result = new Gson().toJson(bookInfoRequestEntity);
        return result;
    }

    /**
     * One id string is stored unchanged in the entity's book_ids field.
     */
    private String getBookFollowJson(String book_ids) {
        String result;

        BookFollowRequestEntity requestEntity = new BookFollowRequestEntity();
        requestEntity.setBook_ids(book_ids);
        result = new Gson().toJson(requestEntity);
        return result;
    }
}
