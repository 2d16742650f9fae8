package com.selvavio.chaozhi.repository;

import com.selvavio.chaozhi.api.response.BaseResponse;
import com.draroro.exception.ApiException;

import io.reactivex.functions.Function;

/**
 * Checks a http response and passes it on.
 *
 */
public final class ResponseCheckFunction implements Function {

    /**
     * This is stateless, so one shared instance serves every stream.
     */
    public static final ResponseCheckFunction instance = new ResponseCheckFunction();

    private ResponseCheckFunction() {
    }

    @Override
    public final Object apply(Object o) throws ApiException {
        // Anything that is not a BaseResponse throws ClassCastException here. A failed check
        // throws ApiException and nothing is passed on.
        final BaseResponse response = (BaseResponse) o;
        // Check the response before passing it on
        ApiRepository.checkSuccessResponse(response);
        return response;
    }

}
