package com.beltebex.six.network;

import android.content.Context;
import android.os.Looper;

import com.beltebex.six.R;
import com.beltebex.six.TestServer;
import com.beltebex.six.constants.Constants;
import com.beltebex.six.entity.base.BaseHttpRequestEntity;
import com.beltebex.six.entity.launcher.PublicConfigResponseEntity;
import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.register.RegisterCheckEmailRequestEntity;
import com.beltebex.six.http.APIConstants;
import com.beltebex.six.http.HttpUtils;
import com.beltebex.six.http.ServerInterface;
import com.beltebex.six.listeners.HttpResponseListener;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.beltebex.six.utils.MD5Utils;
import com.beltebex.six.utils.kotlin.CaiDaoSharedPreferences;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The two ways the app reaches its server (HttpUtils + ServerInterface, Retrofit through ApiClient),
 * both through the server setting, and the rules every request and answer rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> results = new ArrayList<>();

    private HttpResponseListener listener() {
        return new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                results.add(response);
            }

            @Override
            public void onFailure(String error) {
                results.add("failure:" + error);
            }

            @Override
            public void noNetwork(String error) {
                results.add("noNetwork:" + error);
            }
        };
    }

    private <T> ThirdApiResponse<T> observer() {
        return new ThirdApiResponse<T>(context) {
            @Override
            public void success(T data) {
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                results.add("success");
            }

            @Override
            public void failure(String statusCode, ApiErrorModel apiErrorModel) {
                results.add(statusCode + ":" + apiErrorModel.getMessage());
            }
        };
    }

    @Test
    public void javaPostReachesTheServerNamedBySetting() {
        TestServer.use();
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2(APIConstants.PUBLIC_CONFIG),
                new Gson().toJson(new BaseHttpRequestEntity()), listener());
        TestServer.waitUntil(() -> !results.isEmpty());
        PublicConfigResponseEntity config = new Gson().fromJson(results.get(0), PublicConfigResponseEntity.class);
        assertEquals("success", config.getError_code());
    }

    @Test
    public void retrofitCallAnswersOnTheMainThread() {
        TestServer.use();
        ApiClient.getInstance().getService().getPublic(new BaseHttpRequestEntity())
                .compose(NetworkScheduler.INSTANCE.compose()).subscribe(observer());
        TestServer.waitUntil(() -> !results.isEmpty());
        assertEquals("success", results.get(0));
    }

    @Test
    public void serverErrorCodeIsAFailureWithTheServersMessage() {
        TestServer.use();
        ApiClient.getInstance().getService().checkEmail(new RegisterCheckEmailRequestEntity("mika@seed.example"))
                .compose(NetworkScheduler.INSTANCE.compose()).subscribe(this.<BaseHttpResponseEntity>observer());
        TestServer.waitUntil(() -> !results.isEmpty());
        assertTrue(results.get(0), !results.get(0).startsWith("success") && !results.get(0).endsWith(":"));
    }

    @Test
    public void unreachableServerGivesTheNetworkMessages() {
        CustomSharedPreferences.getInstance().putStringValue(APIConstants.KEY_OF_SERVER_URL, "http://127.0.0.1:9/");
        ApiClient.getInstance().init();
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2(APIConstants.PUBLIC_CONFIG), "{}", listener());
        ApiClient.getInstance().getService().getPublic(new BaseHttpRequestEntity())
                .compose(NetworkScheduler.INSTANCE.compose()).subscribe(observer());
        TestServer.waitUntil(() -> results.size() == 2);
        assertTrue(results.contains("failure:" + context.getString(R.string.server_exception)));
        assertTrue(results.contains(ApiErrorType.NETWORK_NOT_CONNECT.getCode() + ":" + context.getString(R.string.no_network)));
    }

    @Test
    public void apiResponseMapsServerCodes() {
        ApiResponse<String> response = new ApiResponse<String>(context) {
            @Override
            public void success(String data) {
                results.add("success:" + data);
            }

            @Override
            public void failure(String statusCode, ApiErrorModel apiErrorModel) {
                results.add(statusCode + ":" + apiErrorModel.getMessage());
            }
        };
        response.onNext(new ResponseWrapper<>(200, "", "data"));
        response.onNext(new ResponseWrapper<>(500, "ignored", ""));
        response.onNext(new ResponseWrapper<>(7, "own message", ""));
        assertEquals("success:data", results.get(0));
        assertEquals("500:" + context.getString(R.string.server_exception), results.get(1));
        assertEquals("7:own message", results.get(2));
    }

    @Test
    public void requestBodyCarriesLanguageSignatureAndVipFromPreferences() {
        CaiDaoSharedPreferences prefs = CaiDaoSharedPreferences.Companion.get(context);
        prefs.put("language", "pt");
        prefs.put("sign_code", "abc");
        prefs.put(Constants.KEY_OF_IS_VIP, 1);
        BaseHttpRequestEntity body = new BaseHttpRequestEntity();
        assertEquals("br", body.getLang());
        assertEquals(MD5Utils.Md5Encryption("abc" + "YOUR_SIGN_SALT"), body.getSign_code());
        assertEquals(1, body.getIs_vip());
    }

    @Test
    public void bothPreferenceWrappersShareOneFile() {
        CaiDaoSharedPreferences.Companion.get(context).put("key_token", "t1");
        assertEquals("t1", CustomSharedPreferences.getInstance().getStringValue("key_token"));
        CustomSharedPreferences.getInstance().putIntValue("key_of_bookshelf_sort", 2);
        assertEquals(2, CaiDaoSharedPreferences.Companion.get(context).getInt("key_of_bookshelf_sort"));
    }
}
