/*
 * Public-field JSON shape of a version check: a result code, the app's update method, and the new
 * version's number, notes and download address.
 */
package com.oblarel.NewCloudApp.beans;

public class CheckVersion {

    public int code;
    public DataBean data;

    public static class DataBean {

        public AppVersionBean appVersion;
        public VersionContentBean versionContent;

        public static class AppVersionBean {

            public int updateMethod;

        }

        public static class VersionContentBean {

            public String num;
            public String note;
            public String updateURL;

        }

    }

}
