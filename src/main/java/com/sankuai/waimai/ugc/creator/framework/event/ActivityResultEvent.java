/*
 * Carries an activity result's request code, result code and intent as a CodedEvent whose code the
 * constructor fixes at 1002.
 */
package com.sankuai.waimai.ugc.creator.framework.event;

import android.content.Intent;

public class ActivityResultEvent extends CodedEvent{

    public int requestCode, resultCode;
    public Intent data;

    public ActivityResultEvent(int requestCode, int resultCode, Intent data){
        super(1002);

        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

}
