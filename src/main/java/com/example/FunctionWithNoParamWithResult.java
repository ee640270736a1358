/*
 * Base for named functions that take no argument and whose execute returns a Result value.
 */
package com.example;

/**
 * 没有参数，有返回值的函数
*/
public abstract class FunctionWithNoParamWithResult<Result> extends Function{

    public FunctionWithNoParamWithResult(String name) {
        super(name);
    }

    public abstract Result execute();
}
