/*
 * Shows a looping loading animation while Firebase Remote Config is fetched, then sends the user
 * on to an app-open ad, a cross-promotion screen or the permission check. onCreate initializes
 * Mobile Ads, builds the view, sets up Remote Config and calls fetchADsdata. A successful fetch
 * parses one JSON value, writes its fields through the UtilsConfig setters and refills the shared
 * static lists adUnits and crossPromotion before openadload reads them. openadload picks its path
 * from the stored publisher name. Every route it takes ends in checkPermission or the OpenApp_Ad
 * screen, and a realtime listener repeats the same parsing when the key changes later.
 */
package com.ixviza.stickerwhatsapp.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.ixviza.stickerwhatsapp.CrossPromotion.OpenApp_Ad
import com.ixviza.stickerwhatsapp.MyApplication
import com.ixviza.stickerwhatsapp.UtilsConfig.getpublisher_name
import com.ixviza.stickerwhatsapp.UtilsConfig.setAdsCount
import com.ixviza.stickerwhatsapp.UtilsConfig.setInterstitialConfig
import com.ixviza.stickerwhatsapp.UtilsConfig.setapp_live_status
import com.ixviza.stickerwhatsapp.UtilsConfig.setbanner_ad_call_to_action_url
import com.ixviza.stickerwhatsapp.UtilsConfig.setbanner_ad_media
import com.ixviza.stickerwhatsapp.UtilsConfig.sethomeScreenAds
import com.ixviza.stickerwhatsapp.UtilsConfig.setinter_ad_call_to_action
import com.ixviza.stickerwhatsapp.UtilsConfig.setinter_ad_call_to_action_url
import com.ixviza.stickerwhatsapp.UtilsConfig.setinter_ad_headline
import com.ixviza.stickerwhatsapp.UtilsConfig.setinter_ad_media
import com.ixviza.stickerwhatsapp.UtilsConfig.setnative_ad_app_icon
import com.ixviza.stickerwhatsapp.UtilsConfig.setnative_ad_body
import com.ixviza.stickerwhatsapp.UtilsConfig.setnative_ad_call_to_action
import com.ixviza.stickerwhatsapp.UtilsConfig.setnative_ad_call_to_action_url
import com.ixviza.stickerwhatsapp.UtilsConfig.setnative_ad_headline
import com.ixviza.stickerwhatsapp.UtilsConfig.setnative_ad_media
import com.ixviza.stickerwhatsapp.UtilsConfig.setnew_package
import com.ixviza.stickerwhatsapp.UtilsConfig.setopen_ad_app_icon
import com.ixviza.stickerwhatsapp.UtilsConfig.setopen_ad_call_to_action
import com.ixviza.stickerwhatsapp.UtilsConfig.setopen_ad_call_to_action_url
import com.ixviza.stickerwhatsapp.UtilsConfig.setopen_ad_headline
import com.ixviza.stickerwhatsapp.UtilsConfig.setopen_ad_media
import com.ixviza.stickerwhatsapp.UtilsConfig.setpublisher_name
import com.ixviza.stickerwhatsapp.UtilsConfig.setupdated_status
import com.ixviza.stickerwhatsapp.UtilsConfig.setupdated_type
import com.ixviza.stickerwhatsapp.model.AdsModelClass.ADsModelClass
import com.ixviza.stickerwhatsapp.model.AdsModelClass.AdUnit
import com.ixviza.stickerwhatsapp.model.AdsModelClass.CrossAd
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson

/**
 * The suppression silences the lint warning about a custom splash activity; this activity draws
 * its own view in setAnimation.
 */
