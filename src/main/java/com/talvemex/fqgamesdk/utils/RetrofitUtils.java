/*
 * Holds one Retrofit-generated Api proxy, built in the private constructor and created lazily by
 * getInstance with double-checked locking. Each public method takes a request string that must
 * already be the full JSON body, wraps it with json, calls the Api method of the same name to get
 * a cold Observable, and hands that to post. Nothing goes over the network until post subscribes,
 * and each public call subscribes once, so each sends one request. All calls share the single api
 * field.
 */
package com.talvemex.fqgamesdk.utils;

import com.talvemex.fqgamesdk.bean.req.ReqGoogleConsumeBody;
import com.talvemex.fqgamesdk.bean.result.ResultCheckPayResultBody;
import com.talvemex.fqgamesdk.bean.result.ResultCheckPayTypeBody;
import com.talvemex.fqgamesdk.bean.result.ResultCheckTokenBody;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultGetNameList;
import com.talvemex.fqgamesdk.bean.result.ResultGooglePayCreatBody;
import com.talvemex.fqgamesdk.bean.result.ResultHuaweiOrderBody;
import com.talvemex.fqgamesdk.bean.result.ResultInitBody;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.bean.result.ResultPayPalInit;
import com.talvemex.fqgamesdk.bean.result.ResultRegisterBody;
import com.talvemex.fqgamesdk.sdkstate.UrlConfig;

import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The SDK server's calls: each POSTs the JSON that RequestFactory built to UrlConfig.BASE_URL (read
 * when the instance is built) and hands the answer, or the failure, to the observer on the main
 * thread.
 */
public class RetrofitUtils {
    /**
     * Written only under the class lock in getInstance; volatile lets the unlocked first check
     * there see a reference another thread has already published.
     */
    private static volatile RetrofitUtils instance = null;
    /**
     * Content type of every body that json builds, declaring UTF-8 JSON.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One proxy serves every call; Retrofit builds a new HTTP call each time an interface method
     * is invoked, so nothing of one request carries into the next.
     */
    private final Api api;

    /** The server's paths. */
    interface Api {
        /**
         * Paths have no leading slash, so Retrofit resolves them under the base URL's own path: a
         * base ending in /v1/ sends init to /v1/sdk/init.
         */
        @POST("sdk/init")
        Observable<ResultContent<ResultInitBody>> init(@Body RequestBody body);

        @POST("user/register")
        Observable<ResultContent<ResultRegisterBody>> register(@Body RequestBody body);

        @POST("user/login")
        Observable<ResultContent<ResultLoginBody>> login(@Body RequestBody body);

        @POST("user/checkToken")
        Observable<ResultContent<ResultCheckTokenBody>> checkToken(@Body RequestBody body);

        @POST("user/facebookLogin")
        Observable<ResultContent<ResultLoginBody>> faceBookLogin(@Body RequestBody body);

        @POST("user/googleLogin")
        Observable<ResultContent<ResultLoginBody>> googleLogin(@Body RequestBody body);

        @POST("user/lineLogin")
        Observable<ResultContent<ResultLoginBody>> lineLogin(@Body RequestBody body);

        @POST("user/huaweiLogin")
        Observable<ResultContent<ResultLoginBody>> huaweiLogin(@Body RequestBody body);

        @POST("user/getNameList")
        Observable<ResultContent<ResultGetNameList>> getNameList(@Body RequestBody body);

        @POST("user/facebookBind")
        Observable<ResultContent<JSONObject>> faceBookBind(@Body RequestBody body);

        @POST("user/lineBind")
        Observable<ResultContent<JSONObject>> lineBind(@Body RequestBody body);

        /**
         * With Object as the data type, Gson picks the runtime type from the JSON itself: a map
         * for an object, a list for an array, a Double for a number, a String or a Boolean.
         */
        @POST("user/verificationCode")
        Observable<ResultContent<Object>> getVerificationCode(@Body RequestBody body);

        @POST("role/sendServer")
        Observable<ResultContent<JSONObject>> sendServer(@Body RequestBody body);

        @POST("pay/checkPayType")
        Observable<ResultContent<ResultCheckPayTypeBody>> checkPayType(@Body RequestBody body);

        @POST("pay/checkPayResult")
        Observable<ResultContent<ResultCheckPayResultBody>> checkPayResult(@Body RequestBody body);

        @POST("pay/googleCreatePay")
        Observable<ResultContent<ResultGooglePayCreatBody>> googleCreatePay(@Body RequestBody body);

        @POST("pay/googleConsume")
        Observable<ResultContent<ReqGoogleConsumeBody>> googleConsume(@Body RequestBody body);

        @POST("pay/payPalOrder")
        Observable<ResultContent<ResultPayPalInit>> payPalOrder(@Body RequestBody body);

        @POST("pay/payPalPay")
        Observable<ResultContent<JSONObject>> payPalPay(@Body RequestBody body);

        @POST("pay/huaweiOrder")
        Observable<ResultContent<ResultHuaweiOrderBody>> huaweiOrder(@Body RequestBody body);

        @POST("pay/huaweiPay")
        Observable<ResultContent<JSONObject>> huaweiPay(@Body RequestBody body);

        @POST("ad/action")
        Observable<ResultContent<JSONObject>> sendAdAction(@Body RequestBody body);
    }

