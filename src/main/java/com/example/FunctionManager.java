/*
 * Keeps one shared registry of named functions in four maps, split by whether a function takes an
 * argument and whether it returns a value. Callers get the single instance, register functions
 * through chainable register methods, and then run them by name with the matching run method. Each
 * run method searches only its own map, so registration must happen first.
 */
package com.example;

import java.util.HashMap;

public class FunctionManager {
    /**
     * 构造方法私有
     * 这边可以做成单例模式，也可以做成其他形式，自行给外部传入这个对象
    */
    private FunctionManager(){}

    /**
     * Created eagerly when the class loads, and the constructor is private, so every caller shares
     * this one set of registrations.
     */
    private static final FunctionManager instance = new FunctionManager();

    public static FunctionManager getInstance(){
        return instance;
    }


    /**
     * key 都是函数属性的name值
    */
    private HashMap<String,FunctionWithNoParamNoResult> noParamNoResultFunctions = new HashMap<>();
    /**
     * The maps are separate, so the same name can be registered once in each kind without
     * clashing.
     */
    private HashMap<String, FunctionWithNoParamWithResult> noParamWithResultFunctions = new HashMap<>();
    private HashMap<String, FunctionWithParamAndResult> paramAndResultFunctions = new HashMap<>();
    private HashMap<String, FunctionWithParamNoResult> paramNoResultFunctions = new HashMap<>();

    /**
     * 注册没有参数，没有返回结果的函数
     *
     * @return FunctionManager 对象的返回是为了实现链式调用
     */
    public FunctionManager registerNoParamNoResult(FunctionWithNoParamNoResult withNoParamNoResult) {
        // The name is read only here, so a later setName does not move the entry, and a second
        // function with the same name in this kind replaces the first.
        noParamNoResultFunctions.put(withNoParamNoResult.getName(), withNoParamNoResult);
        return this;
    }

    /**
     * 注册没有参数，有返回结果的函数
     *
     * @return FunctionManager 对象的返回是为了实现链式调用
     */
    public FunctionManager registerNoParamWithResult(FunctionWithNoParamWithResult withNoParamWithResult) {
        noParamWithResultFunctions.put(withNoParamWithResult.getName(), withNoParamWithResult);
        return this;
    }

    /**
     * 注册有参数，有返回结果的函数
     *
     * @return FunctionManager 对象的返回是为了实现链式调用
     */
    public FunctionManager registerParamAndResult(FunctionWithParamAndResult withParamAndResult) {
        paramAndResultFunctions.put(withParamAndResult.getName(), withParamAndResult);
        return this;
    }

    /**
     * 注册有参数，没有返回结果的函数
     *
     * @return FunctionManager 对象的返回是为了实现链式调用
     */
    public FunctionManager registerParamNoResult(FunctionWithParamNoResult withParamNoResult) {
        paramNoResultFunctions.put(withParamNoResult.getName(), withParamNoResult);
        return this;
    }

    /**
     * 运行没有参数没有返回值的函数
     */
    public void runNoParamNoResult(String functionName) {
        // A null name returns without doing anything, while a non-null name with no entry throws.
        if (functionName != null && noParamNoResultFunctions != null) {
            FunctionWithNoParamNoResult function = noParamNoResultFunctions.get(functionName);
            if (function == null) {
                throw new FunctionNotFundException();
            }
            function.execute();
        }
    }

    /**
     * 运行没有参数而有返回值的函数
     */
    public <Result> Result runNoParamWithResult(String functionName,Class<Result> resultClass) {
        Result result = null;
        if (functionName != null && noParamWithResultFunctions != null) {
            FunctionWithNoParamWithResult functionWithNoParamWithResult = noParamWithResultFunctions.get(functionName);
            if (functionWithNoParamWithResult == null) {
                throw new FunctionNotFundException();
            }
            // Result is inferred from resultClass, and because of erasure this cast is unchecked,
            // so a mismatched type fails with ClassCastException where the caller uses the value.
            result = (Result)functionWithNoParamWithResult.execute();
        }
        return result;
    }

    /**
     * 运行有参数而没有返回值的函数
     */
    public<Param> void runParamNoResult(String functionName,Param param) {
        if (functionName != null && paramNoResultFunctions != null) {
            FunctionWithParamNoResult functionWithParamNoResult = paramNoResultFunctions.get(functionName);
            if (functionWithParamNoResult == null) {
                throw new FunctionNotFundException();
            }
            // The stored function is a raw type, so this call accepts any param object without a
            // compile-time check.
            functionWithParamNoResult.execute(param);
        }
    }

    /**
     * 运行有参数而且有返回值的函数
     */
    public <Param, Result> Result runParamAndResult(String functionName, Class<Result> resultClass,Param param) {
        Result result = null;
        if (functionName != null && paramAndResultFunctions != null) {
            FunctionWithParamAndResult functionWithParamAndResult = paramAndResultFunctions.get(functionName);
            if (functionWithParamAndResult == null) {
                throw new FunctionNotFundException();
            }
            // For example, after two functions named sum are registered, runParamAndResult("sum",
            // Integer.class, 3) calls the second one's execute(3).
            result = (Result)functionWithParamAndResult.execute(param);
        }
        return result;
    }

}
