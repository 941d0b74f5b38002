/*
 * Result codes shared by the SDK; zero marks success.
 */
package com.syverio.client.api;

public class XGErrorCode {

    public static final int SUCCESS = 0;
}
