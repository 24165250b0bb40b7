/*
 * Implements AppRecordStore over the card DAO and the wallpaper description files. Record queries
 * look a row up by id and test its state or favorite value, while isInstalled only asks
 * WallpaperXmlParser whether a description exists. addRecord builds a row from that description
 * and keeps any earlier favorite value; setFlag only changes state on an existing row.
 */
package panel;

import com.fenrovel.common.data.simple.local.ResourceData;
import com.fenrovel.common.data.simple.local.WallpaperSourceData;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.impl.AppRecordStore;
import com.fenrovel.component.provider.impl.ResourceDao;
import com.fenrovel.util.function.WallpaperXmlParser;

import java.util.ArrayList;
import java.util.List;

/**
 * The wallpapers the app holds, by id, kept in the database's card table: a record is enabled when
 * its state is "1", locked when the user keeps it as a favourite, installed when its description
 * is on the device.
 */
public class UiAppRecordStore implements AppRecordStore {

    /**
     * Fetched on every call rather than cached, so each method uses whichever DAO the provider
     * returns at that moment.
     */
    private static ResourceDao dao() {
        return ModuleProviders.getDatabaseProvider().getCardDao();
    }

    @Override
    public ResourceData getRecord(String name) {
        return dao().findByKey(name);
    }

    @Override
    public List<String> getAllNames() {
        List<String> names = new ArrayList<String>();
        for (ResourceData data : dao().getAll()) {
            names.add(data.getId());
        }
        return names;
    }

    @Override
    public boolean isEnabled(String name) {
        ResourceData data = getRecord(name);
        // Any state other than "1", including null, counts as not enabled.
        return data != null && "1".equals(data.getState());
    }

    @Override
    public boolean isDisabled(String name) {
        // Being disabled requires a record, so an unknown name is neither enabled nor disabled.
        return getRecord(name) != null && !isEnabled(name);
    }

    @Override
    public boolean isInstalled(String name) {
        return WallpaperXmlParser.getWallpaperSourceData(name) != null;
    }

    @Override
    public boolean isLocked(String name) {
        ResourceData data = getRecord(name);
        return data != null && "1".equals(data.getFavorite());
    }

    @Override
    public void deleteRecord(String name) {
        // The boolean result of removeName is discarded.
        removeName(name);
    }

    /**
     * Whether the wallpaper is recorded and its files are on the device, ready to be set.
     */
    @Override
    public boolean hasName(String name) {
        return getRecord(name) != null && isInstalled(name);
    }

    /**
     * The ids of the enabled wallpapers.
     */
    @Override
    public List<String> getNames() {
        List<String> names = new ArrayList<String>();
        // Only rows returned by the DAO's getActive query are included, in the order the DAO
        // returns them.
        for (ResourceData data : dao().getActive()) {
            names.add(data.getId());
        }
        return names;
    }

    /**
     * Enables or disables a recorded wallpaper; false when there is no record.
     */
    @Override
    public boolean setFlag(String name, boolean enabled) {
        ResourceData data = getRecord(name);
        if (data == null) {
            return false;
        }
        data.setValue("state", enabled ? "1" : "0");
        dao().save(data);
        return true;
    }

    @Override
    public boolean removeName(String name) {
        ResourceData data = getRecord(name);
        // True only when a row existed and the DAO reports at least one row deleted.
        return data != null && dao().delete(data) > 0;
    }

    /**
     * Records the wallpaper whose description is on the device, enabled; nothing when there is
     * none.
     */
    @Override
    public void addRecord(String name) {
        WallpaperSourceData source = WallpaperXmlParser.getWallpaperSourceData(name);
        if (source != null) {
            ResourceData data = source.getWallpaperData();
            ResourceData old = getRecord(name);
            // Copies the old favorite value so a user's favourite mark survives a re-add; without
            // it the row would carry only what the description holds.
            if (old != null && old.getFavorite() != null) {
                data.setValue("favorite", old.getFavorite());
            }
            // Adding always enables the record, even one that was disabled before.
            data.setValue("state", "1");
            dao().save(data);
        }
    }
}
