package com.obmebex.ws.auth.data.v2_1;

/**
 * The reply to a new Huawei order.
 */
public class HuaweiOrderV2 {
}
