package com.talbenia;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Zhuhuodong 绑定的后台服务：不保存状态，绑定时给一个空的 Binder
 */
public class Houtaifuwu extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return new Binder();
	}
}
