/*
 * Owns the one SQLiteDatabase behind all stores. Each store keeps this module and calls db() on
 * every access, which opens the database through DatabaseHelper on first use. sync closes the
 * database and drops the helper, so the next db() call reopens it. The stores never hold the
 * database themselves, so they keep working across a sync. The database is also closed when the
 * module is destroyed.
 */
package com.fenrovel.component.database;

import android.database.sqlite.SQLiteDatabase;

import com.fenrovel.component.provider.DatabaseProvider;
import com.fenrovel.component.provider.IModuleProvider;
import com.fenrovel.component.provider.abs.AbstractModule;
import com.fenrovel.component.provider.impl.CategoryDao;
import com.fenrovel.component.provider.impl.BatchSaver;
import com.fenrovel.component.provider.impl.DesignerWorksDao;
import com.fenrovel.component.provider.impl.FileDao;
import com.fenrovel.component.provider.impl.ItemBatchWriter;
import com.fenrovel.component.provider.impl.ListSubmitter;
import com.fenrovel.component.provider.impl.PairRecordStore;
import com.fenrovel.component.provider.impl.RecordRepository;
import com.fenrovel.component.provider.impl.ResourceDao;
import com.fenrovel.component.provider.impl.TaskRecordDao;
import com.fenrovel.component.provider.impl.TaskRecordList;

import panel.Logger;
import panel.LoggerFactory;

/**
 * The database module: the app's stores over one SQLite database, opened on first use. The stores
 * nothing in the app reads or writes (message, log, task and file) are not kept and answer null.
 */
public final class DatabaseModule extends AbstractModule implements DatabaseProvider {

    private static final Logger log = LoggerFactory.getLogger(DatabaseModule.class);

    private DatabaseHelper helper;

    /**
     * The stores are built with this module before any database exists; they keep only the
     * reference and open nothing on construction.
     */
    private final PairRecordStore appDao = new ContentRecordStore(this);
    private final CategoryDao categoryDao = new CategoryStore(this);
    private final TaskRecordDao downloadDao = new DownloadRecordDao(this);
    private final RecordRepository settingDao = new UserAccountStore(this);
    private final ResourceDao cardDao = new CardStore(this);
    private final ListSubmitter pushDao = new PushCountStore(this);
    private final DesignerWorksDao designerWorksDao = new DesignerWorksStore(this);

    @Override
    public IModuleProvider.MODULE_NAME moduleName() {
        return IModuleProvider.MODULE_NAME.database;
    }

    /**
     * Synchronized together with sync, so the helper is never made twice or cleared while it is
     * being opened. getWritableDatabase creates the file and tables the first time.
     */
    synchronized SQLiteDatabase db() {
        if (helper == null) {
            helper = new DatabaseHelper(getContext());
        }
        return helper.getWritableDatabase();
    }

    /**
     * Closes the database; the next access opens it again and so reads what other processes wrote.
     */
    @Override
    public synchronized void sync() {
        log.info("sync database");
        if (helper != null) {
            helper.close();
            // Dropped after closing, so db() builds a fresh helper next time.
            helper = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the database when the module goes away; a later db() call would open it again.
        sync();
    }

    @Override
    public PairRecordStore getAppDao() {
        return appDao;
    }

    @Override
    public CategoryDao getCategoryDao() {
        return categoryDao;
    }

    @Override
    public ItemBatchWriter getMessageDao() {
        return null;
    }

    @Override
    public TaskRecordDao getDownloadDao() {
        return downloadDao;
    }

    @Override
    public BatchSaver getLogDao() {
        return null;
    }

    @Override
    public RecordRepository getSettingDao() {
        return settingDao;
    }

    @Override
    public TaskRecordList getTaskDao() {
        return null;
    }

    @Override
    public ResourceDao getCardDao() {
        return cardDao;
    }

    @Override
    public FileDao getFileDao() {
        return null;
    }

    @Override
    public ListSubmitter getPushDao() {
        return pushDao;
    }

    @Override
    public DesignerWorksDao getDesignerWorksDao() {
        return designerWorksDao;
    }
}
