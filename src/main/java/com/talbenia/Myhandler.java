/*
 * A Handler whose constructor ignores its argument and which ignores every message.
 */
package com.talbenia;

import android.os.Handler;
import android.os.Message;

public class Myhandler extends Handler {

		Myhandler(Object provider) {
	    }
	    @Override
	    public void handleMessage(Message msg) {
	    }
	
}
