/*
 * Stand-in for SQLCipher's SupportFactory (net.sqlcipher.database), because SQLCipher's native
 * library can't run on this host. It hands on to androidx.sqlite's plain framework SQLite, so the
 * database works but is NOT encrypted: the passphrase is ignored.
 */
package net.sqlcipher.database;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

public class SupportFactory implements SupportSQLiteOpenHelper.Factory {

    private final SupportSQLiteOpenHelper.Factory mDelegate = new FrameworkSQLiteOpenHelperFactory();

    public SupportFactory(byte[] passphrase) {
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return mDelegate.create(configuration);
    }
}
