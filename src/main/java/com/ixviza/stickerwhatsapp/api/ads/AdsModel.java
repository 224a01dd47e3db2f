/*
 * Nested model of an ad-configuration response: a status flag and a Data object holding the
 * publisher id, a click counter, a back-press flag, package, live and update fields, and one AdMob
 * id per ad format. SerializedName annotations map JSON keys such as new_package, banner, open and
 * show_time onto fields with different names, so renaming a field is safe only where it has an
 * annotation. The nested classes are inner, not static, and are reached only through the getter
 * chain from Data down to each format.
 */
package com.ixviza.stickerwhatsapp.api.ads;

import com.google.gson.annotations.SerializedName;

public class AdsModel {
    public Data data;
    public boolean status;

    public Data getData() {
        return data;
    }


    public boolean isStatus() {
        return status;
    }

    public class Data {
        public int publisher_id;
        /**
         * No annotation, so the JSON key must be publishers; its type is the inner class of the
         * same name.
         */
        public publishers publishers;
        public int user_click_counter;
        public boolean back_press_ads;
        @SerializedName("new_package")
        public String newPackage;
        @SerializedName("publisher_name")
        public String publisherName;
        @SerializedName("app_live_status")
        public boolean appLiveStatus;
        @SerializedName("updated_status")
        public boolean updatedStatus;
        /**
         * Integer rather than int, so it stays null when updated_type is absent, unlike
         * updatedStatus, which then reads false.
         */
        @SerializedName("updated_type")
        public Integer updatedType;

        /**
         * version_code is kept as a String, not a number, so comparing versions needs an explicit
         * parse.
         */
        @SerializedName("version_code")
        public String versionCode;

        public boolean isBack_press_ads() {
            return back_press_ads;
        }

        public int getPublisher_id() {
            return publisher_id;
        }

        public Data.publishers getPublishers() {
            return publishers;
        }

        public int getUser_click_counter() {
            return user_click_counter;
        }

        public class publishers {
            @SerializedName("admob")
            public Admob admob;

            public Admob getAdmob() {
                return admob;
            }

            public class Admob {

                /**
                 * Each of the four ad formats is its own JSON object whose id sits under the key
                 * id; only the open-ad object also carries show_time.
                 */
                @SerializedName("open")
                public Admob_OpenAd admob_open;

                @SerializedName("banner")
                public Admob_Banner banner;

                @SerializedName("native")
                public Admob_Native admob_native;

                @SerializedName("interstitial")
                public Admob_Interstitial admob_interstitial;


                public Admob.Admob_Banner getAdmob_banner() {
                    return banner;
                }

                public Admob.Admob_Interstitial getAdmob_interstitial() {
                    return admob_interstitial;
                }


                public Admob.Admob_Native getAdmob_native() {
                    return admob_native;
                }

                public Admob.Admob_OpenAd getAdmob_open() {
                    return admob_open;
                }


                public class Admob_Banner {
                    @SerializedName("id")
                    public String admob_banner_id;

                    public String getAdmob_banner_id() {
                        return admob_banner_id;
                    }
                }

                public class Admob_Interstitial {
                    @SerializedName("id")
                    public String admob_interstitial_id;

                    public String getAdmob_interstitial_id() {
                        return admob_interstitial_id;
                    }
                }

                public class Admob_Native {
                    @SerializedName("id")
                    public String admob_Native_id;

                    public String getAdmob_Native_id() {
                        return admob_Native_id;
                    }
                }


                public class Admob_OpenAd {
                    @SerializedName("id")
                    public String admob_OpenAd_id;

                    /**
                     * An int, so a missing show_time reads as 0.
                     */
                    @SerializedName("show_time")
                    public int admob_OpenAd_show_time;

                    public String getAdmob_OpenAd_id() {
                        return admob_OpenAd_id;
                    }

                    public int getAdmob_OpenAd_show_time() {
                        return admob_OpenAd_show_time;
                    }
                }

            }
        }
    }
}