@SuppressLint("CustomSplashScreen")
class SplashActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate before fetchADsdata runs; the non-null assertions in the fetch callback
     * and the update listener depend on that order.
     */
    var mFirebaseRemoteConfig: FirebaseRemoteConfig? = null
    /**
     * Holds the ad between onAdLoaded and its full-screen callbacks, and is reset to null when
     * loading or showing fails.
     */
    var appOpenAd: AppOpenAd? = null

    /**
     * Picks the permission set by API level and checks all three entries. If every one is granted
     * it opens MainActivity_New, otherwise Permission_Activity, and finishes the splash. Every ad
     * path in openadload ends by calling this or by opening OpenApp_Ad.
     */
    fun checkPermission() {
        // TIRAMISU is API 33; from that level the media permission list replaces the storage
        // permission list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // All three entries must be granted; a single missing one sends the user to
            // Permission_Activity. Indices 0 to 2 match the three-item lists in the companion
            // object.
            if (hasPermission(permission33[0]) && hasPermission(permission33[1]) && hasPermission(
                    permission33[2]
                )
            ) {
                startActivity(Intent(this, MainActivity_New::class.java))
            } else {
                startActivity(Intent(this, Permission_Activity::class.java))
            }
        } else if (hasPermission(permission[0]) && hasPermission(permission[1]) && hasPermission(
                permission[2]
            )
        ) {
            startActivity(Intent(this, MainActivity_New::class.java))
        } else {
            startActivity(Intent(this, Permission_Activity::class.java))
        }
        // Runs after either startActivity, so the splash is never left on the back stack,
        // whichever screen opens.
        finish()
    }

    /**
     * Parses the JSON under the remote key "Sticker_ly" into ADsModelClass and stores its fields.
     * Then it rebuilds the static ad lists. Only a successful fetch goes on to openadload; a
     * failed task goes straight to checkPermission.
     */
    private fun fetchADsdata() {
        // isSuccessful only reports that the task finished without error. An unchanged config
        // therefore still proceeds, and with the 3600-second minimum interval a repeat fetch
        // within the hour can complete from cached values.
        mFirebaseRemoteConfig!!.fetchAndActivate()
            .addOnCompleteListener { task: Task<Boolean?> ->
                if (task.isSuccessful) {
                    val gson = Gson()
                    // The whole ad configuration arrives as a single JSON string under one key,
                    // and Gson maps it onto ADsModelClass in one step.
                    val fromJson =
                        gson.fromJson(
                            mFirebaseRemoteConfig!!.getString("Sticker_ly"),
                            ADsModelClass::class.java
                        )
                    // openadload later reads the publisher name back through getpublisher_name,
                    // not from fromJson, so this setter must run before openadload is called.
                    setpublisher_name(this@SplashActivity, fromJson.publisher_name)
                    setInterstitialConfig(this@SplashActivity, fromJson.interAds)
                    sethomeScreenAds(this@SplashActivity, fromJson.home_screen_ads)
                    setAdsCount(this@SplashActivity, fromJson.user_click_counter)
                    setapp_live_status(this@SplashActivity, fromJson.app_live_status)
                    setnew_package(this@SplashActivity, fromJson.new_package)
                    setupdated_status(this@SplashActivity, fromJson.updated_status)
                    setupdated_type(this@SplashActivity, fromJson.updated_type)

                    // Both lists are emptied before refilling, so a repeat fetch or a realtime
                    // update never duplicates entries. The list that does not match publisher_name
                    // stays empty.
                    adUnits!!.clear()
                    crossPromotion.clear()
                    // Only two publisher names are recognised. Any other value leaves both lists
                    // empty, and openadload then falls through to checkPermission.
                    if (fromJson.publisher_name == "ad_units") {
                        for (i in fromJson.publishers.ad_units.indices) {
                            // Each entry is copied field by field into a new AdUnit instead of
                            // adding the parsed object; these five fields are all that openadload
                            // uses.
                            val adUnit = AdUnit()
                            adUnit.adsName = fromJson.publishers.ad_units[i].adsName
                            adUnit.adsType = fromJson.publishers.ad_units[i].adsType
                            adUnit.idAds = fromJson.publishers.ad_units[i].idAds
                            adUnit.frequency = fromJson.publishers.ad_units[i].frequency
                            adUnit.enableAds = fromJson.publishers.ad_units[i].enableAds
                            adUnits!!.add(adUnit)
                        }
                    } else if (fromJson.publisher_name == "cross_promotion") {
                        for (i in fromJson.publishers.cross_promotion.cross_ads.indices) {
                            // Same copy pattern as the ad_units branch, producing CrossAd entries
                            // for the crossPromotion list.
                            val adUnit = CrossAd()
                            adUnit.idAds =
                                fromJson.publishers.cross_promotion.cross_ads[i].idAds
                            adUnit.adsType =
                                fromJson.publishers.cross_promotion.cross_ads[i].adsType
                            adUnit.adsName =
                                fromJson.publishers.cross_promotion.cross_ads[i].adsName
                            adUnit.frequency =
                                fromJson.publishers.cross_promotion.cross_ads[i].frequency
                            adUnit.enableAds =
                                fromJson.publishers.cross_promotion.cross_ads[i].enableAds
                            crossPromotion.add(adUnit)
                        }


                        // The creative fields for the native, banner, interstitial and open-app
                        // formats are stored only in this branch. Under "ad_units", previously
                        // stored values are left as they were.
                        setnative_ad_app_icon(
                            this@SplashActivity,
                            fromJson.publishers.cross_promotion._native.ad_app_icon
                        )
                        setnative_ad_body(
                            this@SplashActivity,
                            fromJson.publishers.cross_promotion._native.ad_body
                        )
                        setnative_ad_headline(
                            this@SplashActivity,
                            fromJson.publishers.cross_promotion._native.ad_headline
                        )
                        setnative_ad_call_to_action_url(
                            this@SplashActivity,
                            fromJson.publishers.cross_promotion._native.ad_call_to_action_url
                        )
                        setnative_ad_media(
                            this@SplashActivity,
                            fromJson.publishers.cross_promotion._native.ad_media
                        )
                        setnative_ad_call_to_action(
                            this@SplashActivity,
                            fromJson.publishers.cross_promotion._native.ad_call_to_action
                        )


                        // For the banner only the media and the call-to-action URL are stored.
                        setbanner_ad_media(
                            this@SplashActivity,
                            fromJson.publishers.cross_promotion.banner.ad_media
                        )
                        setbanner_ad_call_to_action_url(
                            this@SplashActivity,
                            fromJson.publishers.cross_promotion.banner.ad_call_to_action_url
                        )

                        // The interstitial stores four fields: media, call-to-action URL,
                        // call-to-action text and headline.
                        setinter_ad_media(
                            this@SplashActivity,
                            fromJson.publishers.cross_promotion.interstitial.ad_media
                        )
                        setinter_ad_call_to_action_url(
                            this@SplashActivity,
                            fromJson.publishers.cross_promotion.interstitial.ad_call_to_action_url
                        )
                        setinter_ad_call_to_action(
                            this@SplashActivity,
                            fromJson.publishers.cross_promotion.interstitial.ad_call_to_action
                        )
                        setinter_ad_headline(
                            this@SplashActivity,
                            fromJson.publishers.cross_promotion.interstitial.ad_headline
                        )


                        // The open-app format stores five fields, including an app icon that the
                        // interstitial lacks.
                        setopen_ad_media(
                            this@SplashActivity,
                            fromJson.publishers.cross_promotion.openapp.ad_media
                        )
                        setopen_ad_app_icon(
                            this@SplashActivity,
                            fromJson.publishers.cross_promotion.openapp.ad_app_icon
                        )
                        setopen_ad_headline(
                            this@SplashActivity,
                            fromJson.publishers.cross_promotion.openapp.ad_headline
                        )
                        setopen_ad_call_to_action(
                            this@SplashActivity,
                            fromJson.publishers.cross_promotion.openapp.ad_call_to_action
                        )
                        setopen_ad_call_to_action_url(
                            this@SplashActivity,
                            fromJson.publishers.cross_promotion.openapp.ad_call_to_action_url
                        )
                    }
                    // Called only after both lists are refilled, so openadload sees the data from
                    // this fetch.
                    openadload()
                } else {
                    // A failed fetch tries no ad at all and goes straight to permission routing.
                    checkPermission()
                }
            }

        // Registered right after the fetch starts, whatever its outcome, so later server-side
        // changes are handled while the listener stays registered.
        mFirebaseRemoteConfig!!.addOnConfigUpdateListener(object : ConfigUpdateListener {
            override fun onUpdate(configUpdate: ConfigUpdate) {
                // Only reacts when Sticker_ly is among the updated keys; changes to other keys are
                // ignored.
                if (configUpdate.updatedKeys.contains("Sticker_ly")) {
                    val gson = Gson()
                    val fromJson =
                        gson.fromJson(
                            mFirebaseRemoteConfig!!.getString("Sticker_ly"),
                            ADsModelClass::class.java
                        )
                    setpublisher_name(this@SplashActivity, fromJson.publisher_name)

                    setInterstitialConfig(this@SplashActivity, fromJson.interAds)
                    sethomeScreenAds(this@SplashActivity, fromJson.home_screen_ads)
                    setAdsCount(this@SplashActivity, fromJson.user_click_counter)
                    setapp_live_status(this@SplashActivity, fromJson.app_live_status)
                    setnew_package(this@SplashActivity, fromJson.new_package)
                    setupdated_status(this@SplashActivity, fromJson.updated_status)
                    setupdated_type(this@SplashActivity, fromJson.updated_type)

                    // The shared lists are refilled here, but openadload is not called, so no
                    // navigation happens. Only later readers of adUnits and crossPromotion see the
                    // change.
                    adUnits!!.clear()
                    crossPromotion.clear()
                    if (fromJson.publisher_name == "ad_units") {
                        for (i in fromJson.publishers.ad_units.indices) {
                            val adUnit = AdUnit()
                            adUnit.adsName = fromJson.publishers.ad_units[i].adsName
                            adUnit.adsType = fromJson.publishers.ad_units[i].adsType
                            adUnit.idAds = fromJson.publishers.ad_units[i].idAds
                            adUnit.frequency = fromJson.publishers.ad_units[i].frequency
                            adUnit.enableAds = fromJson.publishers.ad_units[i].enableAds
                            adUnits!!.add(adUnit)
                        }
                    } else if (fromJson.publisher_name == "cross_promotion") {
                        for (i in fromJson.publishers.cross_promotion.cross_ads.indices) {
                            val adUnit = CrossAd()
                            adUnit.idAds =
                                fromJson.publishers.cross_promotion.cross_ads[i].idAds
                            adUnit.adsType =
                                fromJson.publishers.cross_promotion.cross_ads[i].adsType
                            adUnit.adsName =
                                fromJson.publishers.cross_promotion.cross_ads[i].adsName
                            adUnit.frequency =
                                fromJson.publishers.cross_promotion.cross_ads[i].frequency
                            adUnit.enableAds =
                                fromJson.publishers.cross_promotion.cross_ads[i].enableAds
                            crossPromotion.add(adUnit)
                        }

                        setnative_ad_app_icon(
                            this@SplashActivity,
                            fromJson.publishers.cross_promotion._native.ad_app_icon
                        )
                        setnative_ad_body(
                            this@SplashActivity,
                            fromJson.publishers.cross_promotion._native.ad_body
                        )
                        setnative_ad_headline(
                            this@SplashActivity,
                            fromJson.publishers.cross_promotion._native.ad_headline
                        )
                        setnative_ad_call_to_action_url(
                            this@SplashActivity,
                            fromJson.publishers.cross_promotion._native.ad_call_to_action_url
                        )
                        setnative_ad_media(
                            this@SplashActivity,
                            fromJson.publishers.cross_promotion._native.ad_media
                        )
                        setnative_ad_call_to_action(
                            this@SplashActivity,
                            fromJson.publishers.cross_promotion._native.ad_call_to_action
                        )

                        setbanner_ad_media(
                            this@SplashActivity,
                            fromJson.publishers.cross_promotion.banner.ad_media
                        )
                        setbanner_ad_call_to_action_url(
                            this@SplashActivity,
                            fromJson.publishers.cross_promotion.banner.ad_call_to_action_url
                        )

                        setinter_ad_media(
                            this@SplashActivity,
                            fromJson.publishers.cross_promotion.interstitial.ad_media
                        )
                        setinter_ad_call_to_action_url(
                            this@SplashActivity,
                            fromJson.publishers.cross_promotion.interstitial.ad_call_to_action_url
                        )
                        setinter_ad_call_to_action(
                            this@SplashActivity,
                            fromJson.publishers.cross_promotion.interstitial.ad_call_to_action
                        )
                        setinter_ad_headline(
                            this@SplashActivity,
                            fromJson.publishers.cross_promotion.interstitial.ad_headline
                        )

                        setopen_ad_media(
                            this@SplashActivity,
                            fromJson.publishers.cross_promotion.openapp.ad_media
                        )
                        setopen_ad_app_icon(
                            this@SplashActivity,
                            fromJson.publishers.cross_promotion.openapp.ad_app_icon
                        )
                        setopen_ad_headline(
                            this@SplashActivity,
                            fromJson.publishers.cross_promotion.openapp.ad_headline
                        )
                        setopen_ad_call_to_action(
                            this@SplashActivity,
                            fromJson.publishers.cross_promotion.openapp.ad_call_to_action
                        )
                        setopen_ad_call_to_action_url(
                            this@SplashActivity,
                            fromJson.publishers.cross_promotion.openapp.ad_call_to_action_url
                        )
                    }
                }
            }

            // Update errors are only logged; stored values and the lists keep their last contents.
            override fun onError(error: FirebaseRemoteConfigException) {
                Log.w("TAG", "Config update error with code: " + error.code, error)
            }
        })
    }

    private fun hasPermission(permission: String): Boolean {
        // On API 22 or lower, isAboveLollipop is false, so every permission counts as granted
        // without asking the system. On API 23 or higher, the real grant state decides.
        return !isAboveLollipop() || ContextCompat.checkSelfPermission(
            this,
            permission
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun isAboveLollipop(): Boolean {
        // LOLLIPOP_MR1 is API 22, so this is true from API 23, the level where runtime permissions
        // begin.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1
    }

    /**
     * Works from the lists filled by fetchADsdata. Under "ad_units", each matching unit either
     * loads an app-open ad or, if disabled, goes straight to checkPermission. Under
     * "cross_promotion", an enabled unit opens OpenApp_Ad instead. Navigation happens only in the
     * callbacks and branches below; with no splash unit for the stored publisher name it goes
     * straight to checkPermission.
     */
    private fun openadload() {
        // Both conditions must hold: the stored publisher name, and at least one unit whose
        // adsName passes isSplashOpenApp. The safe call with "== true" treats a null name as no
        // match.
        if (getpublisher_name(this) == "ad_units" && adUnits.any { it.adsName?.isSplashOpenApp() == true }) {
            try {
                // The loop checks every unit. Units whose name does not match are skipped without
                // any navigation.
                for (i in adUnits!!.indices) {
                    if (adUnits!![i].adsName!!.isSplashOpenApp()) {
                        if (adUnits!![i].enableAds) {
                            // Loading is asynchronous, so navigation waits for one of the
                            // callbacks below instead of happening here.
                            AppOpenAd.load(
                                this@SplashActivity,
                                adUnits!![i].idAds!!,
                                AdRequest.Builder().build(),
                                object : AppOpenAd.AppOpenAdLoadCallback() {
                                    override fun onAdLoaded(ad: AppOpenAd) {
                                        // The ad is shown as soon as it loads, and isAdShow on the
                                        // shared app-open manager is set so that manager knows an
                                        // ad is on screen.
                                        appOpenAd = ad
                                        if (appOpenAd != null) {
                                            appOpenAd!!.show(this@SplashActivity)
                                        }
                                        MyApplication.appOpenManager.isAdShow = true
                                        ad.fullScreenContentCallback = object :
                                            FullScreenContentCallback() {
                                            // On dismissal the flag is cleared before moving on,
                                            // so the shared manager can show ads again later.
                                            override fun onAdDismissedFullScreenContent() {
                                                MyApplication.appOpenManager.isAdShow = false
                                                checkPermission()
                                            }

                                            // A show failure drops the ad, clears the flag and
                                            // continues as if no ad existed.
                                            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                                super.onAdFailedToShowFullScreenContent(adError)
                                                appOpenAd = null
                                                MyApplication.appOpenManager.isAdShow = false
                                                checkPermission()
                                            }
                                        }
                                    }

                                    // A load failure takes the same route as a show failure: no
                                    // ad, flag cleared, permission routing.
                                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                                        appOpenAd = null
                                        MyApplication.appOpenManager.isAdShow = false
                                        checkPermission()
                                    }
                                })
                        } else {
                            // A matching but disabled splash unit skips the ad and routes straight
                            // on.
                            checkPermission()
                        }
                    }
                }
            } catch (e: Exception) {
                // Exceptions are only printed; nothing here navigates, so an exception thrown
                // during the loop leaves the splash on screen.
                e.printStackTrace()
            }
        } else if (getpublisher_name(this) == "cross_promotion" && crossPromotion.any { it.adsName?.isSplashOpenApp() == true }) {
            for (i in crossPromotion.indices) {
                if (crossPromotion[i].adsName!!.isSplashOpenApp()) {
                    if (crossPromotion[i].enableAds) {
                        // An enabled unit opens the in-house OpenApp_Ad screen and finishes the
                        // splash; checkPermission is not called on this path.
                        startActivity(
                            Intent(this@SplashActivity, OpenApp_Ad::class.java)
                        )
                        finish()
                    } else {
                        checkPermission()
                    }
                }
            }
        } else {
            // Reached when the stored name is neither value or no unit matches, for example after
            // a config with an empty unit list.
            checkPermission()
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun setAnimation() {
        // Create a RelativeLayout
        val relativeLayout = RelativeLayout(this)

        // Create the LottieAnimationView programmatically
        val lottieAnimationView = LottieAnimationView(this)
        // Loads the animation from the app's assets by file name and repeats it until the activity
        // finishes.
        lottieAnimationView.setAnimation("loadingline.json")
        lottieAnimationView.loop(true)
        lottieAnimationView.playAnimation()
        lottieAnimationView.adjustViewBounds = true
        lottieAnimationView.scaleType = ImageView.ScaleType.CENTER_CROP
        // Set up the LayoutParams for positioning the LottieAnimationView at the bottom
        val params = RelativeLayout.LayoutParams(
            700,
            150
        )
        params.addRule(RelativeLayout.CENTER_HORIZONTAL) // Center horizontally
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM) // Align to the bottom
        // The 700 by 150 size and this 50 bottom margin are raw pixels, not dp, so the bar looks
        // larger on low-density screens than on high-density ones.
        params.setMargins(0, 0, 0, 50)

        // Add the LottieAnimationView to the RelativeLayout
        relativeLayout.addView(lottieAnimationView, params)

        // Set the RelativeLayout as the content view of the activity
        setContentView(relativeLayout)
    }

    /**
     * Leaving the body empty without calling super means the back button does nothing while the
     * splash waits for config and ads.
     */
    override fun onBackPressed() {

    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The completion callback is empty, and openadload does not wait for initialization before
        // calling AppOpenAd.load.
        MobileAds.initialize(this) { }
        // onCreate already runs on the UI thread, so runOnUiThread runs setAnimation at once,
        // before Remote Config is set up.
        runOnUiThread { setAnimation() }
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        // A 3600-second minimum fetch interval means fetches within an hour of the last one are
        // served from the cache.
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(3600).build()
        mFirebaseRemoteConfig!!.setConfigSettingsAsync(configSettings)
        // Must come after mFirebaseRemoteConfig is assigned above, because fetchADsdata
        // dereferences it with a non-null assertion.
        fetchADsdata()
    }

    companion object {
        /**
         * The three permissions checked below API 33. checkPermission reads indices 0 to 2, so the
         * list must keep at least three entries.
         */
        @JvmField
        val permission: List<String> = listOf<String>(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        )
        /**
         * The set used from API 33, where the media read permissions replace the external storage
         * ones; the camera permission appears in both lists.
         */
        @JvmField
        val permission33: List<String> = listOf<String>(
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.CAMERA
        )
        /**
         * A shared, process-wide list exposed as a plain static field to Java callers. It is
         * rebuilt by fetchADsdata and by the update listener, and it keeps its contents after this
         * activity finishes.
         */
        @JvmField
        var adUnits: ArrayList<AdUnit> = ArrayList()
        /**
         * Filled only when the publisher name is "cross_promotion"; otherwise it is left empty
         * after each refill.
         */
        @JvmField
        var crossPromotion: ArrayList<CrossAd> = ArrayList()
    }
}
