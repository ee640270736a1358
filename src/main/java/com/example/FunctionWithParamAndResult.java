/*
 * Base for named functions whose execute turns one Param argument into a Result value.
 */
package com.example;

/**
 * 必须有参数、且有返回值的函数
*/
public abstract class FunctionWithParamAndResult<Param, Result> extends Function{

    public FunctionWithParamAndResult(String name) {
        super(name);
    }

    public abstract Result execute(Param param);

}
