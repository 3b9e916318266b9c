/*
 * Base address plus relative paths for the shop page and the upload endpoint.
 */
package com.braviza.intelligent.Utils;

public class UrlUtils {

    public static String base = "http://www.portal.example";
    public static String shopurl = "/shopping/index.aspx";
    public static String Upload = "/tools/upload_ajax.ashx";

}
