/*
 * Applies a module status message carried in an Intent to the local provider named by its module
 * extra. Messages for another process type or from this process are ignored. Otherwise the method
 * extra picks start, finish or refresh, or a hand-off to receiveSyncModule. ModuleProviders must
 * already be initialized.
 */
package com.fenrovel.component.provider;

import android.content.Intent;

import com.fenrovel.component.provider.IModuleProvider.MODULE_METHOD;
import com.fenrovel.component.provider.IStatusProvider.PROCESS_TYPE;

import panel.Logger;
import panel.LoggerFactory;

/**
 * 实现整合的帮助累
 */
public final class ProviderStatusSyncHelper {

	// 实现在子模块间同步状态信息
	public static void syncProviderStatus(Intent intent) {

		if (intent != null) {

			Logger logger = LoggerFactory.getLogger("ProviderStatusSyncHelper");

			String moduleName = intent.getStringExtra("module");
			String method = intent.getStringExtra("method");
			String packageName = intent.getStringExtra("package");
			String operation = intent.getStringExtra("operation");
			IModuleProvider provider = ModuleProviders.getModuleProviderByName(moduleName);


			String pro = intent.getStringExtra("process");

			logger.info("syncProviderStatus_module_{} method={}, operation={}, process={}", moduleName, method, operation, ModuleProviders.getStatusProvider().getProcessType());


			PROCESS_TYPE process = null;

			if (pro != null) {

				try {
					process = PROCESS_TYPE.valueOf(pro);
				} catch (Exception e) {
					logger.verbose(e);
				}
			}

			// With no process extra, or one that is not a PROCESS_TYPE name, the message applies
			// in every process; otherwise it applies only in the matching one.
			if (process == null || ModuleProviders.getStatusProvider().getProcessType() == process) {

				if (MODULE_METHOD.sync_status.name().equals(method)) {

					// A message stamped with this process's own pid came from here and is skipped;
					// a missing pid reads as 0.
					if (intent.getIntExtra("pid", 0) != ModuleProviders.getStatusProvider().getPid()) {

						if ("startModule".equals(operation)) {

							provider.startModule(intent);

						} else if ("finishModule".equals(operation)) {

							provider.finishModule();

						} else if ("refreshModule".equals(operation)) {

							// Each flag changes only when present; Boolean.parseBoolean reads
							// anything but "true", in any case, as false, so "yes" disables.
							String enabled = intent.getStringExtra("enable");

							if (enabled != null) {

								boolean enable = Boolean.parseBoolean(enabled);
								provider.moduleName().setEnable(enable);
							}

							String exist = intent.getStringExtra("exist");

							if (exist != null) {

								boolean exists = Boolean.parseBoolean(exist);
								provider.moduleName().setExists(exists);
							}

							logger.warn("syncProviderStatus_refresh module:{} enable:{} exist:{}", moduleName, enabled, exist);
						}
					}
				} else if (MODULE_METHOD.sync_process.name().equals(method)) {

					if (intent.getIntExtra("pid", 0) != ModuleProviders.getStatusProvider().getPid()) {

						provider.receiveSyncModule(intent, packageName, operation);
					}
				} else if (MODULE_METHOD.sync_package.name().equals(method)) {


					// Filtered by package rather than pid: only a message naming another package
					// is forwarded, and a missing package counts as another.
					String nativePackage = ModuleProviders.getContext().getPackageName();

					if (!nativePackage.equals(packageName)) {

						provider.receiveSyncModule(intent, packageName, operation);
					}

				}
			}

			logger.warn("syncProviderStatus module:{} method:{} enable:{} operation:{}", moduleName, method, provider.isEnable(), operation);
		}
	}
}
