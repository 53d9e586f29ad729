/*
 * Binds a report row: it shows four pending counts, wires four tab views to the shared click
 * listener and fills nine summary figures from the first report entry. Each tab carries its index
 * as a tag under report_select_tab_index, so the listener can tell which tab was pressed and then
 * call selectTabIndex and initReportData. The tab array and the nine summary TextViews are fields
 * rewritten on every bind, so both public methods act on the views of the row bound last. Both
 * methods need at least one bind first, because until then those fields are null.
 */
package com.garneno.transport.ui.adapter.proxy;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garneno.transport.TransportHelper;
import com.garneno.transport.cys.R;
import com.garneno.transport.model.request.ResponseCysReport;
import com.garneno.transport.model.request.ResponseReportVo;
import com.garneno.transport.ui.adapter.ListBaseAdapter;
import com.garneno.transport.ui.adapter.SuperViewHolder;

public class ProxyMainReportAdapter extends ListBaseAdapter<ResponseCysReport> {

    private View.OnClickListener mClickLestener;
    /**
     * Tabs in the order day, week, month, all; each array position equals the tag index set on
     * that view.
     */
    private TextView[] curTabTv;

    /**
     * Assigned on every bind, even when the row's data is null, and read by initReportData.
     */
    TextView childAllCountTv;
    TextView childAllWeightTv;
    TextView childAllVolumeTv;
    TextView childCarTv;
    TextView childExceptionTv;
    TextView childAllCancelTv;
    TextView childAllFeeTv;
    TextView childAllGetMoneyTv;
    TextView childAllPayMoneyTv;

    public ProxyMainReportAdapter(Context context, View.OnClickListener listener) {
        super(context);
        this.mClickLestener = listener;
    }


    @Override
    public int getLayoutId() {
        return R.layout.adapter_main_report;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        // A null item hides the whole report block after the summary fields have already been
        // pointed at this row's views.
        final ResponseCysReport data = getDataList().get(position);
        final View reportDataView = holder.getView(R.id.proxy_report_data_view);
        final TextView scheduleCountTv = holder.getView(R.id.schdule_count_tv);
        final TextView selectBidCountTv = holder.getView(R.id.select_bid_count_tv);
        final TextView signCountTv = holder.getView(R.id.sign_count_tv);
        final TextView exceptionCountTv = holder.getView(R.id.exception_count_tv);


        final TextView tabDayTv = holder.getView(R.id.tab_day_tv);
        final TextView tabWeekTv = holder.getView(R.id.tab_week_tv);
        final TextView tabMonthTv = holder.getView(R.id.tab_month_tv);
        final TextView tabAllTv = holder.getView(R.id.tab_all_tv);
        tabDayTv.setOnClickListener(mClickLestener);
        tabWeekTv.setOnClickListener(mClickLestener);
        tabMonthTv.setOnClickListener(mClickLestener);
        tabAllTv.setOnClickListener(mClickLestener);

        // Built in tag order, so selectTabIndex(i) highlights the tab whose tag is i.
        curTabTv = new TextView[]{tabDayTv, tabWeekTv, tabMonthTv, tabAllTv};

        // The listener reads these tags; tapping the week tab yields 1.
        tabDayTv.setTag(R.id.report_select_tab_index, 0);
        tabWeekTv.setTag(R.id.report_select_tab_index, 1);
        tabMonthTv.setTag(R.id.report_select_tab_index, 2);
        tabAllTv.setTag(R.id.report_select_tab_index, 3);

        childAllCountTv = holder.getView(R.id.all_waybill_count_tv);
        childAllWeightTv = holder.getView(R.id.weight_count_tv);
        childAllVolumeTv = holder.getView(R.id.volume_count_tv);
        childCarTv = holder.getView(R.id.car_count_tv);
        childExceptionTv = holder.getView(R.id.exceptions_count_tv);
        childAllCancelTv = holder.getView(R.id.cancel_count_tv);
        childAllFeeTv = holder.getView(R.id.fee_count_tv);
        childAllGetMoneyTv = holder.getView(R.id.get_money_count_tv);
        childAllPayMoneyTv = holder.getView(R.id.pay_money_count_tv);

        if (data == null) {
            reportDataView.setVisibility(View.GONE);
            return;
        }

        // The bound report is handed to the shared TransportHelper singleton before anything is
        // shown.
        TransportHelper.getInstance().setMainReport(data);
        reportDataView.setVisibility(View.VISIBLE);
        // With no upcoming counts, these four views keep whatever text they already held.
        if (data.getResponseUpcomingCount() != null) {
            scheduleCountTv.setText(data.getResponseUpcomingCount().getProcess0());
            selectBidCountTv.setText(data.getResponseUpcomingCount().getProcess2());
            signCountTv.setText(data.getResponseUpcomingCount().getProcess8());
            exceptionCountTv.setText(data.getResponseUpcomingCount().getExceptionCount());
        }

        // A null or empty report list leaves the tab selection and figures unchanged.
        if (data.getResponseReport() == null || data.getResponseReport().isEmpty()) {
            return;
        }
        // Always resets to tab 0 and entry 0 on bind.
        selectTabIndex(0);
        initReportData(data.getResponseReport()
                .get(0));
    }


    /**
     * Each figure is shown as the getter's value plus a unit suffix, or after a currency sign for
     * the three money fields; a count of 5 from getYdNum shows as "5单". A null report leaves every
     * figure unchanged.
     */
    public  void initReportData(ResponseReportVo report) {

        if (report == null) {
            return;
        }

        childAllCountTv.setText(report.getYdNum() + "单");
        childAllWeightTv.setText(report.getYdWeight() + "吨");
        childAllVolumeTv.setText(report.getYdVolume() + "方");
        childCarTv.setText(report.getYdCarNum() + "车");
        childExceptionTv.setText(report.getYdExceNum() + "单");
        childAllCancelTv.setText(report.getYdCancelNum() + "单");
        childAllFeeTv.setText("¥" + report.getYdMoney());
        childAllGetMoneyTv.setText("¥" + report.getMainTobeMoney());
        childAllPayMoneyTv.setText("¥" + report.getTobeMoney());
    }

    /**
     * Selects only the tab at index and clears the other three. For index 2 the month tab is
     * selected; an index outside 0 to 3 leaves all four cleared.
     */
    public void selectTabIndex(int index) {
        for (int i = 0; i < curTabTv.length; i++) {
            if (i == index) {
                curTabTv[i].setSelected(true);
                // Skips the deselect below for the chosen tab.
                continue;
            }

            curTabTv[i].setSelected(false);
        }
    }
}
