/*
 * Builds server URLs as HTTPS addresses on the host and port that UiProcessApi reports, so every
 * helper follows whatever that call returns.
 */
package com.talleren.fastlemon.android_free.Config;

import weldaNor.IosUiProcessFrameworkEntryPoint.UiProcessApi;

public class Config {
    public static float scale = 1.0f;
    public static String GetApiServer() {
        return UiProcessApi.FcGetApiHostAndPort();
    }
    public static String GetFeedbackPageUrl(){
        // Appends the client id from UiProcessApi as the UserId query value.
        return String.format("https://%s/client/?n=fastCat.fcVpnAccount.ClientWebApi.FrontFeedbackOneUserPage&UserId=%s"
                , GetApiServer(), UiProcessApi.FcGoApiGetClientId());
    }
    public static String GetImageUploadUrl(){
        return String.format("https://%s/cms/?n=FastCms.Ueditor.UeditorInterface&action=uploadimage"
                , GetApiServer());
    }

}
