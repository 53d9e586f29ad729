/*
 * Binds each ChildAccountVo into a swipeable account row with name, user name, phone and a status
 * label, and picks which of the enable and disable buttons to show. Row taps, enable, disable and
 * swipe-delete each pass the row position to the one OnSwipeListener set through setOnDelListener.
 * If no listener is set, those clicks do nothing. The action area is hidden only when the row's
 * built-in flag is "0" and the logged-in user's flag is "1". The logged-in flag is read from the
 * TransportHelper singleton each time a row is bound.
 */
package com.garneno.transport.ui.adapter.manager;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garneno.transport.TransportHelper;
import com.garneno.transport.cys.R;
import com.garneno.transport.model.entity.ChildAccountVo;
import com.garneno.transport.ui.adapter.ListBaseAdapter;
import com.garneno.transport.ui.adapter.SuperViewHolder;
import com.util.common.StringUtils;
import com.util.widgets.SwipeMenuView;

public class AccountAdapter extends ListBaseAdapter<ChildAccountVo> {
    public AccountAdapter(Context context) {
        super(context);
    }

    /**
     * Null until setOnDelListener is called, so every click handler checks it before calling.
     */
    private OnSwipeListener mOnSwipeListener;


    @Override
    public int getLayoutId() {
        return R.layout.adapter_manager_account;
    }


    @Override
    public void onBindItemHolder(final SuperViewHolder holder, final int position) {
        // Views are looked up by id on every bind, so the layout from getLayoutId must contain all
        // of them. The row root must also be a SwipeMenuView, because of the cast further down.
        TextView accountNameTv = (TextView) holder.getView(R.id.account_name_tv);
        TextView accountUserNameTv = (TextView) holder.getView(R.id.account_user_name_tv);
        TextView accountRoleOrStatusTv = (TextView) holder.getView(R.id.account_role_or_status_tv);
        TextView accountMobileTv = (TextView) holder.getView(R.id.account_mobile_tv);
        View clickItemView = holder.getView(R.id.click_item_view);
        Button btnDelete = (Button) holder.getView(R.id.btnDelete);
        Button enableBtn = (Button) holder.getView(R.id.enable_btn);
        Button disableBtn = (Button) holder.getView(R.id.disable_btn);

        // A null entry returns before any view is touched, so a recycled row keeps its previous
        // text and listeners.
        ChildAccountVo item = getDataList().get(position);
        if (item == null) {
            return;
        }

        accountNameTv.setText(item.getAccountName());
        accountUserNameTv.setText(item.getUserName());
        accountMobileTv.setText(item.getUserPhoneNumber());
        // Status codes map to labels: 2 not approved, 0 enabled, 1 pending review, 3 disabled, 9
        // deleted. Only 0 and 3 show the disable or enable button; a recycled row starts with neither.
        disableBtn.setVisibility(View.GONE);
        enableBtn.setVisibility(View.GONE);
        // A status outside the five codes, null included, sets no label, so the text stays as the
        // recycled row last set it.
        if(StringUtils.equals(item.getStatus(),"2")){
            accountRoleOrStatusTv.setText("审核未通过");
        }else if(StringUtils.equals(item.getStatus(),"0")){
            accountRoleOrStatusTv.setText("已启用");
            disableBtn.setVisibility(View.VISIBLE);
            enableBtn.setVisibility(View.GONE);
        }else if(StringUtils.equals(item.getStatus(),"1")){
            accountRoleOrStatusTv.setText("待审核");
        }else if(StringUtils.equals(item.getStatus(),"3")){
            accountRoleOrStatusTv.setText("已禁用");
            disableBtn.setVisibility(View.GONE);
            enableBtn.setVisibility(View.VISIBLE);

        }else if(StringUtils.equals(item.getStatus(),"9")){
            accountRoleOrStatusTv.setText("已删除");
        }
        // Example: a row flagged "0" viewed by a login flagged "1" hides the actions, while a row
        // flagged "1" shows them. Both branches set visibility, so a recycled row never carries
        // over the last state.
        if(StringUtils.equals(item.getBuiltInFlag(),"0") && StringUtils.equals(TransportHelper.getInstance().getmLoginData().builtInFlag,"1")){
            holder.getView(R.id.account_action_view).setVisibility(View.GONE);
        }else{
            holder.getView(R.id.account_action_view).setVisibility(View.VISIBLE);
        }
        // Each handler captures the final position given at bind time, so callers receive the
        // index that was current when the row was last bound.
        clickItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSwipeListener != null)  {
                    mOnSwipeListener.onItemClick(position);
                }
            }
        });
        enableBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnSwipeListener != null)  {
                    mOnSwipeListener.enable(position);
                }
            }
        });
        disableBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSwipeListener != null)  {
                    mOnSwipeListener.disbale(position);
                }
            }


        });

        ((SwipeMenuView) holder.itemView).setIos(false).setLeftSwipe(true);
        // The delete button sits in the left-swipe menu set up just above.
        btnDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnSwipeListener != null)  {
                    mOnSwipeListener.onDel(position);
                }
            }
        });

    }

    /**
     * Holds a single listener for all four callbacks; calling again replaces the previous one.
     */
    public void setOnDelListener(OnSwipeListener onDelListener) {
        mOnSwipeListener = onDelListener;
    }

    /**
     * Each callback receives the row's index into getDataList(), which the caller uses to find the
     * entry.
     */
    public interface OnSwipeListener {
        void onDel(int pos);
        void onItemClick(int pos);
        void enable(int pos);
        void disbale(int pos);
    }
}
