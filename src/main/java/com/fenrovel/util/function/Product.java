/*
 * Maps the product string reported by PhoneSystemStatus to one constant and answers
 * product-specific questions from it. getSystemProduct resolves the constant once and caches it in
 * a static field. Every other static query goes through it, so all of them throw when the reported
 * string matches no constant.
 */
package com.fenrovel.util.function;

import com.fenrovel.common.phone.util.PhoneSystemStatus;

public enum Product {
    aliyun("android-aliyun-wallpaper"),
    pet("android-2.1-pet"),
    wallpaper("android-wallpaper"),
    la("android-la-wallpaper"),
    micromax("android-micromax-wallpaper"),
    unicom_demo("android-unicom-demo"),
    lenovo("android-lenovo-wallpaper"),
    telecom("android-telecom-wallpaper"),
    vivo("android-vivo-wallpaper"),
    samsung("android-samsung-wallpaper"),
    zte("android-zte-wallpaper"),
 	gionee("android-gionee-wallpaper"),
 	ginoee_sdk("android-sdk-gionee"),
 	zte_sdk("android-sdk-zte"),
 	chinaunicom_sdk("android-sdk-chinaunicom"),
 	mobiistar("android-mobiistar-wallpaper"),
 	huawei("android-huawei-wallpaper"),
 	ztetd("android-ztetd-wallpaper"),
 	ztetdeu("android-ztetdeu-wallpaper"),
 	coco("android-coco-wallpaper"),
 	coco3d("android-coco3d-wallpaper"),
     sprint("android-sprint-wallpaper"),
 	oppo("android-oppo-wallpaper"),
 	oppo_new_frame("android-oppo-newframe-wallpaper"),
    mx("android-mx-wallpaper"),
    mx_lockscreen("android-mx-lockscreen-wallpaper"),
    coolpad("android-coolpad-wallpaper"),
    cherry("android-cherry-wallpaper"),
 	solo("android-solo-wallpaper"),
 	hisense("android-hisense-wallpaper");


    private Product(String... names) {
        productNames = names;
    }

    private final String[] productNames;

    /**
     * The match is exact and case-sensitive; each constant passes one string, but the whole
     * varargs array is searched.
     */
    private boolean hasName(String name) {
        if (productNames != null) {
            for (String s : productNames) {
                if (s != null && s.equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True for exactly one constant, the cached system product.
     */
    public final boolean isEnable() {
        return this == getSystemProduct();
    }

    /**
     * Uses the constant name, not the product string. For example pet gives ".selrorix/", while
     * samsung gives ".selrorix_samsung/".
     */
    public static String getHideFolderName() {
        String folderName = null;
        switch (getSystemProduct()) {
        case pet:
            folderName = ".selrorix/";
            break;
        default:
            // systemProduct is non-null here because the switch header already called
            // getSystemProduct.
            folderName = ".selrorix_" + systemProduct.name() + "/";
            break;
        }
        return folderName;
    }

    public static boolean isErrorNotice() {
        boolean enable = false;
        switch (getSystemProduct()) {
        case pet:
            enable = true;
            break;
        default:
            break;
        }
        return enable;
    }

    public static boolean isShareOpen() {
        boolean enable = false;
        // Three constants turn sharing on; every other product returns false.
        switch (getSystemProduct()) {
        case pet:
        case samsung:
        case mobiistar:
            enable = true;
            break;
        default:
            break;
        }
        return enable;
    }

    private static Product systemProduct;//当前系统的产品

    private static Product getProductByName(String productName) {
        for (Product product : Product.values()) {
            if (product.hasName(productName)) {
                return product;
            }
        }
        // A null or unknown name reaches this line, since hasName never matches null.
        throw new RuntimeException("no_have_product:" + productName);
    }

    public static Product getSystemProduct() {
        // The lookup runs once. After a success, the cached value is returned without asking
        // PhoneSystemStatus again; a failed lookup leaves the field null, so the next call tries
        // again.
        if (systemProduct == null) {
            String productName = PhoneSystemStatus.getProductName();
            systemProduct = getProductByName(productName);
        }
        return systemProduct;
    }
}
