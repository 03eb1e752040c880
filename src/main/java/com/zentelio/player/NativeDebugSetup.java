/*
 * Reads debug options from a metadata bundle. When asked, it launches gdbserver attached to this
 * process, then polls the process status until a debugger attaches or a timeout passes.
 * handleDebugSettings is the entry point: a present gdbserver key starts the server and switches
 * on a 20-second default wait, which wait_for_debugger overrides. Attachment is detected from the
 * TracerPid field of /proc/self/status.
 */
package com.zentelio.player;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * Helper for various debugging purposes.
 * Currently supported:
 *   - starting gdbserver
 *   - waiting for attached debugger.
 *
 * Both actions are driven by the values in the passed metadata bundle.
 */
public class NativeDebugSetup {
  private static final String TAG = "NativeDebugSetup";
  /**
   * Checks for the debug values in the metadata and then does whatever is specified.
   *
   * @param appInfo Needed for the paths for example.
   * @param metaData Various settings, such as if and how to start gdbserver.
   */
  public static final void handleDebugSettings(
      ApplicationInfo appInfo,
      Bundle metaData) {
    if (metaData == null) {
      return;
    }

    boolean waitForDebugger = false;
    if (metaData.getString("gdbserver") != null) {
      String gdbServerComm = metaData.getString("gdbserver_comm");
      if (gdbServerComm == null) {
        gdbServerComm = "+debug-socket";
      }
      setupGDBServer(appInfo, gdbServerComm);
      waitForDebugger = true;
    }

    // Example: with gdbserver set and no wait_for_debugger, it makes 20 one-second polls. With
    // neither key, the value is -1 and there is no wait. With wait_for_debugger=0,
    // waitForDebugger(0) polls zero times and logs that the state is unknown.
    int waitSeconds = metaData.getInt("wait_for_debugger", waitForDebugger ? 20 : -1);
    if (waitSeconds >= 0) {
      waitForDebugger(waitSeconds);
    }
  }

  private static final void setupGDBServer(ApplicationInfo appInfo, String gdbServerComm) {
    try {
      // umask 000 makes files the server creates accessible to any user; the gdbserver binary is
      // expected in the app's native library directory.
      String command = String.format("umask 000; %s/gdbserver %s --attach %d", appInfo.nativeLibraryDir, gdbServerComm, android.os.Process.myPid());
      String workingDir = appInfo.dataDir;

      final String commands[] = { "sh", "-c", command };

      Log.i(TAG, "Starting gdbserver: " + command);
      Log.i(TAG, "Working dir: " + workingDir);
      // The process is started and not waited on, so gdbserver runs alongside the app; any
      // exception is only logged.
      Process process =  Runtime.getRuntime().exec(commands, null, new File(workingDir));
      Log.i(TAG, "Started gdbserver: " + process.toString());
    }
    catch (Exception ex) {
      Log.e(TAG, "Failed to start gdbserver: " + ex.toString());
    }
  }

  private static enum DebuggerState {
    UNKNOWN,
    ATTACHED,
    DETACHED
  };

  private static DebuggerState getDebuggerState() {
    try {
      BufferedReader bReader = new BufferedReader(new FileReader("/proc/self/status"));
      String line;
      while ((line = bReader.readLine()) != null) {
        String[] parsedLines = line.split("\\s+");
        // A TracerPid above 0 means another process is tracing this one, and the first TracerPid
        // line decides the result. UNKNOWN results from a read or parse failure or from a missing
        // line.
        if (parsedLines.length > 1 && parsedLines[0].equals("TracerPid:")) {
          if (Integer.parseInt(parsedLines[1]) > 0) {
            return DebuggerState.ATTACHED;
          }
          else {
            return DebuggerState.DETACHED;
          }
        }
      }
    }
    catch (Exception ex) {
      Log.e(TAG, "Failed to get debugger state: " + ex.toString());
    }
    return DebuggerState.UNKNOWN;
  }

  private static final void waitForDebugger(int waitSeconds) {
    DebuggerState state = DebuggerState.UNKNOWN;
    // Polls once per second at most waitSeconds times, stopping early on ATTACHED or UNKNOWN; an
    // interrupted sleep only shortens that second. Example: waitSeconds 3 with no debugger logs 3,
    // 2 and 1, then ends DETACHED.
    for (int i = 0; i < waitSeconds; ++i) {
      Log.i(TAG, String.format("time to attach debugger (%d)", waitSeconds > 0 ? waitSeconds - i : 0));
      state = getDebuggerState();
      if (state != DebuggerState.DETACHED) {
        break;
      }
      try {
        Thread.sleep(1 * 1000);
      }
      catch (InterruptedException interEx) {
        // nothing to do
      }
    }

    if (state == DebuggerState.UNKNOWN) {
      Log.e(TAG, "failed to get debugger state");
    }
    else if (state == DebuggerState.ATTACHED) {
      Log.i(TAG, "debugger attacthed");
    }
    else if (state == DebuggerState.DETACHED) {
      Log.i(TAG, "debugger not attached, timeout");
    }
  }
}
