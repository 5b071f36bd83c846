/*
 * Callback interface that receives a single integer version code.
 */
package com.dalronor.update;

public interface updataCallBack {
    void callBackFun(final int iVersionCode);
}
