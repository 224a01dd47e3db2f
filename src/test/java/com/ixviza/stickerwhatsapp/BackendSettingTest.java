package com.ixviza.stickerwhatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.ixviza.stickerwhatsapp.api.ApiInterface;
import com.ixviza.stickerwhatsapp.api.ApiUtils;
import com.ixviza.stickerwhatsapp.api.StickerModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** The app's backend clients reach the local server through the stickerwhatsapp.server setting. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackendSettingTest {

    private ApiInterface stickerApi() {
        return new Retrofit.Builder()
                .baseUrl(ApiUtils.baseURLSticker)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(ApiInterface.class);
    }

    @Test
    public void stickerListComesFromTheSettingWithEveryImageServed() throws Exception {
        assertEquals(TestServer.url(), ApiUtils.baseURLSticker);
        StickerModel model = stickerApi().getList("testabcdefg").blockingFirst();
        assertTrue(model.isStatus());
        assertEquals(3, model.getData().size());
        StickerModel.MainDataDetails pack = model.getData().get(0);
        assertEquals(pack.getImgList().size(), pack.getTotalFiles());
        try (Response image = new OkHttpClient().newCall(new Request.Builder().url(pack.getImgList().get(0)).build()).execute()) {
            assertEquals(200, image.code());
            assertEquals("RIFF", new String(image.body().bytes(), 0, 4, "US-ASCII"));
        }
    }

    @Test
    public void aWrongKeyEndsInTheObserversError() {
        try {
            stickerApi().getList("wrong").blockingFirst();
            throw new AssertionError("no error");
        } catch (HttpException e) {
            assertEquals(401, e.code());
        }
    }
}
