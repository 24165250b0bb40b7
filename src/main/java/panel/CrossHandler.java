/*
 * Routes action maps to Java-side handlers by event. isCardSupported adds binders to a per-event
 * set, and isCrossSupported stores one ActionProvider per event. getAction turns the map's event
 * name into an EnumUtil.Event, notifies every binder registered for it, then returns the action
 * resolved by that event's provider. Names that come back as Event.empty go to a plugin event
 * instead, whose callback hands any returned action map to setAction and so to the render engine.
 * Both maps are concurrent, and a binder or provider only takes part in dispatches that start
 * after it is registered.
 */
package panel;

import com.fenrovel.component.provider.CrossProvider;
import com.fenrovel.component.provider.IModuleProvider;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.abs.AbstractModule;
import com.fenrovel.component.provider.impl.ActionMapProvider;
import com.fenrovel.component.provider.impl.ActionProvider;
import com.fenrovel.component.provider.impl.CardActionBinder;
import com.fenrovel.component.provider.impl.EventListProvider;
import com.fenrovel.planting.utils.EnumUtil;
import com.selrorix.plugin.card.impl.IEvent;
import com.selrorix.plugin.card.impl.IEventCallback;
import com.selrorix.plugin.card.impl.action.IAction;
import com.selrorix.plugin.card.impl.action.IActionMap;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 交叉处理器
 */
public class CrossHandler extends AbstractModule implements CrossProvider {
    
    private final Logger logger = LoggerFactory.getLogger(CrossHandler.class);

    /**
     * Holds at most one provider per event. An EventListProvider overwrites whatever is stored for
     * its events, while a plain provider for an event that is already taken throws.
     */
    private final Map<EnumUtil.Event, ActionProvider> handlersByEvent = 
            new ConcurrentHashMap<EnumUtil.Event, ActionProvider>();

    /**
     * A CopyOnWriteArraySet lets getAction iterate a snapshot while binders are being added, and
     * it keeps only one of any equal binders.
     */
    private final Map<EnumUtil.Event, Set<CardActionBinder>> listenersByEvent = 
            new ConcurrentHashMap<EnumUtil.Event, Set<CardActionBinder>>();

    /**
     * Adds the binder to the set for its event and always returns true. A binder that is equal to
     * one already in the set is not added a second time. A binder registered while the event is
     * dispatched is notified from the next dispatch on.
     */
    @Override
    public final synchronized boolean isCardSupported(CardActionBinder handler) {
        Set<CardActionBinder> listeners;
        // The containsKey-then-put pair is not atomic by itself. The method is synchronized so
        // that two callers registering for the same new event cannot each create a set, with one
        // binder lost when the second put wins.
        if (listenersByEvent.containsKey(handler.getEvent())) {
            listeners = listenersByEvent.get(handler.getEvent());
        } else {
            listeners = new CopyOnWriteArraySet<CardActionBinder>();
            listenersByEvent.put(handler.getEvent(), listeners);
        }
        listeners.add(handler);
        logger.warn("[register {} listener {}]", handler.getEvent().name(),
                handler.getClass());
        return true;
    }

    /**
     * Returns whether the provider was stored, and throws on null. An EventListProvider is stored
     * under each event from getEvents() and returns true, even for an empty array that stores
     * nothing; a null array returns false. Any other provider is stored under getEvent() and
     * throws if that event already has a provider.
     */
    @Override
    public final boolean isCrossSupported(ActionProvider handler) {
        boolean supported;
        if (handler == null) {
            throw new RuntimeException("bad");
        }

        if (handler instanceof EventListProvider) {
            EnumUtil.Event[] events = ((EventListProvider) handler).getEvents();
            if (events != null) {
                for (EnumUtil.Event event : events) {
                    handlersByEvent.put(event, handler);
                }
                return true;
            } else {
                supported = false;
            }
        } else {
            if (handlersByEvent.containsKey(handler.getEvent())) {
                logger.warn("[contains {} listener {}]", handler.getEvent().name(),
                        handler.getClass());
                throw new RuntimeException("bad");
            }
            handlersByEvent.put(handler.getEvent(), handler);
            logger.warn("[register {} listener {}]", handler.getEvent().name(),
                    handler.getClass());
            supported = true;
        }
        return supported;
    }

    @Override
	public IModuleProvider.MODULE_NAME moduleName() {
		return IModuleProvider.MODULE_NAME.cross;
	}

    /**
     * Returns the provider's resolved action for a known event. It returns null for plugin events,
     * and also when no provider is registered for the event. Binders always run before the
     * provider, whether or not any of them threw.
     */
    @Override
    public final IAction getAction(IActionMap actionMap) {
        logger.info("[" + actionMap.getEvent() + "] ["
                + actionMap.getAction() + "] [call java]");

        EnumUtil.Event event = EnumUtil.Event.valueOfDefault(actionMap
                .getEvent());

        // In this branch any result arrives only through the plugin callback, so the method
        // returns null here. It also returns null when the plugin provider has no event of that
        // name.
        if (event == EnumUtil.Event.empty) {
            IEvent eventPlugin = ModuleProviders.getPluginProvider()
                    .getEvent(actionMap.getEvent());
            if (eventPlugin != null) {
                        eventPlugin.callPlugin(actionMap, new IEventCallback() {
                                        @Override
                                        public void pluginCall(IAction action) {
                                            // Only IActionMap results are passed on; any other
                                            // IAction the plugin reports is dropped.
                                            if (action instanceof IActionMap) {
                                                CrossHandler.this.setAction((IActionMap)action);
                                            }
                                        }
                                        
                                    });
            }
        } else {
            Set<CardActionBinder> listeners = listenersByEvent.get(event);
            if (listeners != null) {
                Iterator<CardActionBinder> iterator = listeners.iterator();
                while (iterator.hasNext()) {
                	// The try sits inside the loop, so a binder that throws is logged and the
                	// remaining binders and the provider lookup still run.
                	try {
                        CardActionBinder listener = iterator.next();
                        listener.bindActions(actionMap);
                        logger.warn("notify java event:{} handler:{}", event, listener);
					} catch (Exception e) {
						logger.verbose(e);
					}
                }
            }

            // The provider lookup uses the same parsed event as the binders. For an event that has
            // binders but no provider, the binders are notified and null is returned.
            ActionProvider provider = handlersByEvent.get(event);
            if (provider != null) {
                return provider.resolveAction(actionMap);
            } else {
                logger.wtf("CrossHandler not contains event:{}", event);
            }
        }
        return null;
    }

	@Override
	public final void setCardListener(ActionMapProvider provider) {
		IActionMap outAction = provider.getActionMap();
		ModuleProviders.getRenderEngineProvider().callback(outAction, false);
	}

	@Override
	public final void setAction(IActionMap actionMap) {
		ModuleProviders.getRenderEngineProvider().callback(actionMap, false);
	}
}
