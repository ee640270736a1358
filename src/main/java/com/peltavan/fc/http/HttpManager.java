/*
 * Resolves page addresses: an address with a URI scheme is returned unchanged, and any other
 * address is joined onto the local root.
 */
package com.peltavan.fc.http;

public class HttpManager {
    /** H5页面的根地址，指向本机 */
    private static final String BASE_URL = "http://localhost:8080/";

    /**
     * 相对地址拼上根地址，完整地址原样返回
     */
    public static String getUrl(String url) {
        if (url.matches("^[a-zA-Z][a-zA-Z0-9+.-]*:.*")) {
            return url;
        }
        return BASE_URL + (url.startsWith("/") ? url.substring(1) : url);
    }
}
