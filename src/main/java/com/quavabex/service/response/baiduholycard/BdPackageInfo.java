/*
 * Holds one text field, product, filled by reflection and null when absent.
 */
package com.quavabex.service.response.baiduholycard;

/**
 * The Baidu card package; product "0" means none.
 */
public final class BdPackageInfo {
    private String product;

    public final String getProduct() {
        return product;
    }
}
