/*
 * Pairs a list of ResponseReportVo rows with one ResponseUpcomingCountVo and has no logic beyond
 * field access; either field is null until set.
 */
package com.garneno.transport.model.request;

import java.util.List;

public class ResponseCysReport {

    /**
     * Kept by reference and not copied, so edits to the passed list stay visible here.
     */
    private List<ResponseReportVo> responseReport;
    private ResponseUpcomingCountVo responseUpcomingCount;

    public ResponseUpcomingCountVo getResponseUpcomingCount() {
        return responseUpcomingCount;
    }

    public void setResponseUpcomingCount(ResponseUpcomingCountVo responseUpcomingCount) {
        this.responseUpcomingCount = responseUpcomingCount;
    }

    public List<ResponseReportVo> getResponseReport() {
        return responseReport;
    }

    public void setResponseReport(List<ResponseReportVo> responseReport) {
        this.responseReport = responseReport;
    }
}
