/*
 * UA data module contract: append takes DataList<String> batches, and sendUAData returns a boolean
 * result.
 */
package com.fenrovel.component.provider;

public interface UaDataProvider extends IModuleProvider {
    /**
     * UA数据是否发送成功
     */
    boolean sendUAData();

    void append(com.fenrovel.common.data.simple.util.DataList<String> data);
}
