/*
 * Retrofit interface that posts the real-name form as one multipart request. Each Part in the list
 * becomes one field or file of the form.
 */
package com.dorteto.module.face;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface RealNameService {

    @Multipart
    @POST("/user/realName/auth/realName")
    Call<UpLoadBean> upLoad(@Part List<MultipartBody.Part> part);

}
