/*
 * Stand-in for SQLCipher's SQLiteDatabase (net.sqlcipher.database), because SQLCipher's native
 * library can't run on this host. Only the passphrase helper the project calls.
 */
package net.sqlcipher.database;

import java.nio.charset.StandardCharsets;

public class SQLiteDatabase {

    /** The passphrase's UTF-8 bytes. */
    public static byte[] getBytes(char[] data) {
        return new String(data).getBytes(StandardCharsets.UTF_8);
    }
}
