/*
 * Five-level logging sink that ILog forwards its tag and message pairs to.
 */
package com.evlatro.api.log;

public interface ILogImpl {
    void v ( String tag , String msg );
    void d ( String tag , String msg );
    void i ( String tag , String msg );
    void w ( String tag , String msg );
    void e ( String tag , String msg );
}
