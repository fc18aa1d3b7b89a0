/*
 * Callback that receives a flow-info query's result code and the flow packages it returned.
 */
package com.ixrivik.gameleader.fragment.flow.vpn;

import com.valronor.openvpnshell.reflect.FlowPackagePara;

public interface GetFlowInfoInterface {
    void onFlowInfo(int result, FlowPackagePara[] flowPackage);
}
