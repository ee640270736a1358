/*
 * Holds the mutable name that every function kind inherits and that the manager uses as its lookup
 * key.
 */
package com.example;

public class Function {
    private String name;

    public Function(String name){
        this.name = name;
    }

    public String getName(){
        return this.name;
    }

    public void setName(String name){
        this.name = name;
    }
}
