/*
 * Base for named functions that take no argument and return nothing when run.
 */
package com.example;

/**
 * 不需要参数，也不需要返回值的函数
*/
public abstract class FunctionWithNoParamNoResult extends Function{

    public FunctionWithNoParamNoResult(String name) {
        super(name);
    }

    public abstract void execute();

}
