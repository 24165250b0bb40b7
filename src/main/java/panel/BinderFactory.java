/*
 * Keeps one in-process ClientRegistrar per BinderKey and hands it out as the
 * RemoteServiceConnection for that key. bindService marks a registrar registered and runs each
 * callback's onStart; unbindService clears the mark and runs onStop. disconnectAll unbinds every
 * registrar still registered. All map access goes through the class lock.
 */
package panel;

import android.content.Context;

import com.fenrovel.component.provider.IUIProvider;
import com.fenrovel.component.provider.impl.LifecycleCallback;
import com.fenrovel.component.provider.impl.RemoteServiceConnection;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One client registrar per BinderKey in the process. A client registers its events with
 * bindService and unregisters them with unbindService; the registrar's LifecycleCallbacks hear
 * each (onStart, onStop).
 */
public final class BinderFactory {

    /**
     * EnumMap keyed by BinderKey; accessed only inside the synchronized methods.
     */
    private static final Map<IUIProvider.BinderKey, ClientRegistrar> registrars =
            new EnumMap<IUIProvider.BinderKey, ClientRegistrar>(IUIProvider.BinderKey.class);

    private BinderFactory() {
    }

    /**
     * The first call for a key creates its registrar; every later call returns that same object,
     * whatever context is passed.
     */
    public static synchronized RemoteServiceConnection create(Context context, IUIProvider.BinderKey key) {
        ClientRegistrar registrar = registrars.get(key);
        if (registrar == null) {
            registrar = new ClientRegistrar(key);
            registrars.put(key, registrar);
        }
        return registrar;
    }

    /**
     * Unregisters every client that registered; returns how many did.
     */
    public static synchronized int disconnectAll() {
        int count = 0;
        for (ClientRegistrar registrar : registrars.values()) {
            // Registrars that were never bound, or were already unbound, are skipped and not
            // counted.
            if (registrar.registered) {
                registrar.unbindService();
                count++;
            }
        }
        return count;
    }

    static final class ClientRegistrar implements RemoteServiceConnection {
        private static final Logger log = LoggerFactory.getLogger(ClientRegistrar.class);
        private final IUIProvider.BinderKey key;
        /**
         * Copy-on-write lets callbacks be added while bindService or unbindService is looping; one
         * added mid-loop is first called on the next bind or unbind.
         */
        private final List<LifecycleCallback> callbacks = new CopyOnWriteArrayList<LifecycleCallback>();
        /**
         * Volatile so disconnectAll sees a flag set on another thread.
         */
        volatile boolean registered;

        ClientRegistrar(IUIProvider.BinderKey key) {
            this.key = key;
        }

        /**
         * The registrar lives in this process, so it is always reachable.
         */
        @Override
        public boolean isConnected() {
            return true;
        }

        @Override
        public void register(LifecycleCallback callback) {
            callbacks.add(callback);
        }

        @Override
        public void bindService() {
            // The flag is set before the callbacks run, so a callback already sees the registrar
            // as registered.
            registered = true;
            log.info("client {} registered", key);
            for (LifecycleCallback callback : callbacks) {
                callback.onStart();
            }
        }

        @Override
        public void unbindService() {
            // Cleared before the callbacks run; unbinding twice runs onStop twice.
            registered = false;
            log.info("client {} unregistered", key);
            for (LifecycleCallback callback : callbacks) {
                callback.onStop();
            }
        }
    }
}
