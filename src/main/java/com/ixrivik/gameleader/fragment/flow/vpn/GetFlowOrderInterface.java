/*
 * Callback that receives a flow-order query's result code and the order reply text.
 */
package com.ixrivik.gameleader.fragment.flow.vpn;

public interface GetFlowOrderInterface {
    void onFlowOrder(int result, String flowInfo);
}
