/*
 * Stand-in for the JPush client's JCommonService (the library isn't served here): the base of the app's push
 * service. The stand-in keeps no connection, so the service has nothing to do and binds to nothing.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
