/*
 * Builds one shared Retrofit client and hands out lazily created, cached implementations of the
 * backend's REST endpoints, each declared as a nested interface. Every accessor calls getRetrofit,
 * which on first use builds an OkHttp client with a logging interceptor and a Gson converter, and
 * takes the base URL from the spark.api.url system property, falling back to URL. The Retrofit
 * instance and every service proxy are kept in static fields, so whichever accessor runs first
 * fixes the base URL, and changing the property later has no effect. Callers get a Call from an
 * interface method and execute or enqueue it themselves; most endpoints identify the user by an
 * access_token form field or query parameter.
 */
package com.application.sparkapp.Api;

import com.application.sparkapp.model.BaseResponseModel;
import com.application.sparkapp.model.EventModelGet;
import com.application.sparkapp.model.FAQModel;
import com.application.sparkapp.model.LoginModel;
import com.application.sparkapp.model.LogoutModel;
import com.application.sparkapp.model.OTPModel;
import com.application.sparkapp.model.OrderLocationModel;
import com.application.sparkapp.model.OrderResponseModel;
import com.application.sparkapp.model.PerkModel;
import com.application.sparkapp.model.PushnotiDeviceTokenModel;
import com.application.sparkapp.model.RegisterModel;
import com.application.sparkapp.model.UploadPhotoModel;
import com.application.sparkapp.model.UserResponseModel;
import com.application.sparkapp.model.WelcomeToMainActivityModel;
import com.application.sparkapp.model.request.AddressRequestModel;
import com.application.sparkapp.model.request.ContactUsRequestModel;
import com.application.sparkapp.model.request.ForgetPasswordRequestModel;
import com.application.sparkapp.model.request.UserRequestModel;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;

public class Api {
    /**
     * Per-interface proxy cache: each field stays null until its accessor is first called, then
     * holds that proxy for the life of the process.
     */
    private static EditProfile IeditProfile = null;
    private static getEvent IgetEvent = null;
    private static GetUserService IgetUserService = null;
    private static getPerks IgetPerks = null;
    private static getFAQ IgetFAQ = null;
    private static getWTMA IgetWTMA = null;
    private static ForgetPassword IpostForgetPassword = null;
    private static OrderLocation IorderLocation = null;
    private static OrderService IorderService = null;
    private static putPushnotiDeviceToken IputPushnotiDeviceToken = null;
    private static PostContact IpostContact = null;
    private static PostPerks IpostPerks = null;
    private static UploadPhotoService IuploadPhotoService = null;
    private static UserLogin iUserLogin = null;
    private static UserLogout iUserLogout = null;
    private static UserRegisterService iUserRegisterService = null;
    private static UserUpdateAddress IuserUpdateAddress = null;
    private static userChangePass IuserChangePass = null;
    private static OTPToken iOTPToken = null;
    /**
     * Created once by getRetrofit and shared by every proxy above, so all services use the same
     * base URL, OkHttp client and Gson converter.
     */
    private static Retrofit retrofit = null;
    public static final String URL = "https://backend.example/api/v1/";
    /**
     * Setting that points the app at another backend (e.g. the stub server on this machine); URL is the default.
     */
    public static final String URL_PROPERTY = "spark.api.url";

