/*
 * Request paths that HttpManager appends directly to the api_server address with no separator, so
 * that address needs its own trailing slash. The last segment of each path matches a request name
 * that ApiConstants maps to a reply id.
 */
package com.dorrivik.dmhw.network;

/**
 * The API server's paths, relative to its address (the manifest setting api_server).
 */
public class ApiPaths {
    public static final String DEFINED_FOR_DMJ = "api/DefinedForDmj";
    public static final String DEFINED_SELF_SHARE = "api/DefinedSelfShare";
    public static final String GET_USER_INFO = "api/GetUserInfo";
    public static final String PDD_IS_BIND_AUTH = "api/PDDIsBindAuth";
    public static final String WPH_IS_BIND_AUTH = "api/WPHIsBindAuth";
    public static final String JD_IS_BIND_AUTH = "api/JDIsBindAuth";
    public static final String DEFINE_SELF_DETAIL = "api/DefineSelfDetail";
    public static final String DEFINE_SELF_DETAIL_LIST = "api/DefineSelfDetailList";
    public static final String REGISTER_CODE = "api/RegisterCode";
    public static final String GET_USER_UPLOAD_URL = "api/GetUserUploadUrl";
}
