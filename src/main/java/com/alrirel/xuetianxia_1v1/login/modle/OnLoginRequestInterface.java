package com.alrirel.xuetianxia_1v1.login.modle;

/**
 * Results of the login model's requests, delivered on the main thread.
 */
public interface OnLoginRequestInterface {

    interface GetVarifyCodeListener {
        void getVarifyCodeSuccess(String message);

        void getVarifyCodeFail(String errorInfo);
    }

    /**
     * unBindPhone: a social login whose account has no phone yet; the token is the one to bind
     * the phone with and is not stored as the login token.
     */
    interface GetTokenoListener {
        void getTokenSuccess(String str_api_token, boolean newRegister);

        void getTokenFail(String errorInfo);

        void unBindPhone(String str_api_token, boolean newRegister);
    }

    interface GetInfoListener {
        void getUserInfoSuccess();

        void getUserInfFail(String errorInfo);
    }

    interface GetRemainListener {
        void getRemainSuccess(int is_remain_flag);

        void getRemainFail(String errorInfo);
    }
}