    /**
     * Lazily builds the single Retrofit instance; nothing resets it, so the first call decides the
     * configuration for every service.
     */
    private static Retrofit getRetrofit() {
        if (retrofit == null) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // Request bodies carry passwords and access tokens, so they are not logged
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(loggingInterceptor).build();
            // The system property is read only here, on the first call, so it must be set before
            // any accessor is used; its value must end in a slash, as URL does, because Retrofit
            // rejects a base URL whose path lacks one and resolves relative paths such as user and
            // perk/redeem against it.
            retrofit = new Retrofit.Builder().baseUrl(System.getProperty(URL_PROPERTY, URL)).client(client).addConverterFactory(GsonConverterFactory.create()).build();
        }
        return retrofit;
    }

    /**
     * Same pattern as every accessor below: on the first call create the proxy from the shared
     * Retrofit instance, then return the cached one on each later call.
     */
    public static UserRegisterService userRegisterService() {
        if (iUserRegisterService == null) {
            iUserRegisterService = getRetrofit().create(UserRegisterService.class);
        }
        return iUserRegisterService;
    }

    public static OTPToken otpToken() {
        if (iOTPToken == null) {
            iOTPToken = getRetrofit().create(OTPToken.class);
        }
        return iOTPToken;
    }

    public static UserLogin userLogin() {
        if (iUserLogin == null) {
            iUserLogin = getRetrofit().create(UserLogin.class);
        }
        return iUserLogin;
    }

    public static UserLogout userLogout() {
        if (iUserLogout == null) {
            iUserLogout = getRetrofit().create(UserLogout.class);
        }
        return iUserLogout;
    }

    public static GetUserService getGetUserService() {
        if (IgetUserService == null) {
            IgetUserService = getRetrofit().create(GetUserService.class);
        }
        return IgetUserService;
    }

    public static UploadPhotoService uploadPhotoService() {
        if (IuploadPhotoService == null) {
            IuploadPhotoService = getRetrofit().create(UploadPhotoService.class);
        }
        return IuploadPhotoService;
    }

    public static OrderLocation orderLocation() {
        if (IorderLocation == null) {
            IorderLocation = getRetrofit().create(OrderLocation.class);
        }
        return IorderLocation;
    }

    public static OrderService orderService() {
        if (IorderService == null) {
            IorderService = getRetrofit().create(OrderService.class);
        }
        return IorderService;
    }

    public static getPerks getPerks() {
        if (IgetPerks == null) {
            IgetPerks = getRetrofit().create(getPerks.class);
        }
        return IgetPerks;
    }

    public static PostPerks postPerks() {
        if (IpostPerks == null) {
            IpostPerks = getRetrofit().create(PostPerks.class);
        }
        return IpostPerks;
    }

    public static getEvent getEvent() {
        if (IgetEvent == null) {
            IgetEvent = getRetrofit().create(getEvent.class);
        }
        return IgetEvent;
    }

    public static userChangePass putUserChangePass() {
        if (IuserChangePass == null) {
            IuserChangePass = getRetrofit().create(userChangePass.class);
        }
        return IuserChangePass;
    }

    public static EditProfile editProfile() {
        if (IeditProfile == null) {
            IeditProfile = getRetrofit().create(EditProfile.class);
        }
        return IeditProfile;
    }

    public static UserUpdateAddress putUserAddress() {
        if (IuserUpdateAddress == null) {
            IuserUpdateAddress = getRetrofit().create(UserUpdateAddress.class);
        }
        return IuserUpdateAddress;
    }

    public static ForgetPassword postForgetPassword() {
        if (IpostForgetPassword == null) {
            IpostForgetPassword = getRetrofit().create(ForgetPassword.class);
        }
        return IpostForgetPassword;
    }

    public static PostContact postContact() {
        if (IpostContact == null) {
            IpostContact = getRetrofit().create(PostContact.class);
        }
        return IpostContact;
    }

    public static getFAQ getFAQ() {
        if (IgetFAQ == null) {
            IgetFAQ = getRetrofit().create(getFAQ.class);
        }
        return IgetFAQ;
    }

    public static getWTMA getWTMA() {
        if (IgetWTMA == null) {
            IgetWTMA = getRetrofit().create(getWTMA.class);
        }
        return IgetWTMA;
    }

    public static putPushnotiDeviceToken putPushnotiDeviceToken() {
        if (IputPushnotiDeviceToken == null) {
            IputPushnotiDeviceToken = getRetrofit().create(putPushnotiDeviceToken.class);
        }
        return IputPushnotiDeviceToken;
    }

    public interface UserRegisterService {
        @POST("user")
        @FormUrlEncoded
        Call<RegisterModel> userRegisterService(@Field("email") String email, @Field("password") String password, @Field("phone") String phone, @Field("fb_access_token") String fbAccessToken, @Field("token_otp") String tokenOtp, @Field("user_validate_code") String userValidateCode, @Field("confirm_term_of_use") String confirmTermOfUse);
    }

    public interface OTPToken {
        @POST("otp")
        @FormUrlEncoded
        Call<OTPModel> otpToken(@Field("phone") String phone);
    }

    public interface UserLogin {
        @POST("login")
        @FormUrlEncoded
        Call<LoginModel> userLogin(@Field("email") String email, @Field("password") String password);
    }

    public interface UserLogout {
        @POST("logout")
        @FormUrlEncoded
        Call<LogoutModel> userLogout(@Field("access_token") String accessToken);
    }

    /**
     * GET has no form body, so the access token travels as a query string parameter instead of a
     * field.
     */
    public interface GetUserService {
        @GET("user")
        Call<UserResponseModel> getUser(@Query("access_token") String accessToken);
    }

    /**
     * All three parts are RequestBody, so callers build the media type and content themselves; the
     * photo is sent under the fixed name photo.jpg whatever its real format.
     */
    public interface UploadPhotoService {
        // The part name also carries the file name of the uploaded photo
        @Multipart
        @POST("image")
        Call<UploadPhotoModel> upload(@Part("access_token") RequestBody accessToken, @Part("file\"; filename=\"photo.jpg\" ") RequestBody file, @Part("password") RequestBody password);
    }

    /**
     * images[] is a List, which Retrofit expands into one images[] field per element; an empty
     * list sends no images field at all, and null scalar fields are dropped as well.
     */
    public interface OrderService {
        @POST("order")
        @FormUrlEncoded
        Call<OrderResponseModel> submit(@Field("access_token") String accessToken, @Field("images[]") List<String> images, @Field("full_name") String fullName, @Field("nric_fin") String nricFin, @Field("gender") String gender, @Field("birthday") String birthday, @Field("address_block") String addressBlock, @Field("address_street_name") String addressStreetName, @Field("address_unit_number") String addressUnitNumber, @Field("address_postal") String addressPostal, @Field("id_order_location") String idOrderLocation, @Field("id_event") String idEvent, @Field("event_password") String eventPassword);
    }

    /**
     * Takes no parameters and no access token, so every call sends the same request.
     */
    public interface OrderLocation {
        @GET("orderLocation")
        Call<OrderLocationModel> getLocation();
    }

    /**
     * page, limit and is_spark are primitive ints and are always sent, for example
     * page=1&limit=10&is_spark=0; id_perk is a String and is left out of the query when null.
     */
    public interface getPerks {
        @GET("perk")
        Call<PerkModel> getPerks(@Query("access_token") String accessToken, @Query("page") int page, @Query("limit") int limit, @Query("is_spark") int isSpark, @Query("id_perk") String idPerk);
    }

    /**
     * Posts the perk id and a code together with the access token as form fields.
     */
    public interface PostPerks {
        @POST("perk/redeem")
        @FormUrlEncoded
        Call<PerkModel> postPerks(@Field("access_token") String accessToken, @Field("id_perk") String idPerk, @Field("code") String code);
    }

    /**
     * Although it is a GET, this checks an event password, which goes in the query string next to
     * the access token.
     */
    public interface getEvent {
        @GET("event/validate")
        Call<EventModelGet> getEvent(@Query("access_token") String accessToken, @Query("password") String password);
    }

    /**
     * PUT with a form body; the old and new passwords are sent together in one request.
     */
    public interface userChangePass {
        @PUT("user/password")
        @FormUrlEncoded
        Call<UserRequestModel> putUserChangePass(@Field("access_token") String accessToken, @Field("old_password") String oldPassword, @Field("new_password") String newPassword);
    }

    /**
     * change_phone is a boolean that Retrofit sends as the text true or false; the phone, OTP
     * token and validation code fields that go with it are left out when null.
     */
    public interface EditProfile {
        @PUT("user")
        @FormUrlEncoded
        Call<BaseResponseModel> edit(@Field("access_token") String accessToken, @Field("full_name") String fullName, @Field("nric_fin") String nricFin, @Field("gender") String gender, @Field("birthday") String birthday, @Field("change_phone") boolean changePhone, @Field("phone") String phone, @Field("token_otp") String tokenOtp, @Field("user_validate_code") String userValidateCode);
    }

    /**
     * Sends the four address parts as separate form fields, the same names the order request uses
     * for its address.
     */
    public interface UserUpdateAddress {
        @PUT("user/address")
        @FormUrlEncoded
        Call<AddressRequestModel> putUserAddress(@Field("access_token") String accessToken, @Field("address_block") String addressBlock, @Field("address_street_name") String addressStreetName, @Field("address_unit_number") String addressUnitNumber, @Field("address_postal") String addressPostal);
    }

    /**
     * Needs only the email, with no access token.
     */
    public interface ForgetPassword {
        @POST("forgot_password")
        @FormUrlEncoded
        Call<ForgetPasswordRequestModel> postForgetPassword(@Field("email") String email);
    }

    public interface PostContact {
        @POST("user/request_contact")
        @FormUrlEncoded
        Call<ContactUsRequestModel> postContact(@Field("access_token") String accessToken, @Field("subject") String subject, @Field("message") String message);
    }

    /**
     * A null type leaves the parameter out of the query.
     */
    public interface getFAQ {
        @GET("faq")
        Call<FAQModel> getFAQ(@Query("type") String type);
    }

    public interface getWTMA {
        @GET("intro")
        Call<WelcomeToMainActivityModel> getWTMA();
    }

    /**
     * type is a primitive int, so it is always sent along with the device token.
     */
    public interface putPushnotiDeviceToken {
        @PUT("user/device_token ")
        @FormUrlEncoded
        Call<PushnotiDeviceTokenModel> putPushnotiDeviceToken(@Field("access_token") String accessToken, @Field("device_token") String deviceToken, @Field("type") int type);
    }
}
