/*
 * Declares the network module. Protocols go out with an IProtocolCallBack through sendProtocol,
 * sendRequest or sendAsyncRequest, the last two returning an Object, and service requests go
 * through sendServiceRequest. It also exposes network info, server config, session id, server URL,
 * reconnect, and front services by type and URL.
 */
package com.fenrovel.component.provider;

import com.fenrovel.common.data.simple.parent.AbstractSimpleProtocol;
import com.fenrovel.component.provider.impl.IFrontService;
import com.fenrovel.component.provider.impl.NetworkInfo;
import com.fenrovel.component.provider.impl.StreamCodec;
import com.fenrovel.xml.protocol.IProtocolCallBack;
import com.fenrovel.xml.protocol.IServiceParameters;

public interface ServerProvider extends IModuleProvider {

    void sendProtocol(AbstractSimpleProtocol protocol, IProtocolCallBack callback);

    void sendServiceRequest(IServiceParameters request);

    NetworkInfo getNetworkInfo();

    StreamCodec getServerConfig();

    void reconnect();

    String getSessionId();

    IFrontService getFrontService(IFrontService.FrontType frontType, String url);

    String getServerUrl();

    Object sendRequest(AbstractSimpleProtocol protocol, IProtocolCallBack callback);

    Object sendAsyncRequest(AbstractSimpleProtocol protocol, IProtocolCallBack callback);

    /**
     * The signed-in user changed; later requests are made as that user.
     */
    void notifyUserChanged();
}
