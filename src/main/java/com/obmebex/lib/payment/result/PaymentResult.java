package com.obmebex.lib.payment.result;

/**
 * The outcome of a login or payment step: result code 0 is success, 1 failure; the error code
 * says why, and the message is either given or follows from the codes.
 */
public class PaymentResult {

    /** server code 201 */
    public static final int ERROR_SMS_CODE = 2;
    /** server code 202 */
    public static final int ERROR_SMS_EXPIRED = 3;
    /** purchases cannot be queried and none are known */
    public static final int ERROR_QUERY = 4;
    public static final int ERROR_NO_USER = 6;

    private final int resultCode;
    private final int errorCode;
    private final String message;

    public PaymentResult(int resultCode) {
        this(resultCode, 0, null);
    }

    public PaymentResult(int resultCode, int errorCode) {
        this(resultCode, errorCode, null);
    }

    public PaymentResult(int resultCode, String message) {
        this(resultCode, 0, message);
    }

    private PaymentResult(int resultCode, int errorCode, String message) {
        this.resultCode = resultCode;
        this.errorCode = errorCode;
        this.message = message;
    }

    public String getMessage() {
        if (message != null) {
            return message;
        }
        if (resultCode == 0) {
            return "成功";
        }
        switch (errorCode) {
            case ERROR_SMS_CODE:
                return "验证码错误";
            case ERROR_SMS_EXPIRED:
                return "验证码已过期，请重新获取";
            case ERROR_QUERY:
                return "查询购买记录失败，请稍后重试";
            case ERROR_NO_USER:
                return "用户不存在";
            default:
                return "操作失败，请稍后重试";
        }
    }
}
