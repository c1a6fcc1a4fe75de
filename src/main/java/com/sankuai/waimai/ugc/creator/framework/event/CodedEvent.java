/*
 * Base event holding a public integer code, also readable through getCode.
 */
package com.sankuai.waimai.ugc.creator.framework.event;

public class CodedEvent {
    public int code;

    public CodedEvent(int code){
        this.code = code;
    }

    public int getCode(){
        return code;
    }
}
