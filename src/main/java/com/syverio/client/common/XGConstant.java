/*
 * Shared constants: distinct activity request codes, parameter key names and two server base URLs.
 */
package com.syverio.client.common;

public class XGConstant {

    /**
     * The codes differ, so result handlers can tell login, sign-in and purchase results apart.
     */
    public static final int REQ_CODE_LOGIN = 2001;
    public static  final  int  SIGN_IN_INTENT = 3000;
    public static final  int  REQ_CODE_BUY = 4002;
    /**
     * These are key names under which values are looked up, not the values themselves.
     */
    public static final String PARAM_APPID = "appId";
    public static final String PARAM_TURNON_PUSH = "turnOnPush";
    public static final String PARAM_PUSH_AUTOINIT_ENABLED = "pushAutoInitEnabled";
    public static final String PARAM_PUSH_ENV = "pushEnv";
    public static final String PARAM_initInOncreate = "initInOncreate";
    public static final String PARAM_PAY_PUBKEY = "payPubKey";


    /**
     * Both base URLs end with a slash, so relative paths append directly.
     */
    public static final String ENV_TEST ="http://doc.paygate.example:18888/";
    public static final String ENV_ONLINE = "http://a2.paygate.example:18888/";

}
