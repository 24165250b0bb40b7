/*
 * Gives a base URL for each server role, chosen from a fixed table by the release type the
 * registered status provider reports. getReleaseType queries that provider on every call, so each
 * lookup reflects its current value. Product and stage each have their own table, and any other
 * release type uses the release table. In stage and release, the front and default server entries
 * switch to HTTPS partner addresses when the sprint product flag is on. The other static getters
 * are one-line wrappers over getServerUrl or the provider.
 */
package com.fenrovel.common.phone.util;

import com.fenrovel.component.provider.IStatusProvider;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.util.function.Product;

public final class PhoneSystemStatus {

    /**
     * Roles resolved by getServerUrl; every branch there has a case for each of these seven
     * constants.
     */
    public enum SERVER_TYPE {
        front, default_download, default_server, default_front, default_statistic, public_page, eshop,
    }

    public static String getFrontUrl() {
        return getServerUrl(SERVER_TYPE.front);
    }

    public static String getStatisticUrl() {
        return getServerUrl(SERVER_TYPE.default_statistic);
    }

    public static String getDefaultFrontUrl() {
        return getServerUrl(SERVER_TYPE.default_front);
    }

    public static String getDefaultServerUrl() {
        return getServerUrl(SERVER_TYPE.default_server);
    }

    public static String getDefaultDownloadUrl() {
        return getServerUrl(SERVER_TYPE.default_download);
    }

    /**
     * Example: with release type stage and type default_server, the result is the stage table's IP
     * address when the sprint flag is off and the HTTPS partner address when it is on. A release
     * type other than product or stage, including release itself, takes the last branch.
     */
    public static String getServerUrl(SERVER_TYPE type) {

        IStatusProvider.ReleaseType releaseType = getReleaseType();
        if (releaseType == IStatusProvider.ReleaseType.product) {
            switch (type) {
                case front:
                    return "http://product-front.example/front/first/";
                case default_download:
                    return "http://203.0.113.10/product/app/";
                case default_server:
                    return "http://203.0.113.10/a/product/";
                case default_front:
                    return "http://203.0.113.10/front/product/";
                case default_statistic:
                    return "http://product-stat.example/a/1/stat/";
                case public_page:
                    return "http://wap.example/admin1/wallpaper.html";
                case eshop:
                    return "http://shop-stage.example/";
            }

        } else if (releaseType == IStatusProvider.ReleaseType.stage) {

            switch (type) {
                case front:
                    return Product.sprint.isEnable() ? "https://partner-stage.example/front/" : "http://stage-front.example/front/first/";
                case default_download:
                    return "http://203.0.113.20/stage/app/";
                case default_server:
                    return Product.sprint.isEnable() ? "https://partner-stage.example/a/1" : "http://203.0.113.20/a/stage/";
                case default_front:
                    return "http://203.0.113.20/front/stage/";
                case default_statistic:
                    return "http://stage-stat.example/a/1/stat/";
                case public_page:
                    return "http://wap.example/admin1/wallpaper.html";
                case eshop:
                    return "http://shop-stage.example/";
            }

        } else {
            switch (type) {
                case front:
                    return Product.sprint.isEnable() ? "https://partner-release.example/front/" : "http://release-front.example/front/";
                case default_download:
                    return "http://203.0.113.30/app/";
                case default_server:
                    return Product.sprint.isEnable() ? "https://partner-release.example/a/1" : "http://203.0.113.40/a/1/";
                case default_front:
                    return "http://203.0.113.40/front/";
                case default_statistic:
                    return "http://203.0.113.40/a/1/stat/";
                case public_page:
                    return "http://portal.example/admin/wallpaper.html";
                case eshop:
                    return "http://shop.example/";
            }

        }
        // Reached only if the switch in the chosen branch has no matching case.
        return null;

    }

    /**
     * Not cached: each URL lookup asks the provider again, so a different release type reported
     * later takes effect on the next call.
     */
    public static IStatusProvider.ReleaseType getReleaseType() {
        return ModuleProviders.getStatusProvider().getReleaseType();
    }

    /**
     * Delegates to the registered status provider; the value is whatever that provider holds at
     * the time of the call.
     */
    public static String getProductName() {
        return ModuleProviders.getStatusProvider().getProductName();
    }
}
