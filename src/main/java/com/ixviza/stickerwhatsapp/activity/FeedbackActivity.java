/*
 * Collects a feedback title and description, checks that neither is blank, and posts them with app
 * and device details through a Retrofit service built by VideoStatusClient. submitFeedback
 * validates the form and gathers the details, and PostFeedback sends them asynchronously. The
 * sending flag and the dialog_ll overlay both mark a request in flight: PostFeedback sets them
 * before enqueueing, and every callback branch clears them so the user can submit again.
 */
package com.ixviza.stickerwhatsapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.ixviza.stickerwhatsapp.MyApplication;
import com.ixviza.stickerwhatsapp.R;
import com.ixviza.stickerwhatsapp.feedback.Feedback;
import com.ixviza.stickerwhatsapp.feedback.VideoStatusClient;
import com.ixviza.stickerwhatsapp.feedback.VideoStatusService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbackActivity extends Activity
{

    /**
     * Title input, bound in initUI; onCreate calls initUI before any click can reach
     * submitFeedback.
     */
    public EditText titleField;

    /**
     * True while a request is in flight; PostFeedback ignores calls made while it is set, so
     * repeated taps send one request.
     */
    public boolean sending = false;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initUI();
        clickListener();
        // The hidden soft-input mode together with closeKeyboard keeps the keyboard closed when
        // the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        closeKeyboard();
    }

    private void clickListener()
    {
        findViewById(R.id.backfeedback).setOnClickListener(this::goBack);
        findViewById(R.id.SendEmail).setOnClickListener(this::submitFeedback);
    }

    private void closeKeyboard()
    {
        try
        {
            View currentFocus = getCurrentFocus();
            if (currentFocus != null)
            {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void initUI()
    {
        titleField = findViewById(R.id.TextTitle);
    }

    void goBack(View v)
    {
        MyApplication.adsshowcount++;
        onBackPressed();
    }

    void submitFeedback(View v)
    {
        // Each tap counts toward MyApplication.adsshowcount, even when validation then rejects the
        // form.
        MyApplication.adsshowcount = MyApplication.adsshowcount + 1;
        // trim makes whitespace-only input count as empty; the title is checked before the
        // description, so only the first missing field is reported.
        if (titleField.getText().toString().trim().equalsIgnoreCase(""))
        {
            Toast.makeText(this, "Please enter the title", Toast.LENGTH_SHORT).show();
        } else if (((EditText) findViewById(R.id.TextDescription)).getText().toString().trim().equalsIgnoreCase(""))
        {
            Toast.makeText(this, "Please enter the description", Toast.LENGTH_SHORT).show();
        } else
        {
            PackageInfo pInfo = null;
            try
            {
                pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();
            }

            // Hiding the keyboard is best effort: with no focused view getCurrentFocus returns
            // null, and the resulting exception is swallowed.
            try
            {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
            } catch (Exception e)
            {
            }
            // Arguments follow PostFeedback's order: version name, app name from resources, SDK
            // level as text, device model, package, then the raw, untrimmed title and description.
            PostFeedback(pInfo.versionName, getResources().getString(R.string.app_name), String.valueOf(Build.VERSION.SDK_INT), Build.MODEL, getPackageName(), titleField.getText().toString(), ((EditText) findViewById(R.id.TextDescription)).getText().toString());
        }
    }


    private void PostFeedback(String app_version, String app_name, String sdk_version, String device_model, String package_name, String title, String description)
    {
        if (!sending)
        {
            findViewById(R.id.dialog_ll).setVisibility(View.VISIBLE);
            sending = true;
            Call<Feedback> call;
            VideoStatusService client = VideoStatusClient.getClientfeedback().create(VideoStatusService.class);

            // sendfeedback takes the same values in its own order, starting with app name and
            // package.
            call = client.sendfeedback(app_name, package_name, title, description, device_model, sdk_version, app_version);

            call.enqueue(new Callback<Feedback>() {
                @Override
                public void onResponse(Call<Feedback> call, Response<Feedback> response)
                {
                    // On a 200 whose body's status is true, the form and overlay are cleared;
                    // any other answer takes the error path below.
                    if (response.code() == 200 && response.body() != null && response.body().getStatus())
                    {
                        sending = false;

                        Toast.makeText(FeedbackActivity.this, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        ((EditText) findViewById(R.id.TextDescription)).setText("");
                        titleField.setText("");
                        findViewById(R.id.dialog_ll).setVisibility(View.GONE);
                    } else
                    {
                        sending = false;
                        findViewById(R.id.dialog_ll).setVisibility(View.GONE);
                        Toast.makeText(FeedbackActivity.this, "Something went wrong...", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<Feedback> call, Throwable t)
                {
                    // A transport failure clears the flag and overlay just as the error branch
                    // does, but asks the user to leave feedback in the store instead.
                    sending = false;
                    findViewById(R.id.dialog_ll).setVisibility(View.GONE);
                    Toast.makeText(FeedbackActivity.this, "Please send feedback in playstore", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Finishes directly, so goBack's onBackPressed call simply closes the screen.
     */
    @Override
    public void onBackPressed()
    {
        finish();
    }
}
