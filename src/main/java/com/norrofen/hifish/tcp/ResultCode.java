package com.norrofen.hifish.tcp;

/**
 * Server status codes from 0 to 11. SUCCESS is 0, and every other value names one failure.
 */
public interface ResultCode {
    /*成功*/
    int SUCCESS = 0;
    /*缺少接口调用者userId*/
    int NO_INVOKER = 1;
    /*参数错误*/
    int AGRUMENT_ERROR = 2;
    /*未知异常*/
    int UNKOWN_EXCEPTION = 3;
    /*用户名不能为空*/
    int USERNAME_NULL = 4;
    /*用户名已存在*/
    int USER_EXIST = 5;
    /*用户不存在*/
    int USER_NO_EXIST = 6;
    /*密码错误*/
    int PASSWARD_ERROR = 7;
    /*用户已经登陆*/
    int HAS_LOGIN = 8;
    /*登录失败*/
    int LOGIN_FAIL = 9;
    /*用户未在线*/
    int USER_NO_ONLINE = 10;
    /*请先登陆*/
    int LOGIN_PLEASE = 11;
}
