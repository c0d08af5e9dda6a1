/*
 * Stands in for the WeChat SDK's ConstantsAPI: a small working replacement written from the app's
 * callers. COMMAND_PAY_BY_WX is the type of a payment request and of its answer.
 */
package com.tencent.mm.sdk.constants;

public final class ConstantsAPI {

    public static final int COMMAND_PAY_BY_WX = 5;

    private ConstantsAPI() {
    }
}
