package com.taltafen.justgo;

/**
 * Numeric result codes in the 1000s and 2000s. The values are not contiguous: 1009, 1013 to 1019
 * and 1022 to 1027 do not appear here.
 */
public class ErrorNumber {
    public static final int REQUEST_INCORRECT = 1001;         //请求错误
    public static final int TOKEN_INVALID = 1002;             //令牌(Token)无效
    public static final int LOGIN_ERROR = 1003;               //登陆失败
    public static final int DUPLICATED_PHONE_NUMBER = 1004;   //手机号重复
    public static final int DUPLICATED_GO_CARD = 1005;        //棋牌已被绑定
    public static final int USER_ERROR = 1006;                //用户错误
    public static final int USER_NOT_ACTIVATED = 1007;        //用户没被激活
    public static final int ACTIVATION_CODE_ERROR = 1008;     //验证码不正确
    public static final int RECORD_ERROR = 1010;              //对局记录错误
    public static final int BOARD_ERROR = 1011;               //解析棋盘错误
    public static final int GO_CARD_INVALID = 1012;           //棋牌无效
    public static final int MOMENT_ERROR = 1020;              //发布动态时出错
    public static final int MOMENT_NO_NEW = 1021;             //没有新动态
    public static final int TRADE_IS_NOT_EXIST = 1028;        //交易不存在


    public static final int SERVER_ERROR = 2001;              //服务器错误
    public static final int SERVER_BUSY = 2002;               //服务器繁忙
    public static final int NO_RESULT = 2003;                 //无结果
    /**
     * Same meaning as USER_NOT_ACTIVATED but a different value (2004 versus 1007). Checks for one
     * will not match the other.
     */
    public static final int NOT_ACTIVATED = 2004;             //用户没被激活
    public static final int VERIFICATION_CODE_WRONG = 2005;   //验证码错误

    /**
     * The number that a fault code carries, or 0, which matches no code above, when it carries
     * none, as a standard code such as SOAP-ENV:Server does.
     */
    public static int fromFaultCode(String faultCode) {
        try {
            return Integer.parseInt(faultCode);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

}
