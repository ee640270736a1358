/*
 * Base for named functions whose execute consumes one Param argument and returns nothing to the
 * caller.
 */
package com.example;

/**
 * 必须有参数，但是无返回值的函数
 *
 * @param <Param> 参数类型
*/
public abstract class FunctionWithParamNoResult<Param> extends Function{

    public FunctionWithParamNoResult(String name) {
        super(name);
    }

    public abstract void execute(Param param);
}
