package com.ixviza.stickerwhatsapp.nativead;

import java.util.List;

/**
 * Response body of the house-ads call. Gson fills these fields by matching their JSON key names.
 */
public class NativeClass {

    public boolean status;
    public List<Datass> datass;

    public boolean getStatus() {
        return status;
    }

    public List<Datass> getDatass() {
        return datass;
    }

    /**
     * One house ad: the advertised app's package, its images, name, title and store URL.
     */
    public static class Datass {

        public String ads_package_name;
        public String ads_media;
        public String ads_icon;
        public String ads_name;
        public String ads_url;
        public String ads_title;

        public String getAds_package_name() {
            return ads_package_name;
        }

        public String getAds_media() {
            return ads_media;
        }

        public String getAds_icon() {
            return ads_icon;
        }

        public String getAds_name() {
            return ads_name;
        }

        public String getAds_url() {
            return ads_url;
        }

        public String getAds_title() {
            return ads_title;
        }
    }
}
