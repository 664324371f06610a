/*
 * Checks how URLConstants signs request URLs: getStokenString hashes a URL with a salt and keeps a
 * 16-character slice of the digest, and combianUrlParams in cipher mode appends that slice as
 * stoken to the URL it would build in normal mode.
 */
package com.norviza.pushchat.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class URLConstantsTest {

    @Test
    public void stokenIsTheMiddleOfTheSaltedMd5() {
        // md5(NEWS_LIST_IDS_URL + salt) = 14736d43 f91b78b74d3c8143 da950d38: characters 8 to 23 are kept
        assertEquals("f91b78b74d3c8143", URLConstants.getStokenString(URLConstants.NEWS_LIST_IDS_URL));
    }

    @Test
    public void cipherUrlsEndWithTheStokenOfEverythingBeforeIt() {
        // One value fills the ids parameter, and the prefix check below pins where it lands in the
        // built URL.
        String url = URLConstants.combianUrlParams(URLConstants.NEWS_ITEMS_URL, new String[]{"428,526"},
                URLConstants.URL_COMBINE_CIPHER_PARAM);
        int at = url.lastIndexOf("&stoken=");
        assertTrue(url.startsWith("http://www.sports-api.example/news/lst?site=sports_sports&ids=428,526&&AppOS=android"));
        // The token is recomputed over everything before the last "&stoken=", so the appended
        // value must sign exactly that prefix, and the next assertion shows the prefix equals the
        // normal-mode URL.
        assertEquals(URLConstants.getStokenString(url.substring(0, at)), url.substring(at + "&stoken=".length()));

        String normal = URLConstants.combianUrlParams(URLConstants.NEWS_ITEMS_URL, new String[]{"428,526"},
                URLConstants.URL_COMBINE_NORMAL_PARAM);
        assertEquals(url.substring(0, at), normal);
    }
}
