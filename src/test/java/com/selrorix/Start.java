package com.selrorix;

import com.fenrovel.component.provider.IModuleProvider;
import com.fenrovel.component.provider.ModuleProviders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.PrintStream;

/**
 * Starts the app under Robolectric, as the README's start command does: the Application boots from
 * the manifest, then this prints the class that serves each module. The app closes System.out, so
 * this writes to System.err.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        PrintStream out = System.err;
        out.println("Modules served by ModuleProviders:");
        for (IModuleProvider.MODULE_NAME name : IModuleProvider.MODULE_NAME.values()) {
            out.println(String.format("  %-16s %s", name, ModuleProviders.getModuleProviderByName(name.name())
                    .getClass().getName()));
        }
    }
}
