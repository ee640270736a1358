/*
 * Unchecked exception the manager throws when no function is registered under the requested name.
 */
package com.example;

public class FunctionNotFundException extends RuntimeException{
    public FunctionNotFundException(){
        super("function not fund");
    }
}