    private RetrofitUtils() {
        // UrlConfig.BASE_URL is read here and nowhere else, so the singleton keeps the value seen
        // when it was first built. Retrofit's baseUrl throws IllegalArgumentException when the
        // URL's path does not end in '/'. The Gson converter parses each reply into the declared
        // ResultContent type, and the RxJava2 adapter is what lets the Api methods return
        // Observable.
        api = new Retrofit.Builder()
                .baseUrl(UrlConfig.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(Api.class);
    }

    public static RetrofitUtils getInstance() {
        // The first check skips the lock once the instance exists; the second, made under the
        // lock, stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (RetrofitUtils.class) {
                if (instance == null) {
                    instance = new RetrofitUtils();
                }
            }
        }
        return instance;
    }

    private static RequestBody json(String request) {
        // Because the media type names a charset, OkHttp encodes the string in UTF-8 before
        // sending.
        return RequestBody.create(JSON, request);
    }

    private static <T> void post(Observable<ResultContent<T>> call, Observer<? super ResultContent<T>> observer) {
        // The observer's onSubscribe runs at once on the calling thread, where it can keep the
        // Disposable to cancel the request. onNext with the parsed ResultContent, or onError for a
        // network failure, a non-2xx HTTP status or a parse failure, arrives later on the main
        // thread. Without observeOn those events would reach the observer on an io thread, where
        // touching views is not allowed.
        call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    public void init(String request, Observer<? super ResultContent<ResultInitBody>> observer) {
        // Every public method below has this same shape, and only the Api method and the
        // ResultContent data type change from one to the next.
        post(api.init(json(request)), observer);
    }

    public void register(String request, Observer<? super ResultContent<ResultRegisterBody>> observer) {
        post(api.register(json(request)), observer);
    }

    public void login(String request, Observer<? super ResultContent<ResultLoginBody>> observer) {
        post(api.login(json(request)), observer);
    }

    public void checkToken(String request, Observer<? super ResultContent<ResultCheckTokenBody>> observer) {
        post(api.checkToken(json(request)), observer);
    }

    public void faceBookLogin(String request, Observer<? super ResultContent<ResultLoginBody>> observer) {
        post(api.faceBookLogin(json(request)), observer);
    }

    public void googleLogin(String request, Observer<? super ResultContent<ResultLoginBody>> observer) {
        post(api.googleLogin(json(request)), observer);
    }

    public void lineLogin(String request, Observer<? super ResultContent<ResultLoginBody>> observer) {
        post(api.lineLogin(json(request)), observer);
    }

    public void huaweiLogin(String request, Observer<? super ResultContent<ResultLoginBody>> observer) {
        post(api.huaweiLogin(json(request)), observer);
    }

    public void getNameList(String request, Observer<? super ResultContent<ResultGetNameList>> observer) {
        post(api.getNameList(json(request)), observer);
    }

    public void faceBookBind(String request, Observer<? super ResultContent<JSONObject>> observer) {
        post(api.faceBookBind(json(request)), observer);
    }

    public void lineBind(String request, Observer<? super ResultContent<JSONObject>> observer) {
        post(api.lineBind(json(request)), observer);
    }

    /**
     * The observer receives data as Gson's generic Object mapping, so it has to check the runtime
     * type before using it.
     */
    public void getVerificationCode(String request, Observer<? super ResultContent<Object>> observer) {
        post(api.getVerificationCode(json(request)), observer);
    }

    public void sendServer(String request, Observer<? super ResultContent<JSONObject>> observer) {
        post(api.sendServer(json(request)), observer);
    }

    public void checkPayType(String request, Observer<? super ResultContent<ResultCheckPayTypeBody>> observer) {
        post(api.checkPayType(json(request)), observer);
    }

    public void checkPayResult(String request, Observer<? super ResultContent<ResultCheckPayResultBody>> observer) {
        post(api.checkPayResult(json(request)), observer);
    }

    public void googleCreatePay(String request, Observer<? super ResultContent<ResultGooglePayCreatBody>> observer) {
        post(api.googleCreatePay(json(request)), observer);
    }

    /**
     * The data part of this reply is parsed as ReqGoogleConsumeBody, so the reply's field names
     * must match that class's fields.
     */
    public void googleConsume(String request, Observer<? super ResultContent<ReqGoogleConsumeBody>> observer) {
        post(api.googleConsume(json(request)), observer);
    }

    public void payPalOrder(String request, Observer<? super ResultContent<ResultPayPalInit>> observer) {
        post(api.payPalOrder(json(request)), observer);
    }

    public void payPalPay(String request, Observer<? super ResultContent<JSONObject>> observer) {
        post(api.payPalPay(json(request)), observer);
    }

    public void huaweiOrder(String request, Observer<? super ResultContent<ResultHuaweiOrderBody>> observer) {
        post(api.huaweiOrder(json(request)), observer);
    }

    public void huaweiPay(String request, Observer<? super ResultContent<JSONObject>> observer) {
        post(api.huaweiPay(json(request)), observer);
    }

    public void sendAdAction(String request, Observer<? super ResultContent<JSONObject>> observer) {
        // As with every call here, the answer is delivered only when the main looper runs the
        // posted event, so a caller that checks for a result straight after this returns has
        // nothing yet.
        post(api.sendAdAction(json(request)), observer);
    }
}
