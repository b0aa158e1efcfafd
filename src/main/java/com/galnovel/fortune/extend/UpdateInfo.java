/*
 * Holds the data of one update check and decides whether the offered version is newer than the
 * installed one by comparing dot-separated segments.
 */
package com.galnovel.fortune.extend;

import java.math.BigInteger;

/**
 * 功能:应用更新所需要的消息信息
 */
public class UpdateInfo {

    private String name;

    private String version;

    private String packageName;

    private String detailInfo;

    private String url;

    /**
     * When true, checkUpdateOver does not treat the result as a new version.
     */
    private boolean error = false;

    private String nowVersion;

    /**
     * When true, checkUpdateOver shows a toast if no newer version is found.
     */
    private boolean shouDong = false;


    public UpdateInfo(boolean shouDong) {

        this.shouDong = shouDong;
    }

    public boolean isShouDong() {

        return shouDong;
    }

    public void setShouDong(boolean shouDong) {

        this.shouDong = shouDong;
    }

    public String getNowVersion() {

        return nowVersion;
    }

    public void setNowVersion(String nowVersion) {

        this.nowVersion = nowVersion;
    }

    public String getName() {

        return name;
    }


    public void setName(String name) {

        this.name = name;
    }


    public String getVersion() {

        return version;
    }


    public void setVersion(String version) {

        this.version = version;
    }


    public String getPackageName() {

        return packageName;
    }


    public void setPackageName(String packageName) {

        this.packageName = packageName;
    }


    public String getDetailInfo() {

        return detailInfo;
    }


    public void setDetailInfo(String detailInfo) {

        this.detailInfo = detailInfo;
    }


    public String getUrl() {

        return url;
    }


    public void setUrl(String url) {

        this.url = url;
    }

    public boolean isError() {

        return error;
    }

    public void setError(boolean error) {

        this.error = error;
    }

    /**
     * 功能:比较是否是新的版本
     */
    public boolean haveNewVersion() {


        // True only if both strings are non-null and non-empty and version is strictly greater;
        // equal versions such as "1.2" and "1.2.0" give false.
        return null != nowVersion && null != version && !version.equals("") && !nowVersion.equals("") && compareVersion(version, nowVersion) > 0;
    }

    /**
     * Returns a negative, zero or positive value like compareTo, not scaled to -1 or 1; a null
     * string counts as having no segments.
     */
    public static int compareVersion(String a, String b) {
        String[] pa = a == null ? new String[0] : a.split("\\.");
        String[] pb = b == null ? new String[0] : b.split("\\.");
        int n = Math.max(pa.length, pb.length);
        for (int i = 0; i < n; i++) {
            // Missing segments count as "0", so "1.2" equals "1.2.0".
            String x = i < pa.length ? pa[i] : "0";
            String y = i < pb.length ? pb[i] : "0";
            int c;
            // All-digit segments compare as BigInteger, which avoids overflow and gives "1.10"
            // greater than "1.9". Otherwise plain string order applies, so "10" sorts below "9a".
            if (x.matches("\\d+") && y.matches("\\d+")) {
                c = new BigInteger(x).compareTo(new BigInteger(y));
            } else {
                c = x.compareTo(y);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    @Override
    public String toString() {

        // Leaves out nowVersion and shouDong.
        StringBuffer sb = new StringBuffer();

        sb.append("isError:").append(error).append("--").
            append("name:").append(name).append("--").
            append("version:").append(version).append("--").
            append("packageName:").append(packageName).append("--").
            append("detailInfo:").append(detailInfo).append("--").
            append("url:").append(url);

        return sb.toString();
    }

}
