/*
 * Builds every server address once, when the class is first loaded, from three system properties,
 * so setting them later has no effect.
 */
package com.brirevan.common;

/**
 * Server addresses. The host and ports are settings (system properties qq360.host,
 * qq360.api.port and qq360.xmpp.port), pointing at this machine unless set otherwise.
 */
public class ConstantURL {

    public static final String HOST = System.getProperty("qq360.host", "127.0.0.1");
    /**
     * A non-numeric port throws NumberFormatException while the class loads, which makes every use
     * of the class fail.
     */
    public static final int IM_SERVER_PORT = Integer.parseInt(System.getProperty("qq360.xmpp.port", "5222"));
    private static final String SERVER = "http://" + HOST + ":" + System.getProperty("qq360.api.port", "18080");

    public static final String BASE_API_PATH = SERVER + "/api";
    public static final String SMS_API_PATH = SERVER + "/sms";
    public static final String photofile_upload_domain = SERVER + "/file";
    public static final String ALBUMS_load_PATH = SERVER + "/file/albums";
    public static final String AVATAR_load_PATH = SERVER + "/file/avatar";
    /**
     * Holds only the host, with no scheme or port; the port is kept separately in IM_SERVER_PORT.
     */
    public static final String IM_SERVER_PATH = HOST;
    public static final String IM_PLUGINS_PATH = SERVER + "/plugins";
    public static final String school_cms_newslist = SERVER + "/cms/newslist";
}
