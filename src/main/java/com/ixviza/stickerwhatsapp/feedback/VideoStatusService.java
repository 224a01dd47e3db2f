/*
 * Retrofit interface for posting app feedback: sendfeedback sends a form-encoded POST to feedback,
 * relative to the client's base URL, with each argument as the named field, and the reply is
 * converted into a Feedback.
 */
package com.ixviza.stickerwhatsapp.feedback;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface VideoStatusService {


    @FormUrlEncoded
    @POST("feedback")
    Call<Feedback> sendfeedback(@Field("app_name") String appName,
                                @Field("package_name") String packagename,
                                @Field("title") String title,
                                @Field("description") String description,
                                @Field("device_name") String devicename,
                                @Field("android_version") String androidversion,
                                @Field("version") String version);


}
