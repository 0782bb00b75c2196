// Stand-in for xUtils 2 (com.lidroid.xutils) HttpException: the error given to RequestCallBack.onFailure.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(Throwable cause) {
        super(cause);
    }
}
