/*
 * Static logging front that forwards each level call, with its tag and message, to the ILogImpl
 * given to init. Until init runs, or after init is given null, every call is silently dropped.
 */
package com.evlatro.api.log;

public class ILog {
    private static ILogImpl iLogImpl;

    /**
     * Replaces any earlier implementation; calls go to whichever one was set last.
     */
    public static void init ( ILogImpl ilogimpl ) {
        iLogImpl = ilogimpl;
    }
    public static void v ( String tag , String msg ) {
        if ( iLogImpl != null ) {
            iLogImpl.v ( tag , msg );
        }
    }
    public static void d ( String tag , String msg ) {
        if ( iLogImpl != null ) {
            iLogImpl.d ( tag , msg );
        }
    }
    public static void i ( String tag , String msg ) {
        if ( iLogImpl != null ) {
            iLogImpl.i ( tag , msg );
        }
    }
    public static void w ( String tag , String msg ) {
        if ( iLogImpl != null ) {
            iLogImpl.w ( tag , msg );
        }
    }
    public static void e ( String tag , String msg ) {
        if ( iLogImpl != null ) {
            iLogImpl.e ( tag , msg );
        }
    }
}
