/*
 * Holds the login UI settings (background video or slides, splash logo and minimum time, title,
 * icon, theme, guest and account options, landing Intent) and creates them through the nested
 * Builder. Nearly all setters are private, so values are normally fixed by Builder.build(), which
 * copies the builder's fields into a new instance; only the app icon and web-view flag stay
 * publicly settable afterwards. build() chooses one background: a video, either a caller URI or a
 * raw resource copied once into the cache directory, takes precedence over a slide list. It also
 * derives the go-in-directly flag from the guest setting when the caller left it unset.
 */
package com.tallavik.android.ui.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class UiConfig {
    private boolean bgVideoParallax = false;
    /**
     * Set only by build(): either the caller's URI string or the file URI of the cached
     * raw-resource copy; stays null when no video was configured.
     */
    private String bgVideoUrl;
    /**
     * This default is always overwritten, since build() copies the builder's own value, which also
     * defaults to 1000.
     */
    private long splashMinShowTime = 1000;
    private boolean darkTheme = false;
    private int appTitle;
    private int splashLogo = 0;
    private int appIcon = 0;
    private boolean enableGuest = false;
    private boolean goInDirectly = false;
    private boolean clearTaskAfterLogin = false;
    private boolean muliptleAccount = false;
    private boolean webView = false;
    private Intent landingPage;
    private String[] bgSlides;
    /**
     * Keeps 300 when a video was chosen or no slides were given, because build() only copies the
     * builder's transition inside the slides branch.
     */
    private long bgSlidesTransition = 300;

    /**
     * Private so that Builder.build() is the only way to obtain an instance.
     */
    private UiConfig() {
    }

    public boolean isBgVideoParallax() {
        return bgVideoParallax;
    }

    private void setBgVideoParallax(boolean bgVideoParallax) {
        this.bgVideoParallax = bgVideoParallax;
    }

    public String getBgVideoUrl() {
        return bgVideoUrl;
    }

    private void setBgVideoUrl(String bgVideoUrl) {
        this.bgVideoUrl = bgVideoUrl;
    }

    public long getSplashMinShowTime() {
        return splashMinShowTime;
    }

    private void setSplashMinShowTime(long splashMinShowTime) {
        this.splashMinShowTime = splashMinShowTime;
    }

    public boolean isDarkTheme() {
        return darkTheme;
    }

    private void setDarkTheme(boolean darkTheme) {
        this.darkTheme = darkTheme;
    }

    public int getAppTitle() {
        return appTitle;
    }

    private void setAppTitle(int appTitle) {
        this.appTitle = appTitle;
    }

    public int getSplashLogo() {
        return splashLogo;
    }

    private void setSplashLogo(int splashLogo) {
        this.splashLogo = splashLogo;
    }

    public int getAppIcon() {
        return appIcon;
    }

    /**
     * Public, unlike most setters, so the icon can still be changed on an already built config.
     */
    public void setAppIcon(int appIcon) {
        this.appIcon = appIcon;
    }

    public boolean isEnableGuest() {
        return enableGuest;
    }

    private void setEnableGuest(boolean enableGuest) {
        this.enableGuest = enableGuest;
    }

    /**
     * True only when guest access is enabled as well; for example enableGuest false with
     * goInDirectly true gives false.
     */
    public boolean goInDirectlyWhenGuest() {
        return enableGuest && goInDirectly;
    }

    private void setGoInDirectly(boolean goInDirectly) {
        this.goInDirectly = goInDirectly;
    }

    public Intent getLandingPage() {
        return landingPage;
    }

    private void setLandingPage(Intent landingPage) {
        this.landingPage = landingPage;
    }

    /**
     * Null when a video background was configured, even if the builder also received slides,
     * because build() picks video first.
     */
    public String[] getBgSlides() {
        return bgSlides;
    }

    private void setBgSlides(String[] bgSlides) {
        this.bgSlides = bgSlides;
    }

    public long getBgSlidesTransition() {
        return bgSlidesTransition;
    }

    private void setBgSlidesTransition(long bgSlidesTransition) {
        this.bgSlidesTransition = bgSlidesTransition;
    }

    public boolean isClearTaskAfterLogin() {
        return clearTaskAfterLogin;
    }

    private void setClearTaskAfterLogin(boolean clearTaskAfterLogin) {
        this.clearTaskAfterLogin = clearTaskAfterLogin;
    }

    public boolean isMuliptleAccount() {
        return muliptleAccount;
    }

    private void setMuliptleAccount(boolean muliptleAccount) {
        this.muliptleAccount = muliptleAccount;
    }

    public boolean isWebView() {
        return webView;
    }

    /**
     * Public, so the web-view flag can be changed after build() as well.
     */
    public void setWebView(boolean isWebView) {
        this.webView = isWebView;
    }

    public String getLandingString() {
        return null;
    }


    /**
     * Collects settings in its own fields, none of which reach a UiConfig until build() copies
     * them over.
     */
    public static class Builder {
        private int BappTitle;

        private boolean BbgVideoParallax = false;
        /**
         * Raw resource id of the background video; 0 means none, and build() only treats values
         * above 0 as set.
         */
        private int BBGVideoRawResrouce = 0;
        /**
         * Appended to the cache file name, so a new version produces a new file instead of reusing
         * an older copy.
         */
        private String BBGVideoVersion = "";
        private String BBGVideoURI = null;
        private long BsplashMinShowTime = 1000;
        private boolean BdarkTheme = false;
        private int BsplashLogo = 0;
        private int BappIcon = 0;
        private boolean BenableGuest = false;
        /**
         * Nullable on purpose: null means the caller never chose, and build() then falls back to
         * the guest setting.
         */
        private Boolean BgoinDirectly = null;
        private Intent BlandingPage;
        private String[] BbgSlides;
        private long BbgSlidesTransition = 300;
        private boolean BclearTaskAfterLogin = false;
        private boolean BmuliptleAccount = false;
        private boolean BWebview = false;
        /**
         * Used only by build(), to reach the cache directory and the raw resources when a video
         * resource has to be copied.
         */
        private Context Bcontext;

        public Builder(Context context) {
            Bcontext = context;
        }

        /**
         * A non-empty URI given here wins over a raw resource in build(), which then skips the
         * cache copy entirely.
         */
        public Builder setBgVideoRawResource(String uriPath, boolean parallax) {
            this.BBGVideoURI = uriPath;
            this.BbgVideoParallax = parallax;
            return this;
        }

        public Builder setGoInDirectlyWhenGuest(boolean goInDirectly) {
            this.BgoinDirectly = goInDirectly;
            return this;
        }

        /***
         * @param resrouce      Video raw resource id, copied to the cache directory on build
         * @param bgVersion     Video version, part of the cached file name
         * @param videoParallax whether the background video uses parallax
         * @return this builder
         */
        public Builder setBgVideoRawResource(int resrouce, String bgVersion, boolean videoParallax) {
            // Only recorded here; the actual copy to the cache directory happens in build(), and
            // only when no URI string was set.
            this.BBGVideoRawResrouce = resrouce;
            this.BBGVideoVersion = bgVersion;
            this.BbgVideoParallax = videoParallax;
            return this;
        }

        /**
         * Ignored by build() whenever a video resource id or URI is also present.
         */
        public Builder setBgSlides(String[] bgSkies, long timeTrasition) {
            this.BbgSlides = bgSkies;
            this.BbgSlidesTransition = timeTrasition;
            return this;
        }

        /***
         * @param appName this value will be used as the title of the app
         * @param appIcon icon of the app
         * @return this builder
         */
        public Builder setAppInfo(int appName, int appIcon) {
            this.BappTitle = appName;
            this.BappIcon = appIcon;
            return this;
        }

        public Builder setWebViewLogin(boolean isWebView) {
            this.BWebview = isWebView;
            return this;
        }

        /***
         * @param resrouce      splash logo resource
         * @param SplashMinTime minimum time the splash is shown
         * @return this builder
         */
        public Builder setSplashInfo(int resrouce, long SplashMinTime) {
            this.BsplashLogo = resrouce;
            this.BsplashMinShowTime = SplashMinTime;
            return this;
        }

        public Builder setDarkTheme(boolean adjust) {
            this.BdarkTheme = adjust;
            return this;
        }

        public Builder setEnableGuest(boolean enable) {
            this.BenableGuest = enable;
            return this;
        }

        public Builder setLandingPage(Intent landingPage) {
            this.BlandingPage = landingPage;
            return this;
        }

        public Builder setBclearTaskAfterLogin(boolean clearTaskAfterLogin) {
            BclearTaskAfterLogin = clearTaskAfterLogin;
            return this;
        }

        public Builder setEnableMultipleAccount(boolean peneble) {
            this.BmuliptleAccount = peneble;
            return this;
        }

        /**
         * Each call creates a new UiConfig and may touch the file system when a raw video resource
         * must be cached.
         */
        public UiConfig build() {
            UiConfig config = new UiConfig();
            // Video wins when either source is given; for example setting both slides and a URI
            // yields the URI and leaves slides null.
            if (BBGVideoRawResrouce > 0 || !TextUtils.isEmpty(BBGVideoURI)) {
                String videoData = BBGVideoURI;
                // The copy is needed only when the video comes from a raw resource and no URI
                // string was supplied.
                if (BBGVideoRawResrouce > 0 && TextUtils.isEmpty(BBGVideoURI)) {
                    //handle video data
                    File videoFileName = new File(Bcontext.getCacheDir(), "bg" + BBGVideoVersion);
                    FileOutputStream fileOutputStream = null;
                    BufferedInputStream bufferedInputStream = null;
                    BufferedOutputStream bufferedOutputStream;
                    try {
                        // An existing file with the same name is reused as is, so the resource is
                        // copied once per version.
                        if (!videoFileName.exists()) {
                            bufferedInputStream = new BufferedInputStream(Bcontext.getResources().openRawResource(BBGVideoRawResrouce));
                            fileOutputStream = new FileOutputStream(videoFileName);
                            bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
                            byte[] buffer = new byte[32 * 1024];
                            int bytesRead = 0;
                            // read() returns -1 at the end of the resource, which ends the loop;
                            // each pass writes exactly the bytes read.
                            while ((bytesRead = bufferedInputStream.read(buffer)) > 0) {
                                bufferedOutputStream.write(buffer, 0, bytesRead);
                            }
                            bufferedOutputStream.flush();
                            bufferedOutputStream.close();
                            bufferedInputStream.close();
                            fileOutputStream.close();
                        }
                    } catch (IOException e) {
                        // Removes a partly written file so a later build does not find it and skip
                        // the copy.
                        videoFileName.delete();
                    } finally {
                        // Streams are closed here as well, so they are released when the copy
                        // throws before reaching its own close calls.
                        if (bufferedInputStream != null) {
                            try {
                                bufferedInputStream.close();
                            } catch (IOException e) {
                                Log.e("exception", "exception" + e.getMessage());
                            }
                        }
                        if (fileOutputStream != null) {
                            try {
                                fileOutputStream.close();
                            } catch (IOException e) {
                                Log.e("exception", "exception" + e.getMessage());
                            }
                        }
                    }
                    videoData = Uri.fromFile(videoFileName).toString();
                }

                config.setBgVideoUrl(videoData);
                // Parallax is applied only together with a video; with slides it stays false.
                config.setBgVideoParallax(BbgVideoParallax);
            } else if (BbgSlides != null) {
                config.setBgSlides(BbgSlides);
                config.setBgSlidesTransition(BbgSlidesTransition);
            }

            config.setSplashMinShowTime(BsplashMinShowTime);

            config.setAppIcon(BappIcon);
            config.setAppTitle(BappTitle);


            config.setDarkTheme(BdarkTheme);
            config.setSplashLogo(BsplashLogo);
            config.setEnableGuest(BenableGuest);
            config.setLandingPage(BlandingPage);
            config.setMuliptleAccount(BmuliptleAccount);
            config.setWebView(BWebview);
            // in case we don't want to explicitly set it
            if (BgoinDirectly == null) {
                BgoinDirectly = BenableGuest;
            }
            config.setGoInDirectly(BgoinDirectly);
            config.setClearTaskAfterLogin(BclearTaskAfterLogin);
            return config;
        }

    }
}
