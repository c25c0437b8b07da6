package com.dorrivik.dmhw.network;

import java.util.HashMap;
import java.util.Map;

/**
 * Message ids: one per API request (the "what" of its reply) and one per app-wide notice that
 * MessageSender hands to the screens.
 */
public class ApiConstants {
    public static final int DEFINED_FOR_DMJ = 1001;
    public static final int DEFINED_SELF_SHARE = 1002;
    public static final int GET_USER_INFO = 1003;
    public static final int PDD_IS_BIND_AUTH = 1004;
    public static final int WPH_IS_BIND_AUTH = 1005;
    public static final int JD_IS_BIND_AUTH = 1006;
    public static final int MSG_DEFINE_SELF_DETAIL = 1007;
    public static final int MSG_DEFINE_SELF_DETAIL_LIST = 1008;
    public static final int REGISTER_CODE = 1009;
    public static final int USER_UPLOAD_URL = 1010;
    /**
     * A text for the screen to show.
     */
    public static final int SHOW_MESSAGE = 1100;
    /**
     * The SMS code was refused: the screen goes back to asking for one.
     */
    public static final int RESET_CODE = 1101;
    /**
     * The request could not be answered.
     */
    public static final int REQUEST_FAILED = 1102;

    private static final Map<String, Integer> ids = new HashMap<>();

    static {
        ids.put("DefinedForDmj", DEFINED_FOR_DMJ);
        ids.put("DefinedSelfShare", DEFINED_SELF_SHARE);
        ids.put("GetUserInfo", GET_USER_INFO);
        ids.put("PDDIsBindAuth", PDD_IS_BIND_AUTH);
        ids.put("WPHIsBindAuth", WPH_IS_BIND_AUTH);
        ids.put("JDIsBindAuth", JD_IS_BIND_AUTH);
        ids.put("DefineSelfDetail", MSG_DEFINE_SELF_DETAIL);
        ids.put("DefineSelfDetailList", MSG_DEFINE_SELF_DETAIL_LIST);
        ids.put("RegisterCode", REGISTER_CODE);
        ids.put("GetUserUploadUrl", USER_UPLOAD_URL);
        ids.put("noPddAuth", 2001);
        ids.put("noWphAuth", 2002);
        ids.put("noJDAuth", 2003);
        ids.put("noAuthSuccessful", 2004);
    }

    /**
     * The id of a request or notice by its name; 0 for an unknown name.
     */
    public static int getMessageId(String name) {
        Integer id = ids.get(name);
        return id == null ? 0 : id;
    }
}
