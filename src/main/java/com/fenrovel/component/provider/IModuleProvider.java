/*
 * Contract shared by every module: it names itself through MODULE_NAME, exchanges sync messages
 * with sendSyncModule and receiveSyncModule, refreshes its status and existence, and exposes a
 * Context. MODULE_NAME lists the modules and also carries mutable runtime switches on each
 * constant. Because enum constants exist once per class loader, a change made through setEnable,
 * setExists or setDelay is shared by all code that holds that constant.
 */
package com.fenrovel.component.provider;

import android.content.Context;
import android.content.Intent;

import com.fenrovel.util.function.Author;
import com.selrorix.plugin.module.Module;

import panel.LoggerFactory;

public interface IModuleProvider extends Module {

    /**
     * Kinds of sync message. receiveSyncModule gets the method as a plain String, and
     * PreferenceModuleProvider ignores it.
     */
    public enum MODULE_METHOD {
        sync_status, sync_process, sync_package
    }

    enum MODULE_NAME {
        //base
        empty(Author.nibaogang),

        /**
         * 提醒模块: alert
         */
        alert(Author.xushenglai),
        /**
         * 主界面模块: home_page
         */
        home_page(Author.xushenglai),
        /**
         * 任务服务模块: task_service
         */
        task_service(Author.caoyundeng),
        /**
         * 自杀模块: suicide_manager
         */
        suicide_manager(Author.caoyundeng),
        /**
         * 定时网络模块: timing_network
         */
        timing_network(Author.caoyundeng),
        /**
         * 用户模块: user
         */
        user(Author.zhangbo),
        /**
         * 插件模块: plugin
         */
        plugin(Author.nibaogang),
        /**
         * 渲染引擎模块: render_engine
         */
        render_engine(Author.beibei),
        /**
         * 小火花悬浮模块: sprint_floating
         */
        sprint_floating(Author.liuxinyao),
        /**
         * 音频
         */
        music_hunter(Author.nibaogang),
        /**
         * server module
         */
        server(Author.lixin),
        /**
         * status module
         */
        status(Author.nibaogang),
        /**
         * fullscreen module
         */
        fullscreen(Author.liujianghui),
        /**
         * edit module
         */
        edit(Author.tianhao),

        notification(Author.caoyundeng),

        wallpaper(Author.caoyundeng),

        statistics(Author.liujianghui), cross(Author.tianhao), document(Author.nibaogang),
        preference(Author.nibaogang), ui(Author.nibaogang), lockscreen(Author.zhangbo),
        database(Author.nibaogang),
        /**
         * ua agent
         */
        ua_agent(Author.liujianghui), vibration(Author.liujianghui), download(Author.zhangbo),
        download_third(Author.sunqiang),

        new_download(Author.zhangbo),

        encryptor(Author.nibaogang), update(Author.beibei), curlpage(Author.beibei),

        personal(Author.xushenglai),

        panel(Author.liuxinyao),centerSuspension(Author.liuxinyao), settingPage(Author.liuxinyao),


        isolate(Author.beibei), cashSlide(Author.beibei), share(Author.xushenglai), alimama(Author.beibei),
        spotify(Author.liuxinyao), fragmentManager(Author.caoyundeng),
        ;

        /**
         * Maps a name to its constant without throwing. valueOf is case-sensitive and throws on an
         * unknown or null name, and both are caught. For example, "wallpaper" gives wallpaper,
         * while "Wallpaper", "foo" or null give empty.
         */
        public static MODULE_NAME valueOfDefault(String name) {
            MODULE_NAME ret = null;
            try {
                ret = valueOf(name);
            } catch (Exception e) {
                ret = MODULE_NAME.empty;
            }
            return ret;
        }

        /**
         * Every module starts enabled, present and with no delay until a setter changes it.
         */
        private boolean enable = true;
        private boolean exists = true;
        private long delay = 0;

        private MODULE_NAME(Author author) {
        }

        public final boolean isExists() {
            return exists;
        }

        public final void setExists(boolean exists) {
            // Each setter logs the module and its new value at warn level before storing it, so
            // every runtime switch change shows in the log.
            LoggerFactory.getLogger(IModuleProvider.class).warn("set module:{} exists:{}", this, exists);
            this.exists = exists;
        }

        public final boolean isEnable() {
            return enable;
        }

        public final void setEnable(boolean enable) {
            LoggerFactory.getLogger(IModuleProvider.class).warn("set module:{} enable:{}", this, enable);
            this.enable = enable;
        }

        public final long getDelay() {
            return delay;
        }

        public final void setDelay(long delay) {
            LoggerFactory.getLogger(IModuleProvider.class).warn("set module:{} delay:{}", this, delay);
            this.delay = delay;
        }
    }

    /**
     * Unlike receiveSyncModule, the sending side takes a typed method and a process type next to
     * the key.
     */
    void sendSyncModule(Intent intent, MODULE_METHOD method, IStatusProvider.PROCESS_TYPE pType, String key);

    /**
     * 模块之间消息处理机制
     *
     * @param intent
     * @param method
     * @param value
     */
    void receiveSyncModule(Intent intent, String method, String value);

    MODULE_NAME moduleName();

    void refreshModuleStatus(boolean forceUpdate);

    void refreshModuleExists(boolean update);

    Context getContext();
}
