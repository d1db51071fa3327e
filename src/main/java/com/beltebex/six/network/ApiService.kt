/*
 * Declares the backend's HTTP endpoints as a Retrofit interface. Every call is a POST whose single
 * @Body entity is serialized by the converter configured on the Retrofit instance, and each
 * returns an RxJava Observable that performs the request when subscribed. ThirdApiResponse is an
 * Observer that can consume these streams and split replies into success or failure callbacks.
 */
package com.beltebex.six.network

import com.beltebex.six.entity.advanced_search.EntityRequestAdvancedSearch
import com.beltebex.six.entity.advanced_search.EntityResponseFilters
import com.beltebex.six.entity.article.EntityRequestComment
import com.beltebex.six.entity.article.EntityRequestHomeData
import com.beltebex.six.entity.article.EntityResponseHomeData
import com.beltebex.six.entity.base.BaseHttpRequestEntity
import com.beltebex.six.entity.base.BaseHttpResponseEntity
import com.beltebex.six.entity.bind.email.EntityReqBindEmail
import com.beltebex.six.entity.book.BookEliteLoveRequestEntity
import com.beltebex.six.entity.buy.SendOrderToServiceEntity
import com.beltebex.six.entity.category_love.CategoryLoveBooksRequestEntity
import com.beltebex.six.entity.common.BookListEntity
import com.beltebex.six.entity.common.CommentLikeRequestEntity
import com.beltebex.six.entity.common.CommentListEntity
import com.beltebex.six.entity.common.LoginResponseEntity
import com.beltebex.six.entity.content.ContentRequestEntity
import com.beltebex.six.entity.content.NewContentResponseEntity
import com.beltebex.six.entity.launcher.FCMRefreshRequestEntity
import com.beltebex.six.entity.launcher.PublicConfigResponseEntity
import com.beltebex.six.entity.login.FacebookLoginRequestEntity
import com.beltebex.six.entity.login.GoogleLoginRequestEntity
import com.beltebex.six.entity.login.LoginRequestEntity
import com.beltebex.six.entity.login.SyncHistoryRequestEntity
import com.beltebex.six.entity.newest.NewestRequestEntity
import com.beltebex.six.entity.popular.EliteHotRequestEntity
import com.beltebex.six.entity.register.RegisterCheckEmailRequestEntity
import com.beltebex.six.entity.register.RegisterCheckUsernameRequestEntity
import com.beltebex.six.entity.register.RegisterRequestEntity
import com.beltebex.six.view.tab2.directory.entity.EntityResponseGenre

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Paths have no leading slash, so Retrofit appends each one to the base URL's path instead of
 * replacing it, and the trailing slash stays in every request URL.
 */
interface ApiService {

    /**
     * getPublic, getDirectory and getAdvancedSearchFilters send only the shared base request
     * entity, so they need no endpoint-specific fields.
     */
    @POST("public/config/")
    fun getPublic(@Body body: BaseHttpRequestEntity): Observable<PublicConfigResponseEntity>

    @POST("article/multi/")
    fun getHomeData(@Body body: EntityRequestHomeData): Observable<EntityResponseHomeData>

    @POST("comments/hot/")
    fun requestPopularComments(@Body body: EntityRequestComment): Observable<CommentListEntity>

    /**
     * Both registration checks return just the base response; the verdict travels in its
     * error_code, which ThirdApiResponse compares with "success" to choose between success and
     * failure.
     */
    @POST("register/check_user_name/")
    fun checkUsername(@Body body: RegisterCheckUsernameRequestEntity): Observable<BaseHttpResponseEntity>

    @POST("register/check_email/")
    fun checkEmail(@Body body: RegisterCheckEmailRequestEntity): Observable<BaseHttpResponseEntity>

    /**
     * Registration returns the same LoginResponseEntity as the three login endpoints, so a
     * successful sign-up can be handled like a login.
     */
    @POST("register/")
    fun register(@Body body: RegisterRequestEntity): Observable<LoginResponseEntity>

    @POST("oauth/login/")
    fun loginEmail(@Body body: LoginRequestEntity): Observable<LoginResponseEntity>

    @POST("oauth/fb_login/")
    fun loginFacebook(@Body body: FacebookLoginRequestEntity): Observable<LoginResponseEntity>

    @POST("oauth/gg_android_login/")
    fun loginGoogle(@Body body: GoogleLoginRequestEntity): Observable<LoginResponseEntity>

    /**
     * The book-list endpoints each take their own request entity but share BookListEntity as the
     * response type, as does advancedSearch.
     */
    @POST("elite/hot/")
    fun getPopularBooks(@Body body: EliteHotRequestEntity): Observable<BookListEntity>

    @POST("elite/latest/")
    fun getLatestBooks(@Body body: NewestRequestEntity): Observable<BookListEntity>

    @POST("elite/love/")
    fun eliteLove(@Body body: BookEliteLoveRequestEntity): Observable<BookListEntity>

    @POST("category/love/")
    fun categoryLoveBook(@Body body: CategoryLoveBooksRequestEntity): Observable<BookListEntity>

    @POST("book/category/")
    fun getDirectory(@Body body: BaseHttpRequestEntity): Observable<EntityResponseGenre>

    @POST("book/search_high/")
    fun advancedSearch(@Body body: EntityRequestAdvancedSearch): Observable<BookListEntity>

    @POST("book/search_filters/")
    fun getAdvancedSearchFilters(@Body body: BaseHttpRequestEntity): Observable<EntityResponseFilters>

    @POST("chapter/info/")
    fun getChapterInfo(@Body body: ContentRequestEntity): Observable<NewContentResponseEntity>

    /**
     * History sync, the paid-order report, email binding, comment likes and token refresh all
     * answer with only the base response, so callers get nothing beyond its status fields.
     */
    @POST("history/create/")
    fun syncHistory(@Body body: SyncHistoryRequestEntity): Observable<BaseHttpResponseEntity>

    @POST("users/paid/")
    fun updateVipStatus(@Body body: SendOrderToServiceEntity): Observable<BaseHttpResponseEntity>

    @POST("users/update_email_pwd/")
    fun bindEmail(@Body body: EntityReqBindEmail): Observable<BaseHttpResponseEntity>

    /**
     * Liking and unliking send the identical CommentLikeRequestEntity; only the path decides
     * whether the like is created or removed, so the caller must pick the method that matches the
     * state it wants.
     */
    @POST("comment_like/create/")
    fun cmtLikeCreate(@Body bodyEntity: CommentLikeRequestEntity): Observable<BaseHttpResponseEntity>

    @POST("comment_like/destroy/")
    fun cmtLikeDestroy(@Body bodyEntity: CommentLikeRequestEntity): Observable<BaseHttpResponseEntity>

    @POST("fcm_token/refresh/")
    fun refreshFCMToken(@Body bodyEntity: FCMRefreshRequestEntity): Observable<BaseHttpResponseEntity>
}
