/*
 * Base Application that silences System.out and hands itself to ModuleProviders as the module
 * configuration. The enabled and disabled module names come from the subclass's Function lists,
 * followed by the names from an optional second ModuleConfig. When started through onCreate that
 * config is null, so only the Function names are returned and getProduct gives null. initModule
 * looks up the current process type and passes it to the subclass.
 */
package com.fenrovel.util.function;

import android.app.Application;
import android.content.Context;

import com.fenrovel.component.provider.IStatusProvider;
import com.fenrovel.component.provider.ModuleProviders;
import com.selrorix.plugin.module.ModuleConfig;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractApplication extends Application implements ModuleConfig {

    private ModuleConfig moduleConfig;

    @Override
    public void onCreate() {
        super.onCreate();
        buildApplication(getApplicationContext(), null);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ModuleProviders.terminateModules();
    }

    @Override
    public final void initModule() {
        IStatusProvider.PROCESS_TYPE process = ModuleProviders.getStatusProvider().getProcessType();
        initModule(process);
    }

    @Override
    public String[] enable() {
        // Names keep their order and any duplicates; for example, enableFunctions returning log
        // and error with a config giving x yields log, error, x.
        List<String> names = new ArrayList<String>();
        Function[] functions = enableFunctions();
        if (functions != null) {
            for (Function function : functions) {
                names.add(function.name());
            }
        }
        if (moduleConfig != null) {
            String[] configNames = moduleConfig.enable();
            if (configNames != null) {
                for (String s : configNames) {
                    names.add(s);
                }
            }
        }
        return names.toArray(new String[0]);
    }

    @Override
    public String[] disable() {
        List<String> names = new ArrayList<String>();
        Function[] functions = disableFunctions();
        if (functions != null) {
            for (Function function : functions) {
                names.add(function.name());
            }
        }
        if (moduleConfig != null) {
            String[] configNames = moduleConfig.disable();
            if (configNames != null) {
                for (String s : configNames) {
                    names.add(s);
                }
            }
        }
        return names.toArray(new String[0]);
    }

    @Override
    public String getProduct() {
        return moduleConfig != null ? moduleConfig.getProduct() : null;
    }

    @Override
    public void buildApplication(Context app, ModuleConfig config) {
        // The config is stored before initModules runs, so any enable, disable or getProduct call
        // made during that initialization already sees it.
        this.moduleConfig = config;
        // discard everything written to System.out
        System.out.close();
        // The replacement stream drops every byte, so all later System.out output in the process
        // is lost.
        OutputStream os = new OutputStream() {
            @Override
            public void write(int oneByte) throws IOException {
            }
        };
        PrintStream ps = new PrintStream(os);
        System.setOut(ps);
        ModuleProviders.initModules(app, this);
    }

    protected abstract void initModule(IStatusProvider.PROCESS_TYPE process);

    /**
     * Returning null here adds no names; subclasses override this to list functions.
     */
    protected Function[] enableFunctions() {
        return null;
    }

    protected Function[] disableFunctions() {
        return null;
    }

}
