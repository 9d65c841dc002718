/*
 * Holds a name with an integer count, both set once in the constructor.
 */
package com.chuanglan.shanyan_sdk.http;

class Pair{
    private String name;
    private int count;
    public Pair(String name,int count){
        super();
        this.name = name;
        this.count = count;
    }
}
