/*
 * Carries three slots of the same EvaluationVo type, one each under evaluationHz, evaluationCys
 * and evaluationDriver, with plain accessors; any slot may be null if it was never set.
 */
package com.garneno.transport.model.request;

import com.garneno.transport.model.entity.EvaluationVo;

public class ResponseEvaluationVo{
    /**
     * All three fields share one type, so only the field name used tells them apart.
     */
    private EvaluationVo evaluationHz;
    private EvaluationVo evaluationCys;
    private EvaluationVo evaluationDriver;

    public EvaluationVo getEvaluationHz() {
        return evaluationHz;
    }

    public void setEvaluationHz(EvaluationVo evaluationHz) {
        this.evaluationHz = evaluationHz;
    }

    public EvaluationVo getEvaluationCys() {
        return evaluationCys;
    }

    public void setEvaluationCys(EvaluationVo evaluationCys) {
        this.evaluationCys = evaluationCys;
    }

    public EvaluationVo getEvaluationDriver() {
        return evaluationDriver;
    }

    public void setEvaluationDriver(EvaluationVo evaluationDriver) {
        this.evaluationDriver = evaluationDriver;
    }
}
