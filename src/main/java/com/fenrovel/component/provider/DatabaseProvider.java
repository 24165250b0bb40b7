/*
 * Declares the database module as a set of accessors, each returning its own store type, plus a
 * sync call for data written in other processes. Callers reach it through
 * ModuleProviders.getDatabaseProvider.
 */
package com.fenrovel.component.provider;

import com.fenrovel.component.provider.impl.TaskRecordList;
import com.fenrovel.component.provider.impl.FileDao;
import com.fenrovel.component.provider.impl.RecordRepository;
import com.fenrovel.component.provider.impl.ItemBatchWriter;
import com.fenrovel.component.provider.impl.ResourceDao;
import com.fenrovel.component.provider.impl.BatchSaver;
import com.fenrovel.component.provider.impl.DesignerWorksDao;
import com.fenrovel.component.provider.impl.CategoryDao;
import com.fenrovel.component.provider.impl.ListSubmitter;
import com.fenrovel.component.provider.impl.PairRecordStore;
import com.fenrovel.component.provider.impl.TaskRecordDao;

public interface DatabaseProvider extends IModuleProvider {

    /* accessor */

    PairRecordStore getAppDao();
    CategoryDao getCategoryDao();
    /**
     * Getter names and return types do not always match (getMessageDao returns an ItemBatchWriter,
     * getLogDao a BatchSaver, getPushDao a ListSubmitter), so choose by the returned type.
     */
    ItemBatchWriter getMessageDao();
    TaskRecordDao getDownloadDao();
    BatchSaver getLogDao();
    RecordRepository getSettingDao();
    TaskRecordList getTaskDao();
    ResourceDao getCardDao();
    FileDao getFileDao();
    ListSubmitter getPushDao();

    DesignerWorksDao getDesignerWorksDao();

    /**
     * Makes the stores see what other processes wrote.
     */
    void sync();
}
