/*
 * Turns phone signal-strength updates into a level from 1 to 3 and delivers it to a
 * PhoneStateCallback. init must run first to bind the context, callback and TelephonyManager;
 * register then subscribes to signal-strength changes and unRegister stops them. On each change, a
 * mobile connection is graded by its dBm value, which is read reflectively. A null signal, a
 * non-mobile connection or a failed read all report 1.
 */
package com.evlatro.api.network;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import cn.belretra.utils.http.LDNetUtil;

import com.evlatro.api.log.ILog;
import com.zentelio.player.PhoneStateCallback;

import java.lang.reflect.InvocationTargetException;

public class MyPhoneStateListener extends PhoneStateListener {
    private PhoneStateCallback callback;
    private Context context;
    private TelephonyManager tm;
    /**
     * register and every update rely on the fields set here, so this must be called before
     * register.
     */
    public void init ( final Context context , final PhoneStateCallback callback){
        this.context = context;
        this.callback = callback;
        tm = ( TelephonyManager ) context.getSystemService ( Context.TELEPHONY_SERVICE );
    }
    public void register() {
        // Without a telephony service no updates can arrive, so the weakest level is reported at
        // once.
        if ( tm == null ) {
            callback.onGetMobileInfoResult( 1);
         return;
        }
        tm.listen(this,PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }
    public void  unRegister(){
       if ( tm != null ) {
           tm.listen ( this , PhoneStateListener.LISTEN_NONE );
       }
    }
    @Override
    public void onSignalStrengthsChanged ( SignalStrength signal ) {
        super.onSignalStrengthsChanged ( signal );
        int level1;
        int i = 0;
        if (signal == null) {
            ILog.d("GameBaseActivity", "GetNetworkSignal: signal为空");
            callback.onGetMobileInfoResult( 1);
            return;
        }
        // The label only feeds the final log line; the branch below runs the same mobile-network
        // check again.
        String netWorkStandard = isFastMobileNetwork(context) ? "4G网络" : "3G网络";
        if (isFastMobileNetwork(context)) {
            try {
                // getDbm is found and called by reflection. Any failure lands in the catches
                // below, which report 1 and log the initial 0 as the strength.
                i = (Integer) signal.getClass().getMethod("getDbm").invoke(signal);
                // Bands in dBm: -90 to 0 gives 3, -100 to -91 gives 2, and anything else gives 1.
                // For example, -95 gives 2 and -110 gives 1.
                if (i >= -90 && i <= 0) {
                    ILog.d("GameBaseActivity", "GetNetworkSignal: fast大于-90=" + i);
                    callback.onGetMobileInfoResult( 3);
                } else if (i < -90 && i >= -100) {
                    ILog.d("GameBaseActivity", "GetNetworkSignal: fast小于-90=" + i);
                    callback.onGetMobileInfoResult( 2);
                } else {
                    ILog.d("GameBaseActivity", "GetNetworkSignal: fast其他=" + i);
                    callback.onGetMobileInfoResult( 1);
                }
                level1 = i;
            } catch (NoSuchMethodException exception) {
                callback.onGetMobileInfoResult( 1);
                level1 = i;
            } catch (IllegalAccessException exception2) {
                callback.onGetMobileInfoResult( 1);
                level1 = i;
            } catch (InvocationTargetException exception3) {
                callback.onGetMobileInfoResult( 1);
                level1 = i;
            } catch (Exception exception4) {
                callback.onGetMobileInfoResult( 1);
                level1 = i;
            }
        } else {
            // Off mobile data the reported level is always 1; the GSM strength is read only for
            // logging.
            level1 = signal.getGsmSignalStrength();
            callback.onGetMobileInfoResult( 1);
                ILog.d("GameBaseActivity", "GetNetworkSignal: slow1=" + level1);
        }

        ILog.d("GameBaseActivity", "GetNetworkSignal 当前为" + netWorkStandard + "，信号强度=" + level1);

    }
    private boolean isFastMobileNetwork(Context context){
        return LDNetUtil.isMobileNetwork ( context );
    }
}
