/*
 * Holds one ChildWaybillVo together with a list of ChildProcessVo entries as a plain holder with
 * no logic, and both fields stay null until their setters run.
 */
package com.garneno.transport.model.request;

import com.garneno.transport.model.entity.ChildProcessVo;
import com.garneno.transport.model.entity.ChildWaybillVo;

import java.util.List;

public class ResponseCurrentVo {

    /**
     * The setter keeps the caller's list reference rather than a copy, so later changes to that
     * list show through getChildProcess.
     */
    private List<ChildProcessVo> childProcess;
    private ChildWaybillVo childWaybill;

    public ChildWaybillVo getChildWaybill() {
        return childWaybill;
    }

    public void setChildWaybill(ChildWaybillVo childWaybill) {
        this.childWaybill = childWaybill;
    }

    public List<ChildProcessVo> getChildProcess() {
        return childProcess;
    }

    public void setChildProcess(List<ChildProcessVo> childProcess) {
        this.childProcess = childProcess;
    }
}
